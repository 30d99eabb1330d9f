/*
 * Runs actions on the Android main thread. An action runs inline when the caller is already on
 * that thread; otherwise it is posted to a shared main-looper Handler, at the tail or front of the
 * queue. cancel removes pending posts.
 */
package com.yy.yylivekit.thread;

import android.os.Handler;
import android.os.Looper;

public final class MainThreadDispatcher {

    /**
     * The holder class defers creating the Handler until first use, relying on JVM class
     * initialization.
     */
    private static class MainHandlerHolder {
        private final static Handler handler = new Handler(Looper.getMainLooper());
    }

    public static void runOnMainThread(Runnable action) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            action.run();
        } else {
            MainHandlerHolder.handler.post(action);
        }
    }

    public static void runAtFrontOfQueue(Runnable action) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            action.run();
        } else {
            MainHandlerHolder.handler.postAtFrontOfQueue(action);
        }
    }

    public static void cancel(Runnable runnable) {
        // A null runnable is ignored.
        if (runnable == null) {
            return;
        }
        MainHandlerHolder.handler.removeCallbacks(runnable);
    }

}
