/*
 * Decodes incoming response messages. BaseResult reads a leading status value after ProtoResult's
 * own unmarshall, and each subclass first calls its parent's unmarshall, then pops its own fields
 * in a fixed order, so the pop order must match the sender's layout field for field. Constructors
 * preset status to a per-class value, but unmarshall replaces it with the value read from the
 * data, and getMessageType returns whatever status holds at the time. mapCode converts a code
 * through a fixed table.
 */
package com.bratevik.outlet;

import android.util.SparseArray;

import com.bratevik.base.ProtoResult;

import java.io.UnsupportedEncodingException;

public class ResultCodes
{
	/**
	 * Cases 1 and 5 through 10 return the input unchanged, 4 returns 3, and every other value,
	 * including 2, 3 and negatives, returns 0: mapCode(4) is 3, mapCode(9) is 9, mapCode(2) is 0.
	 */
	public static int mapCode(int value)
	{
		int result = 0;
		switch(value)
		{
			case 1:
				result = 1;
				break;
			case 4:
				result = 3;
				break;
			case 5:
			case 6:
			case 7:
            case 8:
                result = value;
				break;
            case 9:
            case 10:
                result = value;
                break;
            default:
                break;
		}
		return result;
	}
	public static class BaseResult extends ProtoResult
	{
		int status;
		public int getMessageType() {
			return this.status;
		}
		/**
		 * The status pop comes right after ProtoResult's unmarshall, so subclasses read their
		 * fields only after both; it overwrites the status set in the constructor.
		 */
		public void unmarshall(byte[] data)
		{
			super.unmarshall(data);
			status = popInt();
		};
		public int getModuleType() {
			return 4;
		}
	}

		public static class EmptyResult
		{}

		public static class DataResult extends BaseResult {
			public int code;
			public byte[] data; 

			public DataResult() {
				this.status = 1;
			}
			public void unmarshall(byte[] data)
			{
				super.unmarshall(data);
				code = popInt();
				// this.data is needed because the parameter named data hides the field.
				this.data = popBytes32();
			}
		};

		public static class ListResult extends BaseResult {
			public int[] first;
			public int[] second;

			public ListResult() {
				this.status = 2;
			}
			public void unmarshall(byte[] data)
			{
				super.unmarshall(data);
				first = popIntArray();
				second = popIntArray();
			}
		};



    public static class CodeResult extends BaseResult {
        int code;

        public CodeResult() {
            status = 3;
        }
        public void unmarshall(byte[] data)
        {
            super.unmarshall(data);
            code = popInt();
        }
    }

	public static class PairResult extends BaseResult {
		public int first;
		public int second;

		public PairResult() {
			this.status = 4;
		}
		public void unmarshall(byte[] data)
		{
			super.unmarshall(data);
			first = popInt();
			second = popInt();
		}
	}

	public static class NameResult extends BaseResult {
		public String name;
		public int code;
		public NameResult() {
			this.status = 5;
		}
		public void unmarshall(byte[] data)
		{
			super.unmarshall(data);
			name = popString16UTF8();
			code = popInt();
		}
	}

	public static class BlobResult extends BaseResult {
		public long first;
		public long second;
		public int count;

		public byte[] data; 
		public int extra;

		public BlobResult() {
			this.status = 6;
		}
		public void unmarshall(byte[] data)
		{
			super.unmarshall(data);
			first = popInt2Long();
			second = popInt2Long(); 

			count = popInt(); 
			this.data = popBytes();	
			extra = popInt();
		}
	}

	public static class ExtendedResult extends BlobResult
	{

		public long value;

		public ExtendedResult(){
			this.status = 7;
		}
		public void unmarshall(byte[] data)
		{
			// All BlobResult fields are popped first through super, so value is read from the
			// position right after extra.
			super.unmarshall(data);
			value = popInt2Long();
		}
	}

	public static class TimedResult extends BaseResult
	{
		public long first;
		public long second;
		public long third;
		public int count;

		public TimedResult(){
			this.status = 8;
		}
		public void unmarshall(byte[] data)
		{
			super.unmarshall(data);
			first = popInt2Long();
			second = popInt2Long();
			third = popInt2Long();
			count = popInt();
		}
	}

	public static class DetailResult extends BaseResult
	{
		public long first;
		public long second;
		public long third;
		public long fourth;

		public String text;
		public String other;
		public SparseArray<byte[]> sparse;

		public DetailResult(){
			this.status = 9;
			this.sparse = new SparseArray<>();
		}
		public void unmarshall(byte[] data)
		{
			super.unmarshall(data);
			first = popInt2Long();
			second = popInt2Long();
			third = popInt2Long();
			fourth = popInt2Long();

			// The text bytes come first in the stream but are decoded second: other as UTF-8, then
			// text as UTF-16LE. If decoding throws, the catch prints the trace and any field not
			// yet assigned stays null.
			byte[] textData = popBytes();
			byte[] stringData = popBytes();
			try {
				other = new String(stringData, "utf-8");
				text = new String(textData, "utf-16LE");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			// Null values are skipped, and a repeated key keeps the last blob, since
			// SparseArray.put replaces an existing entry.
			int count = popInt();
			for(int i = 0; i < count; ++i)
			{
				int key = popInt();
				byte[] value = popBytes();
				if (value != null)
					this.sparse.put(key, value);
			}
		}
	}

	public static class ProfileResult extends BaseResult
	{
		public String name;
		public int status2;
        public String title;
        public long stamp;

		public ResultEntry[] entries;

		public ProfileResult(){
			this.status = 10; 
		}
		public void unmarshall(byte[] data)
		{
			super.unmarshall(data);

			name = popString16UTF8();
			status2 = popInt();
			title = popString16UTF8();
            stamp = popInt64();
			int size = popInt();
			// The count is bounded by the raw input length, so a negative or oversized count gives
			// an empty array instead of a huge allocation: with 40 bytes of data a count of 1000
			// becomes 0.
			if (size < 0 || size > data.length)
				size = 0;
			entries = new ResultEntry[size];
			for(int i = 0; i < size; ++i)
			{
				entries[i] = new ResultEntry();
				// Each entry pops an int64 id and then a label, in that order.
				entries[i].id = popInt64();
				entries[i].label = popString16UTF8(); 
			}
		}
	}

 	public static class ResultEntry {
        public long id;
        public String label;
    }





}
