/*
 * Event wrapping a byte array that is public and also returned by getData, so both give the same
 * instance.
 */
package com.yy.a.velrilor.basesdk.mimi.event;

import com.yy.app.velrilor.basesdk.event.BaseParam;

public class MimiRawEvent extends BaseParam {
    public byte[] data;

    public MimiRawEvent(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }
}
