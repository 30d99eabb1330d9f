/*
 * Declares holder types for channel protocol messages and the parser entry that produces them:
 * doDataParser passes raw bytes to ChannelProtoNative.parseProto and returns the IProto it builds.
 * Each message holder extends ChannelProto and reports its kind through getUri, so a receiver can
 * branch on the Type constant and then narrow the object with the holder's static from, which
 * hands back a fresh default instance when given null. Wire integers become enum constants through
 * per-enum valueOf(int) lookups, each with its own fallback for unknown codes. SessionDetail keeps
 * nullable fields that merge and overwrite combine, and a few video holders implement Parcelable
 * with paired read and write orders.
 */
package com.duowan.mobile.parser;

import android.os.Parcel;
import android.os.Parcelable;

import com.duowan.mobile.protocol.IProto;

import java.util.ArrayList;
import java.util.List;

/**
 * Only doDataParser is overridden here; every other member is a static nested type, so the holders
 * can be created without an instance of this parser.
 */
public class ChannelProtoParser extends BaseNativeParser {

	/**
	 * Does no decoding in Java: the byte array goes straight to the native parser and its result
	 * is returned unchanged, so the concrete class of the returned IProto is decided there, and
	 * getUri on it identifies which holder came back.
	 */
	@Override
	public IProto doDataParser(byte[] bs) {
		return ChannelProtoNative.parseProto(bs);
	}

	/**
	 * Maps a response code by position through the switch below: 0 gives RESP_OK and 7 gives
	 * RESP_EXIST, matching declaration order. Any other code, such as 8 or -1, yields null, so
	 * fields filled from it (resp_code in the video record acks) can be null and must be checked
	 * before use.
	 */
	public static enum ResponseCode {

		RESP_OK,

		RESP_BUSY,

		RESP_SYSTEM_ERR,

		RESP_SYSTEM_UPGRADE,

		RESP_NO_ROOM,

		RESP_PERMISSION_DENIED,

		RESP_NOT_FOUND,

		RESP_EXIST;

		/**
		 * This valueOf(int) is an overload beside the compiler-generated valueOf(String); the two
		 * are unrelated, and the String form throws for unknown names while this one returns null.
		 */
		public static ResponseCode valueOf(int v) {
			switch (v) {
				case 0:
					return RESP_OK;
				case 1:
					return RESP_BUSY;
				case 2:
					return RESP_SYSTEM_ERR;
				case 3:
					return RESP_SYSTEM_UPGRADE;
				case 4:
					return RESP_NO_ROOM;
				case 5:
					return RESP_PERMISSION_DENIED;
				case 6:
					return RESP_NOT_FOUND;
				case 7:
					return RESP_EXIST;
				default:
					return null;
			}
		}
	}

	/**
	 * Common base for the message holders. Its getUri returns INVALID_PROTOCOL, so an object whose
	 * class does not override it reads as invalid; the subclasses below override it with their own
	 * Type constant.
	 */
	public static class ChannelProto implements IProto {

		/**
		 * This enum enumerates all protocol types contained in this file and
		 * each of protocol types is created for each proto class.
		 */
		public static enum Type {

			/**
			 * Invalid protocol type
			 */
			INVALID_PROTOCOL,

			/********************************************
			 * Sub-session relation protos.
			 ********************************************/
			/**
			 * Join sub-session real
			 */
			JOIN_SESSION_REAL,
			/**
			 * Join sub-session ack
			 */
			JOIN_SESSION_ACK,
			/**
			 * Sub-session changed push
			 */
			SUB_SESSION_CHANGED,
			/**
			 * Quit sub-session ack
			 */
			QUIT_SESSION_ACK,

			/*****************************************
			 * Get sub-session and its user(s) info protos.
			 *******************************************/
			/**
			 * Session face ack.
			 */
			SESSION_FACE_ACK,
			/**
			 * Sub-session detail ack.
			 */
			SUBSESSION_DETAIL_ACK,
			/**
			 * Sub-session detail changed.
			 */
			SUBSESSION_DETAIL_CHANGED,
			/**
			 * Sub-session user list ack.
			 */
			SUBSESSION_USER_LIST_ACK,
			/**
			 * Sub-session id list ack.
			 */
			SUBSESSION_LIST_ALL_ACK,
			/**
			 * Sub-session names ack.
			 */
			SUBSESSION_NAMES_ACK,
			/**
			 * Sub-session ephemeral event.
			 */
			SESSION_EVENT,

			/**
			 * Search sessions by name.
			 */
			SEARCH_CHANNEL_BY_NAME_ACK,
			/**
			 * Get favorite sessions.
			 */
			FAVORITE_ACK,
			/**
			 * Text chat limit mode changed.
			 */
			SESSION_TEXT_LIMIT_MODE_CHANGED,

			/**
			 * Guild related protos.
			 */
			GUILD_ACK, SESSION_LEAVE_GUILD_ACK, GUILD_LIST_ACK,

			/**
			 * view photos proto.
			 */
			SINGER_PHOTO_ACK,

			// Push
			/**
			 * user info push
			 **/
			SESSION_USER_INFO_ACK,

			/**
			 * user capability changed push
			 **/
			SESSION_USER_CAPABILITY_CHANGED,

			/**
			 * user role changed push
			 **/
			SESSION_USER_ROLE_CHANGED,

			/**
			 * online count push
			 **/
			SESSION_ONLINE_COUNT_ACK,

			/**
			 * topchannel microphone-queue info push
			 **/
			SESSION_MICQUEUE_STATUS_ACK,

			// Push
			/**
			 * microphone-queue NOTIFY
			 **/
			SESSION_MICQUEUE_NOTIFY,
			/**
			 * microphone-queue TOP
			 **/
			SESSION_MICQUEUE_TOP,
			/**
			 * microphone-queue DISABLE
			 **/
			SESSION_MICQUEUE_DISABLE,

			/**
			 * microphone-queue DRAG
			 **/
			SESSION_MICQUEUE_DRAG,

			/**
			 * microphone-queue LEAVE
			 **/
			SESSION_MICQUEUE_LEAVE,

			/**
			 * microphone-queue JOIN
			 **/
			SESSION_MICQUEUE_JOIN,

			/**
			 * microphone-queue KICK
			 **/
			SESSION_MICQUEUE_KICK,

			/**
			 * microphone-queue KICK_ALL
			 **/
			SESSION_MICQUEUE_KICK_ALL,

			/**
			 * microphone-queue DOUBLE TIME
			 **/
			SESSION_MICQUEUE_DOUBLE_TIME,

			/**
			 * microphone-queue MUTE
			 **/
			SESSION_MICQUEUE_MUTE,

			/**
			 * microphone-queue MOVE
			 **/
			SESSION_MICQUEUE_MOVE,

			/**
			 * microphone-queue TURN
			 **/
			SESSION_MICQUEUE_TURN,

			/**
			 * microphone-queue TIMEOUT
			 **/
			SESSION_MICQUEUE_TIMEOUT,

			/**
			 * Add an app for the channel
			 */
			APP_ADDED_NOTIFY,

			/**
			 * Remove an app for the channel
			 */
			APP_REMOVED_NOTIFY,

			/**
			 * flower related protos
			 */
			FLOWER_SYNC_MY_DATA, FLOWER_CHANNEL_CONFIG_NOTIFY, FLOWER_CONFIG_NOTIFY, FLOWER_GIFT_NOTIFY,

			/**
			 * user flower query ack
			 */
			USER_FLOWER_QUERY_ACK,

			/**
			 * text chat notify
			 */
			TEXT_CHAT_NOTIFY,

			/**
			 * video related protos.
			 */
			SESSION_VIDEO_STREAM_NOTIFY, SESSION_VIDEO_INFO_CHANGED, SESSION_VIDEO_CONFIG_NOTIFY,

			/**
			 * bind video room ack proto
			 */
			BIND_VIDEO_ROOM_ACK,
			/**
			 * query video room ack
			 */
			QUERY_VIDEO_ROOM_ACK,

			UPDATE_VIDEO_DESCRIPTION_ACK, VIDEO_START_ACK, VIDEO_STOP_ACK,

			/**
			 * 惩罚正在直播的用户
			 */
			VIDEO_PUNISH_NOTIFY,

			/**
			 * 调整窗口分辨率和帧率
			 */
			UPDATE_VIDEO_RECORD_CONFIG_ACK,

			VIDEO_QUEUE_POSITION_NOTIFY,

			// 消息：贵族用户进入房间推送
			SESSION_NOBLE_NOTIFY,
			/** 送礼广播 **/
			PROPS_GIFT_NOTIFY,
			/** 礼物配置推送 **/
			PROPS_CONFIG_NOTIFY,
			/** 视频队列门牌更新 **/
			CARD_MICQUEUE_NOTIFY,

			APP_INFO_ACK,

			// 属性卡
			SESSION_CARD_ACK,

			// 房间UI模板设置
			SESSION_TEMPLATE_ACK,
			// 教育频道频道更新消息
			EDUCATION_CLASS_NOTIFY,
			EDUCATION_CLASS_TYPE_NOTIFY,
			EDUCATION_CLASS_BEGIN_NOTIFY,
			EDUCATION_CLASS_END_NOTIFY,
			// 通知房间VIP信息
			SESSION_VIP_LIST,
			// 请求频道推送信息消息
			SUBSCRIBE_SESSION_PUSH_ACK,
			/** 告诉频道连接的服务器信息发生变化 */
			SESSION_MEDIA_INFO_CHANGED,

			/** 用户添加/取消收藏频道的返回 */
			ADD_REMOVE_FAVORITE_ACK,

			/** 歌手卡片 */
			SINGER_CARD_PUSH,

			/** 视频录制开始返回信息 */
			VIDEO_RECORD_ACK,

			/** 视频录制停止返回信息 */
			VIDEO_RECORD_STOP_ACK
		}

		/**
		 * Default for the base class; a subclass that forgets to override reports INVALID_PROTOCOL
		 * rather than failing, so a new message kind needs both a constant in Type and a getUri
		 * override returning it.
		 */
		public Type getUri() {
			return Type.INVALID_PROTOCOL;
		}
	}

	/**
	 * Holder for SESSION_CARD_ACK. card_list and the nested photo_list are raw lists, so element
	 * types are not fixed by these declarations and readers cast what they take out.
	 */
	public static class SessionCardAck extends ChannelProto {

		public Type getUri() {
			return Type.SESSION_CARD_ACK;
		}

		public static class SessionCard {

			public Integer uid = 0;

			public List photo_list = new ArrayList();
		}

		public List card_list = new ArrayList();

		/**
		 * Same shape as the other from helpers in this file: null becomes a new instance carrying
		 * the field defaults declared here, so callers never receive null; any other object is
		 * cast as-is, with no copy, and a message of a different class throws ClassCastException.
		 */
		public static SessionCardAck from(IProto msg) {
			return msg == null ? new SessionCardAck() : (SessionCardAck) msg;
		}
	}

	/**
	 * Holder for TEXT_CHAT_NOTIFY. uid, text and sub_sid start at 0 or an empty array, so a
	 * default instance from from(null) reads as top-session chat with no text.
	 */
	public static class TextChatNotify extends ChannelProto {

		public Type getUri() {
			return Type.TEXT_CHAT_NOTIFY;
		}

		public Integer uid = 0;

		/**
		 * Starts as a zero-length array rather than null, so length checks work on a fresh
		 * instance.
		 */
		public byte[] text = new byte[0];

		public Integer sub_sid = 0; // if 0 means top_session's chat,

		// otherwise means sub_session's chat

		// --- 以下字段为移动端的IM拓展字段。
		public Integer gender;
		/**
		 * role, together with gender above and the vip, imid and nick fields below, has no
		 * initializer and stays null unless set, so unboxing any of them without a null check
		 * throws NullPointerException.
		 */
		public Integer role;

		public Integer vip_type;
		public Integer vip_liangno;

		public Integer imid; // 用于消息合并的id，IM消息才会有

		public String nick; // 用于IM，带了昵称就不查数据库了

		public static TextChatNotify from(IProto msg) {
			return msg == null ? new TextChatNotify() : (TextChatNotify) msg;
		}
	}

	/**
	 * FLOWER_CONFIG_NOTIFY holder; all three counters start at 0, which is also what a from(null)
	 * result reports.
	 */
	public static class FlowerConfigNotify extends ChannelProto {

		public Type getUri() {
			return Type.FLOWER_CONFIG_NOTIFY;
		}

		public Integer max_count = 0;

		public Integer grown_period = 0;

		public Integer current_count = 0;

		public static FlowerConfigNotify from(IProto msg) {
			return msg == null ? new FlowerConfigNotify() : (FlowerConfigNotify) msg;
		}
	}

