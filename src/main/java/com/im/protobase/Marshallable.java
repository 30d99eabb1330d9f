/*
 * Serializes values into a little-endian ByteBuffer and reads them back in the same order. Each
 * push method appends at the buffer's position after ensureCapacity grows the buffer if needed.
 * Each pop method reads from the current position, so fields must be popped exactly in the order
 * they were pushed. Strings and byte arrays carry a 2-byte or 4-byte length prefix. Collections
 * and maps carry a 4-byte count followed by their elements, with ELenType choosing the prefix
 * width for string and byte[] elements. load, setBuffer and shareBuffer swap or share the
 * underlying buffer so several objects can read one stream in turn.
 */
package com.im.protobase;

import android.util.Log;

import com.duowan.mobile.utils.Logger;

import java.io.UnsupportedEncodingException;
import java.nio.Buffer;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Collection;
import java.util.Map;
import java.util.TreeMap;

public class Marshallable implements MarshalSpec {
    /**
     * Starts at 8192 bytes; growBuffer replaces it with a larger buffer when a push would
     * overflow.
     */
    protected ByteBuffer buffer = ByteBuffer.allocate(0x2000);
    /**
     * Gives the prefix width for string and byte[] elements; E_NONE suits fixed-size element
     * types, and the string and byte[] branches log an error for it.
     */
    static public enum ELenType { E_SHORT, E_INT, E_NONE };

    
    public Marshallable() {
        buffer.order(ByteOrder.LITTLE_ENDIAN);
    }

    /**
     * Copies bytes 0 up to the current position; get moves the position back to that end, so later
     * pushes keep appending.
     */
    public byte[] toBytes()
    {
        byte[] bytes = new byte[buffer.position()];
        ((Buffer) buffer).position(0);
        buffer.get(bytes);
        return bytes;
    }

    public void setBuffer(ByteBuffer buffer)
    {
        this.buffer = buffer;
    }

    /**
     * Replaces the buffer with a view of buf, with the read position at 0.
     */
    public void load(byte[] buf)
    {
        buffer = ByteBuffer.wrap(buf);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
    }

    /**
     * Adopts the given buffer with its own position and byte order unchanged.
     */
    public void load(ByteBuffer buffer)
    {
        this.buffer = buffer;
    }

    public void pushBoolean(Boolean b)
    {
        byte value = (byte) (b? 1: 0);

        ensureCapacity(1);
        buffer.put(value);
    }

    public Boolean popBoolean()
    {
        byte value = buffer.get();
        // Only a byte of exactly 1 reads as true; a byte of 2 reads as false.
        return value == 1;
    }


    public void pushByte(byte value)
    {
        ensureCapacity(1);
        buffer.put(value);
    }

    public byte popByte()
    {
        return buffer.get();
    }

    public void pushShortBytes(byte[] bytes)
    { 
         // A null array is written as length 0, so it reads back as an empty array, not null.
         if (bytes == null) {
             ensureCapacity(2);
             buffer.putShort((short)0);
         } else {
             ensureCapacity(2 + bytes.length);
             // The length is cast to short, so a 40000-byte array is written with length -25536,
             // and popShortBytes then returns null without consuming the payload.
             buffer.putShort((short)bytes.length);
             buffer.put(bytes);
         }
    }

    public byte[] popShortBytes()
    {
        short len = buffer.getShort();
        byte[] bytes = null;

        // A negative length returns null and reads nothing more; a length beyond the remaining
        // bytes makes get throw BufferUnderflowException.
        if (len >= 0) {
            bytes = new byte[len];
            buffer.get(bytes);
        }

        return bytes;
    }

    public void pushIntBytes(byte[] bytes)
    {
        if (bytes == null) {
            ensureCapacity(4);
            buffer.putInt(0);
        } else {
            ensureCapacity(4 + bytes.length);
            buffer.putInt(bytes.length);
            buffer.put(bytes);
        }
    }

    public byte[] popIntBytes()
    {
        int len = buffer.getInt();
        byte[] bytes = null;

        if (len >= 0) {
            // The length is checked before allocating, so a bogus large length fails without
            // creating the array.
            if (len > buffer.remaining()) {
                throw new BufferUnderflowException();
            }
            bytes = new byte[len];
            buffer.get(bytes);
        }

        return bytes;
    }

    public void pushShort(short value)
    {
        ensureCapacity(2);
        buffer.putShort(value);
    }

    public short popShort()
    {
        return buffer.getShort();
    }

    public void pushInt(int value)
    {
        ensureCapacity(4);
        buffer.putInt(value);
    }

