/*
 * Starts a dedicated HandlerThread, named "AsyncTask" unless a name is given, and binds a
 * SafeHandler to its Looper in the constructor.
 */
package com.yy.a.velrilor.frameworks.utils.thread;

import android.os.HandlerThread;
import android.os.Looper;

public final class WorkerThread {
    private HandlerThread thread;
    private Looper looper;
    private SafeHandler handler;

    public WorkerThread() {
        this("AsyncTask");
    }

    public WorkerThread(String str) {
        thread = new HandlerThread(str);
        thread.start();
        // getLooper waits until the new thread has prepared its looper.
        looper = thread.getLooper();
        handler = new SafeHandler(looper);
    }
}
