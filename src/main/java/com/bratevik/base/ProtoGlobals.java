package com.bratevik.base;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Process-wide state of the signal SDK: the executor its background work runs on. Until an app
 * sets its own executor, one worker thread of the SDK's own serves.
 */
public class ProtoGlobals {
    private static final ProtoGlobals sInstance = new ProtoGlobals();

    private Executor mExecutor;

    public static ProtoGlobals instance() {
        return sInstance;
    }

    public static ProtoGlobals getInstance() {
        return sInstance;
    }

    public synchronized void setExecutor(Executor executor) {
        mExecutor = executor;
    }

    public synchronized Executor getExecutor() {
        if (mExecutor == null) {
            ExecutorService own = Executors.newSingleThreadExecutor(r -> {
                Thread t = new Thread(r, "lorlator-worker");
                t.setDaemon(true);
                return t;
            });
            mExecutor = own;
        }
        return mExecutor;
    }

    public void execute(Runnable task) {
        getExecutor().execute(task);
    }

    public void post(Runnable task) {
        execute(task);
    }
}
