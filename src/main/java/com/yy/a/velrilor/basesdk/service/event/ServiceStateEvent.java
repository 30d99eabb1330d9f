package com.yy.a.velrilor.basesdk.service.event;

import com.yy.app.velrilor.basesdk.event.BaseParam;

public class ServiceStateEvent extends BaseParam {
    public int reason;
}
