package com.yy.a.velrilor.basesdk.signal.event;

import com.yy.app.velrilor.basesdk.event.BaseParam;

public class SignalStateEvent extends BaseParam {
}
