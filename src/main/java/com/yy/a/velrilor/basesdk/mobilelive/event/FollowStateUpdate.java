package com.yy.a.velrilor.basesdk.mobilelive.event;

import com.yy.app.velrilor.basesdk.event.BaseParam;

/**
 * Result of a follow or unfollow action (0 means follow).
 */
public class FollowStateUpdate extends BaseParam {
    private long uid;
    private int state;

    public FollowStateUpdate(long uid, int state) {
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
