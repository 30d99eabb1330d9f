package com.yy.a.velrilor.basesdk.pk.event;

import com.yy.app.velrilor.basesdk.event.BaseParam;
import com.yy.app.velrilor.basesdk.pk.bean.PkInfo;

/**
 * The PK info after a change.
 */
public class PkInfoData extends BaseParam {
    private PkInfo pkInfo;

    public PkInfoData(PkInfo pkInfo) {
        this.pkInfo = pkInfo;
    }

    public PkInfo getPkInfo() {
        return pkInfo;
    }
}
