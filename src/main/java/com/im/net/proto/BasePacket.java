package com.im.net.proto;

import android.util.Pair;

import com.im.protobase.Marshallable;
import com.im.protobase.Request;

import java.util.Map;
import java.util.TreeMap;

/**
 * Holder of decoded data packets (module 100). A packet sets its packet id, the event type it is
 * decoded from, which MessageRouter reads as its module id under command 100; it reads its fields
 * in decode(), after super.decode().
 */
public class BasePacket {

    public static class Header extends Request {
        protected int packetId = -1;

        @Override
        public int getModuleId() {
            return packetId;
        }

        @Override
        public int getCommandId() {
            return 100;
        }

        public void decode(byte[] bytes) {
            load(bytes);
        }

        protected int readInt() {
            return popInt();
        }

        /**
         * A UTF-8 string behind a 16-bit length.
         */
        protected String readString() {
            return popString("utf-8");
        }

        /**
         * A record that reads itself from this packet's buffer.
         */
        protected <T extends Marshallable> T readRecord(T record) {
            record.load(buffer);
            return record;
        }

        /**
         * A count, then per entry a 64-bit key and two 64-bit values.
         */
        protected Map<Long, Pair<Long, Long>> readPairMap() {
            Map<Long, Pair<Long, Long>> map = new TreeMap<>();
            int size = popInt();
            for (int i = 0; i < size; i++) {
                long key = popLong();
                long first = popLong();
                long second = popLong();
                map.put(key, new Pair<>(first, second));
            }
            return map;
        }
    }
}
