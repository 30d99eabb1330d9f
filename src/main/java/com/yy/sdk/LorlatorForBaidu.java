/*
 * Static facade over Core, AppModel, LoginModel and ChannelModel. init returns at once after its
 * first call; the first call sets up the models, registers the callback interfaces and the one
 * JoinResult observer with NotificationCenter, and starts a guest login. JoinResult logs SDK
 * events and passes them on to LorlatorCallBack observers. A joinChannel made before login is held
 * in mSid and mSubSid and finished from onGuestLogin on mHandler. attachMedia and detachMedia
 * share mStream, the stream last opened for display.
 */
package com.yy.sdk;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.duowan.media.YYMediaGLSurfaceView;
import com.yy.androidlib.util.notification.NotificationCenter;
import com.yy.sdk.TypeInfo.ChannelChatUserExtInfo;
import com.yy.sdk.TypeInfo.ChannelChorusListChangeType;
import com.yy.sdk.TypeInfo.ChannelKickOffReason;
import com.yy.sdk.TypeInfo.ChannelTextReject;
import com.yy.sdk.TypeInfo.ChannelTextStatus;
import com.yy.sdk.TypeInfo.ChannelWhisperAuth;
import com.yy.sdk.TypeInfo.JoinChannelResult;
import com.yy.sdk.TypeInfo.KickOffReason;
import com.yy.sdk.TypeInfo.LinkState;
import com.yy.sdk.TypeInfo.LoginOption;
import com.yy.sdk.TypeInfo.LoginResult;
import com.yy.sdk.TypeInfo.MicQueueEvent;
import com.yy.sdk.TypeInfo.ModelCallResult;
import com.yy.sdk.TypeInfo.OnLineStatus;
import com.yy.sdk.TypeInfo.ProtocolType;
import com.yy.sdk.TypeInfo.SendTextResultInfo;
import com.yy.sdk.TypeInfo.VideoStream;
import com.yy.sdk.callback.ChannelCallback;
import com.yy.sdk.callback.LoginCallback;

import java.util.List;
import java.util.Map;

/**
 * Static entry point to the SDK. init must run before any other call, and SDK events reach callers
 * only through LorlatorCallBack observers.
 */
public class LorlatorForBaidu {
	/**
	 * The Handler given to init; it is also passed to Core.init and runs the deferred join work in
	 * onGuestLogin.
	 */
	private static Handler mHandler;
	private static JoinResult mResult = null;
	/**
	 * Channel id of a join waiting for login; 0 means none. joinChannel sets it and onGuestLogin
	 * clears it.
	 */
	static long mSid = 0L;
	static long mSubSid = 0L;
	/**
	 * Stream opened by the last successful attachMedia, closed again by detachMedia.
	 */
	private static VideoStream mStream = null;
	/**
	 * Observer interface that JoinResult calls through NotificationCenter.getObserver, so app code
	 * registers implementations of it to get SDK events.
	 */
	public interface LorlatorCallBack {
		public void onJoinChannel(JoinChannelResult result, long sid, long subSid);

		public void onQuitChannel(boolean result, long sid);
		/**
		 * Channel kick-off, told apart from the login kick-off below only by the reason type.
		 */
		public void onKickOff(ChannelKickOffReason reason, long sid, long subSid, long adminId, long channelId, String reasonText);

		public void onVideoStreamChanged(long anchorId);

		public void onTextArrived(long streamId,
				String tag1,
				long from,
				String content,
				long cmd,
				ChannelChatUserExtInfo extInfo,
				Map<String,String>customInfo);
		public void onTextChatServiceResult(ChannelTextReject reason);

		public void onLinkStatusChanged(LinkState linkState);

		public void onImageCodeVerify(String id, byte[] image, byte[] md5, String sessionId);

		public void onLoginBroken(String username, LoginResult result);

		public void onKickOff(KickOffReason reason, String sessionId);

		public void onLogin(String username, LoginResult result);

		public void onMicQueueEvent();
	}


	/**
	 * The single observer registered in init. It forwards chosen SDK events to LorlatorCallBack
	 * observers, and events with empty bodies are dropped.
	 */
	static class JoinResult implements
	ChannelCallback.Video,
	// TEXT
	ChannelCallback.ChannelText,

	ChannelCallback.JoinQuitChannel,

