package com.yy.a.velrilor.basesdk.user.follow;

/**
 * A followed user.
 */
public class FollowEntry {
    public long uid;
}
