package com.yy.a.velrilor.basesdk.call.history.event;

import com.yy.a.velrilor.basesdk.call.history.data.HistoryCall;
import com.yy.app.velrilor.basesdk.event.BaseParam;

public class HistoryCallEvent extends BaseParam {
    public HistoryCall call;
}
