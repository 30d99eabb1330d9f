// Stand-in for the crash report SDK (com.yy.sdk.crashreport): keeps the signed-in uid and, from
// the first call on, logs each uncaught exception with it before passing it on. Sends nothing.
package com.yy.sdk.crashreport;

import android.util.Log;

public class CrashReport {

    private static volatile long uid;

    static {
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                Log.e("CrashReport", "crash in " + t.getName() + ", uid=" + uid, e);
                if (previous != null) {
                    previous.uncaughtException(t, e);
                }
            }
        });
    }

    public static void setUid(long value) {
        uid = value;
    }
}
