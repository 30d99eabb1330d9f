package com.yy.a.velrilor.basesdk.pk.event;

import com.yy.a.velrilor.basesdk.pk.bean.PkCombatInfo;
import com.yy.app.velrilor.basesdk.event.BaseParam;

public class PkCombatEvent extends BaseParam {
    public PkCombatInfo combatInfo;

    public PkCombatEvent(PkCombatInfo combatInfo) {
        this.combatInfo = combatInfo;
    }
}
