/*
 * Measures elapsed time on the clock that keeps counting through sleep, from markStart to
 * logElapsed for a named task. Start times are kept in a static map shared by all callers.
 */
package com.yy.core.velrilor.frameworks.utils;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

public class TaskTimer
{
    private static Map<String, Long> startTimes = new HashMap<>();

    /**
     * A repeated start for the same name overwrites the earlier time; entries are never removed.
     */
    public static void markStart(String taskName)
    {
        startTimes.put(taskName, SystemClock.elapsedRealtime());
    }

    public static void logElapsed(String taskName)
    {
        long endTime = SystemClock.elapsedRealtime();
        // markStart must already have run for taskName, or unboxing the null lookup throws
        // NullPointerException.
        long startTime = startTimes.get(taskName);
        // Logs only a positive interval; for example, a start of 1000 and an end of 1250 logs 250
        // milliseconds.
        if (startTime > 0 && startTime < endTime)
        {
            Logger.info("TaskBootTimeUtil", "taskName: %s, bootTime = %d milliseconds", taskName, endTime - startTime);
        }
    }

}
