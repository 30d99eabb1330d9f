// Stand-in for the mobile framework's log hub (com.duowan.mobile.utils.MobileLogger), which no
// registry serves: the framework's lines go to the logger the app sets.
package com.duowan.mobile.utils;

import com.yy.videoplayer.utils.ILog;

public class MobileLogger {
    private static volatile ILog logger;

    public static void setLogger(ILog log) {
        logger = log;
    }

    public static void info(String tag, String message) {
        ILog log = logger;
        if (log != null) {
            log.info(tag, message);
        }
    }
}
