/*
 * Gson target for a balance reply: four nullable Double amounts read from the JSON keys "1", "3",
 * "4" and "periodAccount_1", exposed only through getters, with @Keep preserving the class through
 * shrinking.
 */
package com.yy.a.velrilor.pay.http.resp;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class MyBalanceResponse {
    @SerializedName("1")
    private Double zbs;
    @SerializedName("3")
    private Double bbs;
    @SerializedName("periodAccount_1")
    private Double zbsq;
    @SerializedName("4")
    private Double yb;

    public Double getZbs() {
        return zbs;
    }

    public Double getBbs() {
        return bbs;
    }

    public Double getZbsq() {
        return zbsq;
    }

    public Double getYb() {
        return yb;
    }
}
