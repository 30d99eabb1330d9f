package com.yy.a.velrilor.basesdk.pk.event;

import com.yy.app.velrilor.basesdk.event.BaseParam;

public class WebActQueryEvent extends BaseParam {
    private byte[] data;

    public WebActQueryEvent(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }
}
