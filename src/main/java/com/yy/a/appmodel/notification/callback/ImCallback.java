/*
 * Listener contracts for IM: message loading, sync and state, history and remarks, buddies and
 * their verification, forums, user info, imids and portraits. Four interfaces add default methods
 * that take types of the older IM service, from ImProtoParser or its UserInfo. These methods turn
 * them into com.yy.sdk TypeInfo values and call the interface's own abstract method, so one
 * implementation serves both services. ImBuddyAddedCallback copies fields into a new UserInfo,
 * ImMyBuddyVerifyAckCallback passes the result's ordinal, and the other two map enum ordinals
 * through fixed arrays.
 */
package com.yy.a.appmodel.notification.callback;

import android.util.Pair;
import android.util.SparseArray;

import com.duowan.mobile.parser.ImProtoParser;
import com.yy.a.appmodel.im.BuddyGroup;
import com.yy.a.appmodel.sdk.struct.im.MessageInfo;
import com.yy.sdk.TypeInfo;

import java.util.List;
import java.util.Map;
import java.util.Set;

public interface ImCallback {
    /**
     * im接收最新消息
     */
    public static interface LatestMessagesLoad {
        void onLatestMessageLoaded(List<MessageInfo> message);
    }
    
    /**
     * im接收到更多消息
     */
    public static interface MoreMessagesLoad {
        void onMoreMessageLoaded(List<MessageInfo> messages);
    }
    
    public static interface ImMsgStateUpdatedCallback {
        /**
         * State updates come as a SparseArray keyed by int, each entry a set of ints, plus an int
         * type.
         */
        public void onImMsgStateUpdated(SparseArray<Set<Integer>> stateUpdatedMsgInfos, int type);
    }
    
    public static interface ImDeleteMessageCallback {
        void onDeleteMessage();
    }
    
    public static interface ImClearHistoryCallback {
        /**
         * Clearing history reports a message id on success but a uid on failure.
         */
        void onImClearHistory(long msgId);
        void onImClearHistoryFail(long uid);
    }
    
    public static interface ImUpdateRemarkCallback {
        void onUpdateRemark(long uid, String remark);
    }

	public static interface ImRemoveFriendCallback {
		void onImRemoveFriend(long uid);
	}
	
	public static interface ImBuddyAddedCallback {
		void onImBuddyAdded(TypeInfo.UserInfo userInfo);
		/** The older IM service's user, as this version's user info. */
		default void onImBuddyAdded(com.duowan.mobile.im.model.UserInfo user) {
			// Builds the converted user from scratch. baseInfo is used without a check, so this
			// relies on the UserInfo constructor creating it. A null user throws a
			// NullPointerException at the first field read.
			TypeInfo.UserInfo info = new TypeInfo.UserInfo();
			info.baseInfo.uid = user.uid;
			info.baseInfo.nick = user.getNickname();
			info.imId = user.getReadableImID();
			info.exp = user.exp;
			// Passes the filled info to the abstract overload, which the implementer supplies.
			onImBuddyAdded(info);
		}
	}
	
	public static interface MessageCallback {
		void onMessageSync(List<MessageInfo> msg);

		public void onMessageReceived(List<MessageInfo> msg);
		
		public void onMessageContentUpdate(long msgId, String oldContent, String newContent);
	}
	
	public static interface ImMyBuddyVerifyAckCallback {
		public void onImMyBuddyVerifyAck(long uid, TypeInfo.MyBuddyVerify buddy);
		/** The older IM service's answer: its result code (0 = success) is told. */
		default void onImMyBuddyVerifyAck(ImProtoParser.Result result, ImProtoParser.MyBuddyVerify verify) {
			// Only the result is converted: its enum ordinal becomes the long first argument (0
			// for success, as the doc comment says), and a new empty MyBuddyVerify is passed in
			// place of verify. A null result throws a NullPointerException.
			onImMyBuddyVerifyAck(result.ordinal(), new TypeInfo.MyBuddyVerify());
		}
	}
	
	public static interface ImUserSubSessionAckCallback {
		public void onImUserSubSessionAck(ImProtoParser.SessionUserSubsessionAck.UserSubsession userSubsession);
	}

	public static interface ImSysMessageUpdateCallback {
		public void onImSysMessageUpdate();
	}
	
	public static interface ImSearchForumByIdAckCallback {
		public void onImSearchForumByIdAck(long sid, long unklown, String reason, String link, long status);
	}
	
	public static interface ImForumKickOutCallback {
		public void onImForumKickOut(long fid, long uid, long opId);
	}
	
	public static interface ImForumRejectAdd {
		public void onForumRejectAdd(long sid, long userId, String reason);
	}
	
	public static interface ImNewForumCallback {
		public void onImNewForum(long forumId, long ownerId, String forumName);
	}
	
