package com.yy.a.velrilor.basesdk.mobilelive.event;

import com.yy.app.velrilor.basesdk.event.BaseParam;

/**
 * The follow state of a user changed (1 means followed).
 */
public class FollowStateChange extends BaseParam {
    private long uid;
    private int state;

    public FollowStateChange(long uid, int state) {
        this.uid = uid;
        this.state = state;
    }

    public long getUid() {
        return uid;
    }

    public int getState() {
        return state;
    }
}
