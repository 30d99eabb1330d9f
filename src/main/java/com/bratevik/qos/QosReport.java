package com.bratevik.qos;

import android.util.SparseArray;

import com.bratevik.base.ProtoEvent;
import com.bratevik.base.ProtoWatcher;
import com.bratevik.outlet.CacheResponses;
import com.bratevik.protomgr.ProtoMgrImpl;
import com.bratevik.utils.Logger;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The quality report module (module 7): hands its responses (CacheResponses) to its watchers.
 */
public class QosReport implements com.bratevik.outlet.QosReport {
    private final CopyOnWriteArrayList<ProtoWatcher> mWatchers = new CopyOnWriteArrayList<>();
    private final SparseArray<Class<? extends CacheResponses.BaseCachedResponse>> mTypeToClass = new SparseArray<>();

    public QosReport(ProtoMgrImpl mgr) {
        mTypeToClass.put(1, CacheResponses.CachedListResponse.class);
    }

    public void watch(ProtoWatcher watcher) {
        if (watcher != null && !mWatchers.contains(watcher)) {
            mWatchers.add(watcher);
        }
    }

    public void onEvent(int modId, int type, byte[] data) {
        Class<? extends CacheResponses.BaseCachedResponse> clz = mTypeToClass.get(type);
        if (clz == null) {
            Logger.info("QosReport", "unknown qos event " + type);
            return;
        }
        ProtoEvent event;
        try {
            event = clz.newInstance();
            event.unmarshall(data);
        } catch (InstantiationException | IllegalAccessException | RuntimeException e) {
            Logger.error("QosReport", "qos event " + type + ": " + e);
            return;
        }
        for (ProtoWatcher watcher : mWatchers) {
            watcher.onEvent(event);
        }
    }
}
