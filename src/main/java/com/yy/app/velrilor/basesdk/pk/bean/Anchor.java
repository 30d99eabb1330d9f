/*
 * Kept plain record of one anchor: room ids, uid, name, image url and follow data, with a toString
 * that prints every field in declaration order.
 */
package com.yy.app.velrilor.basesdk.pk.bean;

import androidx.annotation.Keep;

@Keep
public class Anchor {
    public int pId;
    public long sid;
    public long ssid;
    public long asid;
    public long uid;
    public long tid;
    public String name;
    public String url;
    public long concernCount;//关注量
    public boolean concern;//自己是否关注了这个人


    /**
     * name and url are wrapped in single quotes, so a null value prints as 'null' rather than
     * failing.
     */
    @Override
    public String toString() {
        return "Anchor{" +
                "pId=" + pId +
                ", sid=" + sid +
                ", ssid=" + ssid +
                ", asid=" + asid +
                ", uid=" + uid +
                ", tid=" + tid +
                ", name='" + name + '\'' +
                ", url='" + url + '\'' +
                ", concernCount=" + concernCount +
                ", concern=" + concern +
                '}';
    }
}
