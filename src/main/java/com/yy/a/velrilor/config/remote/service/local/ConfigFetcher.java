/*
 * Serves config components from the last server reply for each app and, on a miss, runs a
 * ConfigRequest on the executor and passes the parsed result to a callback. Each reply is kept as
 * one ResultSnapshot per appId holding every key-to-JSON pair. Requests still in flight are
 * tracked per appId_responseKey so clearConfig can cancel them. getConfig reads only the
 * snapshots, which the request callback fills.
 */
package com.yy.a.velrilor.config.remote.service.local;

import android.content.Context;

import androidx.annotation.Nullable;

import com.yy.a.velrilor.basesdk.config.component.ConfigComponent;
import com.yy.a.velrilor.basesdk.service.ServiceConnector;
import com.yy.a.velrilor.config.remote.service.RemoteConfigApi;
import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
import com.yy.core.velrilor.frameworks.utils.JsonUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

public class ConfigFetcher implements RemoteConfigApi {
    Executor executor;
    Context context;
    int maxAgeMs;

    ServiceConnector service;
    Map<String, ResultSnapshot> snapshots = new HashMap<>();
    Map<String, ConfigRequest> pending = new HashMap<>();

    @Override
    public <T extends ConfigComponent> T getConfig(String appId, String responseKey, Class<T> type, int maxAgeMs) {
        ResultSnapshot snapshot = snapshots.get(appId);
        // Snapshots are keyed by appId alone, so one reply answers every responseKey of that app
        // until the next reply replaces it.
        if (snapshot != null) {
            return snapshot.get(responseKey, type, maxAgeMs);
        } else {
            return null;
        }
    }

    @Override
    public <T extends ConfigComponent> void setConfig(String key, T value) {
        // no-op.
    }

    @Override
    public <T extends ConfigComponent> T getConfigAsync(final String appId,
                                                        final String responseKey, final Class<T> type, int maxAgeMs,
                                                        final ConfigCallback<T> callback) {
        // A fresh snapshot answers at once, and the callback is then never invoked for this call.
        T value = getConfig(appId, responseKey, type, maxAgeMs);
        if (value != null) {
            return value;
        }

        // The callback is built before the request exists, so this one-slot array lets it refer to
        // its own request once the request is assigned below.
        final ConfigRequest[] self = new ConfigRequest[1];
        // The fetcher's own maxAgeMs goes into the requestId slot, so every request from one
        // fetcher carries the same id, and each listener matches replies by that value.
        ConfigRequest request = ConfigRequest.create(
                ConfigParams.builder()
                .setAppId(appId)
                .setContext(context)
                .setResponseKey(responseKey)
                .setResponseType(type)
                .build(),
                service,this.maxAgeMs,
                new ConfigRequest.Callback<T>() {
                    @Override
                    public void onLoaded(Map<String, String> values, T conf) {
                        // Replaces the app's whole snapshot with the new map and restarts its age
                        // clock.
                        snapshots.put(appId, new ResultSnapshot(values));

                        if (callback != null) {
                            callback.onResult(appId, responseKey, conf);
                        }

                        String key = keyOf(appId,responseKey);
                        // Removes the tracking entry only if it still points at this request, so
                        // an older request finishing does not untrack a newer one made for the
                        // same key.
                        if (pending.get(key) == self[0]) {
                            takePending(key);
                        }
                    }
                });
        self[0] = request;

        // A new request for a key that is still pending replaces the older one in the map. The
        // older request keeps running, but clearConfig can no longer reach it.
        track(keyOf(appId, responseKey), request);

        executor.execute(request);

        // Null here means the result will come later through the callback.
        return null;
    }

    @Override
    public void clearConfig(String appId, String responseKey) {
        String key = keyOf(appId, responseKey);
        // takePending removes the key, so this loop runs at most one pass.
        while (pending.containsKey(key)) {
            ConfigRequest request = takePending(key);
            if (request != null) {
                request.cancel();
            }
        }
    }

    private class ResultSnapshot {
        Map<String, String> values = new HashMap<>();
        long fetchedAt;

        ResultSnapshot(Map<String, String> values) {
            this.values = values;
            // Uses wall-clock time, unlike CacheEntry, so a clock change shifts the measured age.
            fetchedAt = System.currentTimeMillis();
        }

        public <T extends ConfigComponent> T get(String responseKey, Class<T> responseType, int maxAgeMs) {
            String json = values.get(responseKey);
            long now = System.currentTimeMillis();
            // Fresh while the age is at most maxAgeMs. For example, fetched at 10000 and read at
            // 13000 with maxAgeMs 3000 gives an age of 3000, which still parses. A missing or
            // empty JSON string gives null.
            if (!CollectionUtils.isEmpty(json)
                    && (now - fetchedAt) <= maxAgeMs) {
                return JsonUtils.fromJson(json, responseType);
            }

            return null;
        }
    }

    // For construction.
    public ConfigFetcher(Executor executor, Context context, ServiceConnector service, int maxAgeMs) {
        this.executor = executor;
        this.context = context;
        this.maxAgeMs = maxAgeMs;
        this.service = service;
    }

    // Tool methods definition

    private String keyOf(String appId, String responseKey) {
        return appId + "_" + responseKey;
    }

    private void track(String key, ConfigRequest request) {
        pending.put(key, request);
    }

    @Nullable
    private ConfigRequest takePending(String key) {
        if (pending.containsKey(key)) {
            ConfigRequest request = pending.get(key);
            pending.remove(key);
            return request;
        }
        return null;
    }
}