	public static class FlowerChannelConfigNotify extends ChannelProto {

		public Type getUri() {
			return Type.FLOWER_CHANNEL_CONFIG_NOTIFY;
		}

		public Integer channel_id = 0;

		/**
		 * Defaults to true, so a default instance produced by from(null) reports the channel as
		 * allowed.
		 */
		public Boolean is_allowed = true;

		public static FlowerChannelConfigNotify from(IProto msg) {
			return msg == null ? new FlowerChannelConfigNotify() : (FlowerChannelConfigNotify) msg;
		}
	}

	public static class FlowerSyncMyData extends ChannelProto {

		public Type getUri() {
			return Type.FLOWER_SYNC_MY_DATA;
		}

		public Integer remain_time = 0;

		public Integer current_count = 0;

		public static FlowerSyncMyData from(IProto msg) {
			return msg == null ? new FlowerSyncMyData() : (FlowerSyncMyData) msg;
		}
	}

	public static class AppRemovedNotify extends ChannelProto {

		public Type getUri() {
			return Type.APP_REMOVED_NOTIFY;
		}

		/**
		 * Starts at APP_INVALID, the value AppType.valueOf falls back to for unknown codes, so a
		 * missing app and an unrecognised app code read the same way.
		 */
		public AppType app_type = AppType.APP_INVALID;

		public static AppRemovedNotify from(IProto msg) {
			return msg == null ? new AppRemovedNotify() : (AppRemovedNotify) msg;
		}
	}

	public static class AppAddedNotify extends ChannelProto {

		public Type getUri() {
			return Type.APP_ADDED_NOTIFY;
		}

		public AppType app_type = AppType.APP_INVALID;

		public static AppAddedNotify from(IProto msg) {
			return msg == null ? new AppAddedNotify() : (AppAddedNotify) msg;
		}
	}

	/**
	 * Holder for SESSION_ONLINE_COUNT_ACK: a Result code plus count_list, a raw list whose element
	 * type is not fixed by the declaration.
	 */
	public static class SessionOnlineCountAck extends ChannelProto {

		public Type getUri() {
			return Type.SESSION_ONLINE_COUNT_ACK;
		}

		public static class SessionOnlineCount {

			public Integer sid = 0;

			public Integer count = 0;

			@Override
			public String toString() {
				// Renders as sid and count joined by a colon, for example sid 1200 and count 35
				// give "1200:35".
				return String.format("%d:%d", sid, count);
			}
		}

		/**
		 * Code table shared in shape by most Result enums in this file: each constant stores its
		 * wire integer. valueOf scans values() for an exact match and falls back to UNKNOWN_ERROR,
		 * and getNumber maps null to UNKNOWN_ERROR's 1. The round trip is lossy: valueOf(9) gives
		 * UNKNOWN_ERROR, whose getNumber is 1, so the original 9 cannot be recovered.
		 */
		public static enum Result {

			SUCCESS(0), UNKNOWN_ERROR(1), INVALID_REQ(2);

			public int value;

			public static int getNumber(Result item) {
				return item == null ? UNKNOWN_ERROR.value : item.value;
			}

			private Result(int value) {
				this.value = value;
			}

			public static Result valueOf(int value) {

				for (Result item : Result.values()) {
					if (item.value == value) {
						return item;
					}
				}
				return UNKNOWN_ERROR;
			}
		}

		/**
		 * Starts at UNKNOWN_ERROR, so a default instance is never mistaken for a success.
		 */
		public Result result = Result.UNKNOWN_ERROR;

		public List count_list = new ArrayList();

		public static SessionOnlineCountAck from(IProto msg) {
			return msg == null ? new SessionOnlineCountAck() : (SessionOnlineCountAck) msg;
		}
	}

	/**
	 * SUBSESSION_NAMES_ACK holder with a Result code and session_names, a raw list.
	 */
	public static class SubSessionNamesAck extends ChannelProto {

		public Type getUri() {
			return Type.SUBSESSION_NAMES_ACK;
		}

		/**
		 * Per-entry defaults are sid 0, an empty name, no password and sort 0; nothing here ties
		 * sort to list order.
		 */
		public static class SessionName {

			public Integer sid = 0;

			public String session_name = "";

			public Boolean has_password = false;

			public Integer sort = 0;
		}

		/**
		 * Same lookup scheme as SessionOnlineCountAck.Result: valueOf(0) gives SUCCESS, valueOf(2)
		 * gives INVALID_REQ, anything unmatched gives UNKNOWN_ERROR.
		 */
		public static enum Result {

			SUCCESS(0), UNKNOWN_ERROR(1), INVALID_REQ(2);

			public int value;

			public static int getNumber(Result item) {
				return item == null ? UNKNOWN_ERROR.value : item.value;
			}

			private Result(int value) {
				this.value = value;
			}

			public static Result valueOf(int value) {
				for (Result item : Result.values()) {
					if (item.value == value) {
						return item;
					}
				}
				return UNKNOWN_ERROR;
			}
		}

		public Result result = Result.UNKNOWN_ERROR;

		public List session_names = new ArrayList();

		public static SubSessionNamesAck from(IProto msg) {
			return msg == null ? new SubSessionNamesAck() : (SubSessionNamesAck) msg;
		}
	}

	/**
	 * SUBSESSION_LIST_ALL_ACK holder; id_list is a raw list created empty.
	 */
	public static class SubSessionListAllAck extends ChannelProto {

		public Type getUri() {
			return Type.SUBSESSION_LIST_ALL_ACK;
		}

		/**
		 * A sub-session id paired with pid; both start at 0 until filled.
		 */
		public static class SidPidPair {

			public Integer sid = 0;

			public Integer pid = 0;
		}

		/**
		 * Exact-match lookup with fallback UNKNOWN_ERROR; valueOf(-1) also lands on UNKNOWN_ERROR
		 * here because no constant holds -1.
		 */
		public static enum Result {

			SUCCESS(0), UNKNOWN_ERROR(1), INVALID_REQ(2);

			public int value;

			public static int getNumber(Result item) {
				return item == null ? UNKNOWN_ERROR.value : item.value;
			}

			private Result(int value) {
				this.value = value;
			}

			public static Result valueOf(int value) {
				for (Result item : Result.values()) {
					if (item.value == value) {
						return item;
					}
				}
				return UNKNOWN_ERROR;
			}
		}

		public Result result = Result.UNKNOWN_ERROR;

		public List id_list = new ArrayList();

		public static SubSessionListAllAck from(IProto msg) {
			return msg == null ? new SubSessionListAllAck() : (SubSessionListAllAck) msg;
		}
	}

	/**
	 * Carries one SessionDetail built with the no-argument constructor, so every optional field is
	 * null until set, which lets SessionDetail.merge and overwrite treat those fields as absent.
	 */
	public static class SubSessionDetailChanged extends ChannelProto {

		public Type getUri() {
			return Type.SUBSESSION_DETAIL_CHANGED;
		}

		public SessionDetail session_detail = new SessionDetail();

		public static SubSessionDetailChanged from(IProto msg) {
			return msg == null ? new SubSessionDetailChanged() : (SubSessionDetailChanged) msg;
		}
	}

	/**
	 * SUBSESSION_USER_LIST_ACK holder: result, the sub-session it refers to, a raw user list and a
	 * separate count.
	 */
	public static class SubSessionUserListAck extends ChannelProto {

		public Type getUri() {
			return Type.SUBSESSION_USER_LIST_ACK;
		}

		public static enum Result {

			SUCCESS(0), UNKNOWN_ERROR(1), INVALID_REQ(2);

			public int value;

			public static int getNumber(Result item) {
				return item == null ? UNKNOWN_ERROR.value : item.value;
			}

			private Result(int value) {
				this.value = value;
			}

			public static Result valueOf(int value) {
				for (Result item : Result.values()) {
					if (item.value == value) {
						return item;
					}
				}
				return UNKNOWN_ERROR;
			}
		}

		public Result result = Result.UNKNOWN_ERROR;

		public Integer subsession_id = 0;

		public List user_info_list = new ArrayList();

		/**
		 * Kept apart from user_info_list; nothing here keeps it equal to the list's size.
		 */
		public Integer count = 0;

		public static SubSessionUserListAck from(IProto msg) {
			return msg == null ? new SubSessionUserListAck() : (SubSessionUserListAck) msg;
		}
	}

	/**
	 * Capability codes 0 to 3 plus NONE at -1. NONE is both the null answer of getNumber and the
	 * fallback of valueOf, so valueOf(4) and valueOf(-1) both give NONE.
	 */
	public static enum SessionUserCapability {

		// Set user capability to text chat.
		ENABLE_TEXT(0),

		// Set user capability to disable text chat.
		DISABLE_TEXT(1),

		// Set user capability to voice chat.
		ENABLE_VOICE(2),

		// Set user capability to disable voice chat.
		DISABLE_VOICE(3),

		NONE(-1);

		public int value;

		public static int getNumber(SessionUserCapability item) {
			return item == null ? NONE.value : item.value;
		}

		private SessionUserCapability(int value) {
			this.value = value;
		}

		public static SessionUserCapability valueOf(int value) {
			for (SessionUserCapability item : SessionUserCapability.values()) {
				if (item.value == value) {
					return item;
				}
			}
			return NONE;
		}
	}

	/**
	 * Role codes are sparse, and valueOf matches exactly with no rounding: 25 gives NORMAL and 88
	 * gives VIP, while 30 or 99 fall back to NUL_ROLE. getNumber(null) returns 0.
	 */
	public static enum SessionRole {

		// NULL virtual role, for initialization and default value
		NUL_ROLE(0),

		// Role on session.
		VISITOR(20),

		// Role on session.
		NORMAL(25),

		// Role on session.
		DELETED(50), // 被删除的权限码

		// Role on session.
		TMPVIP(66),

		// Role on session.
		VIP(88),

		// Role on session.
		MEMBER(100),

		CMANAGER(150),

		PMANAGER(175),

		// Role on session.
		MANANGER(200),

		// Role on session.
		VICE_OWNER(230), // 副频道主

		// Role on session.
		OWNER(255),

		// Role on session.
		KEFU(300),

		// Role on session.
		SA(1000);

		/**
		 * The initializer 0 is overwritten by the constructor for every constant, so each role
		 * holds the code written beside it.
		 */
		public int value = 0;

		public static int getNumber(SessionRole item) {
			return item == null ? NUL_ROLE.value : item.value;
		}

		private SessionRole(int value) {
			this.value = value;
		}

		public static SessionRole valueOf(int value) {
			for (SessionRole item : SessionRole.values()) {
				if (item.value == value) {
					return item;
				}
			}
			return NUL_ROLE;
		}
	}

	/**
	 * Contiguous codes 0 through 9. valueOf falls back to APP_INVALID, so valueOf(10) and
	 * valueOf(-1) both give APP_INVALID, and getNumber(null) gives 0.
	 */
	public static enum AppType {
		APP_INVALID(0),

		/**
		 * flower
		 */
		APP_FLOWER(1),

		/**
		 * card
		 */
		APP_CARD(2),

		APP_COMBO(3),

		/**
		 * education activity
		 */
		APP_EDUCATION(4),

		APP_JOB(5),

		APP_VIDEO(6),

		APP_COMBO_MINI(7),

		/**
		 * game
		 */
		APP_GAME(8),

		APP_CUSTOM_SERVICE(9);

		public int value;

		public static int getNumber(AppType item) {
			return item == null ? AppType.APP_INVALID.value : item.value;
		}

		private AppType(int value) {
			this.value = value;
		}

		public static AppType valueOf(int value) {
			for (AppType item : AppType.values()) {
				if (item.value == value) {
					return item;
				}
			}
			return AppType.APP_INVALID;
		}
	}

	/**
	 * Pairs a UserProtoParser.UserInfo with roles, a raw list; both are created by the field
	 * initializers, so neither is null on a new instance.
	 */
	public static class SessionUserInfo {

		/**
		 * One role held in one session; both fields start non-null, at 0 and NUL_ROLE.
		 */
		public static class UserRole {

			public Integer sid = 0;

			public SessionRole role = SessionRole.NUL_ROLE;

			/**
			 * True only when sid or role has been set to null; a freshly built UserRole reports
			 * false because its initializers supply values.
			 */
			public boolean empty() {
				return sid == null || role == null;
			}

			@Override
			public String toString() {
				// Joins sid and the enum's name, for example sid 88 with OWNER gives "sid
				// 88,OWNER".
				return "sid " + sid + "," + role;
			}
		}

		public UserProtoParser.UserInfo user_info = new UserProtoParser.UserInfo();

		public List roles = new ArrayList();
	}

	/**
	 * SESSION_USER_INFO_ACK holder; result falls back as in the other Result tables and
	 * user_info_list is a raw list.
	 */
	public static class SessionUserInfoAck extends ChannelProto {