	LoginCallback.KickOff,   LoginCallback.Login ,
	LoginCallback.CurLinkState,  LoginCallback.ImageCodeVerify,
	ChannelCallback.MicQueue
	{
		/**
		 * Private, so only init creates the instance.
		 */
		private JoinResult() {
		}

		@Override
		public void onChorusTopMultiMicLeave(long streamId, long uid) {
			
		}
		@Override
		public void onChannelChorusInviteReply(long toUid, long streamId, boolean agree) {
			
		}
		@Override
		public void onChannelChorusInvite(long fromUid, long streamId) {
			
		}
		@Override
		public void onSessionChorusListChanged(
				ChannelChorusListChangeType type, long sid, long subSid,
				List<Long> uidList, long seq) {
			
		}
		@Override
		public void onWhisperChatAuthNotify(long uid, ChannelWhisperAuth auth) {
			
		}
		@Override
		public void onWhisperChatNotify(long from, String fromNickname,
				String content) {
			
		}
		@Override
		public void onVideoInfo(VideoStream streamInfo) {
		}

		@Override
		public void onTextChatServiceResult(ChannelTextReject reason) {
			NotificationCenter.INSTANCE.getObserver(LorlatorCallBack.class).onTextChatServiceResult(reason);
		}

		@Override
		public void onSetChannelText(long streamId, long seq,
				ChannelTextStatus status) {
			
		}

		@Override
		public void onTextArrived(long streamId, String tag1, long from,
				String content, long cmd, ChannelChatUserExtInfo extInfo, Map<String,String>customInfo) {
			NotificationCenter.INSTANCE.getObserver(LorlatorCallBack.class).onTextArrived(streamId, tag1, from,
					content, cmd, extInfo, customInfo);
		}


		@Override
		public void onVideoStart(VideoStream videoStream) {

		}

		@Override
		public void onVideoStop(List<VideoStream> streams) {

		}

		@Override
		public void onVideoStreamChange(long anchorId) {
			Log.i("YY_SDK_FORBAIDU", String.format("on video stream change subSid=[%s]", anchorId));
			NotificationCenter.INSTANCE.getObserver(LorlatorCallBack.class).onVideoStreamChanged(anchorId);
		}

		@Override
		public void onKickOff(ChannelKickOffReason reason, long streamId,
				long kickedUid, long operatorUid, long targetSid,
				String explanation) {
			Log.i("YY_SDK_FORBAIDU", String.format("kick off Channel %s, reason=[%s], sid=[%s], uid=[%s], adminUid=[%s], toChannel=[%s], message=[%s]",
					"", reason, streamId, kickedUid, operatorUid, targetSid, explanation));
			NotificationCenter.INSTANCE.getObserver(LorlatorCallBack.class).onKickOff(reason, streamId, kickedUid, operatorUid, targetSid, explanation);
		}

		@Override
		public void onJoinChannel(JoinChannelResult result, long streamId,
				long subSid) {
			// result.name() is called while logging, so a null result throws before any observer
			// is notified.
			Log.i("YY_SDK_FORBAIDU", String.format("join Channel %s, asid=[%d], sid=[%d]", result.name(), streamId, subSid));
			NotificationCenter.INSTANCE.getObserver(LorlatorCallBack.class).onJoinChannel(result, streamId, subSid);
		}

		@Override
		public void onQuitChannel(boolean result, long sid) {
			Log.i("YY_SDK_FORBAIDU", String.format("quit Channel %s, sid=[%d]", result ? "success" : "failed", sid));
			NotificationCenter.INSTANCE.getObserver(LorlatorCallBack.class).onQuitChannel(result, sid);
		}

		@Override
		public void onLogin(String username, LoginResult result) {
			Log.i("YY_SDK_FORBAIDU", String.format("user[%s] login result[%s]", username, result.name()));
			NotificationCenter.INSTANCE.getObserver(LorlatorCallBack.class).onLogin(username, result);
		}

		@Override
		public void onLoginBroken(String username, LoginResult result) {
			Log.i("YY_SDK_FORBAIDU", String.format("login broken user[%s] login result[%s]", username, result.name()));
			NotificationCenter.INSTANCE.getObserver(LorlatorCallBack.class).onLoginBroken(username, result);
		}

		@Override
		public void onKickOff(KickOffReason kickOffReasonNum, String desc) {
			Log.i("YY_SDK_FORBAIDU", String.format("kick off reason[%s] message[%s]", kickOffReasonNum.name(), desc));
			NotificationCenter.INSTANCE.getObserver(LorlatorCallBack.class).onKickOff(kickOffReasonNum, desc);
		}

		@Override
		public void onImageCodeVerify(String verifyPtion, byte[] verifyReq,
				byte[] verifyPicData, String reason) {
			Log.i("YY_SDK_FORBAIDU", String.format("image code verify id[%s] reason[%s]", verifyPtion, reason));
			NotificationCenter.INSTANCE.getObserver(LorlatorCallBack.class).onImageCodeVerify(verifyPtion, verifyReq, verifyPicData, reason);
		}

		@Override
		public void onLinkStatusChanged(LinkState linkState) {
			Log.i("YY_SDK_FORBAIDU", String.format("on link status changed linkState[%s]", linkState.name()));
			NotificationCenter.INSTANCE.getObserver(LorlatorCallBack.class).onLinkStatusChanged(linkState);
		}

		@Override
		public void onGuestLogin(LoginResult loginResultInfo) {
			// Guest login results are not passed on to LorlatorCallBack; they only settle a join
			// held by joinChannel.
			Log.i("YY_SDK_FORBAIDU", String.format("guest login result[%s]", loginResultInfo.name()));
			// a join was requested before login; retry it or report the failure
			if (mSid != 0) {
				final long sid = mSid;
				final long subSid = mSubSid;
				// Clearing before posting means a second guest login result that arrives before
				// the posted task runs finds no pending join and does nothing.
				mSid = 0L;
				mSubSid = 0L;
				if (loginResultInfo == LoginResult.LoginResultSucceeded) {
					// Posting with a 1 ms delay runs the join on mHandler's thread after this
					// callback returns. The pending sid and subSid are taken when the task is
					// posted, and the pending join is cleared.
					mHandler.postDelayed(new Runnable() {
						
						@Override
						public void run() {
							// Same arguments as the logged-in path of joinChannel.
							ChannelModel.joinChannel(sid, subSid, true, "", "");
						}
					}, 1);
				} else {
					// The failure goes to the ChannelCallback.JoinQuitChannel observer, the
					// interface JoinResult itself implements, and not straight to
					// LorlatorCallBack.
					mHandler.postDelayed(new Runnable() {

						@Override
						public void run() {
							NotificationCenter.INSTANCE.getObserver(ChannelCallback.JoinQuitChannel.class).onJoinChannel(JoinChannelResult.JoinChannelResultFail, sid, subSid);
						}
					}, 1);
				}
			}
		}

		@Override
		public void onMicQueue(MicQueueEvent micEvent) {
			Log.i("xxxxxx", "public void onMicQueueEvent(TypeInfo.MicQueueEvent micEvent)" + micEvent.type.name());
			// Only MicqueueAck and MicqueueNotify are passed on, as an onMicQueueEvent that
			// carries no event data; every other type is logged and ignored.
			switch (micEvent.type) {
				case MicqueueAck:
				case MicqueueNotify:
					NotificationCenter.INSTANCE.getObserver(LorlatorCallBack.class).onMicQueueEvent();
					break;
			}
		}
	}

	
	/**
	 * Set before any setup step runs, so a repeat call returns even if an earlier call threw
	 * partway.
	 */
	private static boolean mHaveInit = false;
	
