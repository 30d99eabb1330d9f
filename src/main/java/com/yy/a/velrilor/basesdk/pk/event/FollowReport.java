package com.yy.a.velrilor.basesdk.pk.event;

import com.yy.app.velrilor.basesdk.event.BaseParam;

/**
 * A follow or team join made in the room, shown as a line of the room chat.
 */
public class FollowReport extends BaseParam {
    public long uid;
    public long targetUid;
    public String nick;
    public String targetNick;
    public long action;
    public long extra;

    public FollowReport(long uid, long targetUid, String nick, String targetNick, long action, long extra) {
        this.uid = uid;
        this.targetUid = targetUid;
        this.nick = nick;
        this.targetNick = targetNick;
        this.action = action;
        this.extra = extra;
    }
}
