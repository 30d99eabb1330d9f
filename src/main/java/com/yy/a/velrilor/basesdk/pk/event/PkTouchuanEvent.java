package com.yy.a.velrilor.basesdk.pk.event;

import com.yy.app.velrilor.basesdk.event.BaseParam;

/**
 * Pass-through message of the activity bar.
 */
public class PkTouchuanEvent extends BaseParam {
    public byte[] data;

    public PkTouchuanEvent(byte[] data) {
        this.data = data;
    }
}
