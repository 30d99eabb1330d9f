/*
 * Outgoing request packets for module 0. Each fixes its command id and, where it has fields,
 * pushes them into the Request buffer in a fixed order before super.toBytes returns the bytes. The
 * push order is the layout the receiver reads in the same sequence, so fields must not be
 * reordered.
 */
package com.im.proto.server;

import com.im.protobase.Request;

public class ClientPackets {
	public static class UnusedHolder {

	}

	public static class ClientMessageBase extends Request {
		@Override
		public int getModuleId() {
			return 0;
		}

	}

	public static class LoginRequest extends ClientMessageBase {
		int appId;
		String token;
		byte[] deviceId;
		byte platform;
		byte[] publicKey;
		byte[] signature;
		int version;
		boolean autoLogin;
		int clientTime;
		int timeout;

		/**
		 * The caller's arrays are kept by reference, so changing them before toBytes changes the
		 * bytes sent.
		 */
		public LoginRequest(int appId, String token, byte[] deviceId, byte platform, byte[] publicKey, byte[] signature, int version, boolean autoLogin, int clientTime, int timeout) {
			this.appId = appId;
			this.token = token;
			this.deviceId = deviceId;
			this.platform = platform;
			this.publicKey = publicKey;
			this.signature = signature;
			this.version = version;
			this.autoLogin = autoLogin;
			this.clientTime = clientTime;
			this.timeout = timeout;
		}

		@Override
		public byte[] toBytes() {
			pushInt(this.appId);
			pushShortString(this.token);
			pushShortBytes(this.deviceId);
			pushByte(this.platform);
			pushShortBytes(this.publicKey);
			pushShortBytes(this.signature);
			// version is an int, but the byte cast sends only its low 8 bits, so 300 goes out as
			// 44 because 300 - 256 = 44.
			pushByte((byte) this.version);
			pushBoolean(this.autoLogin);
			pushInt(this.clientTime);
			pushInt(this.timeout);
			return super.toBytes();
		}

		@Override
		public int getCommandId() {
			return 1;
		}
	}

	/**
	 * Command 2 with no body; toBytes is the inherited Request one.
	 */
	public static class PingRequest extends ClientMessageBase {

		@Override
		public int getCommandId() {
			return 2;
		}
	}

	public static class IntRequest extends ClientMessageBase {
		private int value = 0;

		public IntRequest(int value) {
			this.value = value;
		}

		@Override
		public byte[] toBytes() {
			pushInt(this.value);
			return super.toBytes();
		}

		@Override
		public int getCommandId() {
			return 3;
		}
	}

	/**
	 * Command 5 with no fields; toBytes only delegates to Request.
	 */
	public static class EmptyRequest extends ClientMessageBase {

		@Override
		public byte[] toBytes() {
			return super.toBytes();
		}

		@Override
		public int getCommandId() {
			return 5;
		}
	}

	public static class ByteRequest extends ClientMessageBase {
		private byte code2 = 0;

		public ByteRequest(byte code) {
			this.code2 = code;
		}

		@Override
		public byte[] toBytes() {
			pushByte(this.code2);
			return super.toBytes();
		}

		@Override
		public int getCommandId() {
			return 6;
		}
	}

	public static class TextRequest extends ClientMessageBase {
		private String text;

		@Override
		public byte[] toBytes() {
			pushShortString(this.text);
			return super.toBytes();
		}

		@Override
		public int getCommandId() {
			return 7;
		}
	}

	public static class ProfileRequest extends ClientMessageBase {
		public String account;
		public String password;
		public String nickname;
		public String avatar;
		public String email;
		public String phone;
		public int gender;
		public String region;
		public int age;
		public int level;
		public boolean vip;
		public boolean online;

		@Override
		public byte[] toBytes() {
			pushShortString(this.account);
			pushShortString(this.password);
			pushShortString(this.nickname);
			pushShortString(this.avatar);
			pushShortString(this.email);
			pushShortString(this.phone);
			// gender is pushed between phone and region rather than with the other ints, so a
			// reader must follow this exact sequence.
			pushInt(this.gender);
			pushShortString(this.region);
			pushInt(this.age);
			pushInt(this.level);
			pushBoolean(this.vip);
			pushBoolean(this.online);

			return super.toBytes();
		}

		@Override
		public int getCommandId() {
			return 8;
		}
	}

	public static class FlagRequest extends ClientMessageBase {

		/**
		 * Package-private with no constructor, so it is false unless code in this package sets it.
		 */
		boolean enabled;

		@Override
		public byte[] toBytes() {
			pushBoolean(this.enabled);
			return super.toBytes();
		}

		@Override
		public int getCommandId() {
			return 9;
		}
	}

	public static class AckRequest extends ClientMessageBase {

		@Override
		public int getCommandId() {
			return 10;
		}
	}

	public static class TimeSyncRequest extends ClientMessageBase {

		public Boolean ready;
		public long timestamp;

		@Override
		public byte[] toBytes() {
			pushBoolean(this.ready);
			pushLong(this.timestamp);
			return super.toBytes();
		}

		@Override
		public int getCommandId() {
			return 11;
		}
	}

}
