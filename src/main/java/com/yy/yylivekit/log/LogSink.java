/*
 * A pluggable log destination that YLKLog forwards to once one is set. Each level has a
 * plain-message form and a format-with-arguments form, and error also has a form that takes a
 * Throwable.
 */
package com.yy.yylivekit.log;

/**
 * log桥接接口
 *
 */
public interface LogSink {

    void verbose(String tag, String message);

    void verbose(String tag, String format, Object...args);

    void debug(String tag, String message);

    void debug(String tag, String format, Object... args);

    void info(String tag, String message);

    void info(String tag, String format, Object... args);

    void warn(String tag, String message);

    void warn(String tag, String format, Object... args);

    void error(String tag, String message);

    void error(String tag, String format, Object... args);

    void error(String tag, String message, Throwable throwable);
}
