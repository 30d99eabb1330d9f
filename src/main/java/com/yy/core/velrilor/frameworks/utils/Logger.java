/*
 * A logging facade that filters by level and writes through KLog. Each public method first
 * compares the static logLevel with its own Android Log level and may format its arguments with
 * String.format. At info, warn and error level it then removes credential words and configured
 * values. It appends the process id, thread id, tag and the caller's file and line, then writes
 * the line. Caller details come from the thread's stack trace at a fixed depth, so the helpers
 * must be called directly from a public method. Bad format strings are reported through android
 * Log under logTag instead of being thrown.
 */
package com.yy.core.velrilor.frameworks.utils;

import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import com.yy.a.velrilor.frameworks.logs.LogPair;

import java.util.IllegalFormatException;

import tv.athena.klog.api.KLog;

public class Logger {
    /**
     * Used only as the android Log tag when a String.format call fails.
     */
    public static String logTag = "appmodel";
    /**
     * The lowest level that is written; calls below it return at once. With the default VERBOSE
     * everything passes, while Log.WARN drops verbose, debug and info and keeps warn and error.
     */
    public static int logLevel = Log.VERBOSE;
    /**
     * When null, scrubSecrets leaves messages unchanged. setConfig supplies the name and value to
     * hide.
     */
    private static LogPair config;

    public static void setConfig(LogPair config) {
        Logger.config = config;
    }

    /**
     * Formats the arguments first, so an IllegalFormatException skips the log line and only its
     * message reaches android Log. Verbose output is not passed through scrubSecrets.
     */
    public static void verbose(Object tag, String msg, Object... objects) {
        if (logLevel > Log.VERBOSE) {
            return;
        }
        try {
            msg = String.format(msg, objects);
            int line = callerLineNumber();
            String fileName = callerFileName();
            msg = formatMessage(tag, fileName, line, msg);
            KLog.v(tag != null ? tag.toString() : "EmptyTAG", "%s", msg);
        } catch (IllegalFormatException ife) {
            Log.e(logTag, ife.getMessage());
        }

    }

    public static void verbose(Object tag, String msg) {
        if (logLevel > Log.VERBOSE) {
            return;
        }

        int line = callerLineNumber();
        String fileName = callerFileName();
        msg = formatMessage(tag, fileName, line, msg);

        KLog.v(tag != null ? tag.toString() : "EmptyTAG", "%s", msg);
    }

    /**
     * Appends the text of Log.getStackTraceString after the built message.
     */
    public static void verbose(Object tag, String msg, Throwable tr) {
        if (logLevel > Log.VERBOSE) {
            return;
        }

        int line = callerLineNumber();
        String fileName = callerFileName();
        String methodName = callerMethodName();
        msg = buildExceptionMessage(tag, methodName, fileName, line, msg);

        KLog.v(tag != null ? tag.toString() : "EmptyTAG", "%s\n%s", msg, Log.getStackTraceString(tr));
    }

    /**
     * Like verbose, debug output is not scrubbed, and only IllegalFormatException is caught.
     */
    public static void debug(Object tag, String msg, Object... objects) {
        if (logLevel > Log.DEBUG) {
            return;
        }
        try {
            msg = String.format(msg, objects);

            int line = callerLineNumber();
            String fileName = callerFileName();
            msg = formatMessage(tag, fileName, line, msg);

            KLog.d(tag != null ? tag.toString() : "EmptyTAG", "%s", msg);
        } catch (IllegalFormatException ife) {
            Log.e(logTag, ife.getMessage());
        }
    }

    public static void debug(Object tag, String msg) {
        if (logLevel > Log.DEBUG) {
            return;
        }

        int line = callerLineNumber();
        String fileName = callerFileName();
        msg = formatMessage(tag, fileName, line, msg);

        KLog.d(tag != null ? tag.toString() : "EmptyTAG", "%s", msg);
    }

    /**
     * With no message, buildExceptionMessage gets null and writes only the tag and the location.
     */
    public static void debug(Object tag, Throwable tr) {
        if (logLevel > Log.DEBUG) {
            return;
        }

        int line = callerLineNumber();
        String fileName = callerFileName();
        String methodName = callerMethodName();
        String msg = buildExceptionMessage(tag, methodName, fileName, line, null);

        KLog.d(tag != null ? tag.toString() : "EmptyTAG", "%s\n%s", msg, Log.getStackTraceString(tr));
    }


    public static void debug(Object tag, String msg, Throwable tr) {
        if (logLevel > Log.DEBUG) {
            return;
        }

        int line = callerLineNumber();
        String fileName = callerFileName();
        String methodName = callerMethodName();
        msg = buildExceptionMessage(tag, methodName, fileName, line, msg);

        KLog.d(tag != null ? tag.toString() : "EmptyTAG", "%s\n%s", msg, Log.getStackTraceString(tr));
    }