	public static void init(Context context,Handler listener, String hostUrl) {

		if(mHaveInit){
			return;
		}
		mHaveInit = true;
		// A null hostUrl selects the Core.init overload without a host. Both branches use
		// ProxyBProtocol.
		if (hostUrl == null) {
			Core.init(context, listener, ProtocolType.ProxyBProtocol);
		} else {
			Core.init(context, listener, hostUrl, ProtocolType.ProxyBProtocol);
		}
		mHandler = listener;
		AppModel.init();
		AppModel.setAppName("YYLiveShow");
		AppModel.setAppIdentifier("yym12and");
        AppModel.setAppVersion("yym12and9.0.0");
		LoginModel.init();
		ChannelModel.init();
		mResult = new JoinResult();
		// Callback interfaces are registered and the observer added before guestLogin at the end,
		// so the guest login result is sent only after JoinResult is in place.
		NotificationCenter.INSTANCE.addCallbacks(LoginCallback.class);
		NotificationCenter.INSTANCE.addCallbacks(LoginCallback.Login.class);

		NotificationCenter.INSTANCE.addCallbacks(ChannelCallback.class);
		NotificationCenter.INSTANCE.addCallbacks(ChannelCallback.JoinQuitChannel.class);
		NotificationCenter.INSTANCE.addCallbacks(ChannelCallback.ChannelText.class);
		NotificationCenter.INSTANCE.addCallbacks(ChannelCallback.Video.class);
		NotificationCenter.INSTANCE.addCallbacks(ChannelCallback.MicQueue.class);

		NotificationCenter.INSTANCE.addObserver( mResult);
		// Right after init no join is pending, so this first guest login result does nothing in
		// onGuestLogin unless joinChannel ran before it arrived.
		LoginModel.guestLogin();
	}

