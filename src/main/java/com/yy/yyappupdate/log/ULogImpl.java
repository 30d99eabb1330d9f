/*
 * Prints update-module messages to logcat under the AppUpdate tag and keeps them, timestamped, in
 * a list. Once the list holds 50 or more entries, each log call asks flushLog to wrap the path and
 * the list in a LogFlushTask and run it on the engine. init must supply the path and the engine
 * first, and unInit drops only the engine.
 */
package com.yy.yyappupdate.log;

import android.util.Log;

import com.yy.yyappupdate.core.LogFlushTask;
import com.yy.yyappupdate.core.UpdateEngine;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

/**
 * Enum singleton. When an UpdateLogger is given to init, every message goes to it and the in-memory
 * buffer and its flushing are skipped.
 */
enum ULogImpl {
    INSTANCE;

    private final List<String> mLogs = new LinkedList<>();
    //自动刷新log的条数阈值
    private static final int MAX_LOG_NUM = 50;
    private static final String lOG_TAG = "AppUpdate";
    private String mLogPath;
    private UpdateEngine mEngine;

    private UpdateLogger mWriter;
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

    public void init(String logPath, UpdateLogger mWriter, UpdateEngine localEngine) {
        mLogPath = logPath;
        mEngine = localEngine;
        this.mWriter = mWriter;
    }

    public void unInit() {
        mEngine = null;
    }

    public void log(int level, String msg, Object... args) {
        if (mWriter != null) {
            mWriter.log(level, msg, args);
        } else {
            // Formatting happens only when arguments are given, so a message with a literal
            // percent sign and no arguments is printed unchanged; log(Log.INFO, "got %d", 3)
            // prints "got 3".
            if (args.length > 0) {
                msg = String.format(msg, args);
            }
            Log.println(level, lOG_TAG, msg);
            saveLogs(msg);
            tryFlushLog();
        }
    }

    public void flushLog() {
        if (mWriter != null)
            return;
        if (mLogs.isEmpty())
            return;
        // The shared list goes to LogFlushTask under its own lock; with no engine, nothing is
        // scheduled and the entries stay buffered.
        if (mEngine != null) {
            synchronized (mLogs) {
                Runnable task = LogFlushTask.create(mLogPath, mLogs);
                mEngine.execute(task);
            }
        }
    }

    private void saveLogs(String msg) {
        synchronized (mLogs) {
            // The lock also serializes use of the SimpleDateFormat, and each entry reads as
            // "yyyy-MM-dd HH:mm:ss message".
            String format = mDateFormat.format(new Date());
            msg = String.format("%s %s", format, msg);
            mLogs.add(msg);
        }
    }

    private void tryFlushLog() {
        if (mLogs.size() >= MAX_LOG_NUM) {
            flushLog();
        }
    }
}
