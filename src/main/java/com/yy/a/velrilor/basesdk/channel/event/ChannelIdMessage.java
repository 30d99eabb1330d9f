/*
 * Carries a single long uid in a public field.
 */
package com.yy.a.velrilor.basesdk.channel.event;

import com.yy.app.velrilor.basesdk.event.BaseParam;

public class ChannelIdMessage extends BaseParam {
    public long uid;
    public ChannelIdMessage( long uid) {
        this.uid = uid;
    }
}
