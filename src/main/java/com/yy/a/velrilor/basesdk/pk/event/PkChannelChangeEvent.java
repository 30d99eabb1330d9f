package com.yy.a.velrilor.basesdk.pk.event;

import com.yy.app.velrilor.basesdk.event.BaseParam;

/**
 * The room switched its template mode.
 */
public class PkChannelChangeEvent extends BaseParam {
    public long topSid;
    public long subSid;
    public int mode;
    public long anchorUid;
    public String json;

    public PkChannelChangeEvent() {
    }
}
