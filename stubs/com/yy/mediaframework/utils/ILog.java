// Stand-in for the video SDK's logger contract (com.yy.mediaframework.utils.ILog), which no registry
// serves.
package com.yy.mediaframework.utils;

public interface ILog {
    void verbose(String tag, String msg);

    void debug(String tag, String msg);

    void info(String tag, String msg);

    void warn(String tag, String msg);

    void error(String tag, String msg);

    void error(String tag, String msg, Throwable tr);
}
