/*
 * A static logging front end. Each call goes to the LogSink set with setSink or, when none is set,
 * to android.util.Log at the matching level. The numbered and one-letter methods forward to these.
 * LogAdapter lets the video player's ILog and the proto layer's IProtoLog write through the same
 * path. With no sink, the Throwable form logs the message and error string, then each stack frame
 * as its own error line.
 */
package com.yy.yylivekit.log;

import android.util.Log;

import com.yy.videoplayer.utils.ILog;
import com.bratevik.log.IProtoLog;

/**
 * log 的统一入口, 未设置sink时使用android Log输出
 *
 */
public final class YLKLog {

    /**
     * Null means falling back to android Log. Passing null to setSink restores that fallback for
     * later calls.
     */
    private static LogSink sink;

    public static void setSink(LogSink sink) {
        YLKLog.sink = sink;
    }

    public static void verbose(String tag, String message) {
        if (sink != null) {
            sink.verbose(tag, message);
        } else {
            Log.v(tag, message);
        }
    }

    public static void verbose(String tag, String format, Object... args) {
        if (sink != null) {
            sink.verbose(tag, format, args);
        } else {
            Log.v(tag, format);
        }
    }

    public static void debug(String tag, String message) {
        if (sink != null) {
            sink.debug(tag, message);
        } else {
            Log.d(tag, message);
        }
    }

    public static void debug(String tag, String format, Object... args) {
        if (sink != null) {
            sink.debug(tag, format, args);
        } else {
            Log.d(tag, format);
        }
    }

    public static void info(String tag, String message) {
        if (sink != null) {
            sink.info(tag, message);
        } else {
            Log.i(tag, message);
        }
    }

    public static void info(String tag, String format, Object... args) {
        if (sink != null) {
            // Formatting is left to the sink: the format and args are passed through untouched.
            sink.info(tag, format, args);
        } else {
            Log.i(tag, format);
        }
    }

    public static void warn(String tag, String message) {
        if (sink != null) {
            sink.warn(tag, message);
        } else {
            Log.w(tag, message);
        }
    }

    public static void warn(String tag, String format, Object... args) {
        if (sink != null) {
            sink.warn(tag, format, args);
        } else {
            Log.w(tag, format);
        }
    }

    public static void error(String tag, String message) {
        if (sink != null) {
            sink.error(tag, message);
        } else {
            Log.e(tag, message);
        }
    }

    public static void error(String tag, String format, Object... args) {
        if (sink != null) {
            sink.error(tag, format, args);
        } else {
            Log.e(tag, format);
        }
    }

    public static void error(String tag, String message, Throwable error) {
        if (sink != null) {
            sink.error(tag, message, error);
        } else {
            // The message and the throwable's string are joined with ", ", for example "open
            // failed, java.io.IOException: x".
            Log.e(tag, message + ", " + error);
            logStackTrace(tag, error.getStackTrace());
        }
    }

    // The numbered names are the forms the kit's callers use: 2 takes a format with arguments, 3 a
    // plain message, error4 a message with a throwable; i and e are short for info3 and error3.

    public static void verbose2(String tag, String format, Object... args) {
        verbose(tag, format, args);
    }

    public static void verbose3(String tag, String message) {
        verbose(tag, message);
    }

    public static void debug2(String tag, String format, Object... args) {
        debug(tag, format, args);
    }

    public static void debug3(String tag, String message) {
        debug(tag, message);
    }

    public static void info2(String tag, String format, Object... args) {
        info(tag, format, args);
    }

    public static void info3(String tag, String message) {
        info(tag, message);
    }

    public static void i(String tag, String message) {
        info(tag, message);
    }

    public static void warn2(String tag, String format, Object... args) {
        warn(tag, format, args);
    }

    public static void warn3(String tag, String message) {
        warn(tag, message);
    }

    public static void error2(String tag, String format, Object... args) {
        error(tag, format, args);
    }

    public static void error3(String tag, String message) {
        error(tag, message);
    }

    public static void e(String tag, String message) {
        error(tag, message);
    }

    public static void error4(String tag, String message, Throwable error) {
        error(tag, message, error);
    }

    /**
     * Frames sit between start and end marker lines. Each frame is one Log.e entry in array order,
     * which puts the most recent call first.
     */
    private static void logStackTrace(String tag, StackTraceElement[] elements) {
        Log.e(tag, "------------------Start StackTrace------------------");
        for (StackTraceElement ste : elements) {
            Log.e(tag, ste.toString());
        }
        Log.e(tag, "------------------ End StackTrace ------------------");
    }

    /**
     * Each method forwards to the YLKLog static of the same name, so logs from those libraries
     * follow whatever sink is current.
     */
    public static class LogAdapter implements ILog, IProtoLog {
        @Override
        public void verbose(String tag, String message) {
            YLKLog.verbose(tag, message);
        }

        @Override
        public void debug(String tag, String message) {
            YLKLog.debug(tag, message);
        }

        @Override
        public void info(String tag, String message) {
            YLKLog.info(tag, message);
        }

        @Override
        public void warn(String tag, String message) {
            YLKLog.warn(tag, message);
        }

        @Override
        public void error(String tag, String message) {
            YLKLog.error(tag, message);
        }

        @Override
        public void error(String tag, String message, Throwable error) {
            YLKLog.error(tag, message, error);
        }
    }
}
