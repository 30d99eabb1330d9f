/*
 * Reads values in sequence from a little-endian ByteBuffer. Each pop consumes bytes from the
 * buffer's current position, so fields must be popped in the exact order they were written.
 * Fixed-size values are read directly. Strings and byte arrays carry a 4-byte length prefix, and
 * collections carry a 4-byte count followed by that many elements. Element types are decoded
 * through popObject, which reads a few boxed types directly. For other types it builds an instance
 * with the no-arg constructor and lets a Packable fill itself by calling back into this helper.
 */
package com.yy.sdk;

import android.util.Log;

import com.duowan.mobile.utils.Logger;

import java.io.UnsupportedEncodingException;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class UnPackHelper {

	private final static int NULL_FLAG = 0;
	private final static int NOT_NULL_FLAG = 1;
	/**
	 * The caller's buffer is held by reference, so every pop advances that same buffer's position.
	 */
	private ByteBuffer mData;

	public UnPackHelper(ByteBuffer src) {
		mData = src;
		// The byte order is set before any read so multi-byte values decode little-endian; this
		// also changes the order of the caller's buffer.
		mData.order(ByteOrder.LITTLE_ENDIAN);
	}

	public int popInt() {
		return mData.getInt();
	}

	public long popUint() {
		// Masks the int to an unsigned value: bytes FF FF FF FF read as int -1 and become
		// 4294967295L.
		return popInt() & 0xFFFFFFFFL;
	}
	
	public long popLong() {
		return mData.getLong();
	}

	public short popShort() {
		return mData.getShort();
	}

	public float popFloat() {
		return mData.getFloat();
	}

	public boolean popBool() {
		// Reads one byte, and only the value 1 gives true, so both 0 and 2 give false.
		return mData.get() == 1;
	}

	public String popString() {
		return popString("UTF-8");
	}

	public String popString(String charsetName) {
		// This value is returned as is when the length prefix is negative, so a null string and an
		// empty string both decode to "".
		String result = "";
		byte[] bytes = popByteArray();
		if (bytes == null) {
			return result;
		}

		try {
			result = new String(bytes, charsetName);
		} catch (UnsupportedEncodingException e) {
			// The bytes have already been consumed at this point, so reading continues after the
			// string while the result stays "".
			Logger.error(this, "popString failed", e);
		}
		
		return result;
	}

	public byte[] popByteArray() {
		byte[] result = null;
		// A negative length means null and consumes only the 4-byte prefix; a length of zero gives
		// an empty array.
		int size = popInt();
		if (size >= 0) {
			// The length is checked before allocating, so a length larger than the bytes left
			// throws BufferUnderflowException instead of creating the array.
			ensureRemaining(size);
			result = new byte[size];
			mData.get(result);
		}
		return result;
	}

	private void ensureRemaining(int size) {
		if (size > mData.remaining()) {
			throw new BufferUnderflowException();
		}
	}
	
	public <T> T[] popArray(Class<T> type) {
		int size = popInt();
		// A count above the bytes left is rejected before allocating. A negative count passes this
		// check, and Array.newInstance then throws NegativeArraySizeException.
		ensureRemaining(size);
		T[] result = (T[]) java.lang.reflect.Array.newInstance(type, size);
		for (int i = 0; i < size; i++) {
			result[i] = popObject(type);
		}
		return result;
	}

	public <T> List<T> popList(Class<T> type) {
		// A zero or negative count yields an empty list. Without a remaining-bytes check, an
		// oversized count fails later with BufferUnderflowException from a read.
		int size = popInt();
		ArrayList<T> result = new ArrayList<T>();
		for (int i = 0; i < size; i++) {
			T value = popObject(type);
			result.add(value);
		}
		return result;
	}

	public List<Long> popUintList() {
		int size = popInt();
		ArrayList<Long> result = new ArrayList<Long>();
		for (int i = 0; i < size; i++) {
			// Each element is a 4-byte unsigned value, unlike the 8-byte read that popObject uses
			// for Long.
			long value = popUint();
			result.add(value);
		}
		return result;
	}

	public <T> Set<T> popSet(Class<T> type) {
		int size = popInt();
		HashSet<T> result = new HashSet<T>();
		for (int i = 0; i < size; i++) {
			// Duplicates collapse, so the set can hold fewer entries than the count, although
			// every element is still consumed.
			T value = popObject(type);
			result.add(value);
		}
		return result;
	}

	public Set<Long> popUintSet() {
		int size = popInt();
		HashSet<Long> result = new HashSet<Long>();
		for (int i = 0; i < size; i++) {
			long value = popUint();
			result.add(value);
		}
		return result;
	}

	public <K, V> Map<K, V> popMap(Class<K> keyType, Class<V> valueType) {
		int size = popInt();
		HashMap<K, V> result = new HashMap<K, V>();
		for (int i = 0; i < size; i++) {
			K key = popObject(keyType);
			V value = popObject(valueType);
			// If a key repeats, the value read last replaces the earlier one.
			result.put(key, value);
		}
		return result;
	}

	public <T> Map<Long, T> popUintKeyMap(Class<T> valueType) {
		int size = popInt();
		HashMap<Long, T> result = new HashMap<Long, T>();
		for (int i = 0; i < size; i++) {
			long key = popUint();
			T value = popObject(valueType);
			result.put(key, value);
		}
		return result;
	}

	public Map<Long, Long> popUintKeyUintMap() {
		int size = popInt();
		HashMap<Long, Long> result = new HashMap<Long, Long>();
		for (int i = 0; i < size; i++) {
			long key = popUint();
			long value = popUint();
			result.put(key, value);
		}
		return result;
	}
	
	public <T> Map<Long, List<T>> popUintKeyListMap(Class<T> valueType) {
		int size = popInt();
		HashMap<Long, List<T>> result = new HashMap<Long, List<T>>();
		for (int i = 0; i < size; i++) {
			long key = popUint();
			List<T> value = popList(valueType);
			result.put(key, value);
		}
		return result;
	}

	public Map<Long, Set<Long>> popUintKeyUintSetMap() {
		int size = popInt();
		HashMap<Long, Set<Long>> result = new HashMap<Long, Set<Long>>();
		for (int i = 0; i < size; i++) {
			long key = popUint();
			Set<Long> value = popUintSet();
			result.put(key, value);
		}
		return result;
	}
	
	public <T> Map<Long, Set<T>> popUintKeySetMap(Class<T> valueType) {
		int size = popInt();
		HashMap<Long, Set<T>> result = new HashMap<Long, Set<T>>();
		for (int i = 0; i < size; i++) {
			long key = popUint();
			Set<T> value = popSet(valueType);
			result.put(key, value);
		}
		return result;
	}
	
	public <K, V> Map<K, Set<V>> popSetMap(Class<K> keyType, Class<V> valueType) {
		int size = popInt();
		HashMap<K, Set<V>> result = new HashMap<K, Set<V>>();
		for (int i = 0; i < size; i++) {
			K key = popObject(keyType);
			Set<V> value = popSet(valueType);
			result.put(key, value);
		}
		return result;
	}

	@SuppressWarnings("unchecked")
	private <T> T popObject(Class<T> type) {
		T result = null;
		
		// Integer, String, Long and Short are read without a presence flag; Long uses the 8-byte
		// signed read.
		if (type == Integer.class) {
			result = (T) ((Integer) popInt());
		} else if (type == String.class) {
			result = (T) (popString());
		} else if (type == Long.class) {
			result = (T) ((Long) popLong());
		} else if (type == Short.class) {
			result = (T) ((Short) popShort());
		} else {
			try {
				// Other types carry a 4-byte presence flag, and any value other than 1 yields null
				// with no further bytes read.
				int notNull = popInt();
				if (notNull == 1) {
					// This needs an accessible no-arg constructor; on InstantiationException or
					// IllegalAccessException the stack trace is printed and null is returned.
					result = type.newInstance();
					// A type that is not Packable is returned freshly constructed, with no fields
					// read for it.
					if (result instanceof Packable) {
						((Packable) result).unmarshal(this);
					}
				}
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}

		return result;
	}

	public <T extends Packable> T popPackable(Class<T> type) {
		// Uses the same presence flag as popObject. Here any exception, including one thrown
		// inside unmarshal, is logged and turned into null.
		if (popInt() == NOT_NULL_FLAG) {
			try {
				T result = type.newInstance();
				result.unmarshal(this);
				return result;
			} catch (Exception e) {
				Log.e("UnPackHelper", "pop packable failed: " + type.getName(), e);
			}
		}
		
		return null;
	}

}
