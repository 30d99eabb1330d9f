package com.yy.a.velrilor.basesdk.mimi.event;

import com.yy.app.velrilor.basesdk.event.BaseParam;

public class WebActDetailRequestEvent extends BaseParam {
    private byte[] data;

    public WebActDetailRequestEvent(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }
}
