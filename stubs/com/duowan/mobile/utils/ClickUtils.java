// Stand-in for the mobile framework's click guard (com.duowan.mobile.utils.ClickUtils), which no
// registry serves.
package com.duowan.mobile.utils;

import android.os.SystemClock;

public class ClickUtils {
    private static final long INTERVAL = 500;
    private static long lastClickTime;

    /**
     * True when the previous call was less than half a second ago.
     */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        boolean fast = now - lastClickTime < INTERVAL;
        lastClickTime = now;
        return fast;
    }
}
