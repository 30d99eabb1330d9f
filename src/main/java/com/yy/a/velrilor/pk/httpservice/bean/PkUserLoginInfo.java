/*
 * Gson-mapped login reply that carries a result string, a numeric uid and a key. Both strings
 * start out empty, so a field absent from the JSON stays an empty string rather than null.
 */
package com.yy.a.velrilor.pk.httpservice.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

public class PkUserLoginInfo {

    @SerializedName("result")
    @Keep
    public String result = "";

    @SerializedName("uid")
    @Keep
    public long uid;

    @SerializedName("key")
    @Keep
    public String key = "";

    @Override
    public String toString() {
        return "PkUserLoginInfo{" +
                "result='" + result + '\'' +
                ", uid=" + uid +
                ", key='" + key + '\'' +
                '}';
    }
}
