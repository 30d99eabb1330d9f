/*
 * Declares listener contracts for channel, media and proxy events as nested interfaces, each
 * grouping related callbacks so an implementer can take only the groups it needs. The outer
 * interface has no methods of its own, and nothing here holds state or code. Every member is an
 * abstract callback whose arguments carry the event data: long ids, codes and flags, lists and
 * maps of TypeInfo types, strings and byte arrays. These declarations fix no call order or
 * threading.
 */
package com.yy.sdk.callback;

import com.duowan.mobile.mediaproxy.VideoPreview;
import com.yy.a.velrilor.basesdk.channel.TypeInfo.ChannelRole;
import com.yy.sdk.TypeInfo;

import java.util.List;
import java.util.Map;

public interface ChannelCallback {

	/**
	 * Holds callbacks about sub-channels: the admin list, change notices, paged user lists, detail
	 * updates and online counts, with all ids passed as long.
	 */
	public static interface SubChannel {

		/**
		 * adminList holds Long ids for the channel named by channelId; no rule on ordering or
		 * emptiness is set here.
		 */
		public void onChannelAdminList(long channelId, List<Long> adminList);

		/**
		 * 服务端推来的直播间更改的信息
		 * 
		 * @param type
		 *            服务端推来的直播间更改的通知类型
		 * @param channelid
		 *            直播间id
		 */
		void onSubChannelChange(TypeInfo.SubChannelChangedResult type,
				long channelid);

		/**
		 * 返回直播间子房间的用户列表信息
		 * 
		 * @param param
		 *            请求子房间列表返回的参数
		 */
		void onSubChannelUserList(long param);

		/**
		 * 子房间用户列表更新
		 * 
		 * @param stamp
		 *            时间戳
		 * @param total
		 *            用户总数
		 * @param userList
		 *            用户列表
		 */
		void onSubChannelUserPage(long stamp, long total,
				List<TypeInfo.ChannelUserInformation> userList);

		/**
		 * 获取直播间中子房间的详细信息
		 * 
		 * @param subChannelId
		 *            直播间子房间id
		 */
		public void onSubChannelDetailUpdated(long rescode, long channelId,
				long subChannelId, long viceSid);

		/**
		 * Unlike its sibling callbacks, this one takes no channel id argument, so only the
		 * TypeInfo.ChannelOnlineCount entries in the list carry the data.
		 */
		public void onSubChannelOnLineCount(
				List<TypeInfo.ChannelOnlineCount> recvSubChannelOnlines);

		/**
		 * Only the main channel id is passed, so no detail values arrive with this call.
		 */
		public void onSubChannelDetailChanged(long mainChannelId);

	}

	/**
	 * The old and new roles are ChannelRole values from the base SDK package, not from the
	 * com.yy.sdk TypeInfo imported alongside it.
	 */
	public static interface UserRole {

		/**
		 * Passes both the previous and the new role so they can be compared, plus the strings
		 * strOption and strNick.
		 */
		public void onSubChannelUpdateUserRole(long uid, ChannelRole oldRole,
				ChannelRole newRole, String strOption, String strNick);

		/**
		 * Carries no arguments, so the updated role of the local user is not delivered with it.
		 */
		public void onSubChannelUpdateSelfRole();
	}

	/**
	 * Both methods share one signature and differ only in whether voice or text is affected. The
	 * boolean disable gives the new state, and exInfo maps Long keys to
	 * TypeInfo.ChannelUserInformation records.
	 */
	public static interface ChannelDisable {
		public void onDisableVoice(long channelId, long subChnId, long uid,
				boolean disable,
				Map<Long, TypeInfo.ChannelUserInformation> exInfo);

		public void onDisableText(long channelId, long subChnId, long uid,
				boolean disable,
				Map<Long, TypeInfo.ChannelUserInformation> exInfo);
	}

	/**
	 * Holds chat callbacks for channel text, stored-text results, text permission updates and
	 * whisper messages.
	 */
	public static interface ChannelText {
		/**
		 * 收到群组聊天信息
		 * 
		 * @param msg
		 *            聊天信息
		 * @param srcUid
		 *            消息发送者
		 * @param nickName
		 *            消息发送者大号
		 * @param timestamp
		 *            消息发送的时间戳
		 * @param userInfo
		 *            消息发送者在频道中的基本信息
		 * @param exposand
		 *            其他额外信息，包括：消息过滤结果、优先种类和short_rsn_list
		 */
		public void onTextArrived(long channelId, String msg, long srcUid,
				String nickName, long timestamp,
				TypeInfo.ChannelChatUserExtInfo userInfo, Map<String, String> exposand);

