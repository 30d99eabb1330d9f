package com.yy.a.velrilor.basesdk.pk.event;

import com.yy.app.velrilor.basesdk.event.BaseParam;

/**
 * A user joined an anchor's combat team.
 */
public class JoinCombatTeamEvent extends BaseParam {
    public long uid;
    public String nick;
    public long anchorUid;
    public String anchorNick;
    public long pkType;
    public long vipNobleId;

    public JoinCombatTeamEvent(long uid, String nick, long anchorUid, String anchorNick, long pkType, long vipNobleId) {
        this.uid = uid;
        this.nick = nick;
        this.anchorUid = anchorUid;
        this.anchorNick = anchorNick;
        this.pkType = pkType;
        this.vipNobleId = vipNobleId;
    }
}
