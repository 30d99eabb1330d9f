/*
 * Bundles the per-call objects behind plain setters that store the references without checks or
 * copies, so a getter returns whatever was last set, including null.
 */
package com.yy.a.velrilor.basesdk.call.control;

import com.yy.app.velrilor.basesdk.call.model.CallDetail;
import com.yy.app.velrilor.basesdk.call.model.CallEvent;
import com.yy.a.velrilor.basesdk.call.model.CallHub;
import com.yy.app.velrilor.basesdk.call.model.CallRecord;
import com.yy.app.velrilor.basesdk.call.model.CallSession;
import com.yy.app.velrilor.basesdk.call.model.CallTimestamps;
import com.yy.app.velrilor.basesdk.call.model.ResultParam;

/**
 * Holds the parts of one call. Every field stays null until its setter runs, and only session and
 * reporter (the timestamps) can be read back through this class.
 */
public class CallComponents {

    /**
     * Field names do not match their types: engine holds a CallDetail, config a CallRecord,
     * channel a CallEvent, listener a ResultParam and reporter the CallTimestamps.
     */
    private CallDetail engine;
    private CallSession session;
    private CallRecord config;
    private CallEvent channel;
    private ResultParam listener;
    private CallTimestamps reporter;
    private CallHub hub;

    public void setEngine(CallDetail engine) {
        this.engine = engine;
    }

    public CallSession getSession() {
        return session;
    }

    public void setSession(CallSession session) {
        this.session = session;
    }

    public void setConfig(CallRecord config) {
        this.config = config;
    }

    public void setReporter(CallTimestamps reporter) {
        this.reporter = reporter;
    }

    /**
     * Reads the reporter field, so it returns exactly what setReporter stored.
     */
    public CallTimestamps getTimestamps() {
        return reporter;
    }

    public void setChannel(CallEvent channel) {
        this.channel = channel;
    }

    public void setListener(ResultParam listener) {
        this.listener = listener;
    }

    public void setHub(CallHub hub) {
        this.hub = hub;
    }
}
