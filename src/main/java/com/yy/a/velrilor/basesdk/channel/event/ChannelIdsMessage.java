/*
 * Pairs one sid with a long array of ids; the array is held by reference, not copied.
 */
package com.yy.a.velrilor.basesdk.channel.event;

import com.yy.app.velrilor.basesdk.event.BaseParam;

public class ChannelIdsMessage extends BaseParam {
    public long sid;
    public long[] ids;
    public ChannelIdsMessage( long sid,long[] ids) {
        this.sid = sid;
        this.ids = ids;
    }
}
