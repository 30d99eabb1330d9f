package com.yy.a.velrilor.basesdk.mobilelive.bean;

/**
 * The current mobile live.
 */
public class LiveSession {
    public long liveId;
    public String title;
    public String cover;
}
