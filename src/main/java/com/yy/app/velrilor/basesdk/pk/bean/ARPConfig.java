/*
 * Gson model of AR packet display settings: a completion background taken from completeUrl, tip
 * text taken from tip, and icon URLs taken from icon_list.
 */
package com.yy.app.velrilor.basesdk.pk.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public class ARPConfig {
    @SerializedName("completeUrl")
    public String bgComplete;
    @SerializedName("tip")
    public String showTips;
    @SerializedName("icon_list")
    public List<String> urls;
}
