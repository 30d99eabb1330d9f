package com.yy.a.velrilor.basesdk.pk.event;

import com.yy.app.velrilor.basesdk.event.BaseParam;

/**
 * Raw info of the activity bar.
 */
public class PkActBarInfoEvent extends BaseParam {
    public byte[] data;

    public PkActBarInfoEvent(byte[] data) {
        this.data = data;
    }
}
