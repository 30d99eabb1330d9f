/*
 * Gson model of a floating gift setting: packet id, icon URL, show time and show count, readable
 * only through getters once parsed.
 */
package com.yy.app.velrilor.basesdk.pk.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

public class PkFloatGiftConfig {
    /**
     * The JSON key is spelled pakcet_id and must keep that spelling to keep matching the incoming
     * data; getPacketId returns this field.
     */
    @Keep @SerializedName("pakcet_id")
    private int pakcetId;

    @Keep @SerializedName("icon_url")
    private String iconUrl;

    @Keep @SerializedName("show_time")
    private int showTime;

    @Keep @SerializedName("show_num")
    private int showNum;

    public int getPacketId() {
        return pakcetId;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public int getShowTime() {
        return showTime;
    }

    public int getShowNum() {
        return showNum;
    }

    /**
     * Prints the packet id under its stored field name pakcetId, and quotes iconUrl, so a null URL
     * prints as 'null'.
     */
    @Override
    public String toString() {
        return "PkFloatGiftConfig{" +
                "pakcetId=" + pakcetId +
                ", iconUrl='" + iconUrl + '\'' +
                ", showTime=" + showTime +
                ", showNum=" + showNum +
                '}';
    }
}
