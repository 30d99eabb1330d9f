package com.yy.a.velrilor.basesdk.pk.event;

import com.yy.app.velrilor.basesdk.event.BaseParam;
import com.yy.app.velrilor.basesdk.pk.bean.PkPlayerRecord;

/**
 * Mode of the PK template in a channel.
 */
public class PkSyncEvent extends BaseParam {
    public long topSid;
    public long subSid;
    public int mode;
    private PkPlayerRecord data;

    public PkSyncEvent(long topSid, long subSid, int mode) {
        this.topSid = topSid;
        this.subSid = subSid;
        this.mode = mode;
    }

    public PkPlayerRecord getData() {
        return data;
    }
}
