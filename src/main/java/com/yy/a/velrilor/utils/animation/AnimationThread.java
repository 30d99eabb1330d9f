/*
 * Runs a dedicated thread with its own Looper and calls onFrame once per display frame through a
 * Choreographer callback that reposts itself. Once quitRequested reads true, the next frame quits
 * the looper instead, so Looper.loop returns and run ends.
 */
package com.yy.a.velrilor.utils.animation;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Looper;
import android.util.Log;
import android.view.Choreographer;

import com.yy.core.velrilor.frameworks.utils.Logger;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 动画循环线程，用于驱动动画的与图形绘图同步的轮询。
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public abstract class AnimationThread extends Thread {
    public AnimationThread() {
    }

    protected AtomicBoolean quitRequested;

    @Override
    public void run() {
        // Choreographer.getInstance needs a Looper on the calling thread, so prepare must run
        // first.
        Looper.prepare();

        final Choreographer choreographer = Choreographer.getInstance();
        choreographer.postFrameCallback(new Choreographer.FrameCallback() {
            @Override
            public void doFrame(long frameTimeNanos) {
                if (quitRequested.get()) {
                    try {
                        Looper myLooper = Looper.myLooper();
                        if (myLooper != null) {
                            myLooper.quit();
                        }
                    } catch (Throwable err) {
                        Logger.error(this, err);
                    }
                } else {
                    onFrame(frameTimeNanos);
                    // A posted frame callback fires only once, so it must be reposted to keep
                    // receiving frames.
                    choreographer.postFrameCallback(this);
                }
            }
        });

        // Blocks here, dispatching frame callbacks until doFrame quits the looper.
        Looper.loop();
        Log.d("AnimationThread", "exit looper, thread exiting");
    }

    protected abstract void onFrame(long frameTimeNanos);
}
