package com.yy.a.velrilor.basesdk.pk.event;

import com.yy.app.velrilor.basesdk.event.BaseParam;

public class WxPayResultEvent extends BaseParam {
    public int code;

    public WxPayResultEvent(int code) {
        this.code = code;
    }
}