		public Type getUri() {
			return Type.SESSION_USER_INFO_ACK;
		}

		public static enum Result {

			SUCCESS(0), UNKNOWN_ERROR(1), INVALID_REQ(2);

			public int value;

			public static int getNumber(Result item) {
				return item == null ? UNKNOWN_ERROR.value : item.value;
			}

			private Result(int value) {
				this.value = value;
			}

			public static Result valueOf(int value) {
				for (Result item : Result.values()) {
					if (item.value == value) {
						return item;
					}
				}
				return UNKNOWN_ERROR;
			}
		}

		public Result result = Result.UNKNOWN_ERROR;

		public List user_info_list = new ArrayList();

		public static SessionUserInfoAck from(IProto msg) {
			return msg == null ? new SessionUserInfoAck() : (SessionUserInfoAck) msg;
		}
	}

	/**
	 * Push carrying a user, a session and a capability; capability starts at NONE.
	 */
	public static class SessionUserCapabilityChanged extends ChannelProto {

		public Type getUri() {
			return Type.SESSION_USER_CAPABILITY_CHANGED;
		}

		public Integer uid = 0;

		public Integer sid = 0;

		public SessionUserCapability capability = SessionUserCapability.NONE;

		public static SessionUserCapabilityChanged from(IProto msg) {
			return msg == null ? new SessionUserCapabilityChanged() : (SessionUserCapabilityChanged) msg;
		}
	}

	/**
	 * Push carrying a user, a session and a role; role starts at NUL_ROLE, the same value
	 * SessionRole.valueOf returns for unknown codes.
	 */
	public static class SessionUserRoleChanged extends ChannelProto {

		public Type getUri() {
			return Type.SESSION_USER_ROLE_CHANGED;
		}

		public Integer uid = 0;

		public Integer sid = 0;

		public SessionRole role = SessionRole.NUL_ROLE;

		public static SessionUserRoleChanged from(IProto msg) {
			return msg == null ? new SessionUserRoleChanged() : (SessionUserRoleChanged) msg;
		}
	}

	/**
	 * Unlike most holders here, this one has no from helper and its result and sid have no
	 * initializers, so both are null on a new instance.
	 */
	public static class SessionLeaveGuildAck extends ChannelProto {

		public Type getUri() {
			return Type.SESSION_LEAVE_GUILD_ACK;
		}

		public static enum Result {

			SUCCESS(0), INVALID_REQ(1), SERVER_ERROR(2);

			public int value;

			public static int getNumber(Result item) {
				return item.value;
			}

			private Result(int value) {
				this.value = value;
			}

			/**
			 * Returns null for codes outside 0 to 2 instead of a fallback constant, so result may
			 * stay null after an unknown code; valueOf(1) gives INVALID_REQ.
			 */
			public static Result valueOf(int value) {
				for (Result item : Result.values()) {
					if (item.value == value) {
						return item;
					}
				}
				return null;
			}
		}

		public Result result;

		public Integer sid;
	}

	/**
	 * A guild entry; it is not a ChannelProto and has no getUri.
	 */
	public static class GuildItem {

		public Integer sid = 0;

		public Integer asid = 0;

		public String description = "";

		public SessionRole role = SessionRole.NUL_ROLE;

		public Integer exp = -1;

		public Integer users = 0;

		// sub-session logo url in medium size
		public String logo_url = "";

		/**
		 * Builds a ChannelInfo from four fields: description becomes name and logo_url becomes
		 * url, while role, exp and users are left out.
		 */
		public ChannelInfo toChannelInfo() {
			ChannelInfo result = new ChannelInfo();
			result.name = description;
			result.sid = sid;
			result.asid = asid;
			result.url = logo_url;
			return result;
		}

		@Override
		public String toString() {
			// Formats as description, users in parentheses and the logo, for example description
			// "Music", users 120 and logo_url "a.png" give "Music(120), logo:a.png".
			return String.format("%s(%d), logo:%s", description, users, logo_url);
		}
	}

	/**
	 * GUILD_ACK holder. Its Result adds CACHE at -1, so valueOf(-1) gives CACHE, while valueOf(3)
	 * falls back to UNKNOWN_ERROR.
	 */
	public static class GuildAck extends ChannelProto {

		public Type getUri() {
			return Type.GUILD_ACK;
		}

		public static enum Result {

			SUCCESS(0), UNKNOWN_ERROR(1), INVALID_REQ(2), CACHE(-1);

			public int value;

			public static int getNumber(Result item) {
				return item == null ? UNKNOWN_ERROR.value : item.value;
			}

			private Result(int value) {
				this.value = value;
			}

			public static Result valueOf(int value) {
				for (Result item : Result.values()) {
					if (item.value == value) {
						return item;
					}
				}
				return UNKNOWN_ERROR;
			}
		}

		public Result result = Result.UNKNOWN_ERROR;

		public List guild_list = new ArrayList();

		public Integer uid = 0;

		public static GuildAck from(IProto msg) {
			return msg == null ? new GuildAck() : (GuildAck) msg;
		}
	}

	/**
	 * Same fields and Result table as GuildAck, reported under GUILD_LIST_ACK.
	 */
	public static class GuildListAck extends ChannelProto {

		public Type getUri() {
			return Type.GUILD_LIST_ACK;
		}

		public static enum Result {

			SUCCESS(0), UNKNOWN_ERROR(1), INVALID_REQ(2), CACHE(-1);

			public int value;

			public static int getNumber(Result item) {
				return item == null ? UNKNOWN_ERROR.value : item.value;
			}

			private Result(int value) {
				this.value = value;
			}

			public static Result valueOf(int value) {
				for (Result item : Result.values()) {
					if (item.value == value) {
						return item;
					}
				}
				return UNKNOWN_ERROR;
			}
		}

		public Result result = Result.UNKNOWN_ERROR;

		public List guild_list = new ArrayList();

		public Integer uid = 0;

		public static GuildListAck from(IProto msg) {
			return msg == null ? new GuildListAck() : (GuildListAck) msg;
		}
	}

	/**
	 * APP_INFO_ACK holder with a result, the AppType it concerns and a version starting at 0.
	 */
	public static class AppInfoAck extends ChannelProto {

		public Type getUri() {
			return Type.APP_INFO_ACK;
		}

		public static enum Result {

			SUCCESS(0), INVALID_REQ(1), SERVER_ERROR(2);

			public int value;

			public static int getNumber(Result item) {
				return item == null ? Result.SUCCESS.value : item.value;
			}

			private Result(int value) {
				this.value = value;
			}

			public static Result valueOf(int value) {
				for (Result item : Result.values()) {
					if (item.value == value) {
						return item;
					}
				}
				return Result.SUCCESS;
			}
		}

		public Result result = Result.SUCCESS;

		public AppType app_type = AppType.APP_INVALID;

		public Integer app_version = 0;

		public static AppInfoAck from(IProto msg) {
			return msg == null ? new AppInfoAck() : (AppInfoAck) msg;
		}
	}

	/**
	 * EDUCATION_CLASS_TYPE_NOTIFY holder. class_type has no initializer and stays null on a new
	 * instance.
	 */
	public static class EducationClassTypeNotify extends ChannelProto {

		public Type getUri() {
			return Type.EDUCATION_CLASS_TYPE_NOTIFY;
		}

		public static enum ClassType {

			NONE, WHITE_BOARD, DESKTOP;

			/**
			 * Position lookup: 0, 1 and 2 give NONE, WHITE_BOARD and DESKTOP; anything else gives
			 * null rather than NONE, so a null class_type can mean either unset or unknown.
			 */
			public static ClassType valueOf(int v) {
				switch (v) {
					case 0:
						return NONE;
					case 1:
						return WHITE_BOARD;
					case 2:
						return DESKTOP;
					default:
						return null;
				}
			}
		}

		public ClassType class_type;

		public static EducationClassTypeNotify from(IProto p) {
			return p == null ? new EducationClassTypeNotify() : (EducationClassTypeNotify) p;
		}
	}

	/**
	 * SUB_SESSION_CHANGED holder: a result and the new sub-session id.
	 */
	public static class SubSessionChanged extends ChannelProto {

		public Type getUri() {
			return Type.SUB_SESSION_CHANGED;
		}

		public static enum Result {

			SUCCESS(0), UNKNOWN_ERROR(1), INVALID_REQ(2),

			// Server failure, including TopQuery return error.
			SERVER_FAILURE(3),

			// Sub-session is full.
			SUB_FULL(4),

			// Access denied.
			ACCESS_DENIED(5),

			// Need password.
			NEED_PWD(6),

			// Access to top-session forbidden
			TOP_DENIED(100);

			public int value;

			public static int getNumber(Result item) {
				return item == null ? UNKNOWN_ERROR.value : item.value;
			}

			private Result(int value) {
				this.value = value;
			}

			/**
			 * Codes 0 to 6 and 100 match; gaps fall back, so valueOf(7) or valueOf(50) gives
			 * UNKNOWN_ERROR while valueOf(100) gives TOP_DENIED.
			 */
			public static Result valueOf(int value) {
				for (Result item : Result.values()) {
					if (item.value == value) {
						return item;
					}
				}
				return UNKNOWN_ERROR;
			}
		}

		// Refer to Result enumeration for field value.
		public Result result = Result.UNKNOWN_ERROR;

		// New sub-session id.
		public Integer new_sid = 0;

		public static SubSessionChanged from(IProto msg) {
			return msg == null ? new SubSessionChanged() : (SubSessionChanged) msg;
		}
	}

	/**
	 * QUIT_SESSION_ACK holder with result and top_sid.
	 */
	public static class QuitSessionAck extends ChannelProto {

		public Type getUri() {
			return Type.QUIT_SESSION_ACK;
		}

		public static enum Result {

			SUCCESS(0), UNKNOWN_ERROR(1), INVALID_REQ(2),

			// Never joined top_session.
			NEVER_JOINED(3);

			public int value;

			public static int getNumber(Result item) {
				return item == null ? UNKNOWN_ERROR.value : item.value;
			}

			private Result(int value) {
				this.value = value;
			}

			public static Result valueOf(int value) {
				for (Result item : Result.values()) {
					if (item.value == value) {
						return item;
					}
				}
				return UNKNOWN_ERROR;
			}
		}

		// Refer to Result enumeration for field value.
		public Result result = Result.UNKNOWN_ERROR;

		public Integer top_sid = 0;

		/**
		 * Takes ChannelProto rather than IProto, so a caller holding only an IProto must cast
		 * before calling; null still yields a default instance.
		 */
		public static QuitSessionAck from(ChannelProto msg) {
			return msg == null ? new QuitSessionAck() : (QuitSessionAck) msg;
		}
	}

	/**
	 * JOIN_SESSION_REAL holder carrying asid and top_sid, both starting at 0.
	 */
	public static class JoinSessionReal extends ChannelProto {

		public Type getUri() {
			return Type.JOIN_SESSION_REAL;
		}

		public Integer asid = 0;

		// Top session id.
		public Integer top_sid = 0;

		public static JoinSessionReal from(ChannelProto msg) {
			return msg == null ? new JoinSessionReal() : (JoinSessionReal) msg;
		}
	}

	/**
	 * SESSION_EVENT holder. Its Event table starts at 1 with no constant for 0, so valueOf(0)
	 * falls back to UNKNOWN_ERROR, as does any code above 5.
	 */
	public static class SessionEvent extends ChannelProto {

		public Type getUri() {
			return Type.SESSION_EVENT;
		}

		public static enum Event {

			UNKNOWN_ERROR(1), KICK_OUT(2), BAN_ID(3), BAN_IP(4), KICK_UP(5);

			public int value;

			public static int getNumber(Event item) {
				return item == null ? UNKNOWN_ERROR.value : item.value;
			}

			private Event(int value) {
				this.value = value;
			}

			public static Event valueOf(int value) {
				for (Event item : Event.values()) {
					if (item.value == value) {
						return item;
					}
				}
				return UNKNOWN_ERROR;
			}
		}

		// Refer to Event enumeration for field value.
		public Event event = Event.UNKNOWN_ERROR;

		public Integer sid = 0;

		public static SessionEvent from(IProto msg) {
			return msg == null ? new SessionEvent() : (SessionEvent) msg;
		}
	}

	/**
	 * JOIN_SESSION_ACK holder. Its Result table includes the negative codes -1 and -2, which
	 * valueOf finds by exact match like the others; codes such as 9 or -3 fall back to
	 * UNKNOWN_ERROR.
	 */
	public static class JoinSessionAck extends ChannelProto {

		public Type getUri() {
			return Type.JOIN_SESSION_ACK;
		}

		public static enum Result {

