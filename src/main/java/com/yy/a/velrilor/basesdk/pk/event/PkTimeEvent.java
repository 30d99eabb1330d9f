package com.yy.a.velrilor.basesdk.pk.event;

import com.yy.app.velrilor.basesdk.event.BaseParam;

public class PkTimeEvent extends BaseParam {
    public long topSid;
    public long subSid;
    public String data;

    public PkTimeEvent(long topSid, long subSid, String data) {
        this.topSid = topSid;
        this.subSid = subSid;
        this.data = data;
    }
}
