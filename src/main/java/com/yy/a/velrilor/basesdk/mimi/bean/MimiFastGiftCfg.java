/*
 * Gson target for one fast gift id; @Keep stops shrinking from renaming it.
 */
package com.yy.a.velrilor.basesdk.mimi.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class MimiFastGiftCfg {
    @SerializedName("giftID")
    @Keep
    public String giftID;

}
