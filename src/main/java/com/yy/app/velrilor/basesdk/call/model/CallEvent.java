/*
 * Call timing event payload extending BaseParam, with setters that only assign their fields.
 */
package com.yy.app.velrilor.basesdk.call.model;

import com.yy.app.velrilor.basesdk.event.BaseParam;

public class CallEvent extends BaseParam {
    /**
     * Separate from the inherited BaseParam.type field: setType writes here and leaves
     * BaseParam.type at its default of 0.
     */
    public int type2;
    public String callId;

    public long startTime;
    public long endTime;
    public long connectTime;
    public long hangupTime;

    public void setType(int type2) {
        this.type2 = type2;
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

    public void setConnectTime(long connectTime) {
        this.connectTime = connectTime;
    }

    public void setHangupTime(long hangupTime) {
        this.hangupTime = hangupTime;
    }
}
