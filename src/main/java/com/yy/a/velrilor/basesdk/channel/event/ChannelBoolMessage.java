/*
 * Holds one boolean; the constructor unboxes its Boolean argument, so passing null throws
 * NullPointerException.
 */
package com.yy.a.velrilor.basesdk.channel.event;

import com.yy.app.velrilor.basesdk.event.BaseParam;

public class ChannelBoolMessage extends BaseParam {
    private boolean value;

    public ChannelBoolMessage(Boolean value) {
        this.value = value;
    }

}
