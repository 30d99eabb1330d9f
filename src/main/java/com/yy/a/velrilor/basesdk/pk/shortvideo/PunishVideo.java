/*
 * Plain data holder kept by @Keep with video id, title and cover URL.
 */
package com.yy.a.velrilor.basesdk.pk.shortvideo;

import android.support.annotation.Keep;

@Keep
public class PunishVideo {
    public int videoId;
    public String title;
    public String coverUrl;

}
