package com.im.e.b.extended;

import com.im.net.proto.BasePacket;

public class ExtendedPackets extends BasePacket {
    public static class Packet401 extends BasePacket.Header {
        public int value1, value2, value3, value4;
        public String text;

        public Packet401() {
            super();
            this.packetId = 401;
        }

        /**
         * super.decode runs before the reads, then four ints and one string are read in this fixed
         * order.
         */
        @Override
        public void decode(byte[] bytes) {
            super.decode(bytes);
            value1 = readInt();
            value2 = readInt();
            value3 = readInt();
            value4 = readInt();
            text = readString();
        }
    }
}
