package com.yy.a.velrilor.basesdk.pk.event.result;

import com.yy.a.velrilor.basesdk.pk.bean.score.PkScoreInfo;
import com.yy.app.velrilor.basesdk.event.BaseParam;

public class PkInfoResEvent extends BaseParam {
    private PkScoreInfo scoreInfo;

    public PkInfoResEvent(PkScoreInfo scoreInfo) {
        this.scoreInfo = scoreInfo;
    }

    public PkScoreInfo getScoreInfo() {
        return scoreInfo;
    }
}
