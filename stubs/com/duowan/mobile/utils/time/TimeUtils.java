// Stand-in for the mobile framework's time helper (com.duowan.mobile.utils.time.TimeUtils), which
// no registry serves: the members the app calls.
package com.duowan.mobile.utils.time;

public class TimeUtils {
    /** Whole minutes since 1970 (UTC). */
    public static int currentTimeMinutes() {
        return (int) (System.currentTimeMillis() / 60000L);
    }
}
