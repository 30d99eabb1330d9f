package com.yy.a.velrilor.basesdk.pk.event;

import com.yy.app.velrilor.basesdk.event.BaseParam;

/**
 * Banner of a PK activity: who sent how much to which anchor.
 */
public class PkBannerUpdateEvent extends BaseParam {
    public long topSid;
    public long subSid;
    public String nick;
    public long anchorUid;
    public String anchorNick;
    public long count;
    public String title;
    public String subtitle;
    public String content;
    public int duration;
    public String userName;
    public int nobleType;
    public String message;
    public int showTime;

    public PkBannerUpdateEvent(long topSid, long subSid, String nick, long anchorUid, String anchorNick, long count) {
        this.topSid = topSid;
        this.subSid = subSid;
        this.nick = nick;
        this.anchorUid = anchorUid;
        this.anchorNick = anchorNick;
        this.count = count;
    }
}
