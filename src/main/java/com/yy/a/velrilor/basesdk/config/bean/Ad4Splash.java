/*
 * A Gson model of a splash ad: image URL, display count and time, an int display flag, and the
 * jump target; Keep protects it from shrinking.
 */
package com.yy.a.velrilor.basesdk.config.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class Ad4Splash {
    public int code;

    @SerializedName("image")
    public String imgUrl;

    @SerializedName("display_count")
    public int displayCount;

    @SerializedName("display_time")
    public int displayTime;

    @SerializedName("is_display")
    public int isDisplay;

    @SerializedName("jump_data")
    public JumpData jumpData;
}
