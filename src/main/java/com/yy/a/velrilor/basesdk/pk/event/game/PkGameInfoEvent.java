package com.yy.a.velrilor.basesdk.pk.event.game;

import com.yy.app.velrilor.basesdk.event.BaseParam;
import com.yy.app.velrilor.basesdk.pk.bean.PkGameInfo;

public class PkGameInfoEvent extends BaseParam {
    public PkGameInfo gameInfo;

    public PkGameInfoEvent(PkGameInfo gameInfo) {
        this.gameInfo = gameInfo;
    }
}
