/*
 * Gson reads medal_id, medal_icon and medal_type into private fields with no setters, so outside
 * code reads them through the getters but cannot assign them.
 */
package com.yy.app.velrilor.basesdk.pk.bean;

import com.google.gson.annotations.SerializedName;

public class MedalInfo {

    @SerializedName("medal_id")
    private int medalId;

    @SerializedName("medal_icon")
    private String medalIcon;

    @SerializedName("medal_type")
    private int medalType;

    public int getMedalType() {
        return medalType;
    }

    public int getMedalId() {
        return medalId;
    }

    public String getMedalIcon() {
        return medalIcon;
    }
}
