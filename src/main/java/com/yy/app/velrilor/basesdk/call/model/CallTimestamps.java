/*
 * Groups five call times into one BaseParam payload, all assigned positionally by the constructor.
 * Because every argument is a long, swapping two of them still compiles, so callers must keep the
 * declared order.
 */
package com.yy.app.velrilor.basesdk.call.model;

import com.yy.app.velrilor.basesdk.event.BaseParam;

public class CallTimestamps extends BaseParam {
    public long beginTime;
    public long connectTime;
    public long answerTime;
    public long endTime;
    public long hangupTime;

    public CallTimestamps(long beginTime, long connectTime, long answerTime, long endTime, long hangupTime) {
        this.beginTime = beginTime;
        this.connectTime = connectTime;
        this.answerTime = answerTime;
        this.endTime = endTime;
        this.hangupTime = hangupTime;
    }
}
