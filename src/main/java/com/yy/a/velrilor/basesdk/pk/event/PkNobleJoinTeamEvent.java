package com.yy.a.velrilor.basesdk.pk.event;

import com.yy.app.velrilor.basesdk.event.BaseParam;

/**
 * A noble joined an anchor's team.
 */
public class PkNobleJoinTeamEvent extends BaseParam {
    public int vipNobleId;
    public String name;
    public String anchorName;

    public PkNobleJoinTeamEvent(int vipNobleId, String name, String anchorName) {
        this.vipNobleId = vipNobleId;
        this.name = name;
        this.anchorName = anchorName;
    }
}
