package com.yy.a.velrilor.basesdk.pk.event;

import com.yy.app.velrilor.basesdk.event.BaseParam;

public class PayEvent extends BaseParam {
    public int resultCode;

    public PayEvent(int resultCode) {
        this.resultCode = resultCode;
    }
}
