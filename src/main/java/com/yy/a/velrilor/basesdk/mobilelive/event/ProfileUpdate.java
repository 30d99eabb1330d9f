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

    public ProfileUpdate(long uid, int fansCount, int followCount, int feedCount, String sign) {
        this.uid = uid;
        this.fansCount = fansCount;
        this.followCount = followCount;
        this.feedCount = feedCount;
        this.sign = sign;
    }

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
