package com.yy.a.velrilor.basesdk.mobilelive.event;

import com.yy.app.velrilor.basesdk.event.BaseParam;

/**
 * Profile counts of a user.
 */
public class ProfileUpdate extends BaseParam {
    private long uid;
    private int fansCount;
    private int followCount;
    private int feedCount;
    private String sign;

    public long getUid() {
        return uid;
    }

    public int getFansCount() {
        return fansCount;
    }

    public int getFollowCount() {
        return followCount;
    }

    public int getFeedCount() {
        return feedCount;
    }

    public String getSign() {
        return sign;
    }
}
