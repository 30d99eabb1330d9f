package com.yy.yylivekit.trigger;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * A named thread that jobs run on. It can be started again after a stop; each start gets a fresh
 * thread.
 */
public class TriggerThread {
    private final String name;
    private HandlerThread thread;
    private Handler handler;

    public TriggerThread(String name) {
        this.name = name;
    }

    synchronized Handler start() {
        if (thread == null) {
            thread = new HandlerThread(name);
            thread.start();
            handler = new Handler(thread.getLooper());
        }
        return handler;
    }

    synchronized void stop() {
        if (thread != null) {
            thread.quit();
            thread = null;
            handler = null;
        }
    }

    synchronized boolean isRunning() {
        return thread != null;
    }

    synchronized Handler handler() {
        return handler;
    }
}
