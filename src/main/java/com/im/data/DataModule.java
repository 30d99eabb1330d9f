package com.im.data;

import android.util.Log;
import android.util.SparseArray;

import com.im.base.ImModule;
import com.im.base.ProtoHandler;
import com.im.db.ImSdkManager;
import com.im.e.b.a_2;
import com.im.e.b.extended.ExtendedPackets;
import com.im.net.proto.BasePacket;

/**
 * The data module (module 100): chat, buddy and group data, decoded by event type into the packets
 * MessageRouter reads under command 100.
 */
public class DataModule extends ImModule {
    public DataModule(ImSdkManager manager) {
        super(manager);
        handler = new DataHandler(this);
    }

    private static class DataHandler extends ProtoHandler {
        private final SparseArray<Class<? extends BasePacket.Header>> types = new SparseArray<>();

        DataHandler(ImModule module) {
            super(module);
            a_2.register(types);
            com.im.e.b.a.a.register(types);
            com.im.e.b.b.a.register(types);
            com.im.e.b.c.a.register(types);
            com.im.e.b.e.a.register(types);
            types.put(401, ExtendedPackets.Packet401.class);
            types.put(602, ExtendedPackets.Packet602.class);
            types.put(603, ExtendedPackets.Packet603.class);
        }

        @Override
        public void handleEvent(int type, byte[] data) {
            Class<? extends BasePacket.Header> cls = types.get(type);
            if (cls == null) {
                Log.e("ImModule", "DataModule: unknown type " + type);
                return;
            }
            try {
                BasePacket.Header packet = cls.newInstance();
                packet.decode(data);
                dispatch(packet);
            } catch (InstantiationException | IllegalAccessException e) {
                Log.e("ImModule", "DataModule: type " + type + ": " + e);
            }
        }
    }
}
