package com.bratevik.session;

import android.util.SparseArray;

import com.bratevik.base.ProtoEvent;
import com.bratevik.base.ProtoListener;
import com.bratevik.base.ProtoRequest;
import com.bratevik.outlet.OutletPackets;
import com.bratevik.outlet.SessionApi;
import com.bratevik.outlet.SessionEvents;
import com.bratevik.protomgr.ProtoMgrImpl;
import com.bratevik.utils.Logger;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The channel session module (module 1): sends channel requests and turns the native side's
 * session events into SessionEvents for its listeners. It keeps the ids of the channel joined.
 */
public class SessionImpl implements SessionApi {
    private final ProtoMgrImpl mProtoMgr;
    private final CopyOnWriteArrayList<ProtoListener> mListeners = new CopyOnWriteArrayList<>();

    private final AtomicLong mSeq = new AtomicLong();

    private volatile long mSid;
    private volatile long mSubSid;
    private volatile boolean mConnected;

    public SessionImpl(ProtoMgrImpl mgr) {
        mProtoMgr = mgr;
    }

    @Override
    public long getSid() {
        return mSid;
    }

    /**
     * The sub channel joined: the session's second id, which the channel service reads as the
     * channel's sid.
     */
    @Override
    public long getUid() {
        return mSubSid;
    }

    @Override
    public Boolean isConnected() {
        return mConnected;
    }

    @Override
    public void setListener(ProtoListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    @Override
    public int sendPacket(ProtoRequest p) {
        if (p == null || mProtoMgr == null) {
            return -1;
        }
        return mProtoMgr.sendRequest(p);
    }

    /**
     * Sends channel text: the text's properties keyed by id, and the extra header bytes.
     */
    @Override
    public void pushData(long topSid, long subSid, SparseArray<byte[]> props, byte[] header) {
        OutletPackets.MapBytesPacket packet = new OutletPackets.MapBytesPacket(mSeq.incrementAndGet(), topSid, subSid);
        if (props != null) {
            for (int i = 0; i < props.size(); i++) {
                packet.putBlob(props.keyAt(i), props.valueAt(i));
            }
        }
        packet.setSource(header == null ? "" : new String(header));
        sendPacket(packet);
    }

    /**
     * Forgets the channel joined.
     */
    @Override
    public void close() {
        mSid = 0;
        mSubSid = 0;
        mConnected = false;
    }

    public void onEvent(int modId, int type, byte[] data) {
        ProtoEvent event = SessionEvents.create(type);
        if (event == null) {
            Logger.info("SessionImpl", "unknown session event " + type);
            return;
        }
        try {
            event.unmarshall(data);
        } catch (RuntimeException e) {
            Logger.error("SessionImpl", "bad session event " + type + ": " + e);
            return;
        }
        if (event instanceof SessionEvents.JoinChannelRes) {
            SessionEvents.JoinChannelRes res = (SessionEvents.JoinChannelRes) event;
            if (res.success && res.resCode == 200) {
                mSid = res.topSid;
                mSubSid = res.subSid;
                mConnected = true;
            }
        } else if (event instanceof SessionEvents.ChangeSubChannelRes) {
            SessionEvents.ChangeSubChannelRes res = (SessionEvents.ChangeSubChannelRes) event;
            if (res.resCode == 200) {
                mSubSid = res.subSid;
            }
        } else if (event instanceof SessionEvents.TuoRenEvent) {
            mSubSid = ((SessionEvents.TuoRenEvent) event).subSid;
        }
        for (ProtoListener listener : mListeners) {
            listener.onEvent(event);
        }
    }
}
