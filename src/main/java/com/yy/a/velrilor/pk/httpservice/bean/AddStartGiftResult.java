/*
 * Gson-mapped holder for a response body that carries a single "result" string.
 */
package com.yy.a.velrilor.pk.httpservice.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

public class AddStartGiftResult {

    @SerializedName("result")
    @Keep
    public String result;
}
