package com.im.mgr;

import android.util.Log;
import android.util.SparseArray;

import com.im.base.ImModule;
import com.im.base.ProtoHandler;
import com.im.db.ImSdkManager;
import com.im.proto.server.ServerPackets;

/**
 * The IM server's own module (module 0): login state, time, notices and member lists, decoded
 * into ServerPackets by their message type.
 */
public class ProtoMgr extends ImModule {
    public ProtoMgr(ImSdkManager manager) {
        super(manager);
        handler = new ServerHandler(this);
    }

    private static class ServerHandler extends ProtoHandler {
        private final SparseArray<Class<? extends ServerPackets.ServerMessageBase>> types = new SparseArray<>();

        ServerHandler(ImModule module) {
            super(module);
            types.put(1, ServerPackets.IntReply.class);
            types.put(2, ServerPackets.EmptyReply.class);
            types.put(3, ServerPackets.BinaryPayload.class);
            types.put(4, ServerPackets.ResultCodeReply.class);
            types.put(5, ServerPackets.PairReply.class);
            types.put(6, ServerPackets.NameReply.class);
            types.put(8, ServerPackets.ByteReply.class);
            types.put(9, ServerPackets.AckReply.class);
            types.put(11, ServerPackets.ProfileReply.class);
            types.put(12, ServerPackets.SessionListReply.class);
            types.put(13, ServerPackets.NoticeReply.class);
            types.put(100, ServerPackets.StatusReply.class);
            types.put(101, ServerPackets.PingRequest.class);
            types.put(102, ServerPackets.MemberListReply.class);
            types.put(103, ServerPackets.ContactListReply.class);
        }

        @Override
        public void handleEvent(int type, byte[] data) {
            Class<? extends ServerPackets.ServerMessageBase> cls = types.get(type);
            if (cls == null) {
                Log.e("ImModule", "ProtoMgr: unknown type " + type);
                return;
            }
            try {
                ServerPackets.ServerMessageBase packet = cls.newInstance();
                packet.load(data);
                dispatch(packet);
            } catch (InstantiationException | IllegalAccessException e) {
                Log.e("ImModule", "ProtoMgr: type " + type + ": " + e);
            }
        }
    }
}
