/*
 * Collects keyed cleanup Runnables and runs them all when flush2 is called. Priority tasks run
 * first, newest first, and each is removed from its list once it finishes; regular tasks then run
 * in reverse order of addition, popped from a stack. A key passed to ignore suppresses matching
 * tasks only during the next flush, because the ignored set is cleared when the flush ends. After
 * each task that actually runs, the optional FlushListener receives its key.
 */
package com.yy.yylivekit.utils;

import com.yy.yylivekit.log.YLKLog;
import com.bratevik.utils.CommonUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Stack;

public class CleanupManager {

    private final Stack<CleanupTask> pendingCleanups = new Stack<>();
    private final Set<String> ignoredKeys = new HashSet<>();
    private final List<CleanupTask> priorityTasks = new ArrayList<>();// 优先执行
    private final String name;

    public interface FlushListener {
        void onFlushed(String key);
    }

    public CleanupManager(String name) {
        this.name = name;
    }

    public void addCleanup(String key, Runnable task) {
        // Only regular tasks are checked here. A null Runnable fails the assertion when it is
        // added, not later at flush.
        junit.framework.Assert.assertNotNull(task);
        pendingCleanups.push(new CleanupTask(key, task));
    }

    public void addPriorityCleanup(String key, Runnable task) {
        // Inserting at index 0 is what makes flush2 run priority tasks newest first.
        priorityTasks.add(0, new CleanupTask(key, task));
    }

    public void ignore(String key) {
        ignoredKeys.add(key);
    }

    public void flush2(FlushListener flushListener) {
        YLKLog.info3("Cleanup", "flush() called with: cleanings = ["
                + CommonUtils.sizeOf(pendingCleanups) + "]");

        if (!CommonUtils.isEmpty(priorityTasks)) {
            Iterator<CleanupTask> iterator = priorityTasks.iterator();
            while (iterator.hasNext()) {
                CleanupTask next = iterator.next();
                runCleanup(flushListener, next);
                // Removal follows the run, so if a task throws, that task and the remaining
                // priority tasks stay queued for a later flush.
                iterator.remove();
            }
        }

        while (!pendingCleanups.isEmpty()) {
            // Popping before running means a task that throws is already gone from the stack.
            CleanupTask cleanup = pendingCleanups.pop();
            runCleanup(flushListener, cleanup);
        }

        ignoredKeys.clear();
    }

    private void runCleanup(FlushListener flushListener, CleanupTask cleanup) {
        String printKey = cleanup.key;
        // A null key is matched against ignored keys as the empty string, so ignore("") skips
        // null-key tasks, while the listener still receives null.
        if (cleanup.key == null) {
            printKey = "";
        }

        YLKLog.info3("Cleanup", " flush " + name + " | " + printKey);
        if (!ignoredKeys.contains(printKey)) {
            cleanup.task.run();
            if (flushListener != null) {
                flushListener.onFlushed(cleanup.key);
            }
        }
    }

    private class CleanupTask {
        private final String key;
        private final Runnable task;
        CleanupTask(String key, Runnable task){
            this.key = key;
            this.task = task;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            CleanupTask cleanupTask = (CleanupTask) o;
            return key.equals(cleanupTask.key);
        }

        @Override
        public int hashCode() {
            return key.hashCode();
        }
    }

}
