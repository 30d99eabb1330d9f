package com.yy.a.velrilor.basesdk.mobilelive.event;

import com.yy.app.velrilor.basesdk.event.BaseParam;

public class LiveFinishEvent extends BaseParam {
    public int ret;
    public String retMsg;
}
