package com.im.channel.proto;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/**
 * The channel a user is in, as the IM user-channel sync carries it.
 */
public class ChannelProto {

    /**
     * A user's channel: when it was recorded, the top and sub channel, its kind and title. On the
     * wire: int64 timestamp, uint32 top and sub channel, int32 type, then the UTF-8 title behind a
     * 16-bit length, little endian.
     */
    public static class ChannelInfo {
        public long timestamp;
        public long topCid;
        public long subCid;
        public int type;
        public String title = "";

        public byte[] toBytes() {
            byte[] text = (title == null ? "" : title).getBytes(StandardCharsets.UTF_8);
            ByteBuffer out = ByteBuffer.allocate(8 + 4 + 4 + 4 + 2 + text.length).order(ByteOrder.LITTLE_ENDIAN);
            out.putLong(timestamp);
            out.putInt((int) topCid);
            out.putInt((int) subCid);
            out.putInt(type);
            out.putShort((short) text.length);
            out.put(text);
            return out.array();
        }

        public void unmarshal(ByteBuffer in) {
            in.order(ByteOrder.LITTLE_ENDIAN);
            timestamp = in.getLong();
            topCid = in.getInt() & 0xFFFFFFFFL;
            subCid = in.getInt() & 0xFFFFFFFFL;
            type = in.getInt();
            byte[] text = new byte[in.getShort() & 0xFFFF];
            in.get(text);
            title = new String(text, StandardCharsets.UTF_8);
        }
    }
}
