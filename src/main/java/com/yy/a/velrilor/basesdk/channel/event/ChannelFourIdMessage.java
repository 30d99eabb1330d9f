/*
 * Carries the four long ids uid, sid, ssid and tid as public fields, set by the constructor and
 * still writable afterwards.
 */
package com.yy.a.velrilor.basesdk.channel.event;

import com.yy.app.velrilor.basesdk.event.BaseParam;

public class ChannelFourIdMessage extends BaseParam {
    public long uid;
    public long sid;
    public long ssid;
    public long tid;
    public ChannelFourIdMessage(long uid, long sid, long ssid, long tid) {
        this.uid = uid;
        this.sid = sid;
        this.ssid = ssid;
        this.tid = tid;
    }
}
