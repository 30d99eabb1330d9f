package com.yy.a.velrilor.basesdk.common.event;

import com.yy.app.velrilor.basesdk.event.BaseParam;

public class ServiceNotifyEvent extends BaseParam {
}
