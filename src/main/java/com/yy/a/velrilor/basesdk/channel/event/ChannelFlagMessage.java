/*
 * Holds one public boolean; the false initializer runs first and is then always overwritten by the
 * constructor argument.
 */
package com.yy.a.velrilor.basesdk.channel.event;

import com.yy.app.velrilor.basesdk.event.BaseParam;

public class ChannelFlagMessage extends BaseParam {
    public boolean enabled = false;

    public ChannelFlagMessage(boolean enabled) {
        this.enabled = enabled;
    }
}
