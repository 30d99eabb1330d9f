package com.yy.appmodel.util;

import com.duowan.mobile.utils.LogUtil;

import android.os.Handler;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/**
 * SyncRunner - utility for sync callable and return object.
 */
public class SyncRunner {

    public static <T> T callSync(Handler handler/*runner handler*/, Callable<T> callable) {
        T result = null;
        // if handler 's looper thread is current thread, just run in current thread
        if (Thread.currentThread().getId() == handler.getLooper().getThread().getId()) {
            try {
                result = callable.call();
            } catch (Exception e) {
                LogUtil.error("SyncCall", "run callable failed: " + e);
            }
        } else {
            FutureTask<T> task = new FutureTask<T>(callable);
            handler.post(task);
            try {
                result = task.get();
            } catch (Exception e) {
                if (e instanceof InterruptedException) {
                    Thread.currentThread().interrupt();
                }
                LogUtil.error("SyncCall", "run future task failed: " + e);
            }
        }
        return result;
    }
}