			SUCCESS(0), UNKNOWN_ERROR(1), INVALID_REQ(2),

			// Non-existent sub-session.
			NON_EXISTENT(3),

			// Session has been removed.
			SESSION_REMOVED(4),

			// Session has been freezed.
			SESSION_FROZEN(5),

			// Session is fulled.
			SESSION_FULL(6),

			// Session is too crowded for this server to accept this request.
			// Please
			// join this session via other servers.
			SESSION_CONGEST(7),

			NEED_KICK_OTHER_CLIENT(8),

			NETWORK_INVALID(-1),

			TIMEOUT(-2);

			public int value;

			public static int getNumber(Result item) {
				return item == null ? UNKNOWN_ERROR.value : item.value;
			}

			private Result(int value) {
				this.value = value;
			}

			public static Result valueOf(int value) {
				for (Result item : Result.values()) {
					if (item.value == value) {
						return item;
					}
				}
				return UNKNOWN_ERROR;
			}
		}

		/**
		 * This nested AppType hides the top-level AppType inside JoinSessionAck, so app_type below
		 * is this two-value enum, not the channel AppType. valueOf(3) gives TEMPORARY_LIVE and
		 * every other code, including 1 and 2, gives NORMAL.
		 */
		public static enum AppType {

			NORMAL(0), // 普通直播

			TEMPORARY_LIVE(3); // 临时直播

			public int value;

			public static int getNumber(Result item) {
				return item == null ? NORMAL.value : item.value;
			}

			private AppType(int value) {
				this.value = value;
			}

			public static AppType valueOf(int value) {
				for (AppType item : AppType.values()) {
					if (item.value == value)
						return item;
				}
				return NORMAL;
			}
		}

		/**
		 * Text-chat route codes 0 to 3; valueOf falls back to TEXT_CHAT_VIA_MEDIA and
		 * getNumber(null) returns its 0, so null, 0 and unknown codes all read as the same route.
		 */
		public static enum TextChat {

			TEXT_CHAT_VIA_MEDIA(0),

			TEXT_CHAT_VIA_MEDIA_AND_PROXY(1),

			TEXT_CHAT_VIA_PROXY(2),

			TEXT_CHAT_VIA_MEDIA_HUGE(3);

			public int value;

			public static int getNumber(TextChat item) {
				return item == null ? TEXT_CHAT_VIA_MEDIA.value : item.value;
			}

			private TextChat(int value) {
				this.value = value;
			}

			public static TextChat valueOf(int value) {
				for (TextChat item : TextChat.values()) {
					if (item.value == value) {
						return item;
					}
				}
				return TEXT_CHAT_VIA_MEDIA;
			}
		}

		// Refer to Result enumeration for field value.
		public Result result = Result.UNKNOWN_ERROR;

		public Integer asid = 0;

		// Top session id.
		public Integer top_sid = 0;

		// Media server info list.
		public List media_proxy = new ArrayList();

		// Stamp
		public Integer time_stamp = 0;

		public AppType app_type = AppType.NORMAL;

		/**
		 * The three default_frame values start at 0 and are separate from the frame fields of
		 * SessionDetail; nothing here copies one into the other.
		 */
		public Integer default_frame_trans_mode = 0;
		public Integer default_frame_num_of_low = 0;
		public Integer default_frame_num_of_high = 0;

		public TextChat text_chat = TextChat.TEXT_CHAT_VIA_MEDIA;

		// 0 means no another client exist
		// 1 means another wp client exist
		// 2 means another android client exist
		// 3 means another iphone client exist
		public Integer other_client_type = 0;

		/**
		 * Like QuitSessionAck.from, accepts a ChannelProto and casts it; a non-JoinSessionAck
		 * argument throws ClassCastException.
		 */
		public static JoinSessionAck from(ChannelProto msg) {
			return msg == null ? new JoinSessionAck() : (JoinSessionAck) msg;
		}
	}

	/**
	 * Session settings where null means "not reported". The no-argument constructor leaves every
	 * field except sid null, getDefault fills them all with neutral values, copy duplicates them,
	 * merge fills only this object's null fields from another detail, and overwrite takes every
	 * non-null field from another. sid itself is never changed by merge or overwrite.
	 */
	public static class SessionDetail {

		public static enum Style {

			// Sub-session style for free type joining.
			FREE(0),

			// Sub-session style for user in chairman is allowed first.
			CHAIRMAN(1),

			// Sub-session style for microphone queue.
			MICQUEUE(2);

			public int value;

			public static int getNumber(Style item) {
				return item == null ? FREE.value : item.value;
			}

			private Style(int value) {
				this.value = value;
			}

			/**
			 * Exact match over FREE, CHAIRMAN and MICQUEUE; any other code, such as 3, falls back
			 * to FREE, which is also getNumber's answer for null.
			 */
			public static Style valueOf(int value) {
				for (Style item : Style.values()) {
					if (item.value == value) {
						return item;
					}
				}
				return FREE;
			}
		}

		/**
		 * Codec codes -1 to 9. CODEC_NODE at -1 answers null in getNumber and unmatched codes in
		 * valueOf, so valueOf(10) gives CODEC_NODE and getNumber of that returns -1.
		 */
		public static enum CodecRate {

			CODEC_NODE(-1),

			SPEEX_MID(0),

			AACPLUS_MID(1),

			VOICE_HIGHER(2),

			VOICE_HIGH(3),

			VOICE_HIGHER_JITTER(4),

			AACPLUS_MID_JITTER(5),

			ASSEMBLE_CODEC_TYPE_BASE(6),

			SPEEX_MID_AND_AACPLUS_MID(7),

			VOICE_HIGH_AND_AACPLUS_MID(8),

			VOICE_HIGHER_AND_AACPLUS_MID(9);

			public int value;

			public static int getNumber(CodecRate item) {
				return item == null ? CODEC_NODE.value : item.value;
			}

			private CodecRate(int value) {
				this.value = value;
			}

			public static CodecRate valueOf(int value) {
				for (CodecRate item : CodecRate.values()) {
					if (item.value == value) {
						return item;
					}
				}
				return CODEC_NODE;
			}
		}

		/**
		 * The only field with a non-null default; the constructors set it, and merge and overwrite
		 * leave it alone.
		 */
		public Integer sid = 0;

		// Description of session.
		public String description;

		// Refer to CodecRate enumeration for field value.
		public CodecRate codec;

		public Style style;

		public Integer pid;

		// If is_protect is true, user needs one of password, key or VIP role to
		// join sub-session.
		public Boolean is_protect;

		public Integer sort;

		public Boolean sub_member_only;

		public Boolean is_text_limit;

		// Text chat interval in second.
		public Integer text_limit_intervel;

		public Boolean text_limit_guest_only;

		public Boolean is_guest_limit;

		// Guest waiting time in second.
		public Integer guest_wait_time;
		// up to guest_max_text text message can be transfered in guest_wait_time
		// period of time.
		public Integer guest_max_text;

		// When user join micqueue_style session, this value is valid.
		public Boolean guest_join_mic_queue;

		public Boolean guest_no_speak;

		// Forbidden guest from entering this session when is_guest_limit is
		// true.
		public Boolean guest_no_enter;

		// top access limit, default is false.
		public Boolean top_access_limit;

		public Integer frame_trans_mode;
		public Integer frame_num_of_low;
		public Integer frame_num_of_high;

		/**
		 * Sets only sid; every other field remains null until assigned, merged or overwritten.
		 */
		public SessionDetail(int sid) {
			this.sid = sid;
		}

		/**
		 * Delegates with sid 0.
		 */
		public SessionDetail() {
			this(0);
		}

		/**
		 * Field-by-field copy into a new instance. The fields are Strings, boxed numbers, Booleans
		 * and enums, all immutable, so later assignments to either object's fields do not affect
		 * the other.
		 */
		public SessionDetail copy() {
			SessionDetail result = new SessionDetail();
			result.sid = sid;
			result.description = description;
			result.codec = codec;
			result.style = style;
			result.pid = pid;
			result.is_protect = is_protect;
			result.sort = sort;
			result.sub_member_only = sub_member_only;
			result.is_text_limit = is_text_limit;
			result.text_limit_intervel = text_limit_intervel;
			result.text_limit_guest_only = text_limit_guest_only;
			result.is_guest_limit = is_guest_limit;
			result.guest_wait_time = guest_wait_time;
			result.guest_max_text = guest_max_text;
			result.guest_join_mic_queue = guest_join_mic_queue;
			result.guest_no_speak = guest_no_speak;
			result.guest_no_enter = guest_no_enter;
			result.top_access_limit = top_access_limit;
			result.frame_trans_mode = frame_trans_mode;
			result.frame_num_of_low = frame_num_of_low;
			result.frame_num_of_high = frame_num_of_high;
			return result;
		}

		/**
		 * Starts from sid 0 and fills every other field, so the result has no nulls: flags are
		 * false, most numbers 0, codec CODEC_NODE, style FREE, and text_limit_intervel and
		 * guest_max_text Integer.MAX_VALUE. Merging it into a partial detail fills every missing
		 * field except pid, because the default pid 0 equals the default sid 0 and merge skips a
		 * pid equal to its own sid.
		 */
		public static SessionDetail getDefault() {
			SessionDetail result = new SessionDetail();
			result.description = "";
			result.codec = CodecRate.CODEC_NODE;
			result.style = Style.FREE;
			result.pid = 0;
			result.is_protect = false;
			result.sort = 0;
			result.sub_member_only = false;
			result.is_text_limit = false;
			result.text_limit_intervel = Integer.MAX_VALUE;
			result.text_limit_guest_only = false;
			result.is_guest_limit = false;
			result.guest_wait_time = 0;
			result.guest_max_text = Integer.MAX_VALUE;
			result.guest_join_mic_queue = false;
			result.guest_no_speak = false;
			result.guest_no_enter = false;
			result.top_access_limit = false;
			result.frame_trans_mode = 0;
			result.frame_num_of_low = 0;
			result.frame_num_of_high = 0;
			return result;
		}

		/**
		 * Fills gaps without replacing anything: for each field, rhs's value is taken only when
		 * rhs has one and this object's value is still null. For example, with this.codec null and
		 * this.style FREE, merging rhs with codec SPEEX_MID and style MICQUEUE sets codec to
		 * SPEEX_MID and keeps style FREE. A null rhs changes nothing, and this object is returned
		 * for chaining.
		 */
		public SessionDetail merge(SessionDetail rhs) {
			if (rhs == null) {
				return this;
			}
			if (rhs.description != null) {
				if (description == null) {
					description = rhs.description;
				}
			}
			if (rhs.codec != null) {
				if (codec == null) {
					codec = rhs.codec;
				}
			}
			if (rhs.style != null) {
				if (style == null) {
					style = rhs.style;
				}
			}
			// The pid test compares rhs.pid with rhs.sid, not with this.sid. For example rhs sid 5
			// and pid 5 leaves pid untouched, while rhs sid 5 and pid 3 copies 3 when this.pid is
			// null.
			if (rhs.pid != null) {
				// pid is ignored when it equals the session id.
				if (!rhs.pid.equals(rhs.sid)) {
					if (pid == null) {
						pid = rhs.pid;
					}
				}
			}
			if (rhs.is_protect != null) {
				if (is_protect == null) {
					is_protect = rhs.is_protect;
				}
			}
			if (rhs.sort != null) {
				if (sort == null) {
					sort = rhs.sort;
				}
			}
			if (rhs.sub_member_only != null) {
				if (sub_member_only == null) {
					sub_member_only = rhs.sub_member_only;
				}
			}

			if (rhs.is_text_limit != null) {
				if (is_text_limit == null) {
					is_text_limit = rhs.is_text_limit;
				}
			}
			if (rhs.text_limit_intervel != null) {
				if (text_limit_intervel == null) {
					text_limit_intervel = rhs.text_limit_intervel;
				}
			}
			if (rhs.text_limit_guest_only != null) {
				if (text_limit_guest_only == null) {
					text_limit_guest_only = rhs.text_limit_guest_only;
				}
			}

			if (rhs.is_guest_limit != null) {
				if (is_guest_limit == null) {
					is_guest_limit = rhs.is_guest_limit;
				}
			}
			if (rhs.guest_wait_time != null) {
				if (guest_wait_time == null) {
					guest_wait_time = rhs.guest_wait_time;
				}
			}
			if (rhs.guest_max_text != null) {
				if (guest_max_text == null) {
					guest_max_text = rhs.guest_max_text;
				}
			}

			if (rhs.guest_join_mic_queue != null) {
				if (guest_join_mic_queue == null) {
					guest_join_mic_queue = rhs.guest_join_mic_queue;
				}
			}
			if (rhs.guest_no_speak != null) {
				if (guest_no_speak == null) {
					guest_no_speak = rhs.guest_no_speak;
				}
			}
			if (rhs.guest_no_enter != null) {
				if (guest_no_enter == null) {
					guest_no_enter = rhs.guest_no_enter;
				}
			}
			if (rhs.top_access_limit != null) {
				if (top_access_limit == null) {
					top_access_limit = rhs.top_access_limit;
				}
			}
			if (rhs.frame_trans_mode != null) {
				if (frame_trans_mode == null) {
					frame_trans_mode = rhs.frame_trans_mode;
				}
			}
			if (rhs.frame_num_of_low != null) {
				if (frame_num_of_low == null) {
					frame_num_of_low = rhs.frame_num_of_low;
				}
			}
			if (rhs.frame_num_of_high != null) {
				if (frame_num_of_high == null) {
					frame_num_of_high = rhs.frame_num_of_high;
				}
			}

			return this;
		}

