/*
 * Adapts the live kit's LogSink interface to the app's Logger. Each overload, plain or formatted,
 * passes its tag, message, arguments or throwable unchanged to the Logger method of the same
 * level. ComMgrImpl.showNotification installs an instance through YLKLog.setSink, and from then on
 * live kit log lines reach Logger.
 */
package com.yy.a.velrilor.commgr;

import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.yylivekit.log.LogSink;

/**
 * 为livekit把日志转化成liveworld的Logger
 */
public class ComMgrLogger implements LogSink {
    @Override
    public void verbose(String tag, String msg) {
        Logger.verbose(tag, msg);
    }

    @Override
    public void verbose(String tag, String format, Object... args) {
        // Formatting is left to Logger, which receives the format and arguments as they came.
        Logger.verbose(tag, format, args);
    }

    @Override
    public void debug(String tag, String msg) {
        Logger.debug(tag, msg);
    }

    @Override
    public void debug(String tag, String format, Object... args) {
        Logger.debug(tag, format, args);
    }

    @Override
    public void info(String tag, String msg) {
        Logger.info(tag, msg);
    }

    @Override
    public void info(String tag, String format, Object... args) {
        Logger.info(tag, format, args);
    }

    @Override
    public void warn(String tag, String msg) {
        Logger.warn(tag, msg);
    }

    @Override
    public void warn(String tag, String format, Object... args) {
        Logger.warn(tag, format, args);
    }

    @Override
    public void error(String tag, String msg) {
        Logger.error(tag, msg);
    }

    @Override
    public void error(String tag, String format, Object... args) {
        Logger.error(tag, format, args);
    }

    @Override
    public void error(String tag, String msg, Throwable tr) {
        Logger.error(tag, msg, tr);
    }
}
