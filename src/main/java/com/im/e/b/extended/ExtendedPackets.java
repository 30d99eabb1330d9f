/*
 * Decodes three incoming packets, ids 401, 602 and 603. Each is a Header subclass whose
 * constructor sets packetId and whose decode reads the body fields only after super.decode has
 * run.
 */
package com.im.e.b.extended;

import com.im.net.proto.BasePacket;

public class ExtendedPackets extends BasePacket {
    /**
     * Id 401: the body is four ints and then a string, read in that order, so a sender must write
     * them in the same order.
     */
    public static class Packet401 extends BasePacket.Header {
        public int value1, value2, value3, value4;
        public String text;

        public Packet401() {
            super();
            this.packetId = 401;
        }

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

    /** Users' chat bubbles answered (event 602): the request's identifier, the result code, then per user its uid and bubble. */
    public static class Packet602 extends BasePacket.Header {
        public int identifier, result;
        /**
         * uids and bubbles are parallel lists, and index i in both belongs to one user. decode
         * never clears them, so decoding twice into the same object appends to the entries already
         * there.
         */
        public final java.util.List<Integer> uids = new java.util.ArrayList<>();
        public final java.util.List<String> bubbles = new java.util.ArrayList<>();

        public Packet602() {
            super();
            this.packetId = 602;
        }

        @Override
        public void decode(byte[] bytes) {
            super.decode(bytes);
            identifier = readInt();
            result = readInt();
            // The first int is the entry count. A count of zero or below adds nothing, and a count
            // of 2 reads uid, bubble, uid, bubble.
            for (int i = readInt(); i > 0; i--) {
                uids.add(readInt());
                bubbles.add(readString());
            }
        }
    }

    /** A user's chat bubble changed (event 603): the uid and its bubble. */
    public static class Packet603 extends BasePacket.Header {
        public int uid;
        public String bubble;

        public Packet603() {
            super();
            this.packetId = 603;
        }

        @Override
        public void decode(byte[] bytes) {
            super.decode(bytes);
            uid = readInt();
            bubble = readString();
        }
    }
}