		/**
		 * Replacement counterpart of merge: every non-null field of rhs replaces this object's
		 * value, and null rhs fields leave the current value. With this.style FREE and rhs.style
		 * MICQUEUE the result holds MICQUEUE, where merge would have kept FREE. A null rhs changes
		 * nothing and this is returned.
		 */
		public SessionDetail overwrite(SessionDetail rhs) {
			if (rhs == null) {
				return this;
			}
			if (rhs.description != null) {
				description = rhs.description;
			}
			if (rhs.codec != null) {
				codec = rhs.codec;
			}
			if (rhs.style != null) {
				style = rhs.style;
			}
			// Same pid rule as merge: a pid equal to rhs.sid is skipped, so overwriting cannot
			// replace pid with the session's own id, and a previously stored pid survives.
			if (rhs.pid != null) {
				// pid is ignored when it equals the session id.
				if (!rhs.pid.equals(rhs.sid)) {
					pid = rhs.pid;
				}
			}
			if (rhs.is_protect != null) {
				is_protect = rhs.is_protect;
			}
			if (rhs.sort != null) {
				sort = rhs.sort;
			}
			if (rhs.sub_member_only != null) {
				sub_member_only = rhs.sub_member_only;
			}

			if (rhs.is_text_limit != null) {
				is_text_limit = rhs.is_text_limit;
			}
			if (rhs.text_limit_intervel != null) {
				text_limit_intervel = rhs.text_limit_intervel;
			}
			if (rhs.text_limit_guest_only != null) {
				text_limit_guest_only = rhs.text_limit_guest_only;
			}

			if (rhs.is_guest_limit != null) {
				is_guest_limit = rhs.is_guest_limit;
			}
			if (rhs.guest_wait_time != null) {
				guest_wait_time = rhs.guest_wait_time;
			}
			if (rhs.guest_max_text != null) {
				guest_max_text = rhs.guest_max_text;
			}

			if (rhs.guest_join_mic_queue != null) {
				guest_join_mic_queue = rhs.guest_join_mic_queue;
			}
			if (rhs.guest_no_speak != null) {
				guest_no_speak = rhs.guest_no_speak;
			}
			if (rhs.guest_no_enter != null) {
				guest_no_enter = rhs.guest_no_enter;
			}
			if (rhs.top_access_limit != null) {
				top_access_limit = rhs.top_access_limit;
			}
			if (rhs.frame_trans_mode != null) {
				frame_trans_mode = rhs.frame_trans_mode;
			}
			if (rhs.frame_num_of_low != null) {
				frame_num_of_low = rhs.frame_num_of_low;
			}
			if (rhs.frame_num_of_high != null) {
				frame_num_of_high = rhs.frame_num_of_high;
			}

			return this;
		}
	}

	/**
	 * SESSION_FACE_ACK holder. top_detail and guest_room_detail are built with the no-argument
	 * SessionDetail constructor, so their optional fields start null, not with getDefault values.
	 */
	public static class SessionFaceAck extends ChannelProto {

		public Type getUri() {
			return Type.SESSION_FACE_ACK;
		}

		public static enum Result {

			SUCCESS(0), UNKNOWN_ERROR(1), INVALID_REQ(2);

			public int value;

			public static int getNumber(Result item) {
				return item == null ? UNKNOWN_ERROR.value : item.value;
			}

			private Result(int value) {
				this.value = value;
			}

			public static Result valueOf(int value) {
				for (Result item : Result.values()) {
					if (item.value == value) {
						return item;
					}
				}
				return UNKNOWN_ERROR;
			}
		}

		public Result result = Result.UNKNOWN_ERROR;

		public Integer top_sid = 0;

		public String url = "";

		public SessionDetail top_detail = new SessionDetail();

		public SessionDetail guest_room_detail = new SessionDetail();

		/**
		 * Both subsession lists are raw lists created empty.
		 */
		public List text_disabled_subsession_list = new ArrayList();

		public List guest_text_disabled_subsession_list = new ArrayList();

		public static SessionFaceAck from(IProto msg) {
			return msg == null ? new SessionFaceAck() : (SessionFaceAck) msg;
		}
	}

	/**
	 * SUBSESSION_DETAIL_ACK holder pairing a result with one SessionDetail whose optional fields
	 * begin null.
	 */
	public static class SubSessionDetailAck extends ChannelProto {

		public Type getUri() {
			return Type.SUBSESSION_DETAIL_ACK;
		}

		public static enum Result {

			SUCCESS(0), UNKNOWN_ERROR(1), INVALID_REQ(2);

			public int value;

			public static int getNumber(Result item) {
				return item == null ? UNKNOWN_ERROR.value : item.value;
			}

			private Result(int value) {
				this.value = value;
			}

			public static Result valueOf(int value) {
				for (Result item : Result.values()) {
					if (item.value == value) {
						return item;
					}
				}
				return UNKNOWN_ERROR;
			}
		}

		// Refer to Result enumeration for field value.
		public Result result = Result.UNKNOWN_ERROR;

		public SessionDetail session_detail = new SessionDetail();

		public static SubSessionDetailAck from(IProto msg) {
			return msg == null ? new SubSessionDetailAck() : (SubSessionDetailAck) msg;
		}
	}

	/**
	 * FAVORITE_ACK holder. Its Result table includes CACHE at -1, like GuildAck.
	 */
	public static class FavoriteAck extends ChannelProto {

		public Type getUri() {
			return Type.FAVORITE_ACK;
		}

		public static class SessionItem {

			public Integer sid = 0;

			public Integer asid = 0;

			public String description = "";

			public String url = "";

			/**
			 * Same mapping as GuildItem.toChannelInfo: description becomes name, url is copied
			 * across, sid and asid pass through.
			 */
			public ChannelInfo toChannelInfo() {
				ChannelInfo result = new ChannelInfo();
				result.name = description;
				result.sid = sid;
				result.asid = asid;
				result.url = url;
				return result;
			}
		}

		public static enum Result {

			SUCCESS(0), UNKNOWN_ERROR(1), INVALID_REQ(2), CACHE(-1);

			public int value;

			public static int getNumber(Result item) {
				return item == null ? UNKNOWN_ERROR.value : item.value;
			}

			private Result(int value) {
				this.value = value;
			}

			public static Result valueOf(int value) {
				for (Result item : Result.values()) {
					if (item.value == value) {
						return item;
					}
				}
				return UNKNOWN_ERROR;
			}
		}

		public Result result = Result.UNKNOWN_ERROR;

		public List favorite_list = new ArrayList();

		public static FavoriteAck from(IProto msg) {
			return msg == null ? new FavoriteAck() : (FavoriteAck) msg;
		}
	}

	/**
	 * SEARCH_CHANNEL_BY_NAME_ACK holder. Its Result table uses FAIL for both null and unmatched
	 * codes, so valueOf(5) gives FAIL, and the default result is FAIL too.
	 */
	public static class SearchChannelByNameAck extends ChannelProto {

		public Type getUri() {
			return Type.SEARCH_CHANNEL_BY_NAME_ACK;
		}

		public static enum Result {

			SUCCESS(0), FAIL(1), INVALID_REQ(2);

			public int value;

			public static int getNumber(Result item) {
				return item == null ? FAIL.value : item.value;
			}

			private Result(int value) {
				this.value = value;
			}

			public static Result valueOf(int value) {
				for (Result item : Result.values()) {
					if (item.value == value) {
						return item;
					}
				}
				return FAIL;
			}
		}

		public Result result = Result.FAIL;

		public List channel_infos = new ArrayList();

		public String keyword = "";

		/**
		 * Stored separately from channel_infos; nothing here ties it to the list's size.
		 */
		public Integer total = 0;

		public static SearchChannelByNameAck from(IProto msg) {
			return msg == null ? new SearchChannelByNameAck() : (SearchChannelByNameAck) msg;
		}
	}

	/**
	 * Channel descriptor produced by GuildItem.toChannelInfo and
	 * FavoriteAck.SessionItem.toChannelInfo; every field starts non-null.
	 */
	public static class ChannelInfo {

		public String name = "";

		public Integer sid = 0;

		public Integer asid = 0;

		// media logo url in medium size
		public String url = "";

		@Override
		public String toString() {
			// Formats sid, asid and name separated by colons, for example sid 10, asid 2 and name
			// "Lobby" give "10:2:Lobby".
			return String.format("%d:%d:%s", sid, asid, name);
		}
	}

	/**
	 * SESSION_TEXT_LIMIT_MODE_CHANGED holder for a session id and its mode.
	 */
	public static class SessionTextLimitModeChanged extends ChannelProto {

		public Type getUri() {
			return Type.SESSION_TEXT_LIMIT_MODE_CHANGED;
		}

		/**
		 * Codes start at 1; valueOf(0) and any code above 3 fall back to ENABLE_ALL, and
		 * getNumber(null) returns 1. The value field has package access only, so code outside this
		 * package reads it through getNumber.
		 */
		public static enum TextLimitMode {

			ENABLE_ALL(1), DISABLE_ALL(2), DISABLE_GUEST(3);

			int value;

			public static int getNumber(TextLimitMode item) {
				return item == null ? TextLimitMode.ENABLE_ALL.value : item.value;
			}

			private TextLimitMode(int value) {
				this.value = value;
			}

			public static TextLimitMode valueOf(int value) {
				for (TextLimitMode item : TextLimitMode.values()) {
					if (item.value == value) {
						return item;
					}
				}
				return TextLimitMode.ENABLE_ALL;
			}
		}

		public Integer sid = 0;

		public TextLimitMode text_limit_mode = TextLimitMode.ENABLE_ALL;

		public static SessionTextLimitModeChanged from(IProto msg) {
			return msg == null ? new SessionTextLimitModeChanged() : (SessionTextLimitModeChanged) msg;
		}
	}

	/**
	 * Micqueue join push: a channel id and a raw list of uids, created empty.
	 */
	public static class SessionMicqueueJoin extends ChannelProto {

		public Type getUri() {
			return Type.SESSION_MICQUEUE_JOIN;
		}

		public Integer channel_id = 0;

		public List uids = new ArrayList();

		public static SessionMicqueueJoin from(IProto msg) {
			return msg == null ? new SessionMicqueueJoin() : (SessionMicqueueJoin) msg;
		}
	}

	/**
	 * Kick push naming the channel, the admin who acted and the affected uid, all starting at 0.
	 */
	public static class SessionMicqueueKick extends ChannelProto {

		public Type getUri() {
			return Type.SESSION_MICQUEUE_KICK;
		}

		public Integer channel_id = 0;

		public Integer admin_uid = 0;

		public Integer uid = 0;

		public static SessionMicqueueKick from(IProto msg) {
			return msg == null ? new SessionMicqueueKick() : (SessionMicqueueKick) msg;
		}
	}

	/**
	 * Same three fields as the kick push, reported under SESSION_MICQUEUE_DRAG.
	 */
	public static class SessionMicqueueDrag extends ChannelProto {

		public Type getUri() {
			return Type.SESSION_MICQUEUE_DRAG;
		}

		public Integer channel_id = 0;

		public Integer admin_uid = 0;

		public Integer uid = 0;

		public static SessionMicqueueDrag from(IProto msg) {
			return msg == null ? new SessionMicqueueDrag() : (SessionMicqueueDrag) msg;
		}
	}

	/**
	 * is_down starts false on a new instance.
	 */
	public static class SessionMicqueueMove extends ChannelProto {

		public Type getUri() {
			return Type.SESSION_MICQUEUE_MOVE;
		}

		public Integer channel_id = 0;

		public Integer uid = 0;

		public Boolean is_down = false;

		public static SessionMicqueueMove from(IProto msg) {
			return msg == null ? new SessionMicqueueMove() : (SessionMicqueueMove) msg;
		}
	}

	/**
	 * Carries channel, uid and time, each starting at 0.
	 */
	public static class SessionMicqueueTurn extends ChannelProto {

