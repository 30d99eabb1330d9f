package com.duowan.mobile.service;

import com.yy.a.velrilor.frameworks.threads.SchedulerProvider;

/** Runs the services' work off the main thread, on the app's work pool. */
public final class TaskExecutor {

    private TaskExecutor() {
    }

    public static void execute(Runnable task) {
        SchedulerProvider.getInstance().getExecutorService().execute(task);
    }
}
