/*
 * Runs a worker thread that takes gift details from a shared queue and hands each to one of
 * several banner processors. submit queues a detail, putting one for its own channel first, and
 * starts the thread on the first call. run sleeps on lock while the queue is empty and drains it
 * under the same lock. dispatch prefers a processor that already holds an equal gift, so combos
 * stay on one banner, and otherwise uses the one pickFreeProcessor chooses; present is therefore
 * called on this worker thread.
 */
package com.yy.app.velrilor.mimi.gift;

import com.yy.a.velrilor.basesdk.mimi.bean.MimiBabyDetail;
import com.yy.a.velrilor.frameworks.collection.SyncList;
import com.yy.core.velrilor.frameworks.utils.Logger;

import java.util.ArrayList;

public class GiftBroadcastManager extends Thread {
    private ArrayList<GiftBannerProcessor> processors = new ArrayList<>();
    private SyncList<MimiBabyDetail> queue = new SyncList<>();
    private final Object lock = new Object();
    private boolean stopped = false;
    private boolean disabled = false;
    private long channelId;

    public GiftBroadcastManager() {
        this(0);
    }

    public GiftBroadcastManager(long channelId) {
        this.channelId = channelId;
    }

    public void enqueue(MimiBabyDetail detail) {
        enqueueAt(-1, detail);
    }

    public void enqueueAt(int index, MimiBabyDetail detail) {
        synchronized (this.lock) {
            // An index of -1 means append; enqueue passes it.
            if (index == -1) {
                this.queue.add(detail);
            } else {
                this.queue.insert(index, detail);
            }
            this.lock.notify();
        }
    }

    public boolean tryEnqueueAt(int index, MimiBabyDetail detail) {
        // Index 0 is accepted even on an empty queue, so a detail for the own channel is still
        // queued then.
        if (index < 0 || index > this.queue.size()) {
            return false;
        }
        enqueueAt(index, detail);
        return true;
    }

    public void addProcessor(GiftBannerProcessor processor) {
        this.processors.add(processor);
    }

    /**
     * Setting disabled makes later submits drop their details, and stopped together with notifyAll
     * lets run leave its loop.
     */
    public void shutdown() {
        synchronized (this.lock) {
            for (GiftBannerProcessor processor : this.processors) {
                processor.clear();
            }
            this.processors.clear();
            this.queue.clear();
            this.disabled = true;
            this.stopped = true;
            this.lock.notifyAll();
        }
    }

    private void drainQueue() {
        int total = this.queue.size();
        while (total > 0) {
            MimiBabyDetail detail = this.queue.poll();
            if (detail != null) {
                dispatch(detail);
            }
            total = this.queue.size();
        }
    }

    private boolean tryDispatch(MimiBabyDetail detail) {
        for (GiftBannerProcessor processor : this.processors) {
            if (processor.containsGift(detail)) {
                processor.present(detail);
                return true;
            }
        }
        return false;
    }

    /**
     * Compares index 0 with 1 to start, then each odd index (odd total) or each even index from 2
     * (even total) against its right neighbour and the current minimum. With pending counts 3, 1,
     * 2, 0, 5 the start is 1, index 1 does not beat the minimum, index 3 beats both 5 and 1, and
     * index 3 is returned. Ties keep the earlier choice.
     */
    public GiftBannerProcessor pickFreeProcessor() {
        if (this.processors.size() == 0) {
            return null;
        }
        if (this.processors.size() == 1) {
            return this.processors.get(0);
        }
        int total = this.processors.size();
        int i = total % 2 != 0 ? 1 : 2;
        int min = this.processors.get(0).getPendingCount() > this.processors.get(1).getPendingCount() ? 1 : 0;
        while (i < total) {
            GiftBannerProcessor processor = this.processors.get(i);
            if (processor.getPendingCount() < this.processors.get(i + 1).getPendingCount() && processor.getPendingCount() < this.processors.get(min).getPendingCount()) {
                min = i;
            }
            i += 2;
        }
        Logger.debug("MimiGiftBroadCastMgr", "getFreeProcessor min: %d", min);
        return this.processors.get(min);
    }

    protected void dispatch(MimiBabyDetail detail) {
        if (!tryDispatch(detail)) {
            GiftBannerProcessor processor = pickFreeProcessor();
            if (processor != null) {
                processor.present(detail);
            }
        }
    }

    @Override
    public void run() {
        // A wait woken by shutdown or with nothing queued just drains an empty queue, and the loop
        // then checks stopped.
        while (!this.stopped) {
            synchronized (this.lock) {
                if (this.queue.isEmpty()) {
                    try {
                        this.lock.wait();
                    } catch (InterruptedException e) {
                        // An interrupt is only logged, and the loop carries on.
                        Logger.error(this, e);
                    }
                }
                drainQueue();
            }
        }
    }

    public void submit(MimiBabyDetail giftPresent) {
        route(giftPresent);
        // getState is NEW only before the first start, so the thread starts once, and later
        // submits only queue.
        if (getState() == State.NEW) {
            start();
        }
    }

    private void route(MimiBabyDetail giftPresent) {
        if (!this.disabled) {
            if (giftPresent.babyId == this.channelId) {
                tryEnqueueAt(0, giftPresent);
            } else {
                enqueue(giftPresent);
            }
        }
    }
}
