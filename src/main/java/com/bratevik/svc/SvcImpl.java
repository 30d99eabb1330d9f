package com.bratevik.svc;

import android.util.SparseArray;

import com.bratevik.base.ProtoEvent;
import com.bratevik.base.ProtoRequest;
import com.bratevik.base.ProtoWatcher;
import com.bratevik.outlet.ResultCodes;
import com.bratevik.outlet.ServiceChannel;
import com.bratevik.protomgr.ProtoMgrImpl;
import com.bratevik.utils.Logger;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The service channel module (module 4): sends service packets and hands the service results
 * (ResultCodes) to its watchers.
 */
public class SvcImpl implements ServiceChannel {
    private final ProtoMgrImpl mProtoMgr;
    private final CopyOnWriteArrayList<ProtoWatcher> mWatchers = new CopyOnWriteArrayList<>();

    private final SparseArray<Class<? extends ResultCodes.BaseResult>> mTypeToClass = new SparseArray<>();

    public SvcImpl(ProtoMgrImpl mgr) {
        mProtoMgr = mgr;
        mTypeToClass.put(1, ResultCodes.DataResult.class);
        mTypeToClass.put(2, ResultCodes.ListResult.class);
        mTypeToClass.put(3, ResultCodes.CodeResult.class);
        mTypeToClass.put(4, ResultCodes.PairResult.class);
        mTypeToClass.put(5, ResultCodes.NameResult.class);
        mTypeToClass.put(6, ResultCodes.BlobResult.class);
        mTypeToClass.put(7, ResultCodes.ExtendedResult.class);
        mTypeToClass.put(8, ResultCodes.TimedResult.class);
        mTypeToClass.put(9, ResultCodes.DetailResult.class);
        mTypeToClass.put(10, ResultCodes.ProfileResult.class);
    }

    @Override
    public void addWatcher(ProtoWatcher watcher) {
        if (watcher != null && !mWatchers.contains(watcher)) {
            mWatchers.add(watcher);
        }
    }

    @Override
    public void removeWatcher(ProtoWatcher watcher) {
        mWatchers.remove(watcher);
    }

    @Override
    public int sendPacket(ProtoRequest packet) {
        if (packet == null || mProtoMgr == null) {
            return -1;
        }
        return mProtoMgr.sendRequest(packet);
    }

    public void onEvent(int modId, int type, byte[] data) {
        Class<? extends ResultCodes.BaseResult> clz = mTypeToClass.get(type);
        if (clz == null) {
            Logger.info("SvcImpl", "unknown svc event " + type);
            return;
        }
        ProtoEvent event;
        try {
            event = clz.newInstance();
            event.unmarshall(data);
        } catch (InstantiationException | IllegalAccessException e) {
            Logger.error("SvcImpl", "svc event " + type + ": " + e);
            return;
        } catch (RuntimeException e) {
            Logger.error("SvcImpl", "bad svc event " + type + ": " + e);
            return;
        }
        for (ProtoWatcher watcher : mWatchers) {
            watcher.onEvent(event);
        }
    }
}
