/*
 * Defines the messages of a VoIP call-signalling protocol and turns raw bytes into them by passing
 * the whole buffer to VoipProtoNative.nativeParse. Each message class extends YYVoipProto and
 * identifies itself through getUri, which returns its own constant of the shared Type enum, so a
 * receiver can switch on the uri and then cast. The messages are plain holders of public fields
 * with no setters, so whatever builds them assigns the fields directly. VoipHeader and
 * VoipCapabiliy are nested records that several messages embed, and the small int-backed enums
 * convert wire numbers into named replies and versions.
 */
package com.duowan.mobile.parser;

import com.duowan.mobile.protocol.IProto;

import java.util.ArrayList;
import java.util.List;

public class VoipProtoParser extends BaseNativeParser {
	public static class VoipCapabiliy {
		public Boolean is_support_video;
		public Integer cpu_freq;
		public String video_codec_list;
		public String audio_codec_list;
		public String device_type;
		public String camera;
		/**
		 * Unset fields print as "null" because append(Object) renders a null reference that way;
		 * the codec and device fields use the short labels vcl, acl and dt.
		 */
		public String toString() {
			StringBuilder result = new StringBuilder();
			result.append("## VoipCapabiliy ## ");
			result.append("is_support_video:").append(is_support_video);
			result.append(", cpu_freq:").append(cpu_freq);
			result.append(", vcl:").append(video_codec_list);
			result.append(", acl:").append(audio_codec_list);
			result.append(", dt:").append(device_type);
			result.append(", camera:").append(camera);
			return result.toString();
		}
	}

	public static class VoipHeader {
		public String uuid;
		public Integer from;
		public Integer sendto;

		public String toString() {
			StringBuilder result = new StringBuilder();
			result.append("## VoipHeader ## ");
			result.append("uuid:").append(uuid);
			result.append(", from:").append(from);
			result.append(", sendto:").append(sendto);
			return result.toString();
		}
	}

	/**
	 * Type has one constant for each concrete message below, plus INVALID_PROTOCOL_VALUE, which
	 * none of the classes shown here returns from getUri.
	 */
	public static abstract class YYVoipProto implements IProto {
		public enum Type {
			INVALID_PROTOCOL_VALUE,
			VOIP_INIT_REQ_ACK,
			VOIP_CHECK,
			VOIP_INIT_RESULT,
			VOIP_INVITE_REQ,
			VOIP_INVITE_REQ_ACK,
			VOIP_INVITE_ANSWER,
			VOIP_INVITE_ANSWER_ACK,
			VOIP_BYE,
			VOIP_BYE_ACK
		}
	}

	public static class VoipInitReqAck extends YYVoipProto {
		public static enum CallProtoVersion {
			UnknownProto(0),
			PCProto(1),
			OldProto(2),
			VoIPProto(3),
			;
			private int value;
			public final int getValue()
			{
				return value;
			}
			private CallProtoVersion(int value)
			{
				this.value = value;
			}
			/**
			 * This overloads the enum's built-in valueOf(String) for wire numbers; only 1, 2 and 3
			 * map to named versions, and anything else (0, negative numbers, or 7, for example)
			 * falls to UnknownProto.
			 */
			public static CallProtoVersion valueOf(int value)
			{
				CallProtoVersion result;
				switch (value) {
					case 1:
						result = PCProto;
						break;
					case 2:
						result = OldProto;
						break;
					case 3:
						result = VoIPProto;
						break;
					default:
						result = UnknownProto;
				}
				return result;
			}
		}
		public String uuid;
		public CallProtoVersion peer_proto_ver;

		@Override
		public Object getUri()
		{
			return Type.VOIP_INIT_REQ_ACK;
		}
	}

	public static class VoipCheck extends YYVoipProto {
		public VoipHeader header;

		@Override
		public Object getUri()
		{
			return Type.VOIP_CHECK;
		}
	}

