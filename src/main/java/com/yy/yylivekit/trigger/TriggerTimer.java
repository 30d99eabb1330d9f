package com.yy.yylivekit.trigger;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Ticks every tickMs on its own named thread while started.
 */
public class TriggerTimer {
    private final String name;
    private final long tickMs;
    private ScheduledExecutorService executor;

    public TriggerTimer(String name, long tickMs) {
        this.name = name;
        this.tickMs = tickMs;
    }

    synchronized void start(Runnable tick) {
        if (executor != null) {
            return;
        }
        executor = Executors.newSingleThreadScheduledExecutor(r -> new Thread(r, name));
        executor.scheduleAtFixedRate(tick, tickMs, tickMs, TimeUnit.MILLISECONDS);
    }

    synchronized void stop() {
        if (executor != null) {
            executor.shutdown();
            executor = null;
        }
    }
}
