package com.bratevik.utils;

import android.util.Log;

import com.bratevik.log.ProtoLog;

/**
 * The signal SDK's log: to the app's sink when one is set, else to android.util.Log. A tag may be
 * a String or the object logging, whose class name is used.
 */
public class Logger {
    public static final int VERBOSE = 0;
    public static final int DEBUG = 1;
    public static final int INFO = 2;
    public static final int WARN = 3;
    public static final int ERROR = 4;

    private static volatile ProtoLog sLog;
    private static volatile int sLevel = VERBOSE;

    public static void setLogger(ProtoLog log) {
        sLog = log;
    }

    /**
     * Sets the lowest level written.
     */
    public static void configure(int level) {
        sLevel = level;
    }

    private static String tagOf(Object tag) {
        if (tag == null) {
            return "LORLATOR";
        }
        return tag instanceof String ? (String) tag : tag.getClass().getSimpleName();
    }

    public static void verbose(Object tag, String msg) {
        if (sLevel > VERBOSE) return;
        ProtoLog log = sLog;
        if (log != null) log.verbose(tagOf(tag), msg);
        else Log.v(tagOf(tag), msg);
    }

    public static void debug(Object tag, String msg) {
        if (sLevel > DEBUG) return;
        ProtoLog log = sLog;
        if (log != null) log.debug(tagOf(tag), msg);
        else Log.d(tagOf(tag), msg);
    }

    public static void info(Object tag, String msg) {
        if (sLevel > INFO) return;
        ProtoLog log = sLog;
        if (log != null) log.info(tagOf(tag), msg);
        else Log.i(tagOf(tag), msg);
    }

    public static void warn(Object tag, String msg) {
        if (sLevel > WARN) return;
        ProtoLog log = sLog;
        if (log != null) log.warn(tagOf(tag), msg);
        else Log.w(tagOf(tag), msg);
    }

    public static void error(Object tag, String msg) {
        ProtoLog log = sLog;
        if (log != null) log.error(tagOf(tag), msg);
        else Log.e(tagOf(tag), msg);
    }

    public static void error(Object tag, String msg, Throwable ex) {
        ProtoLog log = sLog;
        if (log != null) log.error(tagOf(tag), msg, ex);
        else Log.e(tagOf(tag), msg, ex);
    }
}