	public static interface ImJoinForumReqSendResultCallback {
		public void onImJoinForumReqSendResult(long forumId, long fromId, long ownerId);
	}
	
	public static interface ImSearchBuddyByIdAckCallback {
		public void onImSearchBuddyByIdAck(long account, String name, byte[] pArginfo);
	}

	public static interface ImAddBuddyAckCallback {
		public void onAnswerQuestionAck(long uid, TypeInfo.AddBuddyResponse rsp);
		public void onImAddBuddyAck(long uid, TypeInfo.AddBuddyResponse rsp, String reason);
		/** The older IM service's answer; a cancelled request is told as rejected. */
		default void onImAddBuddyAck(int uid, ImProtoParser.ImAddBuddyAck.Response response, String reason) {
			// The array index is the Response ordinal: 0 maps to accepted, 1 and 2 to rejected (2
			// being the cancelled case), 3 to exp error, 4 to answer error and 5 to waiting. For
			// example, ordinal 2 gives AddBuddyResponseRejected. An ordinal of 6 or more would
			// throw ArrayIndexOutOfBoundsException.
			TypeInfo.AddBuddyResponse[] twins = {TypeInfo.AddBuddyResponse.AddBuddyResponseAccepted,
					TypeInfo.AddBuddyResponse.AddBuddyResponseRejected, TypeInfo.AddBuddyResponse.AddBuddyResponseRejected,
					TypeInfo.AddBuddyResponse.AddBuddyResponseExpError, TypeInfo.AddBuddyResponse.AddBuddyResponseAnswerError,
					TypeInfo.AddBuddyResponse.AddBuddyResponseWaiting};
			// uid widens from int to long, and since the second argument is an AddBuddyResponse,
			// the call reaches the abstract overload, not this method.
			onImAddBuddyAck(uid, twins[response.ordinal()], reason);
		}
	}

	public static interface ImQueryUserInfoEmptyAckCallback {
		public void onImQueryUserInfoEmptyAck();
	}

	public static interface ImBuddyVerifyAckCallback {
		public void onImBuddyVerifyAck(long uid, TypeInfo.BuddyVerifyType type, long chars, String question, String reason, byte[] pArginfo);
		/** The older IM service's answer: a buddy's verify settings (the minimum exp as the number) when it succeeded. */
		default void onImBuddyVerifyAck(int uid, ImProtoParser.ImBuddyVerifyAck.Result result, ImProtoParser.BuddyVerify verify) {
			// Nothing is forwarded unless the result is SUCCESS and both verify and its
			// verify_type are non-null. Any other call is dropped without a callback.
			if (result == ImProtoParser.ImBuddyVerifyAck.Result.SUCCESS && verify != null && verify.verify_type != null) {
				// The verify_type ordinals 0 to 4 map in array order; for example, ordinal 3 gives
				// BuddyVerifyTypeCheckExp.
				TypeInfo.BuddyVerifyType[] twins = {TypeInfo.BuddyVerifyType.BuddyVerifyTypeCheckNothing,
						TypeInfo.BuddyVerifyType.BuddyVerifyTypeCheckByBuddy, TypeInfo.BuddyVerifyType.BuddyVerifyTypeRejectAll,
						TypeInfo.BuddyVerifyType.BuddyVerifyTypeCheckExp, TypeInfo.BuddyVerifyType.BuddyVerifyTypeCheckQuestion};
				// min_exp fills the chars parameter, or 0 when it is null. The reason is an empty
				// string, the byte array is null, and uid widens to long.
				onImBuddyVerifyAck(uid, twins[verify.verify_type.ordinal()], verify.min_exp == null ? 0 : verify.min_exp,
						verify.question, "", null);
			}
		}
	}

	public static interface ImQueryUserImidAckCallback {
		public void onImQueryUserImidAck(Map<Long, Long> mapUidImid);
	}

	public static interface ImUpdateMyInfoAckCallback {
		public void onImUpdateUserInfoAck(TypeInfo.BuddyInfo buddyInfo);
	}

	public static interface ImQueryUserInfoAckCallback {
		public void onImQueryUserInfoAck(TypeInfo.BuddyInfo buddyInfo);
		/**
		 * On failure, only the id that could not be queried is reported.
		 */
		public void onImQueryUserInfoFail(long aid);
	}

	public static interface ImUserChannelCallback {
        public void onImUserChannelAck();
    }

	public static interface ImBuddyListCallback {
		public void onImBuddyList(List<BuddyGroup> lBuddy);
	}

	public static interface ImUserPortraitAckCallback {
		/**
		 * Portraits arrive as a SparseArray keyed by int, each entry a pair of strings.
		 */
		public void onImUserPortraitAck(SparseArray<Pair<String, String>> pairs);
	}

	public static interface ImUpdateMyPortraitResultCallback {
		public void onUpdateMyPortraitSuccess();

		public void onUpdateMyPortraitFail();
	}
}
