package com.yy.a.velrilor.basesdk.pk.event;

import com.yy.app.velrilor.basesdk.event.BaseParam;
import com.yy.app.velrilor.basesdk.pk.bean.CommonActInfo;

/**
 * A common activity message of the PK room.
 */
public class PkCommonActEvent extends BaseParam {
    public long actType;
    public CommonActInfo actInfo;

    public PkCommonActEvent(long actType, CommonActInfo actInfo) {
        this.actType = actType;
        this.actInfo = actInfo;
    }
}
