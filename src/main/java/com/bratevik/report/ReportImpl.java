package com.bratevik.report;

import android.util.SparseArray;

import com.bratevik.base.ProtoEvent;
import com.bratevik.base.ProtoWatcher;
import com.bratevik.outlet.OutletResponses;
import com.bratevik.protomgr.ProtoMgrImpl;
import com.bratevik.utils.Logger;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The report module (module 3): hands the report responses (OutletResponses) to its watchers.
 */
public class ReportImpl implements ReportApi {
    private final CopyOnWriteArrayList<ProtoWatcher> mWatchers = new CopyOnWriteArrayList<>();
    private final SparseArray<Class<? extends OutletResponses.OutletBasePacket>> mTypeToClass = new SparseArray<>();

    public ReportImpl(ProtoMgrImpl mgr) {
        mTypeToClass.put(1, OutletResponses.IntResponse1.class);
        mTypeToClass.put(2, OutletResponses.StringResponse2.class);
        mTypeToClass.put(3, OutletResponses.IntResponse3.class);
        mTypeToClass.put(4, OutletResponses.StringPairResponse.class);
        mTypeToClass.put(5, OutletResponses.ByteInfoPacket.class);
        mTypeToClass.put(6, OutletResponses.ConnectPacket.class);
        mTypeToClass.put(10, OutletResponses.ServerListResponse.class);
        mTypeToClass.put(11, OutletResponses.RoomInfoRequest.class);
        mTypeToClass.put(12, OutletResponses.ServerInfoResponse.class);
    }

    @Override
    public void watch(ProtoWatcher watcher) {
        if (watcher != null && !mWatchers.contains(watcher)) {
            mWatchers.add(watcher);
        }
    }

    public void onEvent(int modId, int type, byte[] data) {
        Class<? extends OutletResponses.OutletBasePacket> clz = mTypeToClass.get(type);
        if (clz == null) {
            Logger.info("ReportImpl", "unknown report event " + type);
            return;
        }
        ProtoEvent event;
        try {
            event = clz.newInstance();
            event.unmarshall(data);
        } catch (InstantiationException | IllegalAccessException | RuntimeException e) {
            Logger.error("ReportImpl", "report event " + type + ": " + e);
            return;
        }
        for (ProtoWatcher watcher : mWatchers) {
            watcher.onEvent(event);
        }
    }
}
