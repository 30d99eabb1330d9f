package com.yy.yylivekit.trigger;

import android.os.Handler;

import com.yy.yylivekit.log.YLKLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs repeating jobs on a TriggerThread, each intervalMs after its last run. Jobs stay registered
 * across stop and start; stopping only halts the runs.
 */
public class TriggerManager {
    private final TriggerThread thread;
    private final List<PeriodicJob> jobs = new ArrayList<>();

    public TriggerManager(TriggerThread thread) {
        this.thread = thread;
    }

    public synchronized boolean isRunning() {
        return thread.isRunning();
    }

    public synchronized void start() {
        if (thread.isRunning()) {
            return;
        }
        thread.start();
        for (PeriodicJob job : jobs) {
            schedule(job, job.intervalMs);
        }
    }

    public synchronized void stop() {
        thread.stop();
    }

    public synchronized void addJob(final PeriodicJob job) {
        if (jobs.contains(job)) {
            return;
        }
        jobs.add(job);
        job.setRestartHook(new Runnable() {
            @Override
            public void run() {
                restart(job);
            }
        });
        if (thread.isRunning()) {
            schedule(job, job.intervalMs);
        }
    }

    public synchronized void removeJob(PeriodicJob job) {
        jobs.remove(job);
        job.setRestartHook(null);
        Handler handler = thread.handler();
        if (handler != null) {
            handler.removeCallbacksAndMessages(job);
        }
    }

    private synchronized void restart(PeriodicJob job) {
        Handler handler = thread.handler();
        if (handler != null && jobs.contains(job)) {
            handler.removeCallbacksAndMessages(job);
            schedule(job, job.intervalMs);
        }
    }

    private void schedule(final PeriodicJob job, long delayMs) {
        Handler handler = thread.handler();
        if (handler == null) {
            return;
        }
        handler.postAtTime(new Runnable() {
            @Override
            public void run() {
                runJob(job);
            }
        }, job, android.os.SystemClock.uptimeMillis() + delayMs);
    }

    private void runJob(final PeriodicJob job) {
        synchronized (this) {
            if (!jobs.contains(job)) {
                return;
            }
        }
        if (job.policy != null && job.policy.logRuns) {
            YLKLog.info3(job.policy.tag, "trigger run " + job);
        }
        if (!job.conditionHolds()) {
            reschedule(job);
            return;
        }
        job.action.run(job, new PeriodicJob.Control() {
            @Override
            public void reschedule(PeriodicJob done, boolean success) {
                TriggerManager.this.reschedule(done);
            }
        });
    }

    private synchronized void reschedule(PeriodicJob job) {
        if (jobs.contains(job) && job.repeat) {
            schedule(job, job.intervalMs);
        } else {
            jobs.remove(job);
        }
    }
}
