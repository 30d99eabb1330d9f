package com.yy.a.velrilor.basesdk.pk.event;

import com.yy.app.velrilor.basesdk.event.BaseParam;
import com.yy.app.velrilor.basesdk.pk.bean.MultiPkCombatResultInfo;

/**
 * Combat result of a multi-PK round.
 */
public class PkUserHelper extends BaseParam {
    public MultiPkCombatResultInfo resultInfo;

    public PkUserHelper(MultiPkCombatResultInfo resultInfo) {
        this.resultInfo = resultInfo;
    }
}
