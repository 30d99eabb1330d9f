/*
 * Builds outbound requests. Each request class returns a fixed requestType and overrides marshall
 * to push its own fields, then calls BasePacket.marshall, which pushes the session token and
 * device id before ProtoRequest.marshall returns the bytes. Because of this chain, every override
 * pushes first and calls super last, and the push order is the field order the receiver sees.
 * SparseArray and TreeMap contents are written as a count, then key and value pairs in ascending
 * key order.
 */
package com.bratevik.outlet;

import android.util.SparseArray;

import com.bratevik.base.ProtoRequest;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class ProtoMessages {

    public static class BasePacket extends ProtoRequest {
        /**
         * Both start as empty strings and are pushed after all subclass fields.
         */
        protected String sessionToken = "";
        protected String deviceId = "";

        @Override
        public int moduleType() {
            // Module type 0 applies to every request in this file, since no subclass overrides it.
            return 0;
        }

        @Override
        public byte[] marshall() {
            // These run after the subclass's pushes because each override calls this method last,
            // so in push order the two strings trail the request body.
            pushString16(this.sessionToken);
            pushString16(this.deviceId);
            return super.marshall();
        }
    }

    public static class SparseBytes105Packet extends BasePacket {
        private SparseArray<byte[]> attachments = new SparseArray<>();
        public byte[] payload;

        public void putItem(int key, byte[] val) {
            // Null values are dropped, so every pushed attachment has data;
            // SparseBytesPacket.putItem does no such check.
            if (val != null) {
                this.attachments.put(key, val);
            }
        }

        @Override
        public int requestType() {
            return 0x69;
        }

        @Override
        public byte[] marshall() {
            // The payload uses pushBytes32, while attachment values use pushBytes.
            pushBytes32(this.payload);
            int n = this.attachments.size();
            pushInt(n);
            for (int i = 0; i < n; ++i) {
                // keyAt walks the keys in ascending order. Each key is pushed as an int, and its
                // value is then fetched with get(k).
                int k = this.attachments.keyAt(i);
                pushInt(k);
                byte[] bytes = this.attachments.get(k);
                pushBytes(bytes);
            }
            return super.marshall();
        }
    }

    public static class TripleIntPacket extends BasePacket {
        private int sessionId = 0;
        private int reserved = 0;
        public int mode = 0;
        public byte[] extra = null;
        public int crc = 0;

        /**
         * Only the session id comes from the caller; reserved and mode start at 0, extra at null,
         * and crc stays 0 until assigned directly.
         */
        public TripleIntPacket(int sid) {
            this.sessionId = sid;
            this.reserved = 0;
            this.mode = 0;
            this.extra = null;
        }

        @Override
        public int requestType() {
            return 0x03;
        }

        @Override
        public byte[] marshall() {
            pushInt(this.sessionId);
            pushInt(this.reserved);
            pushInt(this.mode);
            pushBytes(this.extra);
            pushInt(this.crc);
            return super.marshall();
        }
    }

    public static class StringPairHolder {
        public String first;
        public String second;
    }

    public static class StringPairPacket extends BasePacket {
        public String name;
        public String token;

        @Override
        public int requestType() {
            return 0x96;
        }

        @Override
        public byte[] marshall() {
            pushString16(this.name);
            pushString16(this.token);
            return super.marshall();
        }
    }

    public static class LoginPacket extends BasePacket {
        public int count;
        public String name;
        public byte[] payload;
        public boolean rememberFlag;

        /**
         * The defaults written first are overwritten by the arguments, so the final state is
         * exactly what the caller passed.
         */
        public LoginPacket(String name_, boolean remember, int count_, byte[] payload_) {
            this.name = "";
            this.rememberFlag = true;
            this.count = 0;
            this.payload = null;
            this.name = name_;
            this.rememberFlag = remember;
            this.count = count_;
            this.payload = payload_;
        }

        @Override
        public int requestType() {
            return 0x65;
        }

        @Override
        public byte[] marshall() {
            pushString16(this.name);
            pushBool(this.rememberFlag);
            pushInt(this.count);
            pushBytes(this.payload);
            return super.marshall();
        }
    }

    public static class MapStringPacket extends BasePacket {
        public TreeMap<Long, String> entries;
        public String text;
        public long timeStamp;
        public long seqNo;

        public MapStringPacket() {
            this.text = "";
            this.timeStamp = 0;
            this.seqNo = 0;
            this.entries = new TreeMap<>();
        }

        @Override
        public int requestType() {
            return 0xC9;
        }

        @Override
        public byte[] marshall() {
            pushString16(this.text);
            // The timestamp and sequence number come before the entries. If entries is null, no
            // count is pushed at all, so the map section is left out rather than written as zero.
            pushInt(this.timeStamp);
            pushInt(this.seqNo);
            if (this.entries != null) {
                pushInt(this.entries.size());
                // TreeMap iterates in ascending key order, so maps with the same contents always
                // marshal the same bytes, whatever the insertion order.
                Set<Map.Entry<Long, String>> map = this.entries.entrySet();
                Iterator<Map.Entry<Long, String>> it = map.iterator();
                while (it.hasNext()) {
                    Map.Entry<Long, String> entry = it.next();
                    long k = entry.getKey();
                    String v = entry.getValue();
                    pushInt(k);
                    pushString16(v);
                }
            }
            return super.marshall();
        }
    }

    public static class LongBoolPacket extends BasePacket {
        public long ownerId;
        public boolean isOnline;
        public long sequence = 0;

        public LongBoolPacket(long uid, boolean onlineFlag) {
            this.ownerId = uid;
            this.isOnline = onlineFlag;
        }

        @Override
        public int requestType() {
            return 0x0F;
        }

        @Override
        public byte[] marshall() {
            // The push order is owner id, then sequence, then the online flag; sequence stays 0
            // unless assigned directly.
            pushInt(this.ownerId);
            pushInt(this.sequence);
            pushBool(this.isOnline);
            return super.marshall();
        }
    }

    public static class IntPacket16 extends BasePacket {
        public int resultCode = 0;

        @Override
        public int requestType() {
            return 0x10;
        }

        @Override
        public byte[] marshall() {
            pushInt(this.resultCode);
            return super.marshall();
        }
    }

    public static class IntPacket21 extends BasePacket {
        public int status = 0;

        @Override
        public int requestType() {
            return 0x15;
        }

        @Override
        public byte[] marshall() {
            pushInt(this.status);
            return super.marshall();
        }
    }

    public static class IntPacket20 extends BasePacket {
        public int count = 0;

        @Override
        public int requestType() {
            return 0x14;
        }

        @Override
        public byte[] marshall() {
            pushInt(this.count);
            return super.marshall();
        }
    }

    public static class PacketPlaceholder {
    }

    public static class LongPacket extends BasePacket {
        public long timeStamp;

        @Override
        public int requestType() {
            return 0x97;
        }

        @Override
        public byte[] marshall() {
            pushInt(this.timeStamp);
            return super.marshall();
        }
    }

    public static class EmptyPacket104 extends BasePacket {
        @Override
        public int requestType() {
            return 0x68;
        }

        @Override
        public byte[] marshall() {
            return super.marshall();
        }
    }

    public static class StringBytesPacket extends BasePacket {
        public byte[] data;
        public String name;

        public StringBytesPacket() {
            this.name = "";
            this.data = null;
        }

        @Override
        public int requestType() {
            return 0x1E;
        }

        @Override
        public byte[] marshall() {
            pushString16(this.name);
            return super.marshall();
        }
    }

    public static class BooleanPacket extends BasePacket {
        public Boolean enabled;
        public long timestamp = 0;

        public BooleanPacket(Boolean enabled) {
            this.enabled = enabled;
            // The timestamp is taken in milliseconds when the object is built, not when marshall
            // runs, so a delayed send carries the creation time.
            this.timestamp = System.currentTimeMillis();
        }

        @Override
        public int requestType() {
            return 9;
        }

        @Override
        public byte[] marshall() {
            pushBool(this.enabled);
            pushInt64(this.timestamp);
            return super.marshall();
        }
    }

    public static class ByteIntsPacket extends BasePacket {
        public int x = 0;
        public int y = 0;
        public byte kind = 0;

        @Override
        public int requestType() {
            return 6;
        }

        @Override
        public byte[] marshall() {
            // The kind byte goes first, even though x and y are declared before it.
            pushByte(this.kind);
            pushInt(this.x);
            pushInt(this.y);
            return super.marshall();
        }
    }

    public static class IntBytesPacket extends BasePacket {
        public byte[] body = null;
        public int code = 0;

        @Override
        public int requestType() {
            return 4;
        }

        @Override
        public byte[] marshall() {
            pushInt(this.code);
            pushBytes32(this.body);
            return super.marshall();
        }
    }

    public static class IntArrayPacket extends BasePacket {
        public int[] values = null;
        public int count = 0;

        @Override
        public int requestType() {
            return 5;
        }

        @Override
        public byte[] marshall() {
            pushInt(this.count);
            // count is pushed on its own and is not taken from values.length, so the caller must
            // keep the two consistent.
            pushIntArray(this.values);
            return super.marshall();
        }
    }

    public static class QuadIntPacket extends BasePacket {
        private long y = 0;
        private int i2 = 0;
        private long width;
        private int height;

        @Override
        public int requestType() {
            return 27;
        }

        @Override
        public byte[] marshall() {
            // The push order is width, y, i2, height, which differs from the declaration order.
            pushInt(this.width);
            pushInt(this.y);
            pushInt(this.i2);
            pushInt(this.height);
            return super.marshall();
        }
    }

    public static class LongShortArrayPacket extends BasePacket {
        private long roomId = 0;
        private long sessionKey = 0;
        private short[] shortData = null;

        @Override
        public int requestType() {
            return 26;
        }

        @Override
        public byte[] marshall() {
            pushInt(this.roomId);
            // The room id goes through pushInt, while the session key uses pushInt64.
            pushInt64(this.sessionKey);
            pushShortArray(this.shortData);
            return super.marshall();
        }
    }

    public static class EmptyPacket25 extends BasePacket {
        @Override
        public int requestType() {
            return 25;
        }

        @Override
        public byte[] marshall() {
            return super.marshall();
        }
    }

    public static class LongPacket24 extends BasePacket {
        private long userId = 0;

        public LongPacket24(long level) {
            this.userId = level;
        }

        @Override
        public int requestType() {
            return 24;
        }

        @Override
        public byte[] marshall() {
            pushInt(this.userId);
            return super.marshall();
        }
    }

    public static class IntPacket23 extends BasePacket {
        private long userId = 0;

        public IntPacket23(long level) {
            this.userId = level;
        }

        @Override
        public int requestType() {
            return 23;
        }

        @Override
        public byte[] marshall() {
            // The long is cast to int before pushing, which keeps only the low 32 bits; for
            // example, 4294967297L is sent as 1.
            pushInt((int) this.userId);
            return super.marshall();
        }
    }

    public static class LongArrayPacket extends BasePacket {
        public long[] ids;
        public short[] shorts;

        @Override
        public int requestType() {
            return 32;
        }

        @Override
        public byte[] marshall() {
            // The ids array comes before the short array.
            pushInt64Array(this.ids);
            pushShortArray(this.shorts);
            return super.marshall();
        }
    }

    public static class EmptyPacket2 extends BasePacket {
        @Override
        public int requestType() {
            return 2;
        }

        @Override
        public byte[] marshall() {
            return super.marshall();
        }
    }

    public static class EmptyPacket8 extends BasePacket {
        @Override
        public int requestType() {
            return 8;
        }

        @Override
        public byte[] marshall() {
            return super.marshall();
        }
    }

    public static class SegmentPacket extends BasePacket {
        public byte[] segmentAData = "".getBytes();
        public byte[] segmentAExtra = "".getBytes();
        public byte[] segmentBData = "".getBytes();
        public byte[] segmentBExtra = "".getBytes();
        public boolean enabled = false;
        public byte segmentType;

        // Type 1 fills segment A, type 2 segment B; any other type is ignored.
        public void setSegment(byte type, byte[] data, byte[] extra) {
            if (type == 1) {
                // segmentType accumulates bits, so calling with type 1 and then type 2 yields 3,
                // marking both segments as set; nothing in this class clears a bit.
                this.segmentType |= type;
                this.segmentAData = data;
                this.segmentAExtra = extra;
            } else if (type == 2) {
                this.segmentType |= type;
                this.segmentBData = data;
                this.segmentBExtra = extra;
            }
        }

        public void setFlag(boolean flag) {
            this.enabled = flag;
        }

        @Override
        public int requestType() {
            return 0x66;
        }

        @Override
        public byte[] marshall() {
            // All four segment arrays are pushed whatever segmentType holds, so a segment that was
            // never set is still sent with its initial value.
            pushByte(this.segmentType);
            pushBytes(this.segmentAData);
            pushBytes(this.segmentAExtra);
            pushBytes(this.segmentBData);
            pushBytes(this.segmentBExtra);
            pushBool(this.enabled);
            return super.marshall();
        }
    }

    public static class ResponsePacket extends BasePacket {
        public byte category = 0;
        public byte subtype = 0;
        public int appId;
        public int platform;
        public String nickname = "";
        public String avatar = "";
        public String signature = "";
        public String location = "";
        public byte[] token = null;
        public byte[] secret = null;
        public byte[] cookie = null;
        public long uid;
        public boolean isVip = true;
        public String extra = "";
        public int version = 0;
        public SparseArray<byte[]> attachments = new SparseArray<>();
        public byte[] payload = null;
        public boolean allowPush = true;
        public boolean isGuest = false;
        public boolean isBanned = false;
        public int flags = 0;

        /**
         * Only category and subtype come from the constructor. Every other field keeps its
         * initializer until assigned; for example, isVip and allowPush start true.
         */
        public ResponsePacket(byte cat, byte sub) {
            this.category = cat;
            this.subtype = sub;
        }

        @Override
        public int requestType() {
            return 0x07;
        }

        @Override
        public byte[] marshall() {
            pushByte(this.category);
            pushByte(this.subtype);
            pushInt(this.appId);
            pushInt(this.platform);
            pushString16(this.nickname);
            pushString16(this.avatar);
            pushString16(this.signature);
            pushString16(this.location);
            pushBytes(this.token);
            pushBytes(this.secret);
            pushBytes(this.cookie);
            pushInt64(this.uid);
            // Attachments are written as a count, then, for each key in ascending order, a short
            // key and its bytes.
            int n = this.attachments.size();
            pushInt(n);
            for (int i = 0; i < n; ++i) {
                int k = this.attachments.keyAt(i);
                // The int key is narrowed to short, so keys outside -32768..32767 wrap; for
                // example, 70000 is sent as 4464.
                pushShort((short) k);
                byte[] bytes = this.attachments.get(k);
                pushBytes(bytes);
            }
            // The trailing fields follow the attachments in exactly this order, and moving one
            // would shift every later field for the receiver.
            pushString16(this.extra);
            pushBool(this.isVip);
            pushInt(this.version);
            pushBytes(this.payload);
            pushInt(this.flags);
            pushBool(this.allowPush);
            pushBool(this.isGuest);
            pushBool(this.isBanned);
            return super.marshall();
        }
    }

    public static class SparseBytesPacket extends BasePacket {
        SparseArray<byte[]> items = new SparseArray<>();

        /**
         * Unlike SparseBytes105Packet.putItem, this stores a null value as given.
         */
        public void putItem(int key, byte[] val) {
            this.items.put(key, val);
        }

        @Override
        public int requestType() {
            return 0x0E;
        }

        @Override
        public byte[] marshall() {
            int n = this.items.size();
            pushInt(n);
            for (int i = 0; i < n; ++i) {
                // Keys are narrowed to short as in ResponsePacket, and each value comes from
                // valueAt(i), which pairs with keyAt(i).
                short k = (short) this.items.keyAt(i);
                pushShort(k);
                byte[] bytes = this.items.valueAt(i);
                pushBytes(bytes);
            }
            return super.marshall();
        }
    }

    public static class LongStringPacket extends BasePacket {
        public long uid;
        public String payload;

        @Override
        public int requestType() {
            return 0x1F;
        }

        @Override
        public byte[] marshall() {
            pushInt(this.uid);
            // The payload is sent as raw UTF-16LE bytes.
            try {
                // Every Java platform supports UTF-16LE, so the catch is not expected to run. It
                // only prints the stack trace, and super.marshall is still called afterwards.
                pushBytes(this.payload.getBytes("utf-16LE"));
            } catch (final UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            return super.marshall();
        }
    }

    public static class TreeMapPacket extends BasePacket {
        public TreeMap<Long, String> entries;

        @Override
        public int requestType() {
            return 0xC8;
        }

        @Override
        public byte[] marshall() {
            // With a null map, only the base strings are pushed; otherwise the entries follow
            // their count in ascending key order.
            if (this.entries != null) {
                pushInt(this.entries.size());
                Set<Map.Entry<Long, String>> map = this.entries.entrySet();
                Iterator<Map.Entry<Long, String>> it = map.iterator();
                while (it.hasNext()) {
                    Map.Entry<Long, String> entry = it.next();
                    long k = entry.getKey();
                    String v = entry.getValue();
                    pushInt(k);
                    pushString16(v);
                }
            }
            return super.marshall();
        }
    }

    public static class BoolListPacket extends BasePacket {
        public long[] ids;
        public boolean active;
        public List<byte[]> blobs = new ArrayList<>();

        @Override
        public int requestType() {
            return 12;
        }

        @Override
        public byte[] marshall() {
            pushBool(this.active);
            pushIntArray(this.ids);
            // Blobs are written as a count, followed by each blob in list order.
            pushInt(this.blobs.size());
            for (int i = 0; i < this.blobs.size(); ++i) {
                pushBytes(this.blobs.get(i));
            }
            return super.marshall();
        }
    }

    public static class LongBytesPacket extends BasePacket {
        public byte[] data = null;
        public long key;

        public LongBytesPacket(long val, byte[] bytes) {
            this.key = val;
            this.data = bytes;
        }

        @Override
        public int requestType() {
            return 0x67;
        }

        @Override
        public byte[] marshall() {
            // The key is pushed with pushInt64, before the data bytes.
            pushInt64(this.key);
            pushBytes(this.data);
            return super.marshall();
        }
    }

    public static class BytePacket extends BasePacket {
        public byte type;

        @Override
        public int requestType() {
            return 13;
        }

        @Override
        public byte[] marshall() {
            pushByte(this.type);
            return super.marshall();
        }
    }

    public static class BytesPacket100 extends BasePacket {
        public byte flags = 0;
        public byte[] firstKey;
        public byte[] secondKey;
        public byte mode;

        @Override
        public int requestType() {
            return 0x64;
        }

        @Override
        public byte[] marshall() {
            // The push order is firstKey, secondKey, mode, then flags, so flags comes last even
            // though it is declared first.
            pushBytes(this.firstKey);
            pushBytes(this.secondKey);
            pushByte(this.mode);
            pushByte(this.flags);
            return super.marshall();
        }
    }

    public static class IntLongPacket extends BasePacket {
        int size;
        long time;

        @Override
        public int requestType() {
            return 10;
        }

        @Override
        public byte[] marshall() {
            pushInt(this.size);
            // time is cast to int, which drops its high 32 bits.
            pushInt((int) this.time);
            return super.marshall();
        }
    }

    public static class MapShortPacket extends BasePacket {
        public TreeMap<Long, LongArrayHolder> items = new TreeMap<>();
        public short[] shortData = null;
        public boolean enabled = false;

        @Override
        public int requestType() {
            return 0x16;
        }

        @Override
        public byte[] marshall() {
            pushBool(this.enabled);
            int tmpInt = this.items == null ? 0 : this.items.size();
            pushInt(tmpInt);
            Set<Map.Entry<Long, LongArrayHolder>> map = this.items.entrySet();
            Iterator<Map.Entry<Long, LongArrayHolder>> it = map.iterator();
            while (it.hasNext()) {
                Map.Entry<Long, LongArrayHolder> entry = it.next();
                long k = entry.getKey();
                LongArrayHolder v = entry.getValue();
                // Each entry is pushed as a key followed by its holder's long array through
                // pushIntArray, so every holder must be non-null.
                pushInt(k);
                pushIntArray(v.values);
            }
            // The short array comes after all map entries.
            pushShortArray(this.shortData);
            return super.marshall();
        }
    }

    /**
     * The value type for MapShortPacket entries; only its values array is marshalled.
     */
    public static class LongArrayHolder {
        public long[] values;
    }

    public static class SingleIntPacket extends BasePacket {
        public int value = 0;

        @Override
        public int requestType() {
            return 0x98;
        }

        @Override
        public byte[] marshall() {
            pushInt(this.value);
            return super.marshall();
        }
    }
}