		public Type getUri() {
			return Type.SESSION_MICQUEUE_TURN;
		}

		public Integer channel_id = 0;

		public Integer uid = 0;

		public Integer time = 0;

		public static SessionMicqueueTurn from(IProto msg) {
			return msg == null ? new SessionMicqueueTurn() : (SessionMicqueueTurn) msg;
		}
	}

	/**
	 * Leave push with a raw uid list, the same shape as SessionMicqueueJoin.
	 */
	public static class SessionMicqueueLeave extends ChannelProto {

		public Type getUri() {
			return Type.SESSION_MICQUEUE_LEAVE;
		}

		public Integer channel_id = 0;

		public List uids = new ArrayList();

		public static SessionMicqueueLeave from(IProto msg) {
			return msg == null ? new SessionMicqueueLeave() : (SessionMicqueueLeave) msg;
		}
	}

	/**
	 * Kick-all push carries no uid, only the channel and the acting admin.
	 */
	public static class SessionMicqueueKickAll extends ChannelProto {

		public Type getUri() {
			return Type.SESSION_MICQUEUE_KICK_ALL;
		}

		public Integer channel_id = 0;

		public Integer admin_uid = 0;

		public static SessionMicqueueKickAll from(IProto msg) {
			return msg == null ? new SessionMicqueueKickAll() : (SessionMicqueueKickAll) msg;
		}
	}

	/**
	 * Mute push; is_mute starts false and time at 0.
	 */
	public static class SessionMicqueueMute extends ChannelProto {

		public Type getUri() {
			return Type.SESSION_MICQUEUE_MUTE;
		}

		public Integer channel_id = 0;

		public Integer uid = 0;

		public Boolean is_mute = false;

		public Integer time = 0;

		public static SessionMicqueueMute from(IProto msg) {
			return msg == null ? new SessionMicqueueMute() : (SessionMicqueueMute) msg;
		}
	}

	public static class SessionMicqueueTimeout extends ChannelProto {

		public Type getUri() {
			return Type.SESSION_MICQUEUE_TIMEOUT;
		}

		public Integer channel_id = 0;

		public Integer uid = 0;

		public static SessionMicqueueTimeout from(IProto msg) {
			return msg == null ? new SessionMicqueueTimeout() : (SessionMicqueueTimeout) msg;
		}
	}

	/**
	 * Carries admin_uid, uid and time together; all start at 0.
	 */
	public static class SessionMicqueueDoubleTime extends ChannelProto {

		public Type getUri() {
			return Type.SESSION_MICQUEUE_DOUBLE_TIME;
		}

		public Integer channel_id = 0;

		public Integer admin_uid = 0;

		public Integer uid = 0;

		public Integer time = 0;

		public static SessionMicqueueDoubleTime from(IProto msg) {
			return msg == null ? new SessionMicqueueDoubleTime() : (SessionMicqueueDoubleTime) msg;
		}
	}

	/**
	 * is_disable starts false.
	 */
	public static class SessionMicqueueDisable extends ChannelProto {

		public Type getUri() {
			return Type.SESSION_MICQUEUE_DISABLE;
		}

		public Integer channel_id = 0;

		public Integer admin_uid = 0;

		public Boolean is_disable = false;

		public static SessionMicqueueDisable from(IProto msg) {
			return msg == null ? new SessionMicqueueDisable() : (SessionMicqueueDisable) msg;
		}
	}

	/**
	 * Queue snapshot held by SessionMicqueueListNotify; spend_time and total_time start at 0 and
	 * uids is a raw list created empty.
	 */
	public static class SessionMicqueueInfo {

		public Boolean is_mute = false;

		public Boolean is_disable = false;

		public Integer spend_time = 0; // in seconds

		public Integer total_time = 0; // in seconds

		public List uids = new ArrayList();
	}

	/**
	 * Reported under SESSION_MICQUEUE_NOTIFY; micqueue_info is created by its initializer, so it
	 * is never null on a new instance.
	 */
	public static class SessionMicqueueListNotify extends ChannelProto {

		public Type getUri() {
			return Type.SESSION_MICQUEUE_NOTIFY;
		}

		public Integer channel_id = 0;

		public SessionMicqueueInfo micqueue_info = new SessionMicqueueInfo();

		public static SessionMicqueueListNotify from(IProto msg) {
			return msg == null ? new SessionMicqueueListNotify() : (SessionMicqueueListNotify) msg;
		}
	}

	/**
	 * SESSION_MICQUEUE_TOP push naming a channel and a uid.
	 */
	public static class SessionMicqueueTop extends ChannelProto {

		public Type getUri() {
			return Type.SESSION_MICQUEUE_TOP;
		}

		public Integer channel_id = 0;

		public Integer uid = 0;

		public static SessionMicqueueTop from(IProto msg) {
			return msg == null ? new SessionMicqueueTop() : (SessionMicqueueTop) msg;
		}
	}

	/**
	 * Status ack: sid plus micqueue_list, a raw list.
	 */
	public static class SessionMicqueueStatusAck extends ChannelProto {

		public Type getUri() {
			return Type.SESSION_MICQUEUE_STATUS_ACK;
		}

		public static class MicqueueStatus {

			public Integer sub_sid = 0;

			public Integer top_uid = 0;

			@Override
			public String toString() {
				// Formats sub_sid and top_uid with a colon, for example 301 and 7788 give
				// "301:7788".
				return String.format("%d:%d", sub_sid, top_uid);
			}
		}

		public Integer sid = 0;

		public List micqueue_list = new ArrayList();

		public static SessionMicqueueStatusAck from(IProto msg) {
			return msg == null ? new SessionMicqueueStatusAck() : (SessionMicqueueStatusAck) msg;
		}
	}

	// 消息：通知房间用户得到贵族的信息
	public static class SessionNobleNotify extends ChannelProto {

		/**
		 * This holder has no from helper, so callers cast it directly.
		 */
		public Type getUri() {
			return Type.SESSION_NOBLE_NOTIFY;
		}

		/**
		 * Grade table kept by explicit switches rather than stored values: declaration order puts
		 * NOBLE_UNKNOWN first, and the codes 1 to 6 map to the remaining constants in order.
		 */
		public static enum NobelType {

			NOBLE_UNKNOWN, NOBLE_KING, NOBLE_DUKE, NOBLE_MARQUIS, NOBLE_COUNT, NOBLE_VISCOUNT, NOBLE_BARON;

			/**
			 * Codes 1 to 6 give KING through BARON; 0 and any other code give NOBLE_UNKNOWN rather
			 * than null, so valueOf(7) returns NOBLE_UNKNOWN.
			 */
			public static NobelType valueOf(int v) {
				switch (v) {
					case 1:
						return NOBLE_KING;
					case 2:
						return NOBLE_DUKE;
					case 3:
						return NOBLE_MARQUIS;
					case 4:
						return NOBLE_COUNT;
					case 5:
						return NOBLE_VISCOUNT;
					case 6:
						return NOBLE_BARON;
					default:
						return NOBLE_UNKNOWN;
				}
			}

			/**
			 * Inverse of valueOf for the six grades; NOBLE_UNKNOWN falls to the default and
			 * returns 0, so valueOf(9) followed by value gives 0.
			 */
			public static int value(NobelType type) {
				switch (type) {
					case NOBLE_KING:
						return 1;
					case NOBLE_DUKE:
						return 2;
					case NOBLE_MARQUIS:
						return 3;
					case NOBLE_COUNT:
						return 4;
					case NOBLE_VISCOUNT:
						return 5;
					case NOBLE_BARON:
						return 6;
					default:
						return 0;
				}
			}
		}

		/**
		 * Four raw lists created empty; nothing in this class checks that their sizes match.
		 */
		public List new_uid = new ArrayList();

		public List new_grade = new ArrayList();

		public List new_nick = new ArrayList();

		public List remove_uid = new ArrayList();
	}

	/**
	 * Queue position and is_full start at 0 and false.
	 */
	public static class VideoQueuePositionNotify extends ChannelProto {

		public Type getUri() {
			return Type.VIDEO_QUEUE_POSITION_NOTIFY;
		}

		public Integer position = 0;

		public Boolean is_full = false;

		/**
		 * Accepts a ChannelProto, like the other video holders' from helpers.
		 */
		public static VideoQueuePositionNotify from(ChannelProto msg) {
			return msg == null ? new VideoQueuePositionNotify() : (VideoQueuePositionNotify) msg;
		}
	}

	/**
	 * UPDATE_VIDEO_RECORD_CONFIG_ACK holder. Its Result table falls back to INVALID_REQ for both
	 * null and unmatched codes, and result starts there.
	 */
	public static class UpdateVideoRecordConfigAck extends ChannelProto {

		public Type getUri() {
			return Type.UPDATE_VIDEO_RECORD_CONFIG_ACK;
		}

		public static enum Result {

			SUCCESS(0), SERVER_ERROR(1), INVALID_REQ(2);

			public int value;

			public static int getNumber(Result item) {
				return item == null ? Result.INVALID_REQ.value : item.value;
			}

			private Result(int value) {
				this.value = value;
			}

			public static Result valueOf(int value) {
				for (Result item : Result.values()) {
					if (item.value == value) {
						return item;
					}
				}
				return Result.INVALID_REQ;
			}
		}

		public Result result = Result.INVALID_REQ;

		public Integer top_sid = 0;

		public Integer sub_sid = 0;

		public static UpdateVideoRecordConfigAck from(ChannelProto msg) {
			return msg == null ? new UpdateVideoRecordConfigAck() : (UpdateVideoRecordConfigAck) msg;
		}
	}

	/**
	 * A default instance reports must_stop as true, type 0 and an empty msg.
	 */
	public static class VideoPunishNotify extends ChannelProto {

		public Type getUri() {
			return Type.VIDEO_PUNISH_NOTIFY;
		}

		public Integer type = 0;

		public String msg = "";

		public Boolean must_stop = true;

		public static VideoPunishNotify from(ChannelProto msg) {
			return msg == null ? new VideoPunishNotify() : (VideoPunishNotify) msg;
		}
	}

	/**
	 * Result falls back to INVALID_REQ, as in UpdateVideoRecordConfigAck.
	 */
	public static class VideoStopAck extends ChannelProto {

		public Type getUri() {
			return Type.VIDEO_STOP_ACK;
		}

		public static enum Result {

			SUCCESS(0), SERVER_ERROR(1), INVALID_REQ(2);

			public int value;

			public static int getNumber(Result item) {
				return item == null ? Result.INVALID_REQ.value : item.value;
			}

			private Result(int value) {
				this.value = value;
			}

			public static Result valueOf(int value) {
				for (Result item : Result.values()) {
					if (item.value == value) {
						return item;
					}
				}
				return Result.INVALID_REQ;
			}
		}

		public Result result = Result.INVALID_REQ;

		public static VideoStopAck from(ChannelProto msg) {
			return msg == null ? new VideoStopAck() : (VideoStopAck) msg;
		}
	}

	/**
	 * VIDEO_START_ACK holder. Result codes 0 to 7 match exactly; anything else, and null in
	 * getNumber, maps to INVALID_REQ, so valueOf(8) gives INVALID_REQ.
	 */
	public static class VideoStartAck extends ChannelProto {

		public Type getUri() {
			return Type.VIDEO_START_ACK;
		}

		public static enum Result {

			SUCCESS(0),

			SERVER_ERROR(1),

			/**
			 * 参数非法
			 */
			INVALID_REQ(2),

			/**
			 * 没有绑定视频房间
			 */
			NOT_BIND_VIDEO_ROME(3),

			/**
			 * 用户被冻结
			 */
			USER_FREEZE(4),

			/**
			 * 创建会话异常
			 */
			CREATE_SESSION_ERROR(5),

			/**
			 * 上麦列表非空
			 */
			MICQUEUE_NOT_EMPTY(6),

			/**
			 * 空间不足
			 */
			NOT_ENOUGH_SPACE(7);

			public int value;

			public static int getNumber(Result item) {
				return item == null ? Result.INVALID_REQ.value : item.value;
			}

			private Result(int value) {
				this.value = value;
			}

			public static Result valueOf(int value) {
				for (Result item : Result.values()) {
					if (item.value == value) {
						return item;
					}
				}
				return Result.INVALID_REQ;
			}
		}

		public Result result = Result.INVALID_REQ;

		public Integer top_sid = 0;

		public Integer sub_sid = 0;

		public String program_id = "";

		/**
		 * Non-zero defaults: max_viewer_count and im_invite_max_count start at 1 and
		 * im_invite_min_interval at Integer.MAX_VALUE, so a default instance carries these values
		 * rather than zeros.
		 */
		public Integer max_viewer_count = 1;

		public Integer im_invite_max_count = 1;

