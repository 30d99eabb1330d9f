/*
 * Serializable record of one short video: poster ids and nickname, title, m3u8 playlist, cover URL
 * and video id. Gson fills headUrl from the JSON key head_url.
 */
package com.yy.a.velrilor.basesdk.pk.bean.punishvideo;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@Keep
public class ShortVideoDetail implements Serializable{

    public long uid;
    public long sid;
    public String nick;
    @SerializedName("head_url")
    public String headUrl;
    public String title;
    public String m3u8;
    public String coverUrl;
    public long videoId;
}
