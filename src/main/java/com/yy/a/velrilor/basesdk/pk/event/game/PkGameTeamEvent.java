package com.yy.a.velrilor.basesdk.pk.event.game;

import com.yy.a.velrilor.basesdk.pk.bean.game.PkTeamInfo;
import com.yy.app.velrilor.basesdk.event.BaseParam;

public class PkGameTeamEvent extends BaseParam {
    public PkTeamInfo teamInfo;

    public PkGameTeamEvent(PkTeamInfo teamInfo) {
        this.teamInfo = teamInfo;
    }
}
