package com.yy.a.velrilor.basesdk.channel.event;

import com.yy.app.velrilor.basesdk.event.BaseParam;

/**
 * A member's role in a channel changed.
 */
public class ChannelPermissionEvent extends BaseParam {
    public long topSid;
    public long subSid;
    public long uid;
    public int role;
    public int changeType;
    public long operatorUid;

    public ChannelPermissionEvent(long topSid, long subSid, long uid, int role, int changeType, long operatorUid) {
        this.topSid = topSid;
        this.subSid = subSid;
        this.uid = uid;
        this.role = role;
        this.changeType = changeType;
        this.operatorUid = operatorUid;
    }
}
