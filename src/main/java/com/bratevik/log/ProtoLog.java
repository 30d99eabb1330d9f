package com.bratevik.log;

/**
 * A log sink the app gives the signal SDK.
 */
public interface ProtoLog {
    void verbose(String tag, String msg);

    void debug(String tag, String msg);

    void info(String tag, String msg);

    void warn(String tag, String msg);

    void error(String tag, String msg);

    void error(String tag, String msg, Throwable ex);
}