		public Integer im_invite_min_interval = Integer.MAX_VALUE;

		/**
		 * 0:普通直播
		 */
		public Integer app_id = 0;

		/**
		 * 0:无属性卡 1:有属性卡
		 */
		public Integer room_type = 0;

		public static VideoStartAck from(ChannelProto msg) {
			return msg == null ? new VideoStartAck() : (VideoStartAck) msg;
		}
	}

	/**
	 * Result falls back to SERVER_ERROR here, not INVALID_REQ, and result starts at SERVER_ERROR.
	 */
	public static class UpdateVideoDescriptionAck extends ChannelProto {

		public Type getUri() {
			return Type.UPDATE_VIDEO_DESCRIPTION_ACK;
		}

		public static enum Result {

			SUCCESS(0), SERVER_ERROR(1), INVALID_REQ(2);

			public int value;

			public static int getNumber(Result item) {
				return item == null ? Result.SERVER_ERROR.value : item.value;
			}

			private Result(int value) {
				this.value = value;
			}

			public static Result valueOf(int value) {
				for (Result item : Result.values()) {
					if (item.value == value) {
						return item;
					}
				}
				return Result.SERVER_ERROR;
			}
		}

		public Result result = Result.SERVER_ERROR;

		public static UpdateVideoDescriptionAck from(ChannelProto msg) {
			return msg == null ? new UpdateVideoDescriptionAck() : (UpdateVideoDescriptionAck) msg;
		}
	}

	/**
	 * No from helper and no initializers: resp_code and program_id are null until set, and
	 * resp_code stays null for codes ResponseCode.valueOf does not map.
	 */
	public static class VideoRecordStopAck extends ChannelProto {

		public Type getUri() {
			return Type.VIDEO_RECORD_STOP_ACK;
		}

		public ResponseCode resp_code;

		public String program_id;
	}

	/**
	 * VIDEO_RECORD_ACK holder with no from helper; every field starts null.
	 */
	public static class VideoRecordAck extends ChannelProto {

		public Type getUri() {
			return Type.VIDEO_RECORD_ACK;
		}

		public static enum Result {

			SUCCESS, SERVER_ERROR, INVALID_REQ;

			/**
			 * Position lookup 0 to 2; any other code returns null.
			 */
			public static Result valueOf(int v) {
				switch (v) {
					case 0:
						return SUCCESS;
					case 1:
						return SERVER_ERROR;
					case 2:
						return INVALID_REQ;
					default:
						return null;
				}
			}
		}

		public Result result;

		public ResponseCode resp_code;

		public Integer context;

		public Integer app_id;

		public String program_id;
	}

	/**
	 * Two-value Result with SERVER_ERROR as fallback, so valueOf(2) gives SERVER_ERROR.
	 */
	public static class QueryVideoRoomAck extends ChannelProto {

		public Type getUri() {
			return Type.QUERY_VIDEO_ROOM_ACK;
		}

		public static enum Result {

			SUCCESS(0), SERVER_ERROR(1);

			public int value;

			public static int getNumber(Result item) {
				return item == null ? Result.SERVER_ERROR.value : item.value;
			}

			private Result(int value) {
				this.value = value;
			}

			public static Result valueOf(int value) {
				for (Result item : Result.values()) {
					if (item.value == value) {
						return item;
					}
				}
				return Result.SERVER_ERROR;
			}
		}

		public Result result = Result.SERVER_ERROR;

		public Integer top_sid = 0;

		public static QueryVideoRoomAck from(ChannelProto msg) {
			return msg == null ? new QueryVideoRoomAck() : (QueryVideoRoomAck) msg;
		}
	}

	/**
	 * Parcelable so it can be written into an Android Parcel and rebuilt through CREATOR; the read
	 * constructor and writeToParcel must handle video_stream and then sid in the same order.
	 */
	public static class SessionVideoStreamNotify extends ChannelProto implements Parcelable {

		public Type getUri() {
			return Type.SESSION_VIDEO_STREAM_NOTIFY;
		}

		/**
		 * One stream entry, parcelled as a long followed by an int.
		 */
		public static class VideoStream implements Parcelable {

			public Long streamid = 0L;

			public Integer appid = 0;

			public VideoStream() {
			}

			@Override
			public int describeContents() {
				return 0;
			}

			/**
			 * Reads streamid and appid in the order writeToParcel writes them; swapping either
			 * side would misread both values.
			 */
			public VideoStream(Parcel in) {
				streamid = in.readLong();
				appid = in.readInt();
			}

			@Override
			public void writeToParcel(Parcel out, int flags) {
				// Unboxes both fields, so they must be non-null when written; the field
				// initializers give 0L and 0.
				out.writeLong(streamid);
				out.writeInt(appid);
			}

			/**
			 * Android looks up this static CREATOR field to rebuild a VideoStream from a parcel;
			 * it is declared with the raw Creator type.
			 */
			public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {

				public VideoStream createFromParcel(Parcel in) {
					return new VideoStream(in);
				}

				public VideoStream[] newArray(int size) {
					return new VideoStream[size];
				}
			};

			@Override
			public String toString() {
				// Formats streamid and appid joined by a dash, for example 900001 and 3 give
				// "900001-3".
				return String.format("%d-%d", streamid, appid);
			}
		}

		public List video_stream = new ArrayList();

		public Integer sid = 0;

		public SessionVideoStreamNotify() {
		}

		@Override
		public int describeContents() {
			return 0;
		}

		/**
		 * Field initializers run before this body, so video_stream already exists when
		 * readTypedList fills it with entries built by VideoStream.CREATOR; sid is read after the
		 * list, matching the write order.
		 */
		public SessionVideoStreamNotify(Parcel in) {
			in.readTypedList(video_stream, VideoStream.CREATOR);
			sid = in.readInt();
		}

		public static SessionVideoStreamNotify from(IProto msg) {
			return msg == null ? new SessionVideoStreamNotify() : (SessionVideoStreamNotify) msg;
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			// Writes the list first and sid second; the Parcel constructor above reads them back
			// in this order.
			out.writeTypedList(video_stream);
			out.writeInt(sid);
		}

		/**
		 * CREATOR for the outer notify; it delegates to the Parcel constructor.
		 */
		public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {

			public SessionVideoStreamNotify createFromParcel(Parcel in) {
				return new SessionVideoStreamNotify(in);
			}

			public SessionVideoStreamNotify[] newArray(int size) {
				return new SessionVideoStreamNotify[size];
			}
		};
	}

	/**
	 * Video configuration used by the two video notifies. video_group_id has no initializer and
	 * neither constructor sets it, so it starts null, while video_front_flag starts at 0 or the
	 * given value.
	 */
	public static class VideoConfig {

		public Integer video_group_id;

		public Integer video_front_flag = 0;

		public VideoConfig() {
		}

		public VideoConfig(int videoFrontFlag) {
			video_front_flag = videoFrontFlag;
		}
	}

	/**
	 * SESSION_VIDEO_INFO_CHANGED holder that also implements Parcelable.
	 */
	public static class SessionVideoInfoChanged extends ChannelProto implements Parcelable {

		/**
		 * The nested Type enum below hides ChannelProto.Type inside this class, so the return type
		 * and constant carry the ChannelProto prefix; a bare Type here would mean the change type.
		 */
		public ChannelProto.Type getUri() {
			return ChannelProto.Type.SESSION_VIDEO_INFO_CHANGED;
		}

		public static enum Type {

			/** 移除 */
			REMOVE(-1),

			RENEW(0),

			/** 有人开始直播 */
			ADD(1);

			public int value;

			public static int getNumber(Type item) {
				return item.value;
			}

			private Type(int value) {
				this.value = value;
			}

			/**
			 * Exact match on -1, 0 and 1; any other code falls back to REMOVE, the same constant
			 * used as the default for type.
			 */
			public static Type valueOf(int value) {
				for (Type item : Type.values()) {
					if (item.value == value) {
						return item;
					}
				}
				return REMOVE;
			}
		}

		/**
		 * 变化类型
		 */
		public Type type = Type.REMOVE;

		public List video_proxy = new ArrayList();

		public VideoConfig video_config = new VideoConfig();

		/**
		 * 默认是0
		 */
		public Integer appid = 0;

		/**
		 * 默认是 0
		 */
		public Long user_group_id = 0L;

		/**
		 * 开始的时间点（时间戳）
		 */
		public Integer time_stamp = 0;

		public SessionVideoInfoChanged() {
		}

		@Override
		public int describeContents() {
			return 0;
		}

		/**
		 * Reads the type code, video_proxy via LoginProtoParser.ServerInfo.CREATOR, the front
		 * flag, appid, user_group_id and time_stamp, exactly the order writeToParcel writes. The
		 * config is rebuilt through the int constructor, so only video_front_flag travels and
		 * video_group_id comes back null.
		 */
		public SessionVideoInfoChanged(Parcel in) {
			type = Type.valueOf(in.readInt());
			in.readTypedList(video_proxy, LoginProtoParser.ServerInfo.CREATOR);
			video_config = new VideoConfig(in.readInt());
			appid = in.readInt();
			user_group_id = in.readLong();
			time_stamp = in.readInt();
		}

		public static SessionVideoInfoChanged from(IProto msg) {
			return msg == null ? new SessionVideoInfoChanged() : (SessionVideoInfoChanged) msg;
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			// Writes in the order the Parcel constructor reads; adding a field means adding it at
			// the same position on both sides.
			out.writeInt(type.value);
			out.writeTypedList(video_proxy);
			out.writeInt(video_config.video_front_flag);
			out.writeInt(appid);
			out.writeLong(user_group_id);
			out.writeInt(time_stamp);
		}

		public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {

			public SessionVideoInfoChanged createFromParcel(Parcel in) {
				return new SessionVideoInfoChanged(in);
			}

			public SessionVideoInfoChanged[] newArray(int size) {
				return new SessionVideoInfoChanged[size];
			}
		};
	}

	/**
	 * SESSION_VIDEO_CONFIG_NOTIFY holder that implements Parcelable with two ints.
	 */
	public static class SessionVideoConfigNotify extends ChannelProto implements Parcelable {

		public Type getUri() {
			return Type.SESSION_VIDEO_CONFIG_NOTIFY;
		}

		public Integer appid = 0;

		public VideoConfig video_config = new VideoConfig();

		public SessionVideoConfigNotify() {
		}

		@Override
		public int describeContents() {
			return 0;
		}

		/**
		 * Reads appid and then the front flag; as in SessionVideoInfoChanged, the config comes
		 * back with only video_front_flag set.
		 */
		public SessionVideoConfigNotify(Parcel in) {
			appid = in.readInt();
			video_config = new VideoConfig(in.readInt());
		}

		public static SessionVideoConfigNotify from(IProto msg) {
			return msg == null ? new SessionVideoConfigNotify() : (SessionVideoConfigNotify) msg;
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			// Same order as the Parcel constructor: appid first, then the front flag.
			out.writeInt(appid);
			out.writeInt(video_config.video_front_flag);
		}

		public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {

			public SessionVideoConfigNotify createFromParcel(Parcel in) {
				return new SessionVideoConfigNotify(in);
			}

			public SessionVideoConfigNotify[] newArray(int size) {
				return new SessionVideoConfigNotify[size];
			}
		};
	}

	/**
	 * BIND_VIDEO_ROOM_ACK holder; INVALID_REQ is both its fallback and starting result.
	 */
	public static class BindVideoRoomAck extends ChannelProto {

		public Type getUri() {
			return Type.BIND_VIDEO_ROOM_ACK;
		}

		public static enum Result {

			SUCCESS(0), SERVER_ERROR(1), INVALID_REQ(2);

			public int value;

			public static int getNumber(Result item) {
				return item == null ? Result.INVALID_REQ.value : item.value;
			}

			private Result(int value) {
				this.value = value;
			}

			public static Result valueOf(int value) {
				for (Result item : Result.values()) {
					if (item.value == value) {
						return item;
					}
				}
				return Result.INVALID_REQ;
			}
		}

		public Result result = Result.INVALID_REQ;

		public Integer top_sid = 0;

		public static BindVideoRoomAck from(ChannelProto msg) {
			return msg == null ? new BindVideoRoomAck() : (BindVideoRoomAck) msg;
		}
	}

	/**
	 * FLOWER_GIFT_NOTIFY holder with no from helper; gift_items is a raw list created empty, and
	 * GiftItem fields have no initializers.
	 */
	public static class FlowerGiftNotify extends ChannelProto {

		public Type getUri() {
			return Type.FLOWER_GIFT_NOTIFY;
		}

		public static class GiftItem {

			public Integer peer_uid;

			public Integer count;

