package com.yy.a.velrilor.basesdk.call.event;

import com.yy.app.velrilor.basesdk.event.BaseParam;

/**
 * The talk of a call: both peers and its ids.
 */
public class CallTalkInfo extends BaseParam {
    public long talkId;
    public long callerUid;
    public long peerUid;
    public long seq;
    public String extra;
}
