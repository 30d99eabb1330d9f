package com.yy.a.velrilor.basesdk.pk.event.game;

import com.yy.app.velrilor.basesdk.event.BaseParam;

/**
 * A team bank was reinforced.
 */
public class PkGameReinforceEvent extends BaseParam {
    public PkGameReinforceEvent() {
    }
}
