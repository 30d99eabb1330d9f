package com.yy.yylivekit.trigger;

/**
 * Work run by a trigger after intervalMs. A repeating job (an Action) is run again intervalMs after
 * it reports back through its Control, while its Condition holds; a one-shot job (a JobCallback)
 * is dropped once it reports back through its JobControl. payload lets owners find their jobs.
 */
public class PeriodicJob<T> {

    public interface Condition<R> {
        R check();
    }

    public interface Action {
        void run(PeriodicJob job, Control control);
    }

    /**
     * Reports a run of a repeating job done; the job is scheduled again.
     */
    public interface Control {
        void reschedule(PeriodicJob job, boolean success);
    }

    public interface JobCallback {
        void onTrigger(PeriodicJob job, JobControl control);
    }

    /**
     * Reports a one-shot job done; the job is dropped.
     */
    public interface JobControl {
        void complete(PeriodicJob job, boolean success);
    }

    public volatile long intervalMs;
    public final T payload;
    final boolean repeat;
    final Condition<Boolean> condition;
    final Action action;
    final JobCallback callback;
    final JobPolicy policy;
    volatile long dueAt;
    private volatile Runnable restartHook;

    public PeriodicJob(long intervalMs, T payload, boolean repeat, Condition<Boolean> condition, Action action,
                       JobPolicy policy) {
        this.intervalMs = intervalMs;
        this.payload = payload;
        this.repeat = repeat;
        this.condition = condition;
        this.action = action;
        this.callback = null;
        this.policy = policy;
    }

    public PeriodicJob(long intervalMs, T payload, JobCallback callback) {
        this.intervalMs = intervalMs;
        this.payload = payload;
        this.repeat = false;
        this.condition = null;
        this.action = null;
        this.callback = callback;
        this.policy = null;
    }

    void setRestartHook(Runnable hook) {
        restartHook = hook;
    }

    /**
     * Starts the wait over: the next run comes intervalMs from now.
     */
    public void restart() {
        dueAt = System.currentTimeMillis() + intervalMs;
        Runnable hook = restartHook;
        if (hook != null) {
            hook.run();
        }
    }

    boolean conditionHolds() {
        if (condition == null) {
            return true;
        }
        Boolean ok = condition.check();
        return ok != null && ok;
    }

    @Override
    public String toString() {
        return "PeriodicJob{intervalMs=" + intervalMs + ", payload=" + payload + ", repeat=" + repeat + "}";
    }
}