    public int popInt()
    {
        return buffer.getInt();
    }

    public void pushLong(long value)
    {
        ensureCapacity(8);
        buffer.putLong(value);
    }

    public long popLong()
    {
        return buffer.getLong();
    }

    public void pushDouble(double value)
    {
        ensureCapacity(8);
        buffer.putDouble(value);
    }

    public double popDouble()
    {
        return buffer.getDouble();
    }

    /**
     * Uses the platform default charset, and the prefix counts bytes, not chars: "é" takes 2 bytes
     * in UTF-8.
     */
    public void pushShortString(String string) {
        if (string == null) {
            ensureCapacity(2);
            buffer.putShort((short) 0);
        } else {
            ensureCapacity(2 + string.getBytes().length);
            buffer.putShort((short) string.getBytes().length);
            if (string.getBytes().length > 0)
                buffer.put(string.getBytes());
        }
    }

    public String popIsoString() {
        short nameLen = buffer.getShort();
        String retString = "";
        // A negative length yields an empty string without reading further.
        if (nameLen >= 0) {
            byte[] nameBuf = new byte[nameLen];
            buffer.get(nameBuf);

            try {
                retString = new String(nameBuf, "ISO-8859-1");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        return retString;
    }

    public String popUtf8String() {
        short nameLen = buffer.getShort();
        String retString = "";
        if (nameLen >= 0) {
            byte[] nameBuf = new byte[nameLen];
            buffer.get(nameBuf);

            try {
                retString = new String(nameBuf, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        return retString;
    }

    public String popString(String encoding)
    {
        short nameLen = buffer.getShort();
        String retString = "";
        if (nameLen >= 0) {
            byte[] nameBuf = new byte[nameLen];
            buffer.get(nameBuf);

            try {
                // An unsupported encoding prints the trace and returns "" after the bytes have
                // been consumed, which keeps the stream aligned.
                retString = new String(nameBuf, encoding);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        return retString;
    }

    public void pushIntString(String string) {
        if (string == null) {
            ensureCapacity(4);
            buffer.putInt(0);
        } else {
            ensureCapacity(4 + string.getBytes().length);
            buffer.putInt(string.getBytes().length);
            if (string.getBytes().length > 0)
                buffer.put(string.getBytes());
        }
    }

    public void pushString(String string, String encoding) {
        if (string == null) {
            ensureCapacity(4);
            buffer.putInt(0);
        } else {
            try {
                // An unsupported encoding throws here, before anything is written, so nothing is
                // written for this field.
                ensureCapacity(4 + string.getBytes(encoding).length);
                buffer.putInt(string.getBytes(encoding).length);
                if (string.getBytes().length > 0)
                    buffer.put(string.getBytes(encoding));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    public String popIntString(String encoding) {
        int nameLen = buffer.getInt();
        String retString = "";
        if (nameLen >= 0) {
            if (nameLen > buffer.remaining()) {
                throw new BufferUnderflowException();
            }
            byte[] nameBuf = new byte[nameLen];
            buffer.get(nameBuf);

            try {
                retString = new String(nameBuf, encoding);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        return retString;
    }

    private void ensureCapacity(int newBytes) {
	// Example: with capacity 8192 and position 8190, a 4-byte push grows the buffer by the 2-byte
	// shortfall.
	if (buffer.capacity() - buffer.position() < newBytes) {
   	    growBuffer(newBytes - (buffer.capacity() - buffer.position()));
	}
    }

    private void growBuffer(int fixedBytes) {
	int size = buffer.capacity();	
	// A zero-capacity buffer is never grown, so the put that follows throws
	// BufferOverflowException.
	if (size == 0)
	    return;

        int newSize = size * 2;
	// Doubles the size unless the shortfall exceeds the old size: 8192 short by 2 becomes 16384,
	// and 100 short by 300 becomes 400.
	if (fixedBytes > size)
	    newSize = size + fixedBytes;
        ByteBuffer newBuffer = ByteBuffer.allocate(newSize);
        newBuffer.order(ByteOrder.LITTLE_ENDIAN);

        ((Buffer) buffer).limit(buffer.position());
        ((Buffer) buffer).position(0);
        // Copies bytes 0..position and leaves the new buffer positioned where writing stopped; any
        // buffer shared with another instance stays behind on the old object.
        newBuffer.put(buffer);
        buffer = newBuffer;

        Log.i("Marshallable", "increase_capacity, size="+newSize);
    }

     /**
      * Hands m this same buffer object, so m reads and writes from the shared position.
      */
     public void shareBuffer(Marshallable m) {
		 if(m != null) {
			 m.setBuffer(buffer);
		 }
     }

    public Marshallable viewAs(Class<? extends Marshallable> c) {
         Marshallable m = null;
         try {
             // Needs a no-arg constructor that can be called; if creation fails, the trace is
             // printed and m.load throws NullPointerException.
             m = (Marshallable) c.newInstance();
         } catch (InstantiationException e) {
             e.printStackTrace();
         } catch (IllegalAccessException e) {
             e.printStackTrace();
         }
         m.load(buffer);
         return m;
   }

    

    /**
     * Picks the encoding from the key's runtime type and ignores lenType, so string and byte[]
     * keys always get a 2-byte prefix; a null key throws NullPointerException at getClass.
     */
    private <K> void pushMapKey(K key, ELenType lenType) {
        if (key instanceof Byte) {
            byte value = ((Byte) key).byteValue();
            pushByte(value);
        } else if (key instanceof Short) {
            short value = ((Short) key).shortValue();
            pushShort(value);
        } else if (key instanceof Integer) {
            int value = ((Integer) key).intValue();
            pushInt(value);
        } else if (key instanceof Long) {
            long value = ((Long) key).longValue();
            pushLong(value);
        } else if (key instanceof String) {
            pushShortString((String) key);
        } else if (key instanceof byte[]) {
            pushShortBytes((byte[]) key);
        } else {
            throw new IllegalStateException("marshall Map but unknown key type: " + key.getClass().getName());
        }
    }

    
    
    /**
     * Picks the decoding from keyClass; with E_NONE, a string or byte[] key is logged and returned
     * as null.
     */
    private <K> K popMapKey(Class<K> keyClass, ELenType lenType, String charset) {
        K key = null;
        if (keyClass == Byte.class) {
            byte b = popByte();
            key = (K) new Byte(b);
        } else if (keyClass == Short.class) {
            key = (K) new Short(popShort());
        } else if (keyClass == Integer.class) {
            key = (K) new Integer(popInt());
        } else if (keyClass == Long.class) {
            key = (K) new Long(popLong());
        } else if (keyClass == String.class) {
            if (lenType == ELenType.E_SHORT) {
                key = (K) popString(charset);
            } else if (lenType == ELenType.E_INT) {
                key = (K) popIntString(charset);
            } else {
                Logger.error("Marshallable", "invalid lenType=%d for popString", lenType);
            }
        } else if (keyClass == byte[].class) {
            if (lenType == ELenType.E_SHORT) {
                key = (K) popShortBytes();
            } else if (lenType == ELenType.E_INT) {
                key = (K) popIntBytes();
            } else {
                Logger.error("Marshallable", "invalid lenType=%d for popBytes", lenType);
            }
        } else {
            throw new IllegalStateException("unMarshall Map but unknown key type: " + keyClass.getName());
        }

        return key;
    }

    /**
     * Picks the encoding from valueClass; lenType matters only for String and byte[] values.
     */
    private <T> void pushMapValue(T value, Class<T> valueClass, ELenType lenType) {
        if (valueClass == Integer.class) {
            int i = ((Integer) value).intValue();
            pushInt(i);
        } else if (valueClass == Short.class) {
            short s = ((Short) value).shortValue();
            pushShort(s);
        } else if (valueClass == Long.class) {
            long l = ((Long) value).longValue();
            pushLong(l);
        } else if (valueClass == Byte.class) {
            byte b = ((Byte) value).byteValue();
            pushByte(b);
        } else if (valueClass == String.class) {
            if (lenType == ELenType.E_SHORT) {
                pushShortString((String) value);
            } else if (lenType == ELenType.E_INT) {
                pushIntString((String) value);
            } else {
                Logger.error("Marshallable", "invalid lenType=%d for pushString", lenType);
            }
        } else if (valueClass == byte[].class) {
            if (lenType == ELenType.E_SHORT) {
                pushShortBytes((byte[])value);
            } else if (lenType == ELenType.E_INT) {
                pushIntBytes((byte[])value);
            } else {
                Logger.error("Marshallable", "invalid lenType=%d for pushBytes", lenType);
            }
        } else if (value instanceof Marshallable) {
            ((Marshallable) value).setBuffer(buffer);
        } else {
            throw new RuntimeException("unable to marshal element of class " + valueClass.getName());
        }
    }

    private <T> T popMapValue(Class<T> elemClass, ELenType lenType, String charset) {
        T elem = null;

        if (elemClass == Integer.class) {
            elem = (T) Integer.valueOf(popInt());
        } else if (elemClass == Short.class) {
            int i = popShort();
            elem = (T) new Short((short)i);
        } else if (elemClass == Long.class) {
            elem = (T) Long.valueOf(popLong());
        } else if (elemClass == Byte.class) {
            elem = (T) Byte.valueOf(popByte());
        } else if (elemClass == String.class) {
            if (lenType == ELenType.E_SHORT) {
                elem = (T) popString(charset);
            } else if (lenType == ELenType.E_INT) {
                elem = (T) popIntString(charset);
            } else {
                Logger.error("Marshallable", "invalid lenType=%d for popString", lenType);
            }
        } else if (elemClass == byte[].class) {
            if (lenType == ELenType.E_SHORT) {
                elem = (T) popShortBytes();
            } else if (lenType == ELenType.E_INT) {
                elem = (T) popIntBytes();
            } else {
                Logger.error("Marshallable", "invalid lenType=%d for popBytes", lenType);
            }
        } else {
            // Other classes are built through their no-arg constructor. A Marshallable then adopts
            // this buffer and keeps reading from the shared position, while anything else is
            // returned unfilled after a warning.
            try {
                elem = elemClass.newInstance();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            if (elem instanceof Marshallable) {
                ((Marshallable)elem).load(buffer);
            } else {
                Logger.warn("TAG", "unmarshall invalid elemClass type=%s ", elemClass.getName());
            }
        }

        return elem;
    }

    public <T> void pushCollection(Collection<T> v, Class<T> elemClass, ELenType lenType) {

        // Null and empty both write a single 4-byte zero, so they read back the same way.
        if (v == null || v.isEmpty()) {
            pushInt(0);
        } else {
            pushInt(v.size());
            for (T t : v) {
                pushMapValue(t, elemClass, lenType);
            }
        }
    }
    
	public <T> void pushCollection(Collection<T> v, Class<T> elemClass) {
	    pushCollection(v, elemClass, ELenType.E_NONE);
    }
    

    public <T> Collection<T> popCollection(Class<? extends Collection> collectionClass, Class<T> elemClass) {
        // Defaults to 2-byte prefixes and UTF-8 text.
        return popCollection(collectionClass, elemClass, ELenType.E_SHORT, "utf-8");
    }

    /**
     * @return null when new internal obj failed
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
	public <T> Collection<T> popCollection(Class<? extends Collection> collectionClass, Class<T> elemClass, ELenType lenType, String charset) {
        Collection<T> ret = null;
        try {
            ret = collectionClass.newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        if(ret == null){
        	return null;
        }
        // The count is read only after the collection has been created, so a failed creation
        // consumes nothing.
        int size = popInt();
        // A zero or negative count yields an empty collection.
        for (int i = 0; i < size; i++) {
            ret.add(popMapValue(elemClass, lenType, charset));
        }
        return ret;
    }

    public <K, T> void pushMap(Map<K, T> map, Class<T> valueClass) {
	    // Both key and value prefixes default to 2 bytes.
	    pushMap(map, valueClass, ELenType.E_SHORT, ELenType.E_SHORT);
    }
    
    public <K, T> void pushMap(Map<K, T> map, Class<T> valueClass, ELenType keyLenType, ELenType valueLenType) {
        if (map == null || map.isEmpty()) {
            pushInt(0);
        } else {
            // Pairs follow the map's iteration order, which is ascending keys for a TreeMap.
            pushInt(map.size());
            for (Map.Entry<K, T> entry : map.entrySet()) {
                pushMapKey(entry.getKey(), keyLenType);
                pushMapValue(entry.getValue(), valueClass, valueLenType);
            }
        }
    }

    public <K, T> Map<K, T> popMap(Class<K> keyClass, Class<T> valueClass) {
        // Defaults match the two-argument pushMap: 2-byte prefixes and UTF-8.
        return popMap(keyClass, ELenType.E_SHORT, "utf-8", valueClass, ELenType.E_SHORT, "utf-8");
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    public <K, T> Map<K, T> popMap(Class<K> keyClass, ELenType keyELenType, String keyCharset, Class<T> valueClass, ELenType valueELenType, String valueCharset) {
        Map<K, T> ret = null;
        int size = popInt();
        // Always a TreeMap, so keys must be mutually comparable; a key repeated on the wire keeps
        // the last value.
        ret = new TreeMap();

        for (int i = 0; i < size; i++) {
            ret.put(popMapKey(keyClass, keyELenType, keyCharset), popMapValue(valueClass, valueELenType, valueCharset));
        }
        return ret;
    }

}