		/**
		 * 聊天消息存储结果
		 * 
		 * @param channelText
		 *            聊天消息存储结果
		 */
		public void onTextChatServiceResult(
				TypeInfo.ChannelTextReject channelText);

		/**
		 * 更新聊天规则的自己播的聊天权限，主要用于中心服务器推送的一些更改。
		 * 
		 * @param orgid
		 *            自己的id
		 * @param status
		 *            聊天的权限.
		 */
		public void onSetChannelText(long channelId, long orgid,
				TypeInfo.ChannelTextStatus status);

		/**
		 * 收到私聊名单权限可查询通道
		 */
		public void onWhisperChatAuthNotify(long pin, TypeInfo.ChannelWhisperAuth auth);

		/**
		 * 通知收到的私聊
		 * 
		 * @param uname
		 *            用户名
		 * @param msg
		 *            消息内容
		 */
		public void onWhisperChatNotify(long uid, String uname, String msg);

	}

	/**
	 * 无top、等待导入的 麦序
	 * 
	 */
	public static interface MicQueue {
		/**
		 * Carries the answer agree for the invite identified by serialId and inviterId.
		 */
		public void onChannelChorusInviteReply(long serialId, long inviterId,
				boolean agree);

		/**
		 * An invite notice keyed by the same pair of ids, serialId and inviterId, that
		 * onChannelChorusInviteReply carries with its agree flag.
		 */
		public void onChannelChorusInvite(long serialId, long inviterId);

		/**
		 * Every queue change arrives through this one method as a TypeInfo.MicQueueEvent rather
		 * than through separate methods.
		 */
		public void onMicQueue(TypeInfo.MicQueueEvent micEvent);

		public void onChorusTopMultiMicLeave(long errorCode, long epId);

		/**
		 * The change type comes first; epIdList carries a list of epIds in addition to the single
		 * epId and uid arguments.
		 */
		public void onSessionChorusListChanged(
				TypeInfo.ChannelChorusListChangeType type, long serialId, long epId,
				List<Long> epIdList, long uid);
	}

	/**
	 * A single-method group for the closed server microphone connection, reported with a long
	 * code.
	 */
	public static interface Microphone {

		/**
		 * 麦克风连接断开(关闭服务器麦克风)
		 * 
		 * @param code
		 */
		public void onChannelMicClosed(long code);
	}

	/**
	 * A single-method group with no arguments, used for clearing pushed audio.
	 */
	public static interface AudioPushing {

		/**
		 * 清理Push端的音频数据
		 */
		public void onClearMedia();
	}

	// /////////////////////////////////////////////////////////////////////////
	// Media Server Callback
	// /////////////////////////////////////////////////////////////////////////

	public static interface Audio {
		/**
		 * 扬声器(Output) 捕获错误事件
		 */
		public void onAudioRenderErrorEvent();

		/**
		 * 麦克风(Input) 音量大小
		 * 
		 * @param micLeveInfo
		 *            音量大小
		 */
		public void onAudioMicSoundVolume(Map<Long, Long> micLeveInfo);

		/**
		 * 麦克风(Input)阀值(只出现当没有音频输出时)
		 * 
		 * @param thresholdInfo
		 *            音频阀值
		 */
		public void onAudioMicThresholdVolume(long thresholdInfo);

		/**
		 * 麦克风(Input) 捕获错误事件
		 */
		public void onAudioCaptureErrorEvent();

		/**
		 * 音频开始事件(只出现扬声器采集音频时)
		 */
		public void onAudioStart(long callid);

		/**
		 * 音频关闭事件(只出现A/V通话或声音的采集工作时)
		 */
		public void onAudioStop(long callid);

		/**
		 * Carries no arguments, so the handsfree state itself is not passed with the event.
		 */
		public void onHandsfreeStateEvent();

		/**
		 * Carries no arguments; the microphone state is not passed.
		 */
		public void onMicStateInfoEvent();

	}

	/**
	 * Start and info each take one TypeInfo.VideoStream, stop takes a list, and the loss-rate
	 * methods take long values.
	 */
	public static interface Video {
		public void onVideoStart(TypeInfo.VideoStream videoInfos);

