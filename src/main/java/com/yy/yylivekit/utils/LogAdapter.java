/*
 * Bridges the media framework's ILog interface to YLKLog. Each level forwards its tag and message
 * to the matching YLKLog method, and the error variant that takes a Throwable goes to error4.
 */
package com.yy.yylivekit.utils;

import com.yy.mediaframework.utils.ILog;
import com.yy.yylivekit.log.YLKLog;

public class LogAdapter implements ILog {
    @Override
    public void verbose(String tag, String msg) {
        YLKLog.verbose3(tag, msg);
    }

    @Override
    public void debug(String tag, String msg) {
        YLKLog.debug3(tag, msg);
    }

    @Override
    public void info(String tag, String msg) {
        YLKLog.info3(tag, msg);
    }

    @Override
    public void warn(String tag, String msg) {
        YLKLog.warn3(tag, msg);
    }

    @Override
    public void error(String tag, String msg) {
        YLKLog.error3(tag, msg);
    }

    @Override
    public void error(String tag, String msg, Throwable tr) {
        YLKLog.error4(tag, msg, tr);
    }
}
