/*
 * A busy-wait mutual exclusion lock built on an atomic boolean. A per-thread record of the calling
 * thread lets unlock turn away threads that never locked.
 */
package com.yy.yylivekit.anchor.pool;

import com.yy.yylivekit.log.YLKLog;

import java.util.concurrent.atomic.AtomicBoolean;

public class SpinLock {

    private AtomicBoolean locked = new AtomicBoolean(false);
    /**
     * Static, so each thread's slot is shared by every SpinLock instance.
     */
    private static ThreadLocal<Thread> ownerThread = new ThreadLocal<>();

    public void lock() {
        ownerThread.set(Thread.currentThread());
        while (true) {
            // Spins until the flag flips from false to true; each failed try is logged, with no
            // back-off or yield.
            boolean free = locked.compareAndSet(false, true);
            if (free) {
                break;
            }else {
                YLKLog.debug3("SpinLock", "lock spin");
            }
        }
    }

    public void unlock() {
        Thread currentThread = ownerThread.get();
        // A thread with no recorded lock gets only an error log, and the flag is left unchanged.
        if (currentThread == null) {
            YLKLog.error3("SpinLock","unlock must call lock first");
            return;
        }

        if (currentThread == Thread.currentThread()) {
            while (true) {
                boolean success = locked.compareAndSet(true, false);
                if (success) {
                    break;
                }else {
                    YLKLog.debug3("SpinLock", "unlock spin impossible");
                }
            }
            ownerThread.remove();
        }else {
            YLKLog.error3("SpinLock", "unlock impossible");
        }

    }

}