    public static void info(Object tag, String msg) {
        if (logLevel > Log.INFO) {
            return;
        }

        // Scrubbing runs before the location details are appended, so only the caller's own text
        // is changed.
        msg = scrubSecrets(msg);

        int line = callerLineNumber();
        String fileName = callerFileName();
        msg = formatMessage(tag, fileName, line, msg);

        KLog.i(tag != null ? tag.toString() : "EmptyTAG", "%s", msg);
    }

    public static void info(Object tag, Throwable tr) {
        if (logLevel > Log.INFO) {
            return;
        }

        int line = callerLineNumber();
        String fileName = callerFileName();
        String methodName = callerMethodName();
        String msg = buildExceptionMessage(tag, methodName, fileName, line, null);

        KLog.i(tag != null ? tag.toString() : "EmptyTAG", "%s\n%s", msg, Log.getStackTraceString(tr));
    }

    public static void info(Object tag, String msg, Throwable tr) {
        if (logLevel > Log.INFO) {
            return;
        }

        msg = scrubSecrets(msg);

        int line = callerLineNumber();
        String fileName = callerFileName();
        String methodName = callerMethodName();
        msg = buildExceptionMessage(tag, methodName, fileName, line, msg);

        KLog.i(tag != null ? tag.toString() : "EmptyTAG", "%s\n%s", msg, Log.getStackTraceString(tr));
    }


    public static void info(Object tag, String msg, Object... objects) {
        if (logLevel > Log.INFO) {
            return;
        }

        try {
            // Here scrubbing runs after String.format, so secrets passed as arguments are replaced
            // too.
            msg = String.format(msg, objects);

            msg = scrubSecrets(msg);

            int line = callerLineNumber();
            String fileName = callerFileName();
            msg = formatMessage(tag, fileName, line, msg);

            KLog.i(tag != null ? tag.toString() : "EmptyTAG", "%s", msg);
        } catch (IllegalFormatException ife) {
            Log.e(logTag, ife.getMessage());
        }
    }

    /**
     * Unlike verbose, debug and info, this catches any Exception. Failures inside scrubbing, the
     * location lookup or KLog are reported to android Log instead of being thrown.
     */
    public static void warn(Object tag, String msg, Object... objects) {
        if (logLevel > Log.WARN) {
            return;
        }
        try {
            msg = String.format(msg, objects);

            msg = scrubSecrets(msg);

            int line = callerLineNumber();
            String fileName = callerFileName();
            msg = formatMessage(tag, fileName, line, msg);

            KLog.w(tag != null ? tag.toString() : "EmptyTAG", "%s", msg);
        } catch (Exception ife) {
            Log.e(logTag, ife.getMessage());
        }
    }

    public static void warn(Object tag, String msg) {
        if (logLevel > Log.WARN) {
            return;
        }

        msg = scrubSecrets(msg);

        int line = callerLineNumber();
        String fileName = callerFileName();
        msg = formatMessage(tag, fileName, line, msg);

        KLog.w(tag != null ? tag.toString() : "EmptyTAG", "%s", msg);
    }


    public static void warn(Object tag, Throwable tr) {
        if (logLevel > Log.WARN) {
            return;
        }

        int line = callerLineNumber();
        String fileName = callerFileName();
        String methodName = callerMethodName();
        String msg = buildExceptionMessage(tag, methodName, fileName, line, null);

        KLog.w(tag != null ? tag.toString() : "EmptyTAG", "%s\n%s", msg, Log.getStackTraceString(tr));
    }

    public static void warn(Object tag, String msg, Throwable tr) {
        if (logLevel > Log.WARN) {
            return;
        }

        msg = scrubSecrets(msg);

        int line = callerLineNumber();
        String fileName = callerFileName();
        String methodName = callerMethodName();
        msg = buildExceptionMessage(tag, methodName, fileName, line, msg);

        KLog.w(tag != null ? tag.toString() : "EmptyTAG", "%s\n%s", msg, Log.getStackTraceString(tr));
    }

    /**
     * Catches any Exception, like warn, so no failure while building or writing the line is thrown
     * to the caller.
     */
    public static void error(Object tag, String msg, Object... objects) {
        if (logLevel > Log.ERROR) {
            return;
        }

        try {
            msg = String.format(msg, objects);

            msg = scrubSecrets(msg);

            int line = callerLineNumber();
            String fileName = callerFileName();
            msg = formatMessage(tag, fileName, line, msg);

            KLog.e(tag != null ? tag.toString() : "EmptyTAG", "%s", msg);
        } catch (Exception ife) {
            Log.e(logTag, ife.getMessage());
        }
    }

