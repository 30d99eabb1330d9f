package com.yy.a.velrilor.frameworks.log;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Static logger that formats a message once and hands it to every registered sink.
 */
public class Logger {

    public interface LogSink {
        void write(Level level, Object tag, String message);
    }

    public enum Level {
        VERBOSE,
        DEBUG,
        INFO,
        WARN,
        ERROR,
    }

    /**
     * Sinks are only ever added, never removed, and are called in the order added.
     */
    private static final List<LogSink> sinks = new ArrayList<>();

    public static void addSinks(LogSink... logSinks) {
        Collections.addAll(sinks, logSinks);
        LogHelper.onSinksAdded();
    }

    public static void verbose(Object tag, String raw, Object... params) {
        log(Level.VERBOSE, tag, raw, params);
    }

    public static void debug(Object tag, String raw, Object... params) {
        log(Level.DEBUG, tag, raw, params);
    }

    public static void info(Object tag, String raw, Object... params) {
        log(Level.INFO, tag, raw, params);
    }

    public static void warn(Object tag, String raw, Object... params) {
        log(Level.WARN, tag, raw, params);
    }

    public static void error(Object tag, String raw, Object... params) {
        log(Level.ERROR, tag, raw, params);
    }

    /**
     * Formatting and sink errors are caught and reported through android.util.Log, so a logging
     * call never throws. A throwing sink stops the remaining sinks for that message.
     */
    private static void log(Level level, Object tag, String raw, Object... params) {
        try {
            // Without params the raw text is used as is, so a literal % needs no escaping.
            String message = (params != null && params.length != 0) ? String.format(raw, params) : raw;
            // a trailing Throwable argument also gets its stack trace appended
            if (params != null && params.length > 0 && params[params.length - 1] instanceof Throwable) {
                // The Throwable is also a format argument, so the pattern may print it with %s as
                // well.
                message = appendStackTrace(message, (Throwable) params[params.length - 1]);
            }
            for (LogSink sink : sinks) {
                sink.write(level, tag, message);
            }
        } catch (Exception e) {
            Log.e("Logger", String.format("write log failed: %s", e.toString()));
        }
    }

    private static String appendStackTrace(String message, Throwable t) {
        StringWriter sw = new StringWriter();
        sw.write(message);
        sw.write("\n");
        t.printStackTrace(new PrintWriter(sw));
        return sw.toString();
    }
}
