/*
 * A BaseParam with no data of its own, so only its class carries meaning.
 */
package com.yy.a.velrilor.basesdk.channel.event;

import com.yy.app.velrilor.basesdk.event.BaseParam;

public class ChannelEmptyMessage extends BaseParam {
    public ChannelEmptyMessage() {
    }

}