		public void onVideoInfo(TypeInfo.VideoStream videoInfos);

		/**
		 * Stop events arrive as a list, so one call can report several streams.
		 */
		public void onVideoStop(List<TypeInfo.VideoStream> stopInfo);

		public void onOnVideoUplinkLossRate(long lossUplinkRate, long uid);

		/**
		 * layerState is a single long whose meaning is not defined in this interface.
		 */
		public void onVideoStreamChange(long layerState);

		/**
		 * 此轮视频流下载丢包率显示
		 * 
		 * @param uid
		 *            用户id
		 * @param nPacketLossRate
		 *            丢包率
		 * @param width
		 *            此轮视频流的宽
		 */
		public void onOnVideoDownlinkPLR(long uid, long nPacketLossRate,
				long width);

	}

	/**
	 * A single callback that reports the result of starting the audience state as a boolean.
	 */
	public static interface SubscribeSession {
		/**
		 * 开始观众状态
		 * 
		 * @param res
		 *            观众状态开启结果
		 */
		public void onSubScribeSession(boolean res);
	}

	public static interface UserCtrl {
		/**
		 * 获取用户是否被禁言/禁言返回
		 * 
		 * @param channelId
		 *            应用id
		 * @param sessionId
		 *            用户id
		 * @param bDisableText
		 *            用户是否被禁止打字
		 * @param bDisableVoice
		 *            用户是否被禁止讲话
		 */
		public void onQueryUserTextVoiceIsDisableRes(long channelId,
				long sessionId, boolean bDisableText, boolean bDisableVoice);
	}

	public static interface SearchChannel {

		/**
		 * 通过频道名称来是否频道id
		 * 
		 * @param searchInfo
		 *            频道信息
		 * @param optional
		 *            可选
		 */
		public void onSearchChannelIdByName(
				List<TypeInfo.ChannelSearchInfo> searchInfo, long optional);
	}

	/**
	 * userInfo maps each Long key to a list of strings for that user's card.
	 */
	public static interface UserCardInfo {

		/**
		 * 获取直播间中用户名片信息
		 * 
		 * @param userInfo
		 *            用户名片信息
		 */
		public void onUserCardInfo(Map<Long, List<String>> userInfo);
	}

	/**
	 * Returns user information and reports capability changes within a sub-channel.
	 */
	public static interface ChannelUserInfo {

		/**
		 * 获取用户基本信息的请求结果返回
		 * 
		 * @param lstUserInfo
		 *            频道中用户的信息
		 */
		public void onChannelUserInfo(
				List<TypeInfo.ChannelUserInformation> lstUserInfo);

		/**
		 * The changed bits arrive as a long changedMask, while the new value is a
		 * TypeInfo.SessionUserCapability.
		 */
		public void onUserCapabilityChanged(long subChannelId,
				long changedMask, TypeInfo.SessionUserCapability newMask);
	}

	/**
	 * Both methods pass only a channel id, so the full or basic info itself is not an argument.
	 */
	public static interface ChannelInfo {
		public void onChannelFullInfo(long channelId);
		
		public void onChannelBasicInfo(long channelId);
	}

	public static interface JoinQuitChannel {

		/**
		 * 广播用户退出直播间的时间
		 * 
		 * @param b
		 *            是否成功退出直播间
		 */
		public void onQuitChannel(boolean b,long channelId);

		/**
		 * After the TypeInfo.ChannelKickOffReason come four long values and a note string;
		 * nickName is typed long here, not String.
		 */
		public void onKickOff(TypeInfo.ChannelKickOffReason orgErrno, long optRes,
				long totalKickNum, long nickName, long extra, String strNote);

		/**
		 * 应答加入频道的结果信息
		 * 
		 * @param result
		 *            加入频道的结果信息
		 * @param channelId
		 *            频道id
		 * @param uid
		 *            用户大号
		 */
		public void onJoinChannel(TypeInfo.JoinChannelResult result,
				long channelId, long uid);

	}
	
	/**
	 * Kept separate from JoinQuitChannel, this group passes a uid and a byte array named sharedKey
	 * for a kick-off on join.
	 */
	public static interface KickOff {
		public void onJoinChannelKickOff(long uid, byte[] sharedKey);
	}
	
