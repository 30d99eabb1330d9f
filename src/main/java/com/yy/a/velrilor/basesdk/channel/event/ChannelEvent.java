package com.yy.a.velrilor.basesdk.channel.event;

import com.yy.app.velrilor.basesdk.event.BaseParam;

/**
 * Result of joining a channel; errorCode 200 with success set means joined.
 */
public class ChannelEvent extends BaseParam {
    public boolean success;
    public long topSid;
    public long subSid;
    public int errorCode;
    public String context;

    public ChannelEvent(boolean success, long topSid, long subSid, int errorCode, String context) {
        this.success = success;
        this.topSid = topSid;
        this.subSid = subSid;
        this.errorCode = errorCode;
        this.context = context;
    }
}
