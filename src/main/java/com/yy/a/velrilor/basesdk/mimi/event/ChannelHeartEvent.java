package com.yy.a.velrilor.basesdk.mimi.event;

import com.yy.app.velrilor.basesdk.event.BaseParam;

/**
 * Follow state of an anchor after a player's heart.
 */
public class ChannelHeartEvent extends BaseParam {
    public long playerUid;
    public long anchorId;
    public int followState;
    public int fansCount;

    public ChannelHeartEvent(long playerUid, long anchorId, int followState, int fansCount) {
        this.playerUid = playerUid;
        this.anchorId = anchorId;
        this.followState = followState;
        this.fansCount = fansCount;
    }
}
