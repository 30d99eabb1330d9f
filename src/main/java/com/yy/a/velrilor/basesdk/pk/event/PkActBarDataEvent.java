package com.yy.a.velrilor.basesdk.pk.event;

import com.yy.app.velrilor.basesdk.event.BaseParam;

/**
 * Raw data of the activity bar.
 */
public class PkActBarDataEvent extends BaseParam {
    public byte[] data;

    public PkActBarDataEvent(byte[] data) {
        this.data = data;
    }
}
