// Stand-in for the video SDK's log hub (com.yy.mediaframework.utils.YMFLog), which no registry serves:
// the SDK's lines go to the registered logger.
package com.yy.mediaframework.utils;

public class YMFLog {
    private static ILog logger;

    public static void registerLogger(ILog log) {
        logger = log;
    }

    public static void info(String tag, String msg) {
        if (logger != null) {
            logger.info(tag, msg);
        }
    }
}
