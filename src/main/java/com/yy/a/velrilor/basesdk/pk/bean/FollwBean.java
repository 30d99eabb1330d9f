/*
 * Plain data holder kept by @Keep; its public fields carry a user's ids, name, live flag, avatar
 * URL, sid, ssid and fan and flower counts.
 */
package com.yy.a.velrilor.basesdk.pk.bean;

import android.support.annotation.Keep;

@Keep
public class FollwBean {
    public long imId;
    public long liveUid;
    public String liveUserName;
    public int isLiving;
    public String headUrl;
    public long sid;
    public long ssid;
    public int fansCount;
    public int flowerCount;
}
