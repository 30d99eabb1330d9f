package com.yy.a.velrilor.basesdk.pk.event;

import com.yy.app.velrilor.basesdk.event.BaseParam;

/**
 * A noble entered the channel.
 */
public class PkNobleEnterChannelEvent extends BaseParam {
    public long vipNobleId;
    public String name;

    public PkNobleEnterChannelEvent(long vipNobleId, String name) {
        this.vipNobleId = vipNobleId;
        this.name = name;
    }
}
