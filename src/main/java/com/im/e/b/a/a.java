package com.im.e.b.a;

import android.util.SparseArray;

import com.im.net.proto.BasePacket;

/**
 * The report events of the IM data module (module 100). Each event type decodes into its packet
 * (getModuleId() is the type, getCommandId() 100), which MessageRouter hands to the app's
 * handlers. Fields are read in the order declared.
 */
public class a {

    /**
     * Adds this holder's event types, each with the packet it decodes into.
     */
    public static void register(SparseArray<Class<? extends BasePacket.Header>> types) {
        types.put(501, a_2.class);
    }

    /**
     * Event 501, handed on as message 45001.
     * No handler says what b holds, so it is read as a string.
     */
    public static class a_2 extends BasePacket.Header {
        public String b;

        public a_2() {
            packetId = 501;
        }

        @Override
        public void decode(byte[] bytes) {
            super.decode(bytes);
            b = readString();
        }
    }
}
