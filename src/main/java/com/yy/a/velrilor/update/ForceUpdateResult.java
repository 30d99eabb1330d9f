/*
 * Holds a status code and a list of strings, which Gson fills from the JSON keys status and data.
 */
package com.yy.a.velrilor.update;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ForceUpdateResult {

    @SerializedName("status")
    public int status;

    @SerializedName("data")
    public List<String> data;

    @Override
    public String toString() {
        return "ForceUpdateResult{" +
                "status=" + status +
                ", data=" + data +
                '}';
    }
}
