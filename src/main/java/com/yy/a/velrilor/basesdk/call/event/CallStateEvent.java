package com.yy.a.velrilor.basesdk.call.event;

import com.yy.app.velrilor.basesdk.event.BaseParam;

/**
 * State of a call or match, with the peer that sent it.
 */
public class CallStateEvent extends BaseParam {
    public int code;
    public String message;
    public long fromUid;
    public long seq;
    public String extra;
    public long matchId;
    public long talkId;
}
