package com.yy.a.velrilor.basesdk.pk.event;

import com.yy.app.velrilor.basesdk.event.BaseParam;
import com.yy.app.velrilor.basesdk.pk.bean.PkResult;

/**
 * Result of a finished PK.
 */
public class PkResultEvent extends BaseParam {
    public PkResult result;

    public PkResultEvent(PkResult result) {
        this.result = result;
    }
}