	/**
	 * Delivers the speak style as one TypeInfo.ChannelSpeakStyle value.
	 */
	public static interface SpeakStyle {
		public void onChannelSpeakStyel(TypeInfo.ChannelSpeakStyle style);
	}
	
    /**
     * 直播b模式
     * 
     */

    public interface VideoLiveStatus {

        /**
         * The camera id is an int, and reason is a string.
         */
        public void onOpenCameraFailed(int cameraId, String reason);

        public void onLiveLinkConnected(int msec);

        /**
         * errcode is an int, unlike the long codes used elsewhere in this interface.
         */
        public void onLiveLinkDisconnected(int errcode);

        /**
         * 视频预览创建
         * @param videoPreviewFactory
         */
        void onPreviewCreated(VideoPreview videoPreviewFactory);

        /**
         * 视频预览开始失败
         */
        void onPreviewStartFailed();

        /**
         * 视频预览开始成功
         */
        void onPreviewStartSuccess();

        /**
         * 视频预览已经停止
         */
        void onPreviewStopped();

        /**
         * 视频录制启动
         */
        void onVideoRecordStarted();

        /**
         * 视频录制停止
         */
        void onVideoRecordStopped();
    }
    
    /**
     * The inline comments split these callbacks into channel proxy, session proxy and video live
     * protocol calls. Many take no arguments or a single flag, while onTransmitData and
     * onSignal2MediaProxy pass a link id with a raw byte array.
     */
    public static interface ChannelSessionProxy {
		// ChannelProxy
		public void onPrepareProxy(long context, long appId, long uid, byte[] appKey);

		/**
		 * Counterpart of onPrepareProxy, taking no arguments.
		 */
		public void onUnPrepareProxy();
		
		public void onSetLowLateNcyMode(boolean bEnable);

		public void onPauseProxy();

		/**
		 * Paired with onPauseProxy; neither takes arguments.
		 */
		public void onResumeProxy();
		
		public void onVideoPauseProxy();

		/**
		 * Paired with onVideoPauseProxy, in the same way as the audio pause and resume pair.
		 */
		public void onVideoResumeProxy();
		
		/**
		 * The boolean conference selects between two audio modes.
		 */
		public void onSetAudioModeProxy(boolean conference);

		public void onOpenMicProxy();

		public void onCloseMicProxy();

		public void onJoinProxy(long channelId, long subChannelId);

		/**
		 * Takes the same channel and sub-channel id pair as onJoinProxy.
		 */
		public void onLeaveProxy(long channelId, long subChannelId);

		public void onSwitchMediaVoiceProxy(boolean open);

		public void onChangeSubChannelProxy(long channelId, long subChannelId);

		/**
		 * true asks for the rear camera and false for the other camera.
		 */
		public void onSwitchCameraProxy(boolean bSwitchToRear);

		public void onOpenVideoProxy(long channelId, long subChannelId);

		public void onCloseVideoProxy(long channelId, long subChannelId);

		public void onUseVideoFilterBeautyProxy(boolean open);

		
		/**
		 * The bytes belong to the link identified by linkid, and the array's own length gives the
		 * data size.
		 */
		public void onTransmitData(long linkid, byte[] data);

		/**
		 * The single long type selects which picture data is released.
		 */
		public void onReleasePictureData(long type);
		

		// SessionProxy
		public void onSignal2MediaProxy(long linkid, byte[] data);
		
		public void onSwitchNotifyPictureData(boolean enable);


		// Channel视频直播协议
		public void onPrepareVideoLiveProxy(int localPort, long channelId, long subChannelId,
				long appid, long linkid, long videoPicWidth);

		/**
		 * Counterpart of onPrepareVideoLiveProxy, taking no arguments.
		 */
		public void onUnPrepareVideoLiveProxy();
		
		public void onUpdateAuidoMinBuffer(long len);

		public void onUpdateVideoMinBuffer(long len);
		
		/**
		 * Carries a request timestamp, a response timestamp and a ping time as long values, plus a
		 * fourth long argument.
		 */
		public void onPingSdkRes(long reqTs, long respTs, long pingTime,long p4);
		
		public void onSetApplicationType(long eApplicationType);
		
		public void onStartLiveProxy(long page);
		/**
		 * Takes the same single long page argument as onStartLiveProxy.
		 */
		public void onStopLiveProxy(long page);
	}
}
