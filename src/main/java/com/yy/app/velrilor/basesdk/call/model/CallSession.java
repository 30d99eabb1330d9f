/*
 * Fullest call description among these payloads, extending BaseParam with both parties, status, a
 * text and a numeric reason, and nine timing values. Each setter assigns only its own field, so
 * derived values such as duration, waitTime and ringTime are stored as given rather than computed
 * from the timestamps.
 */
package com.yy.app.velrilor.basesdk.call.model;

import com.yy.a.velrilor.basesdk.call.bean.StarInfo;
import com.yy.app.velrilor.basesdk.event.BaseParam;

public class CallSession extends BaseParam {
    /**
     * Starts at 0 until setStatus is called, and is distinct from the inherited BaseParam.type
     * field.
     */
    public int status;

    public String callId;

    /**
     * Null until set; the StarInfo reference is stored as passed, so later changes to that object
     * are visible here.
     */
    public StarInfo caller;

    public StarInfo callee;

    public long startTime;

    public long endTime;

    public long connectTime;

    public long answerTime;

    public long hangupTime;

    public long duration;

    public long waitTime;

    public long ringTime;

    /**
     * Set independently of reasonCode, and nothing keeps the two in agreement.
     */
    public String reason;

    public int reasonCode;

    public void setStatus(int status) {
        this.status = status;
    }

    public void setCallId(String callId) {
        this.callId = callId;
    }

    public void setCaller(StarInfo caller) {
        this.caller = caller;
    }

    public void setCallee(StarInfo callee) {
        this.callee = callee;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setConnectTime(long connectTime) {
        this.connectTime = connectTime;
    }

    public void setAnswerTime(long answerTime) {
        this.answerTime = answerTime;
    }

    public void setHangupTime(long hangupTime) {
        this.hangupTime = hangupTime;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setWaitTime(long waitTime) {
        this.waitTime = waitTime;
    }

    public void setRingTime(long ringTime) {
        this.ringTime = ringTime;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setReasonCode(int reasonCode) {
        this.reasonCode = reasonCode;
    }
}
