/*
 * Adds typed little-endian read and write helpers over the buffer inherited from Packet. Every
 * read first calls checkAvailable, so reading past capacity, or before any buffer exists, throws
 * an Exception instead of a buffer underflow. Writes go straight to the buffer, so subclasses must
 * size it before writing. Strings and byte arrays carry an int16 or int32 length prefix, and maps
 * and collections carry an int32 count. ELenType chooses how integer and string elements are
 * framed.
 */
package com.yy.a.velrilor.basesdk.service.protocol;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * 远程请求需要序列化的基类。
 *
 */
public class Marshallable extends Packet {

    /**
     * Read only by the map and collection readers. For an Integer key, E_INT16 reads an unsigned
     * 16-bit value. For a Long, E_INT32 reads an unsigned 32-bit value. For a String, E_INT16
     * selects an int16 length prefix. Any other constant falls back to the int32 or int64 form.
     */
    public enum ELenType {
        E_INT16,
        E_INT32,
        E_INT64,
        E_NONE, //空类型
        /* 如果需要更多类型再添加到这里,注意不要破坏下面函数的类型判断逻辑*/
    }

    // read functions
    public final byte readByte() throws Exception {
        checkAvailable(1);
        return buffer.get();
    }

    public final short readShort() throws Exception {
        checkAvailable(2);
        return buffer.getShort();
    }

    public final int readInt() throws Exception {
        checkAvailable(4);
        return buffer.getInt();
    }

    public final long readLong() throws Exception {
        checkAvailable(8);
        return buffer.getLong();
    }

    /**
     * Masks off the sign, so byte 0xFF, read as -1, becomes 255. The result is widened to short so
     * it stays non-negative.
     */
    public final short readUnsignedByte() throws Exception {
        checkAvailable(1);
        return (short) (readByte() & 0xFF);
    }

    public final int readUnsignedShort() throws Exception {
        checkAvailable(2);
        return readShort() & 0xFFFF;
    }

    /**
     * Widens before masking, so an int of -1 becomes 4294967295 instead of staying negative.
     */
    public final long readUnsignedInt() throws Exception {
        checkAvailable(4);
        return ((long) readInt()) & 0xFFFFFFFFL;
    }

    /**
     * The prefix is a signed int16, so a string holds at most 32767 bytes, decoded as UTF-8. A
     * negative prefix passes checkAvailable and then fails when the array is allocated.
     */
    public final String readString() throws Exception {
        checkAvailable(2);
        short len = readShort();
        checkAvailable(len);
        byte[] tmpData = new byte[len];
        buffer.get(tmpData);
        return new String(tmpData, "UTF-8");
    }

    public final byte[] readBytes() throws Exception {
        checkAvailable(2);
        short len = readShort();
        checkAvailable(len);
        byte[] tmpData = new byte[len];
        buffer.get(tmpData);
        return tmpData;
    }

    /**
     * Same as readBytes but with an int32 length prefix; it reads back data written by
     * writeBytesWithPrefix.
     */
    public final byte[] readIntBytes() throws Exception {
        checkAvailable(4);
        int len = readInt();
        checkAvailable(len);
        byte[] tmpData = new byte[len];
        buffer.get(tmpData);
        return tmpData;
    }

    public final String readLongString() throws Exception {
        checkAvailable(4);
        int len = readInt();
        checkAvailable(len);
        byte[] tmpData = new byte[len];
        buffer.get(tmpData);
        return new String(tmpData, "UTF-8");
    }

    /**
     * Returns an empty array when the position already equals capacity.
     */
    public final byte[] readRemaining() throws Exception {
        // 注意这里的剩余字节等于capacity-极限位置，而不是remaining(），因为我们没有使用flip翻转buffer
        byte[] tmpData = new byte[buffer.capacity() - buffer.position()];
        buffer.get(tmpData);
        return tmpData;
    }

    // map类型，key,value用Byte/Short/Integer/Long/String,默认Integer/Short使用INT32/INT16
    // 使用此函数读取之前确保调用者已经调用checkAvailable检测过长度，之后再全部pop出去
    // 注意选择的key或value类型的必须是可以比较的包裹类型
    public <K, V> Map<K, V> readMap(
            Class<K> classKey, ELenType lenKey, Class<V> classValue, ELenType lenValue
    ) throws Exception {
        // Reads an int32 count, then that many key and value pairs, each key immediately followed
        // by its value. A zero or negative count gives an empty map. A repeated key keeps the last
        // value, because HashMap.put overwrites.
        int size = readInt();
        Map<K, V> result = new HashMap<K, V>();
        for (int i = 0; i < size; ++i) {
            result.put(readMapKey(classKey, lenKey), readMapValue(classValue, lenValue));
        }

        return result;
    }

