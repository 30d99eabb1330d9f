package com.im.net.proto;

import com.im.protobase.Request;

import java.util.Collection;
import java.util.Map;

/**
 * Holder of the chat data requests (module 100). A message names its packet id, which goes out as
 * the command id, and writes its fields in encode(), ending with super.encode().
 */
public class MessageListViewModel {

    public static class Message extends Request {
        /**
         * -1 for a record that is no request of its own; such a message is never sent.
         */
        public int getPacketId() {
            return -1;
        }

        @Override
        public int getModuleId() {
            return 100;
        }

        @Override
        public int getCommandId() {
            return getPacketId();
        }

        /**
         * Sending marshals through encode, so a message's own fields are written.
         */
        @Override
        public byte[] toBytes() {
            return encode();
        }

        public byte[] encode() {
            return super.toBytes();
        }

        protected void writeInt(int value) {
            pushInt(value);
        }

        protected void writeLong(long value) {
            pushLong(value);
        }

        protected void writeByte(byte value) {
            pushByte(value);
        }

        protected void writeBoolean(boolean value) {
            pushBoolean(value);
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

        protected <T> void writeCollection(Collection<T> values, Class<T> elemClass) {
            pushCollection(values, elemClass);
        }

        protected <K, T> void writeMap(Map<K, T> map, Class<T> valueClass) {
            pushMap(map, valueClass);
        }
    }
}
