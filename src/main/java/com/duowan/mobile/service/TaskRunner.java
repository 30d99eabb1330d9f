package com.duowan.mobile.service;

import com.yy.a.velrilor.frameworks.threads.SchedulerProvider;

/** Runs the models' work on the main thread. */
public final class TaskRunner {

    private TaskRunner() {
    }

    public static void post(Runnable task) {
        SchedulerProvider.getInstance().getMainExecutor().execute(task);
    }
}
