package com.yy.appmodel.util;

import com.yy.core.velrilor.frameworks.utils.Logger;

/**
 * The older versions' log calls, written through the app's logger.
 */
public class Logger2 {

    public static void verbose(Object tag, String msg, Object... args) {
        Logger.verbose(tag, msg, args);
    }

    public static void debug(Object tag, String msg, Object... args) {
        Logger.debug(tag, msg, args);
    }

    public static void log(Object tag, String msg, Object... args) {
        Logger.debug(tag, msg, args);
    }

    public static void info(Object tag, String msg, Object... args) {
        Logger.info(tag, msg, args);
    }

    public static void error(Object tag, String msg, Object... args) {
        Logger.error(tag, msg, args);
    }
}
