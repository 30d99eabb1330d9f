/*
 * Pairs a uid with a sid; the zero initializers are always replaced by the constructor arguments.
 */
package com.yy.a.velrilor.basesdk.channel.event;

import com.yy.app.velrilor.basesdk.event.BaseParam;

public class ChannelPairMessage extends BaseParam {
    public long uid = 0;
    public long sid = 0;
    public ChannelPairMessage(long uid, long sid) {
        this.uid = uid;
        this.sid = sid;
    }
}