	public static void login(String account, String password) {
		LoginOption option = new LoginOption();
		// Every account login requests online status.
		option.onlineStatus = OnLineStatus.OnlineStatusOnline;
		LoginModel.login(account, password, option);
	}

	public static void logout() {
		LoginModel.logout();
	}
	public static ModelCallResult answerImageCodeVerify(String verifyOption,String verifyAnswer,byte[] extData){
		return LoginModel.answerImageCodeVerify(verifyOption, verifyAnswer, extData);
	}
	public static ModelCallResult refreshPicCode(){
		return LoginModel.refreshPicCode();
	}

	/**
	 * When not logged in, the ids are stored and a guest login started. A second call before that
	 * login finishes overwrites them: joinChannel(1, 2) then joinChannel(3, 4) retries only
	 * channel 3, sub-channel 4.
	 */
	public static void joinChannel(long sid, long subSid) {
		if (LoginModel.isLogined()) {
			ChannelModel.joinChannel(sid, subSid, true, "", "");
		} else {
			mSid = sid;
			mSubSid = subSid;
			LoginModel.guestLogin();
		}
	}

	public static void quitChannel(){
		ChannelModel.quitChannel();
	}

	public static SendTextResultInfo sendText(long textId, String customTag,
			int textType){
		return ChannelModel.sendText(textId, customTag, textType);
	}

	/**
	 * Returns false without touching the surface when the channel has no video streams. Otherwise
	 * it closes every stream, picks one and opens only that one.
	 */
	public static boolean attachMedia(YYMediaGLSurfaceView surfaceView) {
		// The loop below reads videoStreams() up to this count, so that list must hold at least
		// count entries.
		int count = ChannelModel.videoStreamsCount();
		if (count <= 0) {
			return false;
		}
		List<VideoStream> videoStreamList = ChannelModel.videoStreams();
		VideoStream stream = videoStreamList.get(0);
		List<Long> queue = ChannelModel.micQueueUids();
		// -1 stands for an empty or null mic queue; otherwise the first uid in the queue is the
		// one checked for an active stream.
		long guid = -1;
		if (queue != null && !queue.isEmpty() ) {
			guid = queue.get(0);
		}
		// Each stream is closed and the surface unlinked on every pass. The last stream that
		// isActiveVideoStream accepts wins. For example, with three streams where only index 1 is
		// active, stream 1 is opened; with none active, index 0 stays chosen.
		for (int i = 0; i < count; i++) {
			VideoStream tmp = videoStreamList.get(i);
			ChannelModel.closeVideo(tmp);
			if (surfaceView != null) {
				surfaceView.unlinkFromStream();
			}
			if (ChannelModel.isActiveVideoStream(tmp.streamId, guid)) {
				stream = tmp;
			}
		}
		// Kept so detachMedia can close the same stream later.
		mStream = stream;
		ChannelModel.openVideo(stream);
		surfaceView.linkToStream(stream.userGroupId, stream.streamId);
		return true;
	}

	public static void detachMedia(YYMediaGLSurfaceView surfaceView) {
		// Returns without action when nothing has been attached or no surface is given.
		if (mStream == null || surfaceView == null) {
			return;
		}
		ChannelModel.closeVideo(mStream);
		surfaceView.unlinkFromStream();
	}

}
