/*
 * Mutable call description sent as a BaseParam event payload, combining status, timing, both
 * parties and an end reason. Every field is public and each setter only assigns its own field, so
 * values can be set directly or through setters in any order. Nothing here checks that the
 * timestamps are consistent or that duration equals endTime minus startTime; unset longs stay 0
 * and unset references stay null.
 */
package com.yy.app.velrilor.basesdk.call.model;

import com.yy.a.velrilor.basesdk.call.bean.StarInfo;
import com.yy.app.velrilor.basesdk.event.BaseParam;

public class CallDetail extends BaseParam {
    public int status;

    public String callId;

    public long startTime;

    public long endTime;

    public long duration;

    /**
     * Holds the StarInfo reference as passed, so later changes to that object show through here.
     */
    public StarInfo caller;

    public StarInfo callee;

    public long connectTime;

    public long hangupTime;

    public int reason;

    public void setStatus(int status) {
        this.status = status;
    }

    public void setCallId(String callId) {
        this.callId = callId;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setCaller(StarInfo caller) {
        this.caller = caller;
    }

    public void setCallee(StarInfo callee) {
        this.callee = callee;
    }

    public void setConnectTime(long connectTime) {
        this.connectTime = connectTime;
    }

    public void setHangupTime(long hangupTime) {
        this.hangupTime = hangupTime;
    }

    public void setReason(int reason) {
        this.reason = reason;
    }
}
