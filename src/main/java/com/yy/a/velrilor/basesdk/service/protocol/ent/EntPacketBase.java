/*
 * Base for the ent protocol. Its header is the main type and sub type as 16-bit values, an int32
 * count of extend entries, then each entry as a 16-bit key and an int16-length string. The sending
 * constructor fills extend with platform, subcid, a fixed version string and a random UUID.
 * toBytes sizes the buffer with getSize and writes that header. unmarshall reads the same layout
 * back and leaves the buffer positioned at the body.
 */
package com.yy.a.velrilor.basesdk.service.protocol.ent;

import com.yy.a.velrilor.basesdk.service.protocol.Marshallable;
import com.yy.core.velrilor.frameworks.utils.Logger;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

/**
 * 企业版包的基类
 */
public class EntPacketBase extends Marshallable {

    /**
     * Read back unsigned, from 0 to 65535, and written truncated to short.
     */
    public int maxType;
    public int minType;
    /**
     * Keys are KeyEnum values. Putting the same key again replaces its value.
     */
    public Map<Integer, String> extend = new HashMap<Integer, String>();
    /**
     * Neither toBytes nor writeHeader writes this field.
     */
    public byte[] data;

    /**
     * 企业版发包，maxType:主类型，minType:子类型
     * @param maxType
     * @param minType
     * @param subcid
     */
    public EntPacketBase(int maxType, int minType, long subcid) {
        this.maxType = maxType;
        this.minType = minType;
        addPlatform();
        addSubcid(subcid);
        addVersion();
        addAppDataKey();
    }

    public EntPacketBase() {

    }

    @Override
    public byte[] toBytes() {
        // The buffer holds only the header; subclasses with a body override this method.
        buffer = ByteBuffer.allocate(getSize());
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        writeHeader(buffer);

        return buffer.array();
    }

    @Override
    public void writeHeader(ByteBuffer buffer) {
        // Ignores its parameter and writes through the inherited helpers into the buffer field.
        // toBytes assigns that field just before calling, so both refer to the same buffer.
        writeShort((short) maxType);
        writeShort((short) minType);
        writeInt(extend.size());
        writeExtend();
    }

    /**
     * 写入 extend 字段
     */
    private void writeExtend() {
        Iterator<Map.Entry<Integer, String>> iterator = extend.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, String> next = iterator.next();
            // Keys go out as 16 bits. 60001 becomes the short -5535, and readMapKey with E_INT16
            // reads it back unsigned as 60001.
            writeShort(next.getKey().shortValue());
            writeString(next.getValue());
        }
    }

    /**
     * 消息头大小：maxType、minType、extend 数量及 extend 内容
     * @return 消息头大小
     */
    public final int getSize() {
        // Each entry costs 2 key bytes, 2 length bytes and the value's bytes, matching
        // writeExtend. For example, key 2 with value "1" adds 5 bytes, and the fixed 8 bytes bring
        // the total to 13.
        int size = 0;
        Iterator<Map.Entry<Integer, String>> iterator = extend.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, String> next = iterator.next();

            size += 2;
            size += 2;
            size += next.getValue().getBytes().length;
        }
        //maxtype + mintype + extend.size()
        size += 2 + 2 + 4;
        return size;
    }

    @Override
    public void unmarshall(byte[] data) {
        // Uses setBytes, not Packet.unmarshall, because that would read a 10-byte length, type and
        // version header that ent packets do not carry.
        super.setBytes(data);
        try {
            maxType = readUnsignedShort();
            minType = readUnsignedShort();
            extend = readMap(Integer.class, ELenType.E_INT16,
                    String.class, ELenType.E_INT16);
        } catch (Exception e) {
            Logger.error(this, e);
        }
    }

    private void addPlatform() {
        putIntValue(KeyEnum.Platform_Key.getValue(),
                PlatformEnum.Android_Platform.getValue());
    }

    private void addVersion() {
        putString(KeyEnum.Version_Key.getValue(), "yypk_4.0.0");

    }

    private void addSubcid(long mSubcid) {
        putString(KeyEnum.Subcid_Key.getValue(), mSubcid + "");
    }

    private void addAppDataKey() {
        // Every constructed packet gets a new random UUID.
        StringBuilder builder = new StringBuilder(UUID.randomUUID().toString());
        putString(KeyEnum.AppData_Key.getValue(), builder.toString());
    }

    /**
     * extend holds only strings, so numbers are stored in decimal; Android_Platform is stored as
     * "1".
     */
    public void putIntValue(int key, int value) {
        putString(key, String.valueOf(value));
    }

    public void putString(int key, String value) {
        extend.put(key, value);
    }

    public enum PlatformEnum {
        Invalid_Platform, Android_Platform, IPhone_Platform, WPhone_Platform;

        /**
         * The wire value is the ordinal: Invalid 0, Android 1, iPhone 2, WPhone 3. Reordering the
         * constants changes what is sent.
         */
        public int getValue() {
            return ordinal();
        }

        /**
         * Clamps out-of-range input: -5 gives Invalid_Platform and 9 gives WPhone_Platform.
         */
        public static PlatformEnum getPlatformEnum(int v) {
            if (v < 0) {
                v = 0;
            } else if (v >= values().length) {
                v = values().length - 1;
            }
            return values()[v];
        }
    }

    /**
     * 企业版json包 包头的key常量
     */
    public enum KeyEnum {
        /**
         * These explicit numbers are sent as extend keys, so they must not change.
         */
        Invalid_Key(0),
        Subcid_Key(1),
        Platform_Key(2),//客户端平台 =1 android
        Deviceid_Key(3),
        LoginType_Key(4),
        AppData_Key(5),
        Version_Key(6),
        Tag_MobileActName_key(7),
        Tag_MobileAct_id(8),
        Tag_MobileJsonp_key(9),
        TestEnv_ToIpPort_Key(60001),
        TestEnv_ToNameGroup_Key(60003);

        private int v = 0;


        private KeyEnum(int v) {
            this.v = v;
        }

        public int getValue() {
            return v;
        }
    }

    @Override
    public String toString() {
        // Concatenating the byte array prints its identity, not its contents.
        return "EntPacketBase{" +
                "maxType=" + maxType +
                ", minType=" + minType +
                ", extend=" + extend +
                ", data='" + data + '\'' +
                '}';
    }
}
