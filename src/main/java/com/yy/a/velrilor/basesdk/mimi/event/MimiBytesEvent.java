/*
 * Event wrapping a byte array; getData returns the same array instance passed in, not a copy.
 */
package com.yy.a.velrilor.basesdk.mimi.event;

import com.yy.app.velrilor.basesdk.event.BaseParam;

public class MimiBytesEvent extends BaseParam {

    private byte[] data;

    public MimiBytesEvent(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }
}
