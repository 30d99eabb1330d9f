/*
 * Hands out view ids, delegating to View.generateViewId on API 17 and later and using its own
 * atomic counter below that.
 */
package com.yy.velrilor.utils;

import android.os.Build;
import android.view.View;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Compatible view id generator.
 */
public class ViewIdGenerator {

    private static final AtomicInteger idCounter = new AtomicInteger(1);

    public static int nextViewId() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Retries compareAndSet until no other thread has changed the counter in between; it
            // returns the value before the increment, starting at 1 and wrapping back to 1 after
            // 0x00FFFFFF.
            for (;;) {
                final int currentId = idCounter.get();
                int nextId = currentId + 1;
                if (nextId > 0x00FFFFFF) nextId = 1; // loop around if reaches max
                if (idCounter.compareAndSet(currentId, nextId)) {
                    return currentId;
                }
            }
        } else {
            return View.generateViewId();
        }
    }

}
