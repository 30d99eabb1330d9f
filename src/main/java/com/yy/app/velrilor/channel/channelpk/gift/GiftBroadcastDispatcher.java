/*
 * Routes gift broadcasts, on a worker thread, to floating-text views chosen by which side the
 * gift's target uid belongs to. Producers call submit or enqueue, which add to the queue under
 * lock and notify the worker. The first submit starts the thread. run waits on lock while the
 * queue is empty, then drains it while still holding the lock, so enqueue calls block during a
 * drain. shutdown stops every view, clears both lists, sets stopped and wakes the worker so it
 * exits.
 */
package com.yy.app.velrilor.channel.channelpk.gift;

import com.yy.a.velrilor.basesdk.giftsrv.bean.GiftBroInfo;
import com.yy.a.velrilor.frameworks.collection.SyncList;
import com.yy.core.velrilor.frameworks.utils.Logger;

import java.util.ArrayList;

public class GiftBroadcastDispatcher extends Thread {

    /**
     * Each view is either left or right side; dispatchToProcessors checks that per item.
     */
    private ArrayList<GiftFloatingTextView> processors = new ArrayList<>();
    protected SyncList<GiftBroInfo> queue = new SyncList<>();
    private final Object lock = new Object();
    /**
     * Volatile so the worker loop sees a shutdown made from another thread.
     */
    public volatile boolean stopped = false;
    /**
     * Only dispatchUnlessPaused checks this; enqueue and enqueueAt add items even while paused.
     */
    private boolean paused = false;
    /**
     * Both uids are 0 until setUids is called, so before then only items targeting uid 0 are
     * routed.
     */
    private long leftUid;
    private long rightUid;

    public void setUids(long leftUid, long rightUid) {
        this.leftUid = leftUid;
        this.rightUid = rightUid;
    }

    /**
     * The item is queued before start, and run drains it on its first pass because the queue is
     * not empty. The state check matters because calling start a second time on a Thread throws
     * IllegalThreadStateException.
     */
    public void submit(GiftBroInfo message) {
        dispatchUnlessPaused(message);
        if (this.getState() == State.NEW) {
            this.start();
        }
    }


    public void dispatchUnlessPaused(GiftBroInfo item) {
        if (!paused) {
            enqueue(item);
        }
    }

    public void enqueue(GiftBroInfo item) {
        enqueueAt(-1, item);
    }

    /**
     * A pos of -1 appends; any other value is passed to insert unchecked. notify wakes the single
     * worker if it is waiting.
     */
    public void enqueueAt(int pos, GiftBroInfo item) {
        synchronized (lock) {
            if (pos == -1) {
                queue.add((item));
            } else {
                queue.insert(pos, item);
            }
            lock.notify();
        }
    }

    public void addProcessor(GiftFloatingTextView processor) {
        processors.add(processor);
    }

    /**
     * Holding the lock keeps shutdown from interleaving with a drain in progress. notifyAll frees
     * the worker from wait so it sees stopped and leaves the loop.
     */
    public void shutdown() {
        synchronized (lock) {
            for (GiftFloatingTextView processor : processors) {
                processor.stop();
            }
            processors.clear();
            queue.clear();
            stopped = true;
            lock.notifyAll();
        }
    }

    @Override
    public void run() {
        while (!stopped) {
            synchronized (lock) {
                // Re-checking stopped inside the lock keeps the worker from waiting after shutdown
                // has already notified. After any wakeup, including an interrupt, drainQueue runs
                // and does nothing on an empty queue.
                if (queue.isEmpty() && !stopped) {
                    try {
                        lock.wait();
                    } catch (final InterruptedException e) {
                        Logger.warn(this, e);
                    }
                }
                drainQueue();
            }
        }
    }

    /**
     * Size is re-read after every poll, so the loop ends only once the queue is empty; null polls
     * are skipped.
     */
    private void drainQueue() {
        int s = queue.size();
        while (s > 0) {
            GiftBroInfo item = queue.poll();
            if (item != null) {
                dispatchToProcessors(item);
            }
            s = queue.size();
        }
    }

    /**
     * Routes by side and target uid, so if leftUid equals rightUid both sides get the item.
     * Example: with leftUid 5 and rightUid 9, an item targeting 9 goes only to right-side views,
     * and one targeting 7 goes nowhere.
     */
    private void dispatchToProcessors(GiftBroInfo item) {
        for (final GiftFloatingTextView processor : processors) {
            if (processor.isLeftSide() && item.getTargetUid() == leftUid) {
                processor.submit(item);
            }
            if (!processor.isLeftSide() && item.getTargetUid() == rightUid) {
                processor.submit(item);
            }
        }
    }

    /**
     * Affects only later submit and dispatchUnlessPaused calls; items already queued are still
     * delivered.
     */
    public void pause() {
        paused = true;
    }

    public void unpause() {
        paused = false;
    }
}
