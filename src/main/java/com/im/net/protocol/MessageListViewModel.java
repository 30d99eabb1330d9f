package com.im.net.protocol;

import com.im.protobase.Request;

import java.util.Collection;
import java.util.Map;

/**
 * Holder of the user service's request packets (module 3). A packet names its opcode, which goes
 * out as the command id, and writes its fields in serialize(), ending with super.serialize().
 */
public class MessageListViewModel {

    public abstract static class Packet extends Request {
        public abstract int getOpcode();

        @Override
        public int getModuleId() {
            return 3;
        }

        @Override
        public int getCommandId() {
            return getOpcode();
        }

        /**
         * Sending marshals through serialize, so a packet's own fields are written.
         */
        @Override
        public byte[] toBytes() {
            return serialize();
        }

        public byte[] serialize() {
            return super.toBytes();
        }

        protected void writeInt(int value) {
            pushInt(value);
        }

        protected void writeByte(byte value) {
            pushByte(value);
        }

        protected void writeBoolean(boolean value) {
            pushBoolean(value);
        }

        protected void writeDouble(double value) {
            pushDouble(value);
        }

        /**
         * A string behind a 16-bit length.
         */
        protected void writeString(String value) {
            pushShortString(value);
        }

        /**
         * A string in the given charset behind a 32-bit length.
         */
        protected void writeString(String value, String charset) {
            pushString(value, charset);
        }

        /**
         * A longer text behind a 32-bit length.
         */
        protected void writeText(String value) {
            pushIntString(value);
        }

        protected <T> void writeCollection(Collection<T> values, Class<T> elemClass) {
            pushCollection(values, elemClass);
        }

        protected <K, T> void writeMap(Map<K, T> map, Class<T> valueClass) {
            pushMap(map, valueClass);
        }
    }
}
