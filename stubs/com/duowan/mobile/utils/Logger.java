// Stand-in for the mobile framework's logger (com.duowan.mobile.utils.Logger), which no registry
// serves: printf-style lines to the Android log, tagged with the caller's class (or the tag given
// as a string). A Throwable as the last argument goes to the log with its stack trace.
package com.duowan.mobile.utils;

import android.util.Log;

import java.util.IllegalFormatException;

public class Logger {
    private static String tag(Object who) {
        if (who == null) {
            return "Logger";
        }
        if (who instanceof String) {
            return (String) who;
        }
        if (who instanceof Class) {
            return ((Class<?>) who).getSimpleName();
        }
        return who.getClass().getSimpleName();
    }

    private static String text(String format, Object... args) {
        if (args == null || args.length == 0 || format == null) {
            return String.valueOf(format);
        }
        try {
            return String.format(format, args);
        } catch (IllegalFormatException e) {
            return format;
        }
    }

    private static Throwable thrown(Object... args) {
        if (args != null && args.length > 0 && args[args.length - 1] instanceof Throwable) {
            return (Throwable) args[args.length - 1];
        }
        return null;
    }

    public static void verbose(Object who, String format, Object... args) {
        Log.v(tag(who), text(format, args), thrown(args));
    }

    public static void debug(Object who, String format, Object... args) {
        Log.d(tag(who), text(format, args), thrown(args));
    }

    public static void info(Object who, String format, Object... args) {
        Log.i(tag(who), text(format, args), thrown(args));
    }

    /**
     * A line of the framework's own trace, at info level.
     */
    public static void log(Object who, String format, Object... args) {
        info(who, format, args);
    }

    public static void warn(Object who, String format, Object... args) {
        Log.w(tag(who), text(format, args), thrown(args));
    }

    public static void error(Object who, String format, Object... args) {
        Log.e(tag(who), text(format, args), thrown(args));
    }

    public static void exception(Object who, Throwable t) {
        Log.e(tag(who), String.valueOf(t), t);
    }
}
