package com.yy.a.velrilor.utils.thread;

import android.os.SystemClock;

/**
 * A thread that draws frames until quit: about 60 a second, each told the milliseconds since the
 * one before (0 for the first).
 */
public abstract class LoopThread extends Thread {
    private static final long FRAME_MS = 16;
    private volatile boolean running = true;

    public LoopThread(String name) {
        super(name);
    }

    protected abstract void drawFrame(long elapseMs);

    /** Ends the loop after the frame being drawn; a quit thread is not started again. */
    public void quit() {
        running = false;
        interrupt();
    }

    @Override
    public void run() {
        long last = SystemClock.uptimeMillis();
        while (running) {
            long now = SystemClock.uptimeMillis();
            drawFrame(now - last);
            last = now;
            try {
                Thread.sleep(FRAME_MS);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