	public static class VoipInitResult extends YYVoipProto {
		public String uuid;
		public Integer sid;
		public Integer time_stamp;
		public Integer default_frame_trans_mode;
		public Integer default_frame_num_of_low;
		public Integer default_frame_num_of_high;
		/**
		 * This is a raw List with no element type fixed here, and it starts empty rather than
		 * null, so callers can iterate it without a null check.
		 */
		public List media_proxy = new ArrayList();
		public VoipCapabiliy peer_cap;

		@Override
		public Object getUri()
		{
			return Type.VOIP_INIT_RESULT;
		}

		/**
		 * Only the timing and frame-mode fields are printed; uuid, sid, media_proxy and peer_cap
		 * are left out.
		 */
		public String toString() {
			StringBuilder result = new StringBuilder();
			result.append("ts:").append(time_stamp);
			result.append(", dftm:").append(default_frame_trans_mode);
			result.append(", dfnol:").append(default_frame_num_of_low);
			result.append(", dfnoh:").append(default_frame_num_of_high);
			return result.toString();
		}
	}

	public static class VoipInviteReq extends YYVoipProto {
		public String uuid;
		public Integer sid;
		public Integer time_stamp;
		public Integer inviter;
		public Integer default_frame_trans_mode;
		public Integer default_frame_num_of_low;
		public Integer default_frame_num_of_high;

		/**
		 * Like VoipInitResult, this starts as an empty raw list rather than null.
		 */
		public List media_proxy = new ArrayList();
		public VoipCapabiliy inviter_cap;

		@Override
		public Object getUri()
		{
			return Type.VOIP_INVITE_REQ;
		}
	}

	public static class VoipInviteReqAck extends YYVoipProto {
		public static enum Reply {
			IDLE(1),
			BUSY(2),
			;
			private int value;
			public final int getValue()
			{
				return value;
			}
			private Reply(int value)
			{
				this.value = value;
			}
			/**
			 * Only 1 gives IDLE; every other value maps to BUSY, including 2 and also unexpected
			 * ones such as 0 or 99.
			 */
			public static Reply valueOf(int value)
			{
				Reply result;
				switch (value) {
					case 1:
						result = IDLE;
						break;
					default:
						result = BUSY;
				}
				return result;
			}
		}
		public String uuid;
		public Reply reply;

		@Override
		public Object getUri()
		{
			return Type.VOIP_INVITE_REQ_ACK;
		}
	}

	public static class VoipInviteAnswer extends YYVoipProto {
		public static enum Reply {
			ACCEPT(1),
			REJECT(2),
			;
			private int value;
			public final int getValue()
			{
				return value;
			}
			private Reply(int value)
			{
				this.value = value;
			}
			/**
			 * Only 1 gives ACCEPT; every other value, including 2, 0 or 99, maps to REJECT.
			 */
			public static Reply valueOf(int value)
			{
				Reply result;
				switch (value) {
					case 1:
						result = ACCEPT;
						break;
					default:
						result = REJECT;
				}
				return result;
			}
		}
		public VoipHeader header;
		public Reply reply;

		@Override
		public Object getUri()
		{
			return Type.VOIP_INVITE_ANSWER;
		}
	}

	public static class VoipInviteAnswerAck extends YYVoipProto {
		public VoipHeader header;

		@Override
		public Object getUri()
		{
			return Type.VOIP_INVITE_ANSWER_ACK;
		}
	}

	public static class VoipBye extends YYVoipProto {
		public VoipHeader header;

		@Override
		public Object getUri()
		{
			return Type.VOIP_BYE;
		}
	}

	public static class VoipByeAck extends YYVoipProto {
		public VoipHeader header;

		@Override
		public Object getUri()
		{
			return Type.VOIP_BYE_ACK;
		}
	}

	/**
	 * The buffer goes to the native parser unchanged, with no length or null check here, and the
	 * parser's result is returned as is.
	 */
	@Override
	public IProto doDataParser(byte[] rawData) {
		return VoipProtoNative.nativeParse(rawData);
	}
}
