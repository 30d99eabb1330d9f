package com.yy.a.velrilor.basesdk.pk.event;

import com.yy.app.velrilor.basesdk.event.BaseParam;

/**
 * Anchor of the current PK session and its total time.
 */
public class PkAnchorInfoEvent extends BaseParam {
    public long anchorUid;
    public String anchorNick;
    public int totalTime;
    public long timestamp;

    public PkAnchorInfoEvent(long anchorUid, String anchorNick, int totalTime, long timestamp) {
        this.anchorUid = anchorUid;
        this.anchorNick = anchorNick;
        this.totalTime = totalTime;
        this.timestamp = timestamp;
    }
}