    public static void error(Object tag, String msg) {
        if (logLevel > Log.ERROR) {
            return;
        }

        msg = scrubSecrets(msg);

        int line = callerLineNumber();
        String fileName = callerFileName();
        msg = formatMessage(tag, fileName, line, msg);

        KLog.e(tag != null ? tag.toString() : "EmptyTAG", "%s", msg);
    }

    public static void error(Object tag, Throwable tr) {
        if (logLevel > Log.ERROR) {
            return;
        }

        int line = callerLineNumber();
        String fileName = callerFileName();
        String methodName = callerMethodName();
        String msg = buildExceptionMessage(tag, methodName, fileName, line, null);

        // Unlike the other levels, the throwable goes to KLog.e as its own argument rather than as
        // text from Log.getStackTraceString.
        KLog.e(tag != null ? tag.toString() : "EmptyTAG", "%s", tr, msg);
    }


    public static void error(Object tag, String msg, Throwable tr) {
        if (logLevel > Log.ERROR) {
            return;
        }

        msg = scrubSecrets(msg);

        int line = callerLineNumber();
        String fileName = callerFileName();
        String methodName = callerMethodName();
        msg = buildExceptionMessage(tag, methodName, fileName, line, msg);

        KLog.e(tag != null ? tag.toString() : "EmptyTAG", "%s", tr, msg);
    }

    /**
     * A string is used as given, null becomes "Global", and any other object is named by its
     * class's simple name. Passing an instance of class Foo gives "Foo".
     */
    private static String tagOf(Object tag) {
        if (tag == null) {
            return "Global";
        } else {
            return tag instanceof String ? (String) tag : tag.getClass().getSimpleName();
        }
    }

    private static String buildExceptionMessage(Object tag, String methodName, String fileName, int line, String message) {
        StringBuilder sb = new StringBuilder();

        if (tag instanceof String) {
            sb.append((String) tag);
        } else {
            sb.append(tagOf(tag));
        }

        if (!CollectionUtils.isEmpty(message)) {
            sb.append(message);
        }

        return sb.append(" Exception occurs at ")
                .append("(P:").append(Process.myPid()).append(")")
                .append("(T:").append(Thread.currentThread().getId()).append(") ")
                .append("at ").append(methodName)
                .append(" (").append(fileName)
                .append(":" + line).append(")").toString();
    }


    private static String formatMessage(Object tag, String fileName, int line, String message) {
        return message + "(P:" + Process.myPid() + ")"
                + "(T:" + Thread.currentThread().getId() + ")"
                + "(C:" + tagOf(tag) + ")"
                + "at (" + fileName + ":" + line + ")";
    }


    /**
     * Index 4 is taken as the frame that called the public Logger method. The frames before it are
     * the stack-walking calls, this helper and that public method, so an extra wrapper layer would
     * report the wrong frame. A shorter trace falls back to its last frame, and an empty one gives
     * 0.
     */
    private static int callerLineNumber() {
        int ret = 0;
        int totalElements = 0;
        StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
        totalElements = CollectionUtils.size(stackTraceElements);
        if (totalElements > 4) {
            ret = stackTraceElements[4].getLineNumber();
        } else if (totalElements > 0) {
            ret = stackTraceElements[totalElements - 1].getLineNumber();
        } else {
            ret = 0;
        }
        return ret;
    }


    /**
     * Reads the same depth-4 frame as callerLineNumber, so it must also be called directly from a
     * public Logger method.
     */
    private static String callerFileName() {
        return Thread.currentThread().getStackTrace()[4].getFileName();
    }

    private static String callerMethodName() {
        return Thread.currentThread().getStackTrace()[4].getMethodName();
    }

    /**
     * Replaces "userName" and "username" with "unk", and "passWord" and "password" with "pwk". It
     * then replaces the configured name with "unv" and the configured value with "pwv". When
     * config is null, nothing is replaced.
     */
    private static String scrubSecrets(String msg) {
        if (config == null || msg == null) {
            return msg;
        }
        msg = msg.replace("userName", "unk").replace("username", "unk");
        msg = msg.replace("passWord", "pwk").replace("password", "pwk");

        // Empty strings are skipped because String.replace with an empty target would insert the
        // placeholder between every character.
        if (!TextUtils.isEmpty(config.getName())) {
            msg = msg.replace(config.getName(), "unv");
        }

        if (!TextUtils.isEmpty(config.getValue())) {
            msg = msg.replace(config.getValue(), "pwv");
        }

        return msg;
    }
}
