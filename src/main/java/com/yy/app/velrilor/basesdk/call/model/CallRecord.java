/*
 * Minimal call summary payload holding status, id and three time values, all public with
 * assign-only setters. Until set, callId is null and the numbers are 0. Duration is stored as
 * given rather than derived from startTime and endTime.
 */
package com.yy.app.velrilor.basesdk.call.model;

import com.yy.app.velrilor.basesdk.event.BaseParam;

public class CallRecord extends BaseParam {

    public int status;

    public String callId;

    public long startTime;

    public long endTime;

    public long duration;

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
}
