package com.yy.core.velrilor.frameworks.utils;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.yy.a.velrilor.frameworks.utils.thread.SafeHandler;

/**
 * Receives messages on a background thread: whatever is sent to {@link #getHandler()} reaches
 * {@link #onMessage(Message)} there. All workers share one thread, so their messages are handled
 * one after another; a message that throws is logged and dropped.
 */
public abstract class BackgroundWorker {

    private static HandlerThread thread;

    private final Handler handler;

    public BackgroundWorker() {
        handler = new SafeHandler(sharedThread().getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                onMessage(msg);
            }
        };
    }

    public abstract void onMessage(Message msg);

    public Handler getHandler() {
        return handler;
    }

    private static synchronized HandlerThread sharedThread() {
        if (thread == null) {
            thread = new HandlerThread("BackgroundWorker");
            thread.start();
        }
        return thread;
    }
}
