package com.yy.appmodel.sdk.util;

import com.yy.a.appmodel.sdk.db.OnSqlOpListener;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * SqlOpBarrier is used to sync two or more callbacks of asynchronous opertions.
 */
public class SqlOpBarrier {
    /**
     * asynchronous count
     */
    private AtomicInteger counter = new AtomicInteger();

    private ConcurrentLinkedQueue<Runnable> queue = new ConcurrentLinkedQueue<Runnable>();

    /**
     * executed when all async operations are done, before the queued runnables
     */
    private Runnable onAllDone;

    private OnSqlOpListener listener;

    /**
     * Constructor
     *
     * @param onAllDone executed when all async operations are done
     */
    public SqlOpBarrier(Runnable onAllDone) {
        counter.set(0);
        this.onAllDone = onAllDone;
        this.listener = createListener();
    }

    public final OnSqlOpListener createListener() {
        return new CounterListener();
    }

    /**
     * notify barrier the some operation is done
     */
    public void notifyDone() {
        listener.onDone(0);
    }

    /**
     * enqueue some operation into barrier queue
     *
     * @param run operation
     */
    public void enqueue(Runnable run) {
        if (run != null)
            queue.add(run);
    }

    private class CounterListener implements OnSqlOpListener {
        public CounterListener() {
            counter.incrementAndGet();
        }

        @Override
        public void onDone(int code) {
            if (counter.decrementAndGet() == 0) {
                if (onAllDone != null)
                    onAllDone.run();

                // run all the operation in queue
                Runnable r;
                while (!queue.isEmpty()) {
                    r = queue.poll();
                    if (r != null)
                        r.run();
                }
            }
        }
    }
}
