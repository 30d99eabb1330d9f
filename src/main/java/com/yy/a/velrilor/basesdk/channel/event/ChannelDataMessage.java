/*
 * Bundles four long ids (uid, sid, ssid, tid), two ints (type and count) and a byte array into one
 * payload of public fields. The constructor assigns each argument in the order given, and data is
 * kept by reference, so the caller's later writes to the array show through.
 */
package com.yy.a.velrilor.basesdk.channel.event;

import com.yy.app.velrilor.basesdk.event.BaseParam;

public class ChannelDataMessage extends BaseParam {
    public long uid;
    public long sid;
    public long ssid;
    public long tid;
    public int type;
    public int count;
    public byte[] data;
    public ChannelDataMessage( long uid, long sid, long ssid, long tid, int type, int count, byte[] data   ) {
        this.uid = uid;
        this.sid = sid;
        this.ssid = ssid;
        this.tid = tid;
        this.type = type;
        this.count = count;
        this.data = data;
    }
}
