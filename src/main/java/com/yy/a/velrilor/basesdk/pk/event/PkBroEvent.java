package com.yy.a.velrilor.basesdk.pk.event;

import com.yy.app.velrilor.basesdk.event.BaseParam;

/**
 * Activity effect broadcast of a PK room.
 */
public class PkBroEvent extends BaseParam {
    public long topSid;
    public long subSid;
    public long uid;
    public String nick;
    public String anchorNick;
    public long count;
    public String expand;

    public PkBroEvent(long topSid, long subSid, long uid, String nick, String anchorNick, long count, String expand) {
        this.topSid = topSid;
        this.subSid = subSid;
        this.uid = uid;
        this.nick = nick;
        this.anchorNick = anchorNick;
        this.count = count;
        this.expand = expand;
    }
}
