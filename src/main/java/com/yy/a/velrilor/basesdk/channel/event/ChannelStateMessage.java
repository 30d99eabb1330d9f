/*
 * Groups a uid, a boolean flag, an int type and the sid and ssid pair into public fields. Mind the
 * argument order, which puts flag and type between uid and sid.
 */
package com.yy.a.velrilor.basesdk.channel.event;

import com.yy.app.velrilor.basesdk.event.BaseParam;

public class ChannelStateMessage extends BaseParam {
    public long uid;
    public boolean flag;
    public int type;
    public long sid;
    public long ssid;
    public ChannelStateMessage( long uid, boolean flag, int type, long sid, long ssid) {
        this.uid = uid;
        this.flag = flag;
        this.type = type;
        this.sid = sid;
        this.ssid = ssid;
    }
}