    private <K> K readMapKey(Class<K> clazz, ELenType len) throws Exception {
        if (clazz == Byte.class) {
            return (K) Byte.valueOf(readByte());
        } else if (clazz == Short.class) {
            return (K) Short.valueOf(readShort());
        } else if (clazz == Integer.class) {
            // Integer keys written by writeMapKey are always int32, so reading them back with
            // E_INT16 would misalign the buffer.
            if (len == ELenType.E_INT16) {
                return (K) Integer.valueOf(readUnsignedShort());
            } else {
                return (K) Integer.valueOf(readInt());
            }
        } else if (clazz == Long.class) {
            if (len == ELenType.E_INT32) {
                return (K) Long.valueOf(readUnsignedInt());
            } else {
                return (K) Long.valueOf(readLong());
            }
        } else if (clazz == String.class) {
            if (len == ELenType.E_INT16) {
                return (K) readString();
            } else {
                return (K) readLongString();
            }
        } else {
            throw new IllegalStateException("unknow map key type: " + clazz.getName());
        }
    }

    private <V> V readMapValue(Class<V> clazz, ELenType len) throws Exception {
        if (clazz == Byte.class) {
            return (V) Byte.valueOf(readByte());
        } else if (clazz == Short.class) {
            return (V) Short.valueOf(readShort());
        } else if (clazz == Integer.class) {
            // Unlike readMapKey, an Integer value is always read as int32, whatever len says.
            return (V) Integer.valueOf(readInt());
        } else if (clazz == Long.class) {
            if (len == ELenType.E_INT32) {
                return (V) Long.valueOf(readUnsignedInt());
            } else {
                return (V) Long.valueOf(readLong());
            }
        } else if (clazz == String.class) {
            if (len == ELenType.E_INT16) {
                return (V) readString();
            } else {
                return (V) readLongString();
            }
        } else {
            throw new IllegalStateException("unknow map value type: " + clazz.getName());
        }
    }

    // 默认整数类型的元素用INT32
    public final <T> Collection<T> readCollection(
            Class<? extends Collection> clazzCol,
            Class<T> clazzT) throws Exception {
        // With the default E_INT32, Long elements are read as unsigned 32-bit and String elements
        // get an int32 length.
        return readCollection(clazzCol, clazzT, ELenType.E_INT32);
    }

    public final <T> Collection<T> readCollection(
            Class<? extends Collection> clazzCol,
            Class<T> clazzT,
            ELenType len) throws Exception {

        int size = readInt();
        // newInstance needs a concrete class with a public no-arg constructor, such as ArrayList.
        // Elements then follow readMapValue's type rules.
        Collection<T> result = clazzCol.newInstance();
        if (result != null) {
            for (int i = 0; i < size; ++i) {
                result.add(readMapValue(clazzT, len));
            }
        }
        return result;
    }


    // write functions
    public final void writeByte(byte data) {
        buffer.put(data);
    }

    public final void writeShort(short data) {
        buffer.putShort(data);
    }

    public final void writeInt(int data) {
        buffer.putInt(data);
    }

    public final void writeLong(long data) {
        buffer.putLong(data);
    }

    // int16 + content
    public final void writeString(String data) {
        // A null string writes nothing at all, not even a zero length.
        if (data != null) {
            writeShort((short) data.getBytes().length);
            buffer.put(data.getBytes());
        }
    }

    // int32 + content
    public final void writeLongString(String data) {
        if (data != null) {
            writeInt(data.getBytes().length);
            buffer.put(data.getBytes());
        }
    }

    public <K, V> void writeMap(Map<K, V> data) {
        // A null map and an empty map both write a single zero count, which readMap turns back
        // into an empty map. Entries follow the map's iteration order.
        if (data == null || data.size() == 0) {
            writeInt(0);
        } else {
            writeInt(data.size());
            for (Map.Entry<K, V> it : data.entrySet()) {
                writeMapKey(it.getKey());
                writeMapValue(it.getValue());
            }
        }
    }

    /**
     * Accepts only Byte, Short, Integer and String. A Long key throws IllegalStateException,
     * although readMapKey can read Long keys.
     */
    private <K> void writeMapKey(K data) {
        if (data instanceof Byte) {
            Byte tmpData = (Byte) data;
            writeByte(tmpData);
        } else if (data instanceof Short) {
            Short tmpData = (Short) data;
            writeShort(tmpData);
        } else if (data instanceof Integer) {
            Integer tmpData = (Integer) data;
            writeInt(tmpData);
        } else if (data instanceof String) {
            writeString((String) data);
        } else {
            throw new IllegalStateException("unknow map value type: " + data.getClass().getName());
        }
    }

    private <V> void writeMapValue(V data) {
        if (data instanceof Byte) {
            Byte tmpData = (Byte) data;
            writeByte(tmpData);
        } else if (data instanceof Short) {
            Short tmpData = (Short) data;
            writeShort(tmpData);
        } else if (data instanceof Integer) {
            Integer tmpData = (Integer) data;
            writeInt(tmpData);
        } else if (data instanceof String) {
            writeString((String) data);
        } else {
            throw new IllegalStateException("unknow map value type: " + data.getClass().getName());
        }
    }

    // load bytes to some protocol
    public final void writeBytes(byte[] data) {
        buffer.put(data);
    }

    // int32 + content
    public final void writeBytesWithPrefix(byte[] data, int len) {
        writeInt(len);
        buffer.put(data);
    }

}
