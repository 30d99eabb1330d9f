package com.yy.a.velrilor.basesdk.pk.bean;

/**
 * A followed anchor and its live state.
 */
public class FollowItem {
    public long sid;
    public String title;
    public long uid;
    public int status;
    public long startTime;
    public boolean mobileSource;
}