			public String toString() {
				// Unset fields print as "null", for example peer_uid unset and count 3 give
				// "peer_uid:null count:3".
				return String.format("peer_uid:%d count:%d", peer_uid, count);
			}
		}

		public List gift_items = new ArrayList();
	}

	/**
	 * Two raw lists, uid and count, both created empty; nothing here keeps their sizes equal.
	 */
	public static class UserFlowerQueryAck extends ChannelProto {

		public Type getUri() {
			return Type.USER_FLOWER_QUERY_ACK;
		}

		public List uid = new ArrayList();

		public List count = new ArrayList();

		public static UserFlowerQueryAck from(IProto msg) {
			return msg == null ? new UserFlowerQueryAck() : (UserFlowerQueryAck) msg;
		}
	}

	/**
	 * singner_list is a raw list; PhotoInfo pairs a uid and url with a further raw photo_list.
	 */
	public static class SingerPhotoAck extends ChannelProto {

		public Type getUri() {
			return Type.SINGER_PHOTO_ACK;
		}

		public static class PhotoInfo {

			public Integer uid = 0;

			public String photo_url = "";

			public List photo_list = new ArrayList();
		}

		public List singner_list = new ArrayList();

		public static SingerPhotoAck from(IProto msg) {
			return msg == null ? new SingerPhotoAck() : (SingerPhotoAck) msg;
		}
	}

	/**
	 * Plain pair of uid and name, both null until assigned; it is not a ChannelProto.
	 */
	public static class VideoRecordPerformerInfo {

		public Integer uid;

		public String name;
	}

	/**
	 * ADD_REMOVE_FAVORITE_ACK holder with no from helper; result, type and sid are null until set.
	 */
	public static class AddRemoveFavoriteAck extends ChannelProto {

		@Override
		public Type getUri() {
			return Type.ADD_REMOVE_FAVORITE_ACK;
		}

		public enum Result {
			SUCCESS, INVALID_REQ, SERVER_ERROR, FAIL;

			/**
			 * Position lookup 0 to 3; any other code returns null, so result must be null-checked.
			 */
			public static Result valueOf(int v) {
				switch (v) {
					case 0:
						return SUCCESS;
					case 1:
						return INVALID_REQ;
					case 2:
						return SERVER_ERROR;
					case 3:
						return FAIL;
					default:
						return null;
				}
			}
		}

		public Result result;

		public FavoriteOp type;

		public Integer sid;
	}

	/**
	 * SESSION_MEDIA_INFO_CHANGED holder. Like SessionVideoInfoChanged it declares its own Type, so
	 * getUri spells out ChannelProto.Type.
	 */
	public static class SessionMediaInfoChanged extends ChannelProto {
		public ChannelProto.Type getUri() {
			return ChannelProto.Type.SESSION_MEDIA_INFO_CHANGED;
		}

		public static enum Type {

			/** 移除 */
			REMOVE,

			RENEW,

			ADD;

			/**
			 * Maps -1, 0 and 1 to REMOVE, RENEW and ADD. Unlike SessionVideoInfoChanged.Type,
			 * which falls back to REMOVE, any other code here gives null.
			 */
			public static Type valueOf(int v) {
				switch (v) {
					case -1:
						return REMOVE;
					case 0:
						return RENEW;
					case 1:
						return ADD;
					default:
						return null;
				}
			}
		}

		/**
		 * 变化类型
		 */
		public SessionMediaInfoChanged.Type type;

		/**
		 * Has no initializer, so it is null, not empty, on a new instance; type and time_stamp
		 * start null too.
		 */
		public List media_server_list;

		/**
		 * 开始的时间点（时间戳）
		 */
		public Integer time_stamp;
	}

	/**
	 * Favorite operation with code 1 for ADD and 2 for REMOVE; value() exposes the private code.
	 */
	public enum FavoriteOp {
		ADD(1),
		REMOVE(2);

		public final int value() {
			return value;
		}

		FavoriteOp(int value) {
			this.value = value;
		}

		/**
		 * Linear search by code; 0, 3 or any other unlisted code returns null.
		 */
		public static FavoriteOp valueOf(int v) {
			for (FavoriteOp i : FavoriteOp.values()) {
				if (i.value() == v) {
					return i;
				}
			}
			return null;
		}

		/**
		 * Declared after the constructor and methods, which Java allows; each constant sets it
		 * once through the constructor.
		 */
		private int value;
	}

	/**
	 * SUBSCRIBE_SESSION_PUSH_ACK holder; result starts at INVALID_REQ on a new instance.
	 */
	public static class SubscribeSessionPushAck extends ChannelProto {
		public enum Result {
			SUCCESS, INVALID_REQ, NOT_LOGIN;

			/**
			 * Position lookup 0 to 2, null otherwise.
			 */
			public static Result valueOf(int v) {
				switch (v) {
					case 0:
						return SUCCESS;
					case 1:
						return INVALID_REQ;
					case 2:
						return NOT_LOGIN;
					default:
						return null;
				}
			}
		}

		@Override
		public Type getUri() {
			return Type.SUBSCRIBE_SESSION_PUSH_ACK;
		}

		public Result result = Result.INVALID_REQ;
	}

	/**
	 * VIP record; uid, type and grade are all null until assigned.
	 */
	public static class UserVipInfo {

		/** 用户id */
		public Integer uid;

		public Integer type;

		public Integer grade;
	}

	/**
	 * SESSION_VIP_LIST holder: user_vip_infos is a raw list created empty, while subsession_id
	 * starts null.
	 */
	public static class SessionVipList extends ChannelProto {

		@Override
		public Type getUri() {
			return Type.SESSION_VIP_LIST;
		}

		public List user_vip_infos = new ArrayList();

		public Integer subsession_id;
	}

	/**
	 * EDUCATION_CLASS_NOTIFY holder. Its ClassType is a separate enum from
	 * EducationClassTypeNotify.ClassType with the same mapping, so constants from the two are not
	 * interchangeable.
	 */
	public static class EducationClassNotify extends ChannelProto {

		@Override
		public Type getUri() {
			return Type.EDUCATION_CLASS_NOTIFY;
		}

		public static enum ClassType {

			NONE, WHITE_BOARD, DESKTOP;

			/**
			 * Codes 0 to 2 map to NONE, WHITE_BOARD and DESKTOP; other codes give null.
			 */
			public static ClassType valueOf(int v) {
				switch (v) {
					case 0:
						return NONE;
					case 1:
						return WHITE_BOARD;
					case 2:
						return DESKTOP;
					default:
						return null;
				}
			}
		}

		public ClassType class_type;

		public Integer techer;

		public static EducationClassNotify from(IProto p) {
			return p == null ? new EducationClassNotify() : (EducationClassNotify) p;
		}
	}

	/**
	 * Carries only techer, null until set.
	 */
	public static class EducationClassBeginNotify extends ChannelProto {

		@Override
		public Type getUri() {
			return Type.EDUCATION_CLASS_BEGIN_NOTIFY;
		}

		public Integer techer;
	}

	/**
	 * Has no fields; the message is identified by getUri alone.
	 */
	public static class EducationClassEndNotify extends ChannelProto {

		@Override
		public Type getUri() {
			return Type.EDUCATION_CLASS_END_NOTIFY;
		}
	}

	/**
	 * 送礼广播
	 */
	public static class PropsGiftNotify extends ChannelProto {

		/**
		 * No from helper. type starts at PROPS_FREE and items is a raw list created empty.
		 */
		public Type getUri() {
			return Type.PROPS_GIFT_NOTIFY;
		}

		public static enum GiftType {

			PROPS_PAID, PROPS_FREE;

			/**
			 * 0 gives PROPS_PAID, 1 gives PROPS_FREE, anything else null; the field default
			 * PROPS_FREE applies only when nothing assigns it.
			 */
			public static GiftType valueOf(int v) {
				switch (v) {
					case 0:
						return PROPS_PAID;
					case 1:
						return PROPS_FREE;
					default:
						return null;
				}
			}
		}

		/**
		 * 礼物通知类型
		 */
		public GiftType type = GiftType.PROPS_FREE;

		public static class PropsGift {

			/**
			 * 道具类型
			 */
			public Integer type = 0;

			/**
			 * 道具数量
			 */
			public Integer num = 0;

			/**
			 * 送礼人
			 */
			public Integer from_uid = 0;

			/**
			 * 收礼人
			 */
			public Integer to_uid = 0;

			/**
			 * 送礼人昵称
			 */
			public String from_name = "";

			/**
			 * 收礼人昵称
			 */
			public String to_name = "";

			/**
			 * The leading part comes from Object.toString, so it shows the class name and identity
			 * hash code, followed by the six fields.
			 */
			public String toString() {
				return String.format("%s:type:%d, num:%d, from_uid:%d, to_uid:%d, from_name:%s, to_name:%s", super.toString(),
						type, num, from_uid, to_uid, from_name, to_name);
			}
		}

		public List items = new ArrayList();
	}

	/**
	 * 富文本礼物配置
	 **/
	public static class PropsConfigNotify extends ChannelProto {

		/**
		 * Holds five URL strings that start empty and bin_data, which starts null rather than as
		 * an empty array.
		 */
		public Type getUri() {
			return Type.PROPS_CONFIG_NOTIFY;
		}

		public String props_url_v4 = "";

		public String props_url_normal = "";

		public String props_url_special = "";

		public String props_url_free = "";

		public String props_url_web2014 = "";

		public byte[] bin_data = null;
	}

	/**
	 * 视频房间门牌变化信息
	 */
	public static class CardMicqueueNotify extends ChannelProto {

		/**
		 * Two counters that both start at 0.
		 */
		public Type getUri() {
			return Type.CARD_MICQUEUE_NOTIFY;
		}

		public Integer micqueue_uid = 0;

		public Integer flower_count = 0;
	}

	/**
	 * 房间UI模板设置
	 */
	public static class SessionTemplateAck extends ChannelProto {

		/**
		 * SESSION_TEMPLATE_ACK holder. sub_sid starts null while template_id starts at 0.
		 */
		public Type getUri() {
			return Type.SESSION_TEMPLATE_ACK;
		}

		public Integer sub_sid;

		public Integer template_id = 0;

		/**
		 * Maps template_id 0 to 5 onto TemplateType in declaration order; any other id falls back
		 * to TEMPLATE_NONE, so this never returns null, unlike TemplateType.valueOf. For example
		 * template_id 4 gives TEMPLATE_LIVE_VIDEO and 9 gives TEMPLATE_NONE. The switch unboxes
		 * template_id, so it must not be null.
		 */
		public TemplateType getTemplateType() {
			switch (this.template_id) {
				case 0:
					return TemplateType.TEMPLATE_NONE;
				case 1:
					return TemplateType.TEMPLATE_EDUCATION;
				case 2:
					return TemplateType.TEMPLATE_GAME_VIDEO;
				case 3:
					return TemplateType.TEMPLATE_ENTERTAINMENT;
				case 4:
					return TemplateType.TEMPLATE_LIVE_VIDEO;
				case 5:
					return TemplateType.TEMPLATE_PC_VIDEO;
				default:
					return TemplateType.TEMPLATE_NONE;
			}
		}

		public static SessionTemplateAck from(IProto msg) {
			return msg == null ? new SessionTemplateAck() : (SessionTemplateAck) msg;
		}
	}

	/**
	 * 模板枚举
	 */
	public static enum TemplateType {

		TEMPLATE_NONE,
		/** 教育 **/
		TEMPLATE_EDUCATION,
		/** 游戏 **/
		TEMPLATE_GAME_VIDEO,
		/** 娱乐 **/
		TEMPLATE_ENTERTAINMENT,
		/** 秀场 **/
		TEMPLATE_LIVE_VIDEO,
		/** PC视频 **/
		TEMPLATE_PC_VIDEO;

		/**
		 * Same 0 to 5 mapping as SessionTemplateAck.getTemplateType, except that unknown codes
		 * return null here.
		 */
		public static TemplateType valueOf(int v) {
			switch (v) {
				case 0:
					return TEMPLATE_NONE;
				case 1:
					return TEMPLATE_EDUCATION;
				case 2:
					return TEMPLATE_GAME_VIDEO;
				case 3:
					return TEMPLATE_ENTERTAINMENT;
				case 4:
					return TEMPLATE_LIVE_VIDEO;
				case 5:
					return TEMPLATE_PC_VIDEO;
				default:
					return null;
			}
		}
	}

	/**
	 * SINGER_CARD_PUSH holder with no from helper; every field, including gallery, is null until
	 * assigned.
	 */
	public static class SingerCardPush extends ChannelProto {

		public Type getUri() {
			return Type.SINGER_CARD_PUSH;
		}

		public String title;

		public Integer singer;

		public Integer level;

		public Integer flower;

		public Integer ticket;

		public List gallery;
	}
}
