package com.yy.a.velrilor.basesdk.call.event;

import com.yy.app.velrilor.basesdk.event.BaseParam;

public class CallResultEvent extends BaseParam {
}
