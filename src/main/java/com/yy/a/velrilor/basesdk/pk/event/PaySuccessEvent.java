package com.yy.a.velrilor.basesdk.pk.event;

import com.yy.app.velrilor.basesdk.event.BaseParam;

public class PaySuccessEvent extends BaseParam {
    public int errCode;

    public PaySuccessEvent(int errCode) {
        this.errCode = errCode;
    }
}
