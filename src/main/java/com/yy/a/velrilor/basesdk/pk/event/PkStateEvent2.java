package com.yy.a.velrilor.basesdk.pk.event;

import com.yy.app.velrilor.basesdk.event.BaseParam;

public class PkStateEvent2 extends BaseParam {
    public int result;
    public int state;
    public int mode;
}
