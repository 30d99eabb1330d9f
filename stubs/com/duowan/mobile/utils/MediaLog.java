// Stand-in for the media library's logger (com.duowan.mobile.utils.MediaLog), which no registry
// serves: printf-style lines to the Android log, tagged with the caller's class.
package com.duowan.mobile.utils;

import android.util.Log;

import java.util.IllegalFormatException;

public class MediaLog {
    private static String tag(Object who) {
        return who == null ? "MediaLog" : who.getClass().getSimpleName();
    }

    private static String text(String format, Object... args) {
        if (args == null || args.length == 0) {
            return format;
        }
        try {
            return String.format(format, args);
        } catch (IllegalFormatException e) {
            return format;
        }
    }

    public static void debug(Object who, String format, Object... args) {
        Log.d(tag(who), text(format, args));
    }

    public static void info(Object who, String format, Object... args) {
        Log.i(tag(who), text(format, args));
    }

    public static void error(Object who, String format, Object... args) {
        Log.e(tag(who), text(format, args));
    }
}
