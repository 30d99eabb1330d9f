package com.yy.a.velrilor.im.delegate;

import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.videoplayer.utils.ILog;

/**
 * Hands the log lines of the libraries under the IM SDK to the app's Logger.
 */
public class ImUtilsDelegate implements ILog {

    @Override
    public void verbose(String tag, String message) {
        Logger.verbose(tag, message);
    }

    @Override
    public void debug(String tag, String message) {
        Logger.debug(tag, message);
    }

    @Override
    public void info(String tag, String message) {
        Logger.info(tag, message);
    }

    @Override
    public void warn(String tag, String message) {
        Logger.warn(tag, message);
    }

    @Override
    public void error(String tag, String message) {
        Logger.error(tag, message);
    }

    @Override
    public void error(String tag, String message, Throwable error) {
        Logger.error(tag, message, error);
    }
}
