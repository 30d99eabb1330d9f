/*
 * Wraps one config value with the time it was stored, so a caller can test its age against a
 * limit.
 */
package com.yy.a.velrilor.config.remote.service.local;

import android.os.SystemClock;

import com.yy.a.velrilor.basesdk.config.component.ConfigComponent;

class CacheEntry<T extends ConfigComponent> {
    private T value;
    private long savedAt;

    CacheEntry(T value) {
        this.value = value;
        savedAt = SystemClock.elapsedRealtime();
    }

    public T getValue() {
        return value;
    }

    public boolean isExpired(long maxAgeMs) {
        // Age comes from elapsedRealtime, which wall-clock changes do not move. An age equal to
        // maxAgeMs already counts as expired, so a maxAgeMs of 0 always expires; for example,
        // saved at 1000 and checked at 1500 with maxAgeMs 500 gives true.
        return (SystemClock.elapsedRealtime() - savedAt) >= maxAgeMs;
    }
}
