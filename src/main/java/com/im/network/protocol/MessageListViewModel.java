package com.im.network.protocol;

import com.im.protobase.Marshallable;
import com.im.protobase.Request;

import java.util.Collection;
import java.util.Map;

/**
 * Holder of the group and buddy data requests (module 100). A packet names its packet id, which
 * goes out as the command id, and writes its fields in encode(), ending with super.encode().
 */
public class MessageListViewModel {

    public abstract static class Packet extends Request {
        public abstract int getPacketId();

        @Override
        public int getModuleId() {
            return 100;
        }

        @Override
        public int getCommandId() {
            return getPacketId();
        }

        /**
         * Sending marshals through encode, so a packet's own fields are written.
         */
        @Override
        public byte[] toBytes() {
            return encode();
        }

        public byte[] encode() {
            return super.toBytes();
        }

        protected void write(int value) {
            pushInt(value);
        }

        protected void write(short value) {
            pushShort(value);
        }

        protected void write(byte value) {
            pushByte(value);
        }

        protected void write(long value) {
            pushLong(value);
        }

        protected void write(Boolean value) {
            pushBoolean(value);
        }

        /**
         * A string behind a 16-bit length.
         */
        protected void write(String value) {
            pushShortString(value);
        }

        /**
         * A nested record, which writes itself into this packet's buffer.
         */
        protected void write(Marshallable value) {
            value.setBuffer(buffer);
        }

        protected <T> void write(Collection<T> values, Class<T> elemClass) {
            pushCollection(values, elemClass);
        }

        protected <K, T> void write(Map<K, T> map, Class<T> valueClass) {
            pushMap(map, valueClass);
        }
    }
}
