/*
 * Holds account balances read from JSON. The keys "periodAccount_1", "1", "3" and "4" map onto
 * boxed Double fields.
 */
package com.yy.a.velrilor.pk.pay.httpApi.response;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class MyBalanceResponse {

    @SerializedName("periodAccount_1")
    private Double zbsq;

    @SerializedName("1")
    private Double zbs;

    @SerializedName("3")
    private Double bbs;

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
