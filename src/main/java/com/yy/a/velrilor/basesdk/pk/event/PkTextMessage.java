package com.yy.a.velrilor.basesdk.pk.event;

import com.yy.app.velrilor.basesdk.event.BaseParam;

public class PkTextMessage extends BaseParam {
    public int messageType;
    public String content;

    public PkTextMessage(int messageType, String content) {
        this.messageType = messageType;
        this.content = content;
    }
}
