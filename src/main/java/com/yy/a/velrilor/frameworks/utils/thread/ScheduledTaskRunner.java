/*
 * Lazily created singleton that owns one background HandlerThread named "ScheduledTask". Posted
 * Runnables run on it one at a time, in order, through a SafeHandler, so a task that throws is
 * logged and does not end the thread. The thread starts in the constructor, and nothing here quits
 * it.
 */
package com.yy.a.velrilor.frameworks.utils.thread;

import android.os.HandlerThread;
import android.os.Looper;

/**
 * 类描述：可调度任务处理
 */

public final class ScheduledTaskRunner {

    private static volatile ScheduledTaskRunner instance;

    private HandlerThread thread = new HandlerThread("ScheduledTask");

    private volatile Looper looper;
    private volatile SafeHandler handler;

    private ScheduledTaskRunner() {
        thread.start();
        // getLooper blocks until the started thread has prepared its looper, so the handler is
        // ready when the constructor returns.
        looper = thread.getLooper();
        handler = new SafeHandler(looper);
    }

    public static ScheduledTaskRunner getInstance() {
        if (instance == null) {
            synchronized (ScheduledTaskRunner.class) {
                if (instance == null) {
                    instance = new ScheduledTaskRunner();
                }
            }
        }
        return instance;
    }

    /**
     * 发送任务，会去重。
     *
     * @param runnable 任务
     */
    public boolean postDelayed(Runnable runnable, long delayMillis) {
        // Removing first de-duplicates by identity. Posting the same Runnable twice before it runs
        // leaves one pending copy, scheduled by the later delay. Returns false if the looper is
        // quitting.
        handler.removeCallbacks(runnable);
        return handler.postDelayed(runnable, delayMillis);
    }

    /**
     * 取消发送任务
     *
     * @param runnable 任务
     */
    public void cancel(Runnable runnable) {
        handler.removeCallbacks(runnable);
    }
}
