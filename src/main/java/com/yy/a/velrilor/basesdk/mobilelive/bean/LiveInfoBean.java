package com.yy.a.velrilor.basesdk.mobilelive.bean;

/**
 * A mobile live as its info event carries it: the live's info (title, anchor, live id 0 when not
 * live, tasks) and its cover.
 */
public class LiveInfoBean extends MobileLiveInfo {
    public String coverUrl;
}
