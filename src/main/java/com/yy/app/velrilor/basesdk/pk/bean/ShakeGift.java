/*
 * Gson target that maps pk_gift, y_coin_rebate, y_coin_total, vip_score and purple_del_time; the
 * two coin values are doubles and the rest are ints.
 */
package com.yy.app.velrilor.basesdk.pk.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class ShakeGift {
    @SerializedName("pk_gift")
    public int pkGift;
    @SerializedName("y_coin_rebate")
    public double yCoinRebate;
    @SerializedName("y_coin_total")
    public double yCoinTotal;
    @SerializedName("vip_score")
    public int vipScore;
    @SerializedName("purple_del_time")
    public int purpleDelTime;
}
