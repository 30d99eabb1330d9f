/*
 * A Gson model of where a tap leads: a type meant to match one of the TYPE_ constants, a target
 * string, a uid and a fallback URL.
 */
package com.yy.a.velrilor.basesdk.config.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class JumpData {

    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_JOIN_CHANNEL = 1;
    public static final int TYPE_TO_WEB = 2;
    public static final int TYPE_TO_TAB = 3;
    public static final int TYPE_TO_SL = 4;
    @SerializedName("uid")
    public long uid;
    @SerializedName("type")
    public int type;
    @SerializedName("target")
    public String target;
    @SerializedName("default_url")
    public String mDefaultUrl;
}
