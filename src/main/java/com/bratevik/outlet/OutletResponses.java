/*
 * Decodes inbound messages for module type 3. Each response class sets commandCode in its
 * constructor, and responseType reports it. Its unmarshall first lets the base class consume the
 * common part, then pops its own fields in a fixed wire order from the same cursor. Array counts
 * are checked by checkedLength before allocation, and toServiceId turns some response types into
 * service ids.
 */
package com.bratevik.outlet;

import com.bratevik.base.ProtoResponse;

import java.nio.BufferUnderflowException;

public class OutletResponses {
    /**
     * Guards array counts: a negative count, a null buffer, or a count above data.length throws
     * BufferUnderflowException before any allocation. With a 20-byte buffer, a count of 21 fails
     * and 20 passes.
     */
    private static int checkedLength(final int len, final byte[] data) {
        if (len < 0 || data == null || len > data.length) {
            throw new BufferUnderflowException();
        }
        return len;
    }

    public static class ByteInfoPacket extends OutletBasePacket {
        public byte[] key;
        public byte[] iv;
        public boolean isCompressed;
        public boolean isEncrypted;
        public byte[] extra;

        public ByteInfoPacket() {
            this.commandCode = 5;
        }

        @Override
        public void unmarshall(final byte[] data) {
            super.unmarshall(data);
            // Fields are popped in wire order, so reordering these lines would shift every later
            // value.
            this.key = this.popBytes();
            this.iv = this.popBytes();
            this.isCompressed = this.popBool();
            this.isEncrypted = this.popBool();
            this.extra = this.popBytes();
        }
    }

    public static class ConnectPacket extends OutletBasePacket {
        public ConnectPacket() {
            this.commandCode = 6;
        }

        @Override
        public void unmarshall(final byte[] data) {
            super.unmarshall(data);
        }
    }

    public static class ErrorPacket extends OutletBasePacket {
        /**
         * No constructor assigns commandCode here, so responseType returns the field's default of
         * 0.
         */
        @Override
        public void unmarshall(final byte[] data) {
            super.unmarshall(data);
        }
    }

    public static class IntResponse1 extends OutletBasePacket {
        public int result;

        public IntResponse1() {
            this.commandCode = 1;
        }

        /**
         * This is a separate method, not an override of unmarshall, so result is filled only when
         * a caller invokes readBody; calling unmarshall alone leaves it at 0.
         */
        public void readBody(final byte[] data) {
            super.unmarshall(data);
            this.result = this.popInt();
        }
    }

    public static class IntResponse3 extends OutletBasePacket {
        public int result;

        public IntResponse3() {
            this.commandCode = 3;
        }

        /**
         * Works like IntResponse1.readBody, but the object reports command code 3.
         */
        public void readBody(final byte[] data) {
            super.unmarshall(data);
            this.result = this.popInt();
        }
    }

    public static class OutletBasePacket extends ProtoResponse {
        /**
         * Package-private so that subclasses in this package can assign it in their constructors;
         * responseType returns it unchanged.
         */
        int commandCode;

        @Override
        public int responseType() {
            return this.commandCode;
        }

        @Override
        public int moduleType() {
            return 3;
        }

        @Override
        public void unmarshall(final byte[] data) {
            super.unmarshall(data);
        }
    }

    public static class OutletPlaceholder {
    }

    public static class RoomInfoRequest extends OutletBasePacket {
        public int roomId;
        public int roomType;
        public String title;
        public String topic;
        public String owner;
        public int level;
        public int seats;

        public RoomInfoRequest() {
            this.commandCode = 11;
        }

        @Override
        public void unmarshall(final byte[] data) {
            super.unmarshall(data);
            // The two ints come first, then three strings, then two more ints; the receiver
            // depends on this sequence.
            this.roomId = this.popInt();
            this.roomType = this.popInt();
            this.title = this.popString16UTF8();
            this.topic = this.popString16UTF8();
            this.owner = this.popString16UTF8();
            this.level = this.popInt();
            this.seats = this.popInt();
        }
    }

    public static class ServerEntry {
        public String address;
        public int port;
        public int load;
    }

    public static class ServerInfoResponse extends OutletBasePacket {
        public String name;
        public String region;
        public String host;
        public String version;
        public String notice;
        public long[] serverIds;
        public int onlineCount;
        public int capacity;
        public long updateTime;

        public ServerInfoResponse() {
            this.commandCode = 12;
        }

        @Override
        public void unmarshall(final byte[] data) {
            super.unmarshall(data);
            this.name = this.popString16UTF8();
            this.region = this.popString16UTF8();
            this.host = this.popString16UTF8();
            this.version = this.popString16UTF8();
            this.notice = this.popString16UTF8();
            // The id count comes before the ids, and the three scalar fields after the loop are
            // read only once every id has been consumed.
            final int ids_len = checkedLength(this.popInt(), data);
            this.serverIds = new long[ids_len];
            for (int i = 0; i < ids_len; ++i) {
                // Each id is read with popInt2Long into a long slot.
                this.serverIds[i] = this.popInt2Long();
            }
            this.onlineCount = this.popInt();
            this.capacity = this.popInt();
            this.updateTime = this.popInt64();
        }
    }

    public static class ServerListResponse extends OutletBasePacket {
        public int pageIndex;
        public int pageSize;
        public int total;
        public int online;
        public int busy;
        public int full;
        public long timestamp;
        public String title;
        public ServerEntry[] servers;

        public ServerListResponse() {
            this.commandCode = 10;
        }

        @Override
        public void unmarshall(final byte[] data) {
            super.unmarshall(data);
            this.pageIndex = this.popInt();
            this.pageSize = this.popInt();
            this.total = this.popInt();
            this.online = this.popInt();
            this.busy = this.popInt();
            this.full = this.popInt();
            // timestamp is read with popInt64, while the counters before it use popInt.
            this.timestamp = this.popInt64();
            this.title = this.popString16UTF8();
            // The server list follows the title, and each entry is read as address, port, load in
            // that order.
            final int srv_len = checkedLength(this.popInt(), data);
            this.servers = new ServerEntry[srv_len];
            for (int i = 0; i < srv_len; ++i) {
                this.servers[i] = new ServerEntry();
                this.servers[i].address = this.popString16UTF8();
                this.servers[i].port = this.popInt();
                this.servers[i].load = this.popInt();
            }
        }
    }

    public static class StringPairResponse extends OutletBasePacket {
        public String key;
        public String value;

        public StringPairResponse() {
            this.commandCode = 4;
        }

        @Override
        public void unmarshall(final byte[] data) {
            super.unmarshall(data);
            this.key = this.popString16UTF8();
            this.value = this.popString16UTF8();
        }
    }

    public static class StringResponse2 extends OutletBasePacket {
        public String message;

        public StringResponse2() {
            this.commandCode = 2;
        }

        @Override
        public void unmarshall(final byte[] data) {
            super.unmarshall(data);
            // Uses popString16, not the popString16UTF8 that the other string fields in this file
            // use.
            this.message = this.popString16();
        }
    }

    // Maps a response type to its service id; unknown types give 0.
    public static int toServiceId(final int type) {
        // Each listed type maps to 30000 plus the type, so 4 gives 30004; types 2, 5 and any other
        // unlisted type give 0. Type 7 has a mapping even though no response class here sets
        // command code 7.
        switch (type) {
            case 1:
                return 30001;
            case 3:
                return 30003;
            case 4:
                return 30004;
            case 6:
                return 30006;
            case 7:
                return 30007;
            default:
                return 0;
        }
    }
}
