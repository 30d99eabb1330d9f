/*
 * Reply types for incoming server messages. Each subclass sets a messageType in its constructor,
 * which it reports as its module id, and where it has fields it overrides load to pop them in a
 * fixed order after super.load. SessionEntry and UserRecord are Marshallable elements read from a
 * ByteBuffer through popCollection, and they make up the lists in SessionListReply,
 * MemberListReply and ContactListReply. Every reply reports command id 0.
 */
package com.im.proto.server;

import com.im.util.UidUtils;
import com.im.protobase.Marshallable;
import com.im.protobase.Request;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collection;

public class ServerPackets {
	public static class EmptyHolder {

	}

	public static class ServerMessageBase extends Request {
		/**
		 * Package-private and 0 until a subclass constructor sets it; every subclass here uses a
		 * different value, so the module id alone tells the replies apart.
		 */
		int messageType;

		@Override
		public int getModuleId() {
			return messageType;
		}

		@Override
		public int getCommandId() {
			return 0;
		}

	}

	public static class IntReply extends ServerMessageBase {
		public int value;

		public IntReply() {
			messageType = 1;
		}

		@Override
		public void load(byte[] data) {
			super.load(data);
			value = popInt();
		}
	}

	public static class EmptyReply extends ServerMessageBase {

		public EmptyReply() {
			messageType = 2;
		}
	}

	public static class BinaryPayload extends ServerMessageBase {
		public byte[] header;
		public byte[] body;
		public byte[] footer;

		public BinaryPayload() {
			messageType = 3;
		}

		@Override
		public void load(byte[] data) {
			super.load(data);
			// The three byte blocks are read back to back, and header, body, footer is their order
			// in the data.
			header = popShortBytes();
			body = popShortBytes();
			footer = popShortBytes();
		}
	}

	public static class ResultCodeReply extends ServerMessageBase {
		public int result;

		public ResultCodeReply() {
			messageType = 4;
		}

		@Override
		public void load(byte[] data) {
			super.load(data);
			result = popInt();
		}
	}

	public static class PairReply extends ServerMessageBase {
		public String first;
		public String second;

		public PairReply() {
			messageType = 5;
		}

		@Override
		public void load(byte[] data) {
			super.load(data);
			first = popString("utf-8");
			second = popString("utf-8");
		}
	}

	public static class NameReply extends ServerMessageBase {
		public String name;

		public NameReply() {
			messageType = 6;
		}

		@Override
		public void load(byte[] data) {
			super.load(data);
			name = popString("utf-8");
		}
	}

	public static class CountReply extends ServerMessageBase {
		public int count;

		public CountReply() {
			messageType = 7;
		}

		@Override
		public void load(byte[] data) {
			super.load(data);
			count = popInt();
		}
	}

	public static class ByteReply extends ServerMessageBase {
		public byte flag;

		public ByteReply() {
			messageType = 8;
		}

		@Override
		public void load(byte[] data) {
			super.load(data);
			flag = popByte();
		}
	}

	public static class AckReply extends ServerMessageBase {
		public String text;
		public int code;

		public AckReply() {
			messageType = 9;
		}

		@Override
		public void load(byte[] data) {
			super.load(data);
			// The string comes before the int in the data, and swapping these pops would misread
			// both.
			text = popString("utf-8");
			code = popInt();
		}
	}

	public static class ProfileReply extends ServerMessageBase {
		public String name;
		public String avatar;
		public String signature;
		public int age;
		public int gender;
		public String province;
		public String city;
		public int flags;

		public ProfileReply() {
			messageType = 11;
		}

		@Override
		public void load(byte[] data) {
			super.load(data);
			name = popString("utf-8");
			avatar = popString("utf-8");
			signature = popString("utf-8");
			// age and gender sit between signature and province, so the reads interleave strings
			// and ints in exactly this order.
			age = popInt();
			gender = popInt();
			province = popString("utf-8");
			city = popString("utf-8");
			flags = popInt();
		}
	}

	/**
	 * A list element loaded from a ByteBuffer rather than a byte array; popCollection builds one
	 * per entry, and its pops follow super.load(buffer).
	 */
	public static class SessionEntry extends Marshallable {
		public String key;
		public String value;
		public int index;
		public String extra;
		public boolean enabled;
		public String label;
		public boolean visible;

		@Override
		public void load(ByteBuffer buffer) {
			super.load(buffer);
			key = popString("utf-8");
			value = popString("utf-8");
			index = popInt();
			extra = popString("utf-8");
			enabled = popBoolean();
			label = popString("utf-8");
			visible = popBoolean();
		}
	}

	public static class SessionListReply extends ServerMessageBase {

		public ArrayList<SessionEntry> sessions;
		public String message;

		public SessionListReply() {
			messageType = 12;
		}

		@Override
		public void load(byte[] data) {
			super.load(data);
			// The raw cast fits popCollection's result to the typed field; the list of
			// SessionEntry objects comes first, and the trailing message string is read after the
			// list.
			sessions = (ArrayList) popCollection(ArrayList.class, SessionEntry.class);
			message = popString("utf-8");
		}
	}

	public static class NoticeReply extends ServerMessageBase {

		public String title;
		public String content;

		public NoticeReply() {
			messageType = 13;
		}

		@Override
		public void load(byte[] data) {
			super.load(data);
			title = popString("utf-8");
			content = popString("utf-8");
		}
	}

	public static class UserRecord extends Marshallable {

		public long userId;
		public int level;
		public int score;
		public int rank;
		public int count;
		public String nickname;

		@Override
		public void load(ByteBuffer buffer) {
			super.load(buffer);
			// The 32-bit id goes through UidUtils.toLong and is kept in a long, not as a
			// signed int.
			userId = UidUtils.toLong(popInt());
			level = popInt();
			score = popInt();
			rank = popInt();
			count = popInt();
			nickname = popString("utf-8");
		}

	}

	public static class MemberListReply extends ServerMessageBase {

		public Collection<UserRecord> entries;

		public MemberListReply() {
			messageType = 102;
		}

		@Override
		public void load(byte[] data) {
			super.load(data);
			// Same element type and layout as ContactListReply; only messageType differs, 102
			// against 103.
			entries = popCollection(ArrayList.class, UserRecord.class);
		}
	}

	public static class ContactListReply extends ServerMessageBase {

		public Collection<UserRecord> entries;

		public ContactListReply() {
			messageType = 103;
		}

		@Override
		public void load(byte[] data) {
			super.load(data);
			entries = popCollection(ArrayList.class, UserRecord.class);
		}
	}

	/**
	 * messageType 100 keeps it apart from IntReply (1), although both carry a single int.
	 */
	public static class StatusReply extends ServerMessageBase {

		public int state;

		public StatusReply() {
			messageType = 100;
		}

		@Override
		public void load(byte[] data) {
			super.load(data);
			state = popInt();
		}
	}

	/**
	 * Shares its simple name with ClientPackets.PingRequest but is a separate class in the same
	 * package, with module 101, command 0 and no body.
	 */
	public static class PingRequest extends ServerMessageBase {

		public PingRequest() {
			messageType = 101;
		}

	}

}
