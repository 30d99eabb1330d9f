/*
 * Gson binds title, text and version by their JSON keys, and @Keep is placed on each field rather
 * than on the class.
 */
package com.yy.a.velrilor.basesdk.pk;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * desc   :  玩法页面Tab包含小标题和文案数据
 */
public class PlayTabContent {

    @SerializedName("title")
    @Keep
    public String title;
    @SerializedName("text")
    @Keep
    public String text;

    @SerializedName("version")
    @Keep
    public int version;
}
