package com.yy.a.velrilor.basesdk.im.chat.event;

import com.yy.app.velrilor.basesdk.event.BaseParam;

/**
 * Result of sending a one-to-one message.
 */
public class SendResultEvent extends BaseParam {
    public boolean success;
    public int resCode;
    public long userId;
    public long seqId;
    public String msg;

    public SendResultEvent(boolean success, int resCode, long userId, long seqId, String msg) {
        this.success = success;
        this.resCode = resCode;
        this.userId = userId;
        this.seqId = seqId;
        this.msg = msg;
    }
}
