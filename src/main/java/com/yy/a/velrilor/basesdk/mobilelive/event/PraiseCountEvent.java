package com.yy.a.velrilor.basesdk.mobilelive.event;

import com.yy.app.velrilor.basesdk.event.BaseParam;

public class PraiseCountEvent extends BaseParam {
    private int count;
    private long uid;

    public int getCount() {
        return count;
    }

    public long getUid() {
        return uid;
    }
}
