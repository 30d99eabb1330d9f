/*
 * Forwards each log call from the media framework's ILog interface to the app's shared Logger at
 * the same level. Tag, message and throwable pass through unchanged, so media output ends up in
 * the app's single log.
 */
package com.yy.a.velrilor.commgr.log;

import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.mediaframework.utils.ILog;

public class MediaLogAdapter implements ILog {
    @Override
    public void verbose(String tag, String msg) {
        Logger.verbose(tag, msg);
    }

    @Override
    public void debug(String tag, String msg) {
        Logger.debug(tag, msg);
    }

    @Override
    public void info(String tag, String msg) {
        Logger.info(tag, msg);
    }

    @Override
    public void warn(String tag, String msg) {
        Logger.warn(tag, msg);
    }

    @Override
    public void error(String tag, String msg) {
        Logger.error(tag, msg);
    }

    @Override
    public void error(String tag, String msg, Throwable ex) {
        Logger.error(tag, msg, ex);
    }
}
