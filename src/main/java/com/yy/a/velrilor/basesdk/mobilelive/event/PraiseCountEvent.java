package com.yy.a.velrilor.basesdk.mobilelive.event;

import com.yy.app.velrilor.basesdk.event.BaseParam;

public class PraiseCountEvent extends BaseParam {
    private int count;
    private long uid;

    public PraiseCountEvent(int count, long uid) {
        this.count = count;
        this.uid = uid;
    }

    public int getCount() {
        return count;
    }

    public long getUid() {
        return uid;
    }
}
