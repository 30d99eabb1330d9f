/*
 * Counts down on the main thread. start reports onStart and the first tick at once, then run
 * reposts itself through a shared main-looper Handler every interval until the count reaches zero
 * and onFinish fires. The listener is held weakly, so a collected listener stops getting callbacks
 * while the countdown goes on. The running flag lets stop and reset cancel pending posts, and
 * makes a late run return early.
 */
package com.yy.core.velrilor.frameworks.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 循环计时器
 */
public class RepeatTimer implements Runnable {
    /**
     * Shared by all timers; removeCallbacks(this) clears only this instance's posts.
     */
    static Handler mainHandler = new Handler(Looper.getMainLooper());
    private long lastTickTime;
    private int repeatCount;
    private int remainingCount;
    private long intervalMillis;
    private WeakReference<TickListener> listenerRef;
    private boolean running;

    public RepeatTimer(int repeatCount, long intervalMillis) {
        this.intervalMillis = intervalMillis;
        this.repeatCount = repeatCount;
        this.remainingCount = repeatCount;
        this.running = false;
    }

    public RepeatTimer setListener(TickListener tickListener) {
        listenerRef = new WeakReference<>(tickListener);
        return this;
    }

    public boolean isRunning(){
        return running;
    }

    /**
     * With repeatCount 3 and a listener, onTick gets 3 here and then 2, 1 and 0 from run, so the
     * listener sees repeatCount + 1 ticks. Without a listener the count is not decremented here,
     * so the countdown ends one interval later.
     */
    public void start() {
        Message msg = Message.obtain(mainHandler, this);
        lastTickTime = System.currentTimeMillis();
        if (hasListener()) {
            listenerRef.get().onStart();
            listenerRef.get().onTick(remainingCount);
            remainingCount--;
        }
        mainHandler.sendMessageDelayed(msg, intervalMillis);
        running = true;
    }

    /**
     * Leaves remainingCount as it is, so a later start resumes the countdown; reset restores the
     * full count.
     */
    public void stop() {
        mainHandler.removeCallbacks(this);
        running = false;
    }

    /**
     * Restores the full count, unlike stop, but does not start the timer again.
     */
    public RepeatTimer reset() {
        // reset
        remainingCount = repeatCount;
        mainHandler.removeCallbacks(this);
        running = false;
        return this;
    }

    @Override
    public void run() {
        if (!running) {
            return;
        }
        long currentTime = System.currentTimeMillis();
        long timeInterval = currentTime - lastTickTime;
        // A run that comes early is reposted for the remaining time: with a 1000 ms interval and
        // 400 ms elapsed, the next try comes in 600 ms.
        if (timeInterval >= intervalMillis) {
            // refresh
            if (remainingCount >= 0 && hasListener()) {
                listenerRef.get().onTick(remainingCount);
            }
            // stop
            if (remainingCount <= 0) {
                stop();
            } else {
                Message msg = Message.obtain(mainHandler, this);
                mainHandler.sendMessageDelayed(msg, intervalMillis);
            }

            // Finished
            if (remainingCount <= 0 && hasListener()) {
                listenerRef.get().onFinish();
            }
            // Decremented after the callbacks, so each tick reports the value from before this
            // step; after the last tick the count is -1.
            remainingCount--;
            // The next interval is measured from this actual run time rather than from the
            // scheduled one, so handler delays add up over the countdown.
            lastTickTime = currentTime;
        } else {
            Message msg = Message.obtain(mainHandler, this);
            mainHandler.sendMessageDelayed(msg, intervalMillis - timeInterval);
        }

    }

    private boolean hasListener() {
        return listenerRef != null && listenerRef.get() != null;
    }


    public interface TickListener {
        void onStart();

        void onTick(int remainingCount);

        void onFinish();
    }
}
