/*
 * Keeps config components in an in-memory map and hands one back only while its entry is younger
 * than the caller's age limit. setConfig stores a value under the caller's key exactly as given,
 * while getConfig looks up appId + "_" + responseKey. A value is therefore found only if it was
 * stored under that joined key.
 */
package com.yy.a.velrilor.config.remote.service.local;

import com.yy.a.velrilor.basesdk.config.component.ConfigComponent;
import com.yy.a.velrilor.config.remote.service.RemoteConfigApi;

import java.util.HashMap;
import java.util.Map;

public class ConfigCache implements RemoteConfigApi {

    private Map<String, CacheEntry> entries = new HashMap<>();

    @Override
    public <T extends ConfigComponent> T getConfig(String appId, String responseKey, Class<T> type, int maxAgeMs) {
        String key = appId + "_" + responseKey;
        CacheEntry cacheEntry = entries.get(key);
        // A missing or expired entry gives null, and an expired entry stays in the map until a
        // later setConfig overwrites it.
        if (cacheEntry != null && !cacheEntry.isExpired(maxAgeMs)) {
            return (T) cacheEntry.getValue();
        }
        return null;
    }

    @Override
    public <T extends ConfigComponent> T getConfigAsync(String appId,
                                                        String responseKey, Class<T> type, int maxAgeMs, ConfigCallback<T> callback) {
        return null;
    }

    @Override
    public <T extends ConfigComponent> void setConfig(String key, T value) {
        CacheEntry<T> cacheEntry = new CacheEntry<>(value);
        entries.put(key, cacheEntry);
    }

    @Override
    public void clearConfig(String appId, String responseKey) {

    }
}
