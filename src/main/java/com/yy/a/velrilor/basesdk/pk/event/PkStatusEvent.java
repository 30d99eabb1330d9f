package com.yy.a.velrilor.basesdk.pk.event;

import com.yy.app.velrilor.basesdk.event.BaseParam;

public class PkStatusEvent extends BaseParam {
    public int type;
    public String content;
    public int duration;
    public String userName;
    public int nobleType;
    public String message;
}
