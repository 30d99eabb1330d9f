/*
 * Builds outgoing request messages. Each nested class holds the fields of one message layout and
 * overrides marshall to push those fields onto the ProtoRequest buffer in a fixed order, then
 * calls super.marshall. BasePacket then pushes the shared header of sequence, source and target
 * after the subclass fields, and hands off to ProtoRequest.marshall for the resulting byte array.
 * No subclass overrides getModuleType, so all report module 1, while getMessageType picks the
 * message, and many layouts share type 28. Fields are read only when marshall runs, so they must
 * be set before that call.
 */
package com.bratevik.outlet;

import android.util.SparseArray;
import android.util.SparseIntArray;

import com.bratevik.base.ProtoRequest;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class OutletPackets
{
    public static class EmptyHolder {}

	/**
	 * Shared base for every packet here; each subclass reaches its header pushes through the
	 * super.marshall call at the end of its own marshall.
	 */
	public static class BasePacket extends ProtoRequest 
	{
		/**
		 * Stays at the long default 0 when neither a constructor nor setSequence sets it; several
		 * subclasses assign it directly in their constructors instead of calling setSequence.
		 */
		protected long sequence;

        /**
         * Starts as an empty string rather than null, so pushString16 in marshall gets a String
         * even when setSource is never called; target below works the same way.
         */
        protected String source = "";

        protected String target = "";

        public void setSource(String s)
        {
            source = s;
        }
        public void setTarget(String t)
        {
            target = t;
        }
		public void setSequence(long l)
		{
			sequence = l;
		}

		/**
		 * Runs after the subclass has pushed its own fields, so in push order the header follows
		 * the body: sequence, then source, then target, then ProtoRequest.marshall produces the
		 * bytes.
		 */
		public byte[] marshall() {
			pushInt(sequence);
            pushString16(source);
            pushString16(target);
			return super.marshall();
		}
		public int getModuleType() {
			return 1;
		}
	}

	public static class EmptyHolder2 {}

	/**
	 * Carries two values, a flags word and a keyed set of byte blobs; first, second and the
	 * sequence can only be set through the constructor.
	 */
	public static class MapBytesPacket extends BasePacket {

		private long first;
        private long second;
		private SparseArray<byte[]> blobs;

        /**
         * Private with no setter, so marshall always pushes it as 0.
         */
        private int flags = 0;

		public MapBytesPacket(long seq, long f, long s) {
			// Created here so putBlob and marshall never work on a null map.
			this.blobs = new SparseArray<>();
			this.sequence = seq;
			this.first = f;
			this.second = s;
		}

		/**
		 * Null values are dropped, so marshall never pushes a null blob; putting the same id twice
		 * keeps only the later blob.
		 */
		public void putBlob(int id, byte[] value) {
			if (value != null)
				this.blobs.put(id, value);
		}

		public byte[] marshall() {
			pushInt(first);
			pushInt(second);
			pushInt(flags);
			// SparseArray keeps its keys sorted, so blobs are pushed in ascending id order
			// whatever the insertion order: put id 7 then id 3 and id 3 goes first. The count goes
			// ahead of the pairs so a reader knows how many id and bytes pairs follow.
			int size = blobs.size();
			pushInt(size);
			int id;
			for(int i = 0; i < size; ++i)
			{
				id = blobs.keyAt(i);
				pushInt(id);
				pushBytes(blobs.get(id));
			}
			return super.marshall();
		}

		public int getMessageType() {
			return 1;
		}
	}

	// sparse byte array packet,
	// sparse array with bytearray
	public static class SparseBytesPacket extends BasePacket {
		private long id;
		private SparseArray<byte[]> entries = new SparseArray<>();

		public byte[] marshall() {
			pushInt(id);
			int size = entries.size();
			pushInt(size);
			for (int i = 0; i < size; ++i) {
				int key = entries.keyAt(i);
				// The key is narrowed to short, keeping only its low 16 bits: a key of 70000 is
				// pushed as 4464, and 40000 as -25536.
				pushShort((short)key);
				pushBytes(entries.get(key));
			}
			return super.marshall();
		}

		public int getMessageType() {
			return 113;
		}
	}

	// int and bytes with an extra int param
	public static class IntBytesPacket extends BasePacket {
		private long id;
		private long stamp;
		private int count;

		private byte[] payload;

		public byte[] marshall() {
			pushInt(id);
			pushInt(stamp);
			pushInt(count);
			pushBytes(payload);
			return super.marshall();
		}

		public int getMessageType() {
			return 114;
		}
	}

	/**
	 * Pushes exactly what IntBytesPacket pushes, since its marshall only calls the parent; only
	 * the message type differs, 115 instead of 114.
	 */
	public static class DerivedBytesPacket extends IntBytesPacket {
		public byte[] marshall() {
			return super.marshall();
		}

		public int getMessageType() {
			return 115;
		}
	}

	// int, bool, long and bytes
	public static class TimedBytesPacket extends BasePacket {
		private long id;
		private boolean flag;
		private long count;

		private byte[] payload;

		/**
		 * Same push order as LongBoolBytesPacket: id, flag, count, payload; the two classes differ
		 * only in message type, 116 here and 124 there.
		 */
		public byte[] marshall() {
			pushInt(id);
			pushBool(flag);
			pushInt(count);
			pushBytes(payload);
			return super.marshall();
		}

		public int getMessageType() {
			return 116;
		}
	}

	// int, bool, long and bytes
	public static class LongBoolBytesPacket extends BasePacket {
		private long id;
		private boolean flag;
		private long count;

		private byte[] payload;

		public byte[] marshall() {
			pushInt(id);
			pushBool(flag);
			pushInt(count);
			pushBytes(payload);
			return super.marshall();
		}

		public int getMessageType() {
			return 124;
		}
	}

	public static class PrivateLongPacket extends BasePacket {
		private long value;

		public byte[] marshall() {
			pushInt(value);
			return super.marshall();
		}

		public int getMessageType() {
			return 125;
		}
	}

	// mode packet with a mode and a level
	public static class ModePacket extends BasePacket {
		/**
		 * Public values meant for the mode field; marshall pushes mode as given and never checks
		 * it against them.
		 */
		public static int MODE_ONE = 1;
		public static int MODE_TWO = 2;
		public static int MODE_THREE = 3;

		public long mode;
		public int level;

		public byte[] marshall() {
			pushInt(mode);
			pushInt(level);
			return super.marshall();
		}

		public int getMessageType() {
			return 126;
		}
	}

	/**
	 * The constructor stores the id first and then the sequence through setSequence.
	 */
	public static class IdPacket extends BasePacket {
		public long id = 0;

		public IdPacket(long seq, long value) {
			this.id = value;
			setSequence(seq);
		}

		public byte[] marshall() {
			// The cast keeps only the low 32 bits: an id of 0x100000005 is pushed as 5, and
			// 0xFFFFFFFF as -1.
			pushInt((int)id);
			return super.marshall();
		}

		public int getMessageType() {
			return 127;
		}
	}

	/**
	 * Extends QuadIntPacket, so marshall pushes flag first, then QuadIntPacket's four values, then
	 * the BasePacket header; its own type 128 replaces the parent's 120.
	 */
	public static class BoolValuePacket extends QuadIntPacket {
		public boolean flag;

		public byte[] marshall() {
			pushBool(flag);
			return super.marshall();
		}

		public int getMessageType() {
			return 128;
		}
	}

    // 3 ints and a bool
    public static class TripleFlagPacket extends BasePacket {
        public long first;
        public long second;
        public long third;
        public boolean enabled;

        /**
         * Each long is narrowed to int before pushing, so only the low 32 bits of first, second
         * and third are sent, followed by the enabled flag.
         */
        public byte[] marshall() {
            pushInt((int)first);
            pushInt((int)second);
            pushInt((int)third);
            pushBool(enabled);
            return super.marshall();
        }

        public int getMessageType() {
            return 129;
        }
    }

	// long array with two int arguments
	public static class IntRangePacket extends BasePacket {

		public long start;
		public long end;
		public long[] values;

		public byte[] marshall() {
			// The array is pushed before start and end even though the fields are declared the
			// other way round; a reader must follow this push order, not the declaration order.
			pushIntArray(values);
			pushInt((int)start);
			pushInt((int)end);
			return super.marshall();
		}

		public int getMessageType() {
			return 130;
		}
	}

	// 4 int values
	public static class QuadIntPacket extends BasePacket {

		/**
		 * first and second are long while third and fourth are int; all four go through pushInt in
		 * declaration order.
		 */
		public long first;
		public long second;

        public int third;
        public int fourth;

		public byte[] marshall() {
			pushInt(first);
			pushInt(second);
			pushInt(third);
			pushInt(fourth);
			return super.marshall();
		}

		public int getMessageType() {
			return 120;
		}
	}

	// single long
	public static class SingleLongPacket extends BasePacket {
		public long value;

		public byte[] marshall() {
			pushInt(value);
			return super.marshall();
		}

		public int getMessageType() {
			return 119;
		}
	}

	public static class ProfilePacket extends BasePacket {
		public byte[] token;
		public boolean active;
		public boolean verified;
		public byte[] extra;
        public long timestamp;
		public int width;
		public int height;

		/**
		 * The two byte blocks bracket the two flags, and timestamp, width and height follow in
		 * that order; either byte array may be whatever the caller left in it, including null.
		 */
		public byte[] marshall() {
			pushBytes(token);
			pushBool(active);
			pushBool(verified);
			pushBytes(extra);
            pushInt(timestamp);
			pushInt(width);
			pushInt(height);
			return super.marshall();
		}

		public int getMessageType() {
			return 118;
		}
	}

	// long array with int args, a flag and bytes
	public static class ArrayBytesPacket extends BasePacket {
		public long[] ids;
		public long count;
		public boolean enabled;

		public byte[] data;
		public long offset;

		/**
		 * offset is pushed before data although declared after it; count and offset are narrowed
		 * to int, keeping their low 32 bits.
		 */
		public byte[] marshall() {
			pushIntArray(ids);
			pushInt((int)count);
			pushBool(enabled);
            pushInt((int)offset);

			pushBytes(data);

			return super.marshall();
		}

		public int getMessageType() {
			return 32;
		}
	}

	public static class KeyBytesFlagPacket extends BasePacket {
		public long key;
		public byte[] payload;
		public boolean compressed;

		/**
		 * compressed is pushed before payload, the reverse of the declaration order.
		 */
		public byte[] marshall() {
			pushInt(key);
			pushBool(compressed);
			pushBytes(payload);
			return super.marshall();
		}

		public int getMessageType() {
			return 121;
		}
	}

	/**
	 * Same push order as KeyBytesFlagPacket, but key is cast to int before pushing and the type is
	 * 122.
	 */
	public static class BytesFlagPacket extends BasePacket {
		public long key;
		public byte[] payload;
		public boolean compressed;

		public byte[] marshall() {
			pushInt((int)key);
			pushBool(compressed);
			pushBytes(payload);
			return super.marshall();
		}

		public int getMessageType() {
			return 122;
		}
	}

	public static class KeyedListPacket extends BasePacket {
		public long[] items = null;
		public byte[] blob = null;

		boolean flag;

		/**
		 * The constructor is the only place flag is set, since it is package-private; items and
		 * blob are public and may be replaced afterwards.
		 */
		public KeyedListPacket(long seq, boolean f, long[] arr, byte[] data) {
			this.sequence = seq;
			this.flag = f;
			this.items = arr;
			this.blob = data;
		}

		public byte[] marshall() {
			pushBool(flag);
			pushIntArray(items);
			// Uses pushBytes32 rather than the pushBytes used by most packets here, so the blob
			// takes that method's framing.
			pushBytes32(blob);
			return super.marshall();
		}

		public int getMessageType() {
			return 31;
		}
	}

	// two ints, an int64 and bytes
	public static class Int64BytesPacket extends BasePacket {
		int first;
		int second;
		long value;
		byte[] payload;

		public byte[] marshall() {
			pushInt(first);
			pushInt(second);
			// value goes through pushInt64, unlike the pushInt used for long fields elsewhere in
			// this file.
			pushInt64(value);
			pushBytes(payload);
			return super.marshall();
		}

		public int getMessageType() {
			return 117;
		}
	}

	public static class LongListPacket extends BasePacket {
		public ArrayList<Long> list;

		public byte[] marshall() {

			// A null list is pushed as a count of 0, exactly like an empty list, so a reader sees
			// no elements either way.
			if (list == null)
				pushInt(0);
			else
			{ 
				pushInt(list.size());
				// Each Long is unboxed on the way out; a null element would throw
				// NullPointerException.
				for(long v : list)
					pushInt(v);
			}

			return super.marshall();
		}

		public int getMessageType() {
			return 30;
		}
	}

	public static class BoolIntPacket extends BasePacket {
		private boolean flag;
		private int number;


		public BoolIntPacket(long seq, boolean f, int n) {
			this.sequence = seq;
			this.flag = f;
			this.number = n;
		}

		public byte[] marshall() {
			pushBool(flag);
			pushInt(number);
			return super.marshall();
		}

		public int getMessageType() {
			return 29;
		}
	}

	public static class EmptyPacket19 extends BasePacket {

		/**
		 * No body fields, so marshall pushes only the header, carrying the sequence given here.
		 */
		public EmptyPacket19(long seq)
		{
			this.sequence = seq;
		}

		public byte[] marshall() {
			return super.marshall();
		}

		public int getMessageType() {
			return 19;
		}
	}

	public static class StringPacket extends BasePacket {
		public long id;
		public String text;


		public byte[] marshall() {
			pushInt(id);
			try {
				// text is encoded as UTF-16LE, two bytes for each character in the basic plane, so
				// "ab" gives 4 bytes; a null text throws NullPointerException here. If the
				// encoding is rejected the catch only prints the trace and marshall goes on
				// without the text bytes.
				pushBytes32(text.getBytes("utf-16LE"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			return super.marshall();
		}

		public int getMessageType() {
			return 18;
		}
	}

	// long array, bool and short array
	public static class LongArrayFlagPacket extends BasePacket {
		public long[] values;
		public boolean flag;

		public short[] shorts;

		public LongArrayFlagPacket(long seq, long[] arr, boolean f) {
			this.sequence = seq;
			this.values = arr;
			this.flag = f;


			// shorts is public, so it can be set after construction; otherwise pushShortArray
			// receives null.
			shorts = null;
		}

		public byte[] marshall() {
			pushIntArray(values);
			pushBool(flag);
			pushShortArray(shorts);
			return super.marshall();
		}

		public int getMessageType() {
			return 17;
		}
	}

	// 3 int values
	public static class TripleValuePacket extends BasePacket {

		public long first;
		public int second;
		public int third;

		/**
		 * Takes no sequence, so the header carries 0 unless setSequence is called before marshall.
		 */
		public TripleValuePacket(long f, int s, int t) {
			this.first = f;
			this.second = s;
			this.third = t;
		}

		public byte[] marshall() {
			pushInt(first);
			pushInt(second);
			pushInt(third);
			return super.marshall();
		}

		public int getMessageType() {
			return 16;
		}
	}

	// long array
	public static class LongArrayPacket extends BasePacket {

		public long[] values;

		public byte[] marshall() {
			pushIntArray(values);
			return super.marshall();
		}

		public int getMessageType() {
			return 12;
		}
	}

	// long and bytes
	public static class IdBytesPacket extends BasePacket {

		private long id;
		private byte[] payload;

		public IdBytesPacket(long seq, long id, byte[] payload) {
			this.sequence = seq;
			this.id = id;
			this.payload = payload;
		}

		public byte[] marshall() {
			// The id is pushed before the payload.
			pushInt(id);
			pushBytes(payload);
			return super.marshall();
		}

		public int getMessageType() {
			return 2;
		}
	}


	// int array
	public static class IntArrayPacket extends BasePacket { 

		public int[] values;
		public int id;

		public byte[] marshall() {
			// id is pushed ahead of the array, unlike IntArrayPacket104, which pushes the array
			// alone.
			pushInt(id);
			pushIntArray(values);
			return super.marshall();
		}

		public int getMessageType() {
			return 11;
		}
	}

	// int array
	public static class IntArrayPacket104 extends BasePacket { 
		public int[] values;

		public byte[] marshall() {
			pushIntArray(values);
			return super.marshall();
		}

		public int getMessageType() {
			return 104;
		}
	}

	// sparse int map
	public static class SparseIntPacket extends BasePacket { 
		public SparseIntArray map = new SparseIntArray();
		public long id;

		public SparseIntPacket(long seq, long id) {
            this.sequence = seq;
			this.id = id;
		}

		public byte[] marshall() {
			pushInt(id);
			// The count goes first, then key and value pairs in ascending key order, since
			// SparseIntArray keeps keys sorted: for a map holding 5 to 1 and 2 to 9, the pushes
			// after id are 2, then 2 and 9, then 5 and 1.
			int size = map.size();
			pushInt(size);
			for(int i = 0; i < size; i++) {
				int key = map.keyAt(i);
				int value = map.valueAt(i);

				pushInt(key);
				pushInt(value);
			}
			return super.marshall();
		}

		public int getMessageType() {
			return 110;
		}
	}

	// long pair packet
	public static class LongPairPacket extends BasePacket { 

        public long first;
        public long second;

        /**
         * The argument order is first, sequence, second; because all three are long, swapping them
         * still compiles and silently changes the header.
         */
        public LongPairPacket(long f, long seq, long s) {
            this.first = f;
            this.sequence = seq;
            this.second = s;
        }
		public byte[] marshall() {
			pushInt(first);
			pushInt(second);
			return super.marshall();
		}

		public int getMessageType() {
			return 112;
		}
	}

	// string map packet
	public static class StringMapPacket extends BasePacket { 
		public int id;
		public HashMap<String, String> entries;

		public byte[] marshall() {
			pushInt(id);
			// With a null map only id is pushed, with no count; an empty map pushes a count of 0.
			// HashMap iteration order is unspecified, so the key and value pairs may go out in any
			// order.
			if (entries != null) {
				pushInt(entries.size());
				for (Map.Entry<String, String> entry : entries.entrySet()) {
					String key = entry.getKey();
					String value = entry.getValue();
					pushString16(key);
					pushString16(value);
				}
			}
			return super.marshall();
		}
		public int getMessageType() {
			return 33;
		}
	}

	// String packet
	public static class StringFlagPacket extends BasePacket { 

		public String text;
		public boolean flag;
		public int number;
		public byte[] payload;


		public StringFlagPacket(long seq, String s, boolean f, int i, byte[] data) {
			this.sequence = seq;
			this.text = s;
			this.flag = f;
			this.number = i;
			this.payload = data;

		}

		public byte[] marshall() {
			pushString16(text);
			pushBool(flag);
			pushInt(number);
			// The payload uses pushBytes32, while text goes through pushString16 like the header
			// strings.
			pushBytes32(payload);
			return super.marshall();
		}

		public int getMessageType() {
			return 111;
		}
	}

	public static class EmptyPacket15 extends BasePacket {

		public EmptyPacket15(long seq)
		{
			this.sequence = seq;
		}

		public byte[] marshall() {
			return super.marshall();
		}

		public int getMessageType() {
			return 15;
		}
	}

	public static class SingleLongPacket14 extends BasePacket {

		private long value;

		public byte[] marshall() {
			pushInt(value);
			return super.marshall();
		}

		public int getMessageType() {
			return 14;
		}
	}


	// String packet
	public static class StringPacket8 extends BasePacket { 

		/**
		 * Starts as an empty string, so getBytes in marshall never runs on null.
		 */
		private String text = "";


		public StringPacket8() {
		}


		public byte[] marshall() {
			try {
				// Unlike StringPacket, this pushes no id and uses pushBytes rather than
				// pushBytes32 for the UTF-16LE bytes.
				pushBytes(text.getBytes("utf-16LE"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			return super.marshall();
		}

		public int getMessageType() {
			return 8;
		}
	}


	public static class IdPacket7 extends BasePacket { 

		private long id;


		public IdPacket7(long seq, long id) {
			this.sequence = seq;
			this.id = id;

		}

		public byte[] marshall() {
			pushInt(id);
			return super.marshall();
		}

		public int getMessageType() {
			return 7;
		}
	}



	public static class EmptyPacket5 extends BasePacket {

		/**
		 * Sets no sequence, so the header carries 0 unless setSequence is called; EmptyPacket4
		 * below behaves the same.
		 */
		public EmptyPacket5()
		{ }

		public byte[] marshall() {
			return super.marshall();
		}

		public int getMessageType() {
			return 5;
		}
	}

	public static class EmptyPacket4 extends BasePacket {

		public EmptyPacket4()
		{ }

		public byte[] marshall() {
			return super.marshall();
		}

		public int getMessageType() {
			return 4;
		}
	}

	// int, long and int, with the first int pushed before the long
	public static class IntLongIntPacket extends BasePacket {
		private long value;
		private int first;
		private int second;

		public byte[] marshall() {
			pushInt(first);
			pushInt(value);
			pushInt(second);
			return super.marshall();
		}

		public int getMessageType() {
			return 10;
		}
	}

	public static class EmptyPacket3 extends BasePacket {

		public EmptyPacket3(long seq)
		{
			this.sequence = seq;
		}

		public byte[] marshall() {
			return super.marshall();
		}

		public int getMessageType() {
			return 3;
		}
	}

	/**
	 * Shares message type 28 with many layouts below; its first pushed value is always 10, because
	 * defaultTen is private and never reassigned.
	 */
	public static class ConfigIntPacket extends BasePacket {
		public int first;
		public long second; 
		private int defaultTen = 10;

		@Deprecated
		public ConfigIntPacket() {
		}
		public ConfigIntPacket(long seq) {
			this.setSequence(seq);
		}
		public byte[] marshall() {
			// The fixed 10 goes ahead of first and second, and second is a long passed straight to
			// pushInt.
			pushInt(defaultTen);
			pushInt(first);
			pushInt(second); 
			return super.marshall();
		}
		public int getMessageType() {
			return 28;
		}
	}

	/**
	 * Same fields and push order as TripleIntPacket further down, with the same type 28.
	 */
	public static class TripleIntPacket2 extends BasePacket {
		public int first;
		public long second; 
		public int third; 
		public byte[] marshall() {
			pushInt(first);
			pushInt(second); 
			pushInt(third); 
			return super.marshall();
		}
		public int getMessageType() {
			return 28;
		}
	}

	/**
	 * IntLongPacket, IntLongPacket2 and IntLongPacket3 have identical fields, push order and type
	 * 28.
	 */
	public static class IntLongPacket extends BasePacket {
		public int value;
		public long extra; 

		public byte[] marshall() {
			pushInt(value);
			pushInt(extra); 
			return super.marshall();
		}

		public int getMessageType() {
			return 28;
		}
	}

	public static class IntLongPacket2 extends BasePacket {
		public int value;
		public long extra; 

		public byte[] marshall() {
			pushInt(value);
			pushInt(extra); 
			return super.marshall();
		}

		public int getMessageType() {
			return 28;
		}
	}

	public static class IntLongPacket3 extends BasePacket {
		public int value;
		public long extra; 

		public byte[] marshall() {
			pushInt(value);
			pushInt(extra); 
			return super.marshall();
		}

		public int getMessageType() {
			return 28;
		}
	}

	public static class IntBoolPacket extends BasePacket {
		public int value;
		/**
		 * Package-private here, while IntBoolPacket2 has the same layout with a public flag.
		 */
		boolean flag; 

		public byte[] marshall() {
			pushInt(value);
			pushBool(flag);  
			return super.marshall();
		}

		public int getMessageType() {
			return 28;
		}
	}


	public static class IntBoolPacket2 extends BasePacket {
		public int value;
		public boolean flag; 

		public byte[] marshall() {
			pushInt(value);
			pushBool(flag);  
			return super.marshall();
		}

		public int getMessageType() {
			return 28;
		}
	}

	public static class TripleIntPacket extends BasePacket {
		public int first;
		public long second; 
		public int third; 
		public byte[] marshall() {
			pushInt(first);
			pushInt(second); 
			pushInt(third); 
			return super.marshall();
		}
		public int getMessageType() {
			return 28;
		}
	}

	public static class PairIntPacket extends BasePacket {
		public int first;
		public int second;
		public byte[] marshall() {
			pushInt(first);
			pushInt(second);
			return super.marshall();
		}
		public int getMessageType() {
			return 28;
		}
	}

	public static class FlagTimePacket extends BasePacket {
		public boolean flag;
		public long first;
		public long second;
		/**
		 * Private and never reassigned, so every FlagTimePacket starts with 9, ahead of flag,
		 * first and second.
		 */
		private int defaultNine = 9;

		@Deprecated
		public FlagTimePacket() {}
		public byte[] marshall() {
			pushInt(defaultNine);
			pushBool(flag);
			pushInt(first);
			pushInt(second); 
			return super.marshall();
		}
		public int getMessageType() {
			return 28;
		}
	}

	public static class FlagTimeTwoPacket extends BasePacket {
		public boolean flag;
		public long first;
		public long second;
		/**
		 * Private and never reassigned, so this layout always starts with 11, otherwise matching
		 * FlagTimePacket.
		 */
		private int defaultEleven = 11;

		@Deprecated
		public FlagTimeTwoPacket() {
		}

		public byte[] marshall() {
			pushInt(defaultEleven);
			pushBool(flag);
			pushInt(first);
			pushInt(second); 
			return super.marshall();
		}
		public int getMessageType() {
			return 28;
		}
	}


	public static class SingleIntPacket6 extends BasePacket {
		/**
		 * Defaults to 6 but is public, so a caller may change it before marshall;
		 * SingleIntPacket1, SingleIntPacket0 and SingleIntPacket work the same with defaults 1, 0
		 * and 8.
		 */
		public int value = 6;

		@Deprecated
		public SingleIntPacket6() {
		}

		public byte[] marshall() {
			pushInt(value);
			return super.marshall();
		}
		public int getMessageType() {
			return 28;
		}
	}

	public static class SingleIntPacket1 extends BasePacket {
		public int value = 1;

		@Deprecated
		public SingleIntPacket1() {
		}


		public SingleIntPacket1(long seq) {
			this.setSequence(seq);
		}

		public byte[] marshall() {
			pushInt(value);  
			return super.marshall();
		}
		public int getMessageType() {
			return 28;
		}
	}

	public static class SingleIntPacket0 extends BasePacket {
		public int value = 0;

		@Deprecated
		public SingleIntPacket0() {
		}


		public SingleIntPacket0(long seq) {
			this.setSequence(seq);
		}

		public byte[] marshall() {
			pushInt(value);  
			return super.marshall();
		}
		public int getMessageType() {
			return 28;
		}
	}

	public static class SingleIntPacket extends BasePacket {
		public int value = 8;

		@Deprecated
		public SingleIntPacket() {
		}

		public byte[] marshall() {
			pushInt(value);
			return super.marshall();
		}
		public int getMessageType() {
			return 28;
		}
	}


	public static class IntBoolLongPacket extends BasePacket {
		public int first;
		public boolean flag;
		/**
		 * Pushed third, after first and the flag, so the push order is int, bool, long.
		 */
		public long second; 
		public byte[] marshall() {
			pushInt(first);
			pushBool(flag);
			pushInt(second); 
			return super.marshall();
		}

		public int getMessageType() {
			return 28;
		}
	}

	public static class DefaultIntPacket extends BasePacket {
		/**
		 * Defaults to 13 and is pushed alone; this class can only be built with a sequence.
		 */
		public int value = 13; 

		public DefaultIntPacket(long seq) {
			this.setSequence(seq);
		}

		public byte[] marshall() {
			pushInt(value);
			return super.marshall();
		}
		public int getMessageType() {
			return 28;
		}
	}


	public static class LongValuePacket extends BasePacket {
		public long value;

		/**
		 * Same push as SingleLongPacket, but reports type 131 instead of 119.
		 */
		public byte[] marshall() {
			pushInt(value);
			return super.marshall();
		}
		public int getMessageType() {
			return 131;
		}
	}

}
