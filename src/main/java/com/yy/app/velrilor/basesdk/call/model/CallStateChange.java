/*
 * Transition event holding a from and a to CallState, set once in the constructor and exposed only
 * through getters; either may be null if passed that way.
 */
package com.yy.app.velrilor.basesdk.call.model;

import com.yy.a.velrilor.basesdk.call.bean.CallState;
import com.yy.app.velrilor.basesdk.event.BaseParam;

public class CallStateChange extends BaseParam {
    private CallState from;
    private CallState to;

    public CallStateChange(CallState from, CallState to) {
        this.from = from;
        this.to = to;
    }

    public CallState getFrom() {
        return from;
    }

    public CallState getTo() {
        return to;
    }
}
