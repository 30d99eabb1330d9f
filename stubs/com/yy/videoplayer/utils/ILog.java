// Stand-in for the video player's logger contract (com.yy.videoplayer.utils.ILog), which no registry
// serves.
package com.yy.videoplayer.utils;

public interface ILog {
    void verbose(String tag, String message);

    void debug(String tag, String message);

    void info(String tag, String message);

    void warn(String tag, String message);

    void error(String tag, String message);

    void error(String tag, String message, Throwable error);
}
