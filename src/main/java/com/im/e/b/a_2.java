package com.im.e.b;

import android.util.SparseArray;

import com.im.net.proto.BasePacket;

/**
 * The channel-bound events of the IM data module (module 100). Each event type decodes into its
 * packet (getModuleId() is the type, getCommandId() 100), which MessageRouter hands to the app's
 * handlers. Fields are read in the order declared.
 */
public class a_2 {

    /**
     * Adds this holder's event types, each with the packet it decodes into.
     */
    public static void register(SparseArray<Class<? extends BasePacket.Header>> types) {
        types.put(0, b.class);
        types.put(1, c.class);
    }

    /**
     * Event 0, handed on as message 41001.
     * No handler says what c holds, so it is read as a string.
     */
    public static class b extends BasePacket.Header {
        public int b;
        public String c;

        public b() {
            packetId = 0;
        }

        @Override
        public void decode(byte[] bytes) {
            super.decode(bytes);
            b = popInt();
            c = readString();
        }
    }

    /**
     * Event 1, handed on as message 41002.
     * No handler says what c holds, so it is read as a string.
     */
    public static class c extends BasePacket.Header {
        public int b;
        public String c;

        public c() {
            packetId = 1;
        }

        @Override
        public void decode(byte[] bytes) {
            super.decode(bytes);
            b = popInt();
            c = readString();
        }
    }
}
