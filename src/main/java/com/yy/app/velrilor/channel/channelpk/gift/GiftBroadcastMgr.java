/*
 * Hands each gift broadcast to one of several GiftBroadcastProcessor instances, on a worker
 * thread, using the same wait-and-drain loop on lock as the side dispatcher. dispatch first looks
 * for a processor that already holds an equal gift as its current or queued item, so repeats of
 * one gift merge into a single display. Otherwise it picks the processor with the shortest queue.
 * publish is the hook subclasses override to filter items, and submit publishes and then starts
 * the thread once. shutdown cancels every processor and stops the loop.
 */
package com.yy.app.velrilor.channel.channelpk.gift;

import com.yy.a.velrilor.basesdk.giftsrv.bean.GiftBroInfo;
import com.yy.a.velrilor.frameworks.collection.SyncList;
import com.yy.core.velrilor.frameworks.utils.Logger;

import java.util.ArrayList;

public class GiftBroadcastMgr extends Thread {

    private ArrayList<GiftBroadcastProcessor> processors = new ArrayList<>();
    protected SyncList<GiftBroInfo> queue = new SyncList<>();
    private final Object lock = new Object();
    public volatile boolean stopped = false;

    public void enqueue(GiftBroInfo item) {
        enqueueAt(-1, item);
    }

    /**
     * A pos of -1 appends; any other pos goes to insert without a range check, and notify wakes
     * the worker.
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

    /**
     * 入队到指定位置
     *
     * @return 危险，必须判断返回结果是否成功
     */
    public boolean tryEnqueueAt(int pos, GiftBroInfo item) {
        // Positions 0 through size are valid, and pos equal to size appends. Example: with 3
        // queued, 0 to 3 are accepted, while 4 and -1 return false; -1 is not treated as an append
        // here.
        if (pos >= 0 && pos <= queue.size()) {
            enqueueAt(pos, item);
            return true;
        }
        return false;
    }


    public void addProcessor(GiftBroadcastProcessor processor) {
        processors.add(processor);
    }

    public void shutdown() {
        synchronized (lock) {
            for (GiftBroadcastProcessor processor : processors) {
                processor.cancelAll();
            }
            processors.clear();
            // Clearing under the lock means nothing queued before shutdown is dispatched
            // afterwards.
            queue.clear();
            stopped = true;
            lock.notifyAll();
        }
    }

    /**
     * Drains until the queue is empty, re-reading size after each poll and skipping null entries.
     */
    private void drainQueue() {
        int s = queue.size();
        while (s > 0) {
            GiftBroInfo item = queue.poll();
            if (item != null) {
                dispatch(item);
            }
            s = queue.size();
        }
    }

    /**
     * The first processor in list order whose containsGift matches wins; matching uses
     * GiftBroInfo.equals.
     */
    private boolean dispatchToProcessor(GiftBroInfo item) {
        for (GiftBroadcastProcessor processor : processors) {
            if (processor.containsGift(item)) {
                processor.display(item);
                return true;
            }
        }
        return false;
    }

    /**
     * Returns null when there are no processors, otherwise the one with the smallest queueSize,
     * with ties going to the earlier one. A processor's queue holds its current gift at the head,
     * so a busy processor with nothing waiting counts as 1. Example: sizes [2, 0, 0] give index 1,
     * and [1, 1] give index 0.
     */
    public GiftBroadcastProcessor getFreeProcessor() {
        if (processors.size() == 0) {
            return null;
        }
        GiftBroadcastProcessor firstPro = processors.get(0);
        for (int i = 0; i < processors.size(); i++) {
            Logger.debug("GiftBroadcastMgr", "getFreeProcessor ergodic i: %d ,count %d", i, processors.get(i).queueSize());
            if (processors.get(i).queueSize() < firstPro.queueSize()) {
                firstPro = processors.get(i);
                Logger.debug("GiftBroadcastMgr", "getFreeProcessor i: %d ", i);
            }
        }

        return firstPro;
    }

    /**
     * If no processor is registered, getFreeProcessor returns null and the item is dropped.
     */
    protected void dispatch(GiftBroInfo item) {
        Logger.debug("GiftBroadcastMgr", "dispatch item giftId:%d :", item.getGift().getGiftId());
        boolean possed = dispatchToProcessor(item);
        if (!possed) {
            GiftBroadcastProcessor possibleProcessor = getFreeProcessor();
            if (possibleProcessor != null) {
                possibleProcessor.display(item);
            }
        }
    }

    @Override
    public void run() {
        while (!stopped) {
            synchronized (lock) {
                // The stopped re-check avoids waiting after a shutdown that already notified;
                // after any wakeup the drain runs and is a no-op on an empty queue.
                if (queue.isEmpty() && !stopped) {
                    try {
                        lock.wait();
                    } catch (InterruptedException e) {
                        Logger.warn(this, e);
                    }
                }
                drainQueue();
            }
        }
    }

    /**
     * The state check prevents a second start, which Thread rejects with
     * IllegalThreadStateException.
     */
    public void submit(GiftBroInfo message) {
        publish(message);
        if (this.getState() == State.NEW) {
            this.start();
        }
    }

    /**
     * Overridden by PkGiftBroadcastMgr to filter and reorder items before they reach the queue.
     */
    public void publish(GiftBroInfo message) {
        enqueue(message);
    }
}
