package com.yy.a.velrilor.basesdk.mobilelive.event;

import com.yy.app.velrilor.basesdk.event.BaseParam;

/**
 * A praise to queue on screen from a user.
 */
public class QueueEvent extends BaseParam {
    private int count;
    private long uid;

    public QueueEvent(int count, long uid) {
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
