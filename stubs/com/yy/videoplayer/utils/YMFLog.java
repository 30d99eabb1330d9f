// Stand-in for the video player's log hub (com.yy.videoplayer.utils.YMFLog), which no registry
// serves: it forwards to the registered logger.
package com.yy.videoplayer.utils;

public class YMFLog {
    private static ILog logger;

    public static void registerLogger(ILog log) {
        logger = log;
    }

    public static void info(String tag, String message) {
        if (logger != null) {
            logger.info(tag, message);
        }
    }
}
