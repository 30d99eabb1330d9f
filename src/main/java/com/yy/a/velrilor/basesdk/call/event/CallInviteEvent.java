package com.yy.a.velrilor.basesdk.call.event;

import com.yy.app.velrilor.basesdk.event.BaseParam;

/**
 * An invitation to a call.
 */
public class CallInviteEvent extends BaseParam {
    public long fromUid;
    public long seq;
    public String extra;
}
