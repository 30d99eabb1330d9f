/*
 * Pairs a uid with a byte array, which is stored by reference rather than copied.
 */
package com.yy.a.velrilor.basesdk.channel.event;

import com.yy.app.velrilor.basesdk.event.BaseParam;

public class ChannelBytesMessage extends BaseParam {
    public long uid;
    public byte[] data;
    public ChannelBytesMessage( long uid, byte[] data) {
        this.uid = uid;
        this.data = data;
    }
}
