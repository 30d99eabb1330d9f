/*
 * Wraps a PkScoreInfo as a BaseParam through a public field that callers may read or replace.
 */
package com.yy.a.velrilor.basesdk.pk.data.combat;

import com.yy.app.velrilor.basesdk.event.BaseParam;
import com.yy.a.velrilor.basesdk.pk.bean.score.PkScoreInfo;

public class PkInfoHolder extends BaseParam {
    public PkScoreInfo info;

    public PkInfoHolder(PkScoreInfo info) {
        this.info = info;
    }
}
