/*
 * A lazily created singleton (holder idiom) that writes a signal-log event's message at info level
 * through YLKLog and logs any other event as an error.
 */
package com.yy.yylivekit.log;

import com.bratevik.base.ProtoEvent;
import com.bratevik.outlet.ProtoEvents;

public class SignalLogger {

    public boolean enabled = false;
    private static class InstanceHolder {
        private static final SignalLogger instance = new SignalLogger();
    }

    private SignalLogger() {}

    public static SignalLogger getInstance() {
        return InstanceHolder.instance;
    }


    public void printSignal(ProtoEvent event) {
        // A null event fails the instanceof check and takes the error branch.
        if (event instanceof ProtoEvents.SignalLogEvent) {
            YLKLog.info("SignalLog", ((ProtoEvents.SignalLogEvent) event).message);
        } else {
            YLKLog.error("SignalLog", "print signal failed, event: %s", event);
        }
    }
}
