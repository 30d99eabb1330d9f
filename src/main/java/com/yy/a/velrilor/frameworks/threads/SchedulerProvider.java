package com.yy.a.velrilor.frameworks.threads;

import android.os.Looper;
import android.os.MessageQueue;

import com.yy.a.velrilor.frameworks.utils.thread.SafeHandler;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

/**
 * The app's shared threads: a pool for background work, a scheduled pool for delayed work and Rx
 * requests, one single thread for work that must stay in order, and the main thread.
 */
public final class SchedulerProvider {

    private static volatile SchedulerProvider instance;

    private final ExecutorService executorService;
    private final ScheduledExecutorService scheduledExecutorService;
    private final ExecutorService singleThreadExecutor;
    private final MainExecutor mainExecutor;

    private final Scheduler workScheduler;
    private final Scheduler scheduledScheduler;
    private final Scheduler singleThreadScheduler;

    private SchedulerProvider() {
        executorService = Executors.newCachedThreadPool(new NamedThreadFactory("work"));
        scheduledExecutorService = Executors.newScheduledThreadPool(
                Math.max(2, Runtime.getRuntime().availableProcessors()), new NamedThreadFactory("scheduled"));
        singleThreadExecutor = Executors.newSingleThreadExecutor(new NamedThreadFactory("single"));
        mainExecutor = new MainExecutor();

        workScheduler = Schedulers.from(executorService);
        scheduledScheduler = Schedulers.from(scheduledExecutorService);
        singleThreadScheduler = Schedulers.from(singleThreadExecutor);
    }

    public static SchedulerProvider getInstance() {
        if (instance == null) {
            synchronized (SchedulerProvider.class) {
                if (instance == null) {
                    instance = new SchedulerProvider();
                }
            }
        }
        return instance;
    }

    /**
     * Background pool; threads are made as needed and reused.
     */
    public ExecutorService getExecutorService() {
        return executorService;
    }

    public ScheduledExecutorService getScheduledExecutorService() {
        return scheduledExecutorService;
    }

    /**
     * Runs on the main thread's looper.
     */
    public MainExecutor getMainExecutor() {
        return mainExecutor;
    }

    /**
     * Rx scheduler over the background pool.
     */
    public Scheduler getWorkScheduler() {
        return workScheduler;
    }

    /**
     * Rx scheduler over the scheduled pool.
     */
    public Scheduler getScheduledScheduler() {
        return scheduledScheduler;
    }

    /**
     * Rx scheduler over one thread, so work subscribed on it runs in order.
     */
    public Scheduler getSingleThreadScheduler() {
        return singleThreadScheduler;
    }

    /**
     * Posts to the main thread. A Runnable or Message that throws is logged and dropped, as in
     * {@link SafeHandler}.
     */
    public static final class MainExecutor extends SafeHandler implements Executor {

        MainExecutor() {
            super(Looper.getMainLooper());
        }

        /**
         * Always posts, also when called on the main thread, so the command runs after the
         * caller returns.
         */
        @Override
        public void execute(Runnable command) {
            post(command);
        }

        /**
         * The handler runs each time the main queue goes idle until it returns false.
         */
        public void addIdleHandler(MessageQueue.IdleHandler idleHandler) {
            getLooper().getQueue().addIdleHandler(idleHandler);
        }
    }

    private static final class NamedThreadFactory implements ThreadFactory {
        private final String prefix;
        private final AtomicInteger count = new AtomicInteger();

        NamedThreadFactory(String prefix) {
            this.prefix = prefix;
        }

        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "scheduler-" + prefix + "-" + count.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        }
    }
}
