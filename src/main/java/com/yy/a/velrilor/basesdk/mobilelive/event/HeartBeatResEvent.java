package com.yy.a.velrilor.basesdk.mobilelive.event;

import com.yy.app.velrilor.basesdk.event.BaseParam;

public class HeartBeatResEvent extends BaseParam {
    private int ret;
    private long liveId;

    public HeartBeatResEvent(int ret, long liveId) {
        this.ret = ret;
        this.liveId = liveId;
    }

    public int getRet() {
        return ret;
    }

    public long getLiveId() {
        return liveId;
    }
}
