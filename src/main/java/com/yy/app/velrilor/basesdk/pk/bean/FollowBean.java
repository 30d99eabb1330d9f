/*
 * Kept record of one followed live user; isLiving is an int flag, not a boolean.
 */
package com.yy.app.velrilor.basesdk.pk.bean;

import androidx.annotation.Keep;

@Keep
public class FollowBean {
    public long liveUid;
    public String headUrl;
    public String liveUserName;
    public long sid;
    public long ssid;
    public long imId;
    public int isLiving;
    public int flowerCount;
    public int fansCount;
}
