package com.yy.a.velrilor.basesdk.mobilelive.result;

import com.yy.app.velrilor.basesdk.event.BaseParam;

public class LiveStartResult extends BaseParam {
    public int ret;
    public String retMsg;
    public long sid;
}
