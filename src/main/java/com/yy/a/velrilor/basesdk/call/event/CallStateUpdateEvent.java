package com.yy.a.velrilor.basesdk.call.event;

import com.yy.a.velrilor.basesdk.call.bean.CallState;
import com.yy.app.velrilor.basesdk.event.BaseParam;

/**
 * The call moved from one state to another.
 */
public class CallStateUpdateEvent extends BaseParam {
    private CallState oldState;
    private CallState newState;

    public CallStateUpdateEvent(CallState oldState, CallState newState) {
        this.oldState = oldState;
        this.newState = newState;
    }

    public CallState getOldState() {
        return oldState;
    }

    public CallState getNewState() {
        return newState;
    }
}
