/*
 * Gson-mapped entry pairing a gift id with a remaining time, read by GiftManager's fast-gift
 * lookup.
 */
package com.yy.a.velrilor.pk.gift;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
class FastGiftCfg {
    @SerializedName("giftID")
    public int giftId;

    @SerializedName("remainTime")
    public long remainTime;

}
