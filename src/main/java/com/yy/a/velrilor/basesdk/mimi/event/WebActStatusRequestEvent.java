package com.yy.a.velrilor.basesdk.mimi.event;

import com.yy.app.velrilor.basesdk.event.BaseParam;

public class WebActStatusRequestEvent extends BaseParam {
    private byte[] data;

    public WebActStatusRequestEvent(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }
}
