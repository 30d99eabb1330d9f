package com.yy.yylivekit.trigger;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds delayed jobs and runs each once it is due, checking on every tick of its timer. Jobs can
 * be dropped by a filter before they run.
 */
public class JobTrigger {

    public interface JobFilter {
        boolean test(PeriodicJob job);
    }

    private final TriggerTimer timer;
    private final List<PeriodicJob> jobs = new ArrayList<>();

    public JobTrigger(TriggerTimer timer) {
        this.timer = timer;
    }

    public synchronized void add(PeriodicJob job) {
        job.dueAt = System.currentTimeMillis() + job.intervalMs;
        jobs.add(job);
    }

    public synchronized void remove(JobFilter filter) {
        List<PeriodicJob> drop = new ArrayList<>();
        for (PeriodicJob job : jobs) {
            if (filter.test(job)) {
                drop.add(job);
            }
        }
        jobs.removeAll(drop);
    }

    public void start() {
        timer.start(new Runnable() {
            @Override
            public void run() {
                tick();
            }
        });
    }

    public void stop() {
        timer.stop();
    }

    private void tick() {
        long now = System.currentTimeMillis();
        List<PeriodicJob> due = new ArrayList<>();
        synchronized (this) {
            for (PeriodicJob job : jobs) {
                if (job.dueAt <= now) {
                    due.add(job);
                }
            }
            jobs.removeAll(due);
        }
        for (PeriodicJob job : due) {
            if (job.callback != null) {
                job.callback.onTrigger(job, new PeriodicJob.JobControl() {
                    @Override
                    public void complete(PeriodicJob done, boolean success) {
                        if (done.repeat) {
                            add(done);
                        }
                    }
                });
            }
        }
    }
}
