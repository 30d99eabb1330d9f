package com.yy.a.velrilor.basesdk.channel.event;

import com.yy.app.velrilor.basesdk.event.BaseParam;

/**
 * The user was kicked out of a channel.
 */
public class ChannelKickedEvent extends BaseParam {
    public long uid;
    public long topSid;
    public long subSid;
    public String reason;

    public ChannelKickedEvent(long uid, long topSid, long subSid, String reason) {
        this.uid = uid;
        this.topSid = topSid;
        this.subSid = subSid;
        this.reason = reason;
    }
}
