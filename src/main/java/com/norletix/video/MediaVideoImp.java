/*
 * Adapts an app-facing media SDK interface onto a native channel session. initVideoSdk loads the
 * native libraries once, starts a dedicated HandlerThread and, on that thread, creates the
 * MediaInterface and its ChannelSession. Most calls post a Runnable through submitTask, so the
 * session is touched on that worker thread in posting order; a few act under the instance lock on
 * the caller's thread. Login and session events are forwarded into the session, and results go
 * back to registered Handlers through sendMessage. initVideoSdk must run first, because tasks
 * submitted before the worker exists are dropped; release tears the same pieces down in reverse
 * order.
 */
package com.norletix.video;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Process;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.duowan.mobile.Constant;
import com.duowan.mobile.NativeLoader;
import com.duowan.mobile.media.SpeechMsgPlayer;
import com.duowan.mobile.media.SpeechMsgRecorder;
import com.duowan.mobile.mediaproxy.ChannelSession;
import com.duowan.mobile.mediaproxy.MediaInterface;
import com.duowan.mobile.mediaproxy.MediaInvoke;
import com.duowan.mobile.utils.MediaLog;
import com.yy.MediaVideoSdk;
import com.yy.mobile.MessageHandler;
import com.yy.mobile.MessageDispatcher;
import com.yy.videoplayer.decoder.GLVersionUtils;
import com.yy.videoplayer.decoder.HardDecoderPool;
import com.yy.videoplayer.decoder.ISetThreadToPool;
import com.yy.videoplayer.decoder.ViewLiveStatManager;
import com.yy.videoplayer.render.VideoRenderNotify;
import com.yy.videoplayer.render.YYSoftDecRender;
import com.yy.videoplayer.videoview.YSpVideoView;
import com.bratevik.base.ProtoGlobals;
import com.bratevik.login.LoginInfo;
import com.bratevik.outlet.IProtoMgr;
import com.bratevik.outlet.LoginEvent;
import com.bratevik.outlet.SdkConfig;
import com.bratevik.outlet.SessData;
import com.bratevik.outlet.SessEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Fields here are read both by caller threads and by the worker thread. The ones this class guards
 * use the instance monitor, except the speech recorder and speech player, which each have their
 * own lock further down.
 */
public class MediaVideoImp implements MediaVideoSdk, ISetThreadToPool {
	/**
	 * Handlers that receive every sendMessage broadcast. Only setHandler and removeHandler change
	 * this list, and both do so under the instance lock.
	 */
	private ArrayList<Handler> msgHandlers = null;
	private IProtoMgr protoMgr = null;
	private MediaInterface mediaInterface = null;
	/**
	 * Created on the worker thread by InitMediaInterfaceTask and set to null by the uninitialize
	 * task. It is null before init and after release, which is why nearly every forwarder checks
	 * it.
	 */
	ChannelSession channelSession = null;
	private ChannelSession2 channelCallback = null;
	/**
	 * The worker thread and, on the next line, the Handler bound to its looper. submitTask,
	 * submitDelayTask and removeDelayTask all go through threadHandler.
	 */
	private HandlerThread workThread = null;
	private Handler threadHandler = null;
	/**
	 * Set to true by a task queued on the worker during release. Seeing it true means every task
	 * queued before it has already run.
	 */
	private boolean terminateFlag = false;
	/**
	 * Starts at -1 and, within this class, is only compared in applyFlag.
	 */
	private int channelStatus = -1;
	private boolean loudspeakerPending = false;
	private SpeechMsgRecorder speechRecorder = null;
	private SpeechMsgPlayer speechPlayer = null;
	/**
	 * Recorder settings passed to each new SpeechMsgRecorder. pause() restores both to these
	 * starting values after it stops a recording.
	 */
	private int recordMaxTime = 60000;
	private int recordCodecType = 0;
	private PhoneStateListener phoneStateListener = null;
	/**
	 * Static, so every instance shares the loaded state. It gates a second init and most direct
	 * calls.
	 */
	private static boolean loaded = false;
	/**
	 * Channel ids of the current join. They are static, so one join is tracked across all
	 * instances. setLongParams sets them; init, release and joinLocalMedia zero them.
	 */
	private static long joinUid = 0;
	private static long joinSid = 0;
	static long joinSubSid = 0;
	/**
	 * Intervals for the Wi-Fi RSSI poll. setLongPollEnabled picks the long one while the app is
	 * paused and the short one otherwise.
	 */
	private final int longPollIntervalMs = 20000;
	private final int shortPollIntervalMs = 5000;
	private int wifiPollIntervalMs = shortPollIntervalMs;
	private MediaStats.LoadStatusReporter loadStatusReporter = null;
	private BroadcastReceiver broadcastReceiver = null;
	/**
	 * True between setLongParams and start(). onJoinRes ignores join results while it is false.
	 */
	boolean inChannel = false;
	/**
	 * Holds the success flag of the last join channel result and is passed along with every ping
	 * result.
	 */
	private boolean joinConfirmed = false;
	/**
	 * Last RSSI sent to the session; it stays 0 until the first change is forwarded.
	 */
	private int lastRssi = 0;
	boolean micOpened = false;
	private Context context = null;
	/**
	 * Private copy of the key handed to MediaInterface.initialize. It stays null when no non-empty
	 * key was given.
	 */
	private byte[] mediaKey = null;
	/**
	 * Only wires up in-memory helpers. Nothing native is touched until initVideoSdk, so the
	 * session is still null after construction.
	 */
	public MediaVideoImp(IProtoMgr pm) {
		protoMgr = pm;
		msgHandlers = new ArrayList<Handler>();
		channelCallback = new MediaEventCallback(this);
		loadStatusReporter = new MediaStats.LoadStatusReporter(this);
	}
	public static boolean isLoaded() {
		return loaded;
	}
	public IProtoMgr getProtoMgr() {
		return protoMgr;
	}
	public ChannelSession getChannelSession() {
		return channelSession;
	}
	public Context getContext() {
		return context;
	}
	/**
	 * Runs synchronously under the instance lock. Returns false when no session exists yet;
	 * otherwise it returns whatever setLoudspeakerStatus reports.
	 */
	@Override
	public boolean applyFlag(boolean loadspeakerOn) {
		synchronized (this) {
			// The pending flag is raised before the session check whenever channelStatus is no
			// longer -1, so it is set even when the call then fails.
			if (channelStatus != -1) {
				loudspeakerPending = true;
			}
			if (channelSession == null) {
				MediaLog.error(this, "[call] ChannelSession is null when call setLoudspeakerStatus");
				return false;
			}
			return channelSession.setLoudspeakerStatus(loadspeakerOn);
		}
	}

	//请求加载Jni库
	private int loadLibrary(String libName) {
		// Tries the load up to three times and returns 0 on the first success. After three
		// failures it returns the code of the last failure: 1 for SecurityException, 2 for
		// UnsatisfiedLinkError, 3 for NullPointerException and 4 for anything else. Each attempt
		// updates the load reporter, so its final state matches the final attempt.
		int errCode = 0;

		for (int i = 0; i < 3; ++i) {
			try {
				NativeLoader.loadLibrary(libName);
				loadStatusReporter.setLoaded(true);
				MediaLog.debug(this, "%s LoadLibrary success!", libName);
				return 0;
			} catch (UnsatisfiedLinkError e) {
				MediaLog.info(this, "[call] mediavideoImp LoadLibrary failed, UnsatisfiedLinkError " + (e.getMessage() == null ? "null" : e.getMessage()));
				loadStatusReporter.setLoaded(false);
				errCode = 2;
				continue;
			} catch (SecurityException e) {
				MediaLog.info(this, "[call] mediavideoImp LoadLibrary failed, SecurityException " + (e.getMessage() == null ? "null" : e.getMessage()));
				loadStatusReporter.setLoaded(false);
				errCode = 1;
				continue;
			} catch (NullPointerException e) {
				MediaLog.info(this, "[call] mediavideoImp LoadLibrary failed, NullPointerException " + (e.getMessage() == null ? "null" : e.getMessage()));
				loadStatusReporter.setLoaded(false);
				errCode = 3;
				continue;
			} catch (Throwable e) {
				MediaLog.info(this, "[call] mediavideoImp LoadLibrary failed, " + e);
				loadStatusReporter.setLoaded(false);
				errCode = 4;
				continue;
			}
		}

		return errCode;
	}

	//初始化安卓SDK
	@Override
	public void initVideoSdk(Context _context, SdkConfig.SendOptions sendOpt) {
		//加载Jni库
		int errCode = 0;
		// The lock makes check-then-load atomic for calls on the same instance, so two such calls
		// cannot both load the libraries.
		synchronized (this) {
			//重复加载的话，直接返回
			if (loaded) {
				MediaLog.info(this, "[call] ignore duplicated MediaVideoImp.init");
				return;
			}
			
			//从各个库中获取音频视频等信息，加载之
			errCode = loadLibrary("ffmpeg-neon") | loadLibrary("Ittiamhevcdec");
			if (errCode != 0) {
				loadStatusReporter.reportLoadError(1000 + errCode);
				return;
			}
			errCode = loadLibrary("audiocodec") | loadLibrary("audioengine");
			if (errCode != 0) {
				loadStatusReporter.reportLoadError(3000 + errCode);
				return;
			}
			errCode = loadLibrary("transsdk");
			if (errCode != 0) {
				loadStatusReporter.reportLoadError(2000 + errCode);
				return;
			}
			errCode = loadLibrary("yyvideoplayer");
			if (errCode != 0) {
				loadStatusReporter.reportLoadError(4000 + errCode);
				return;
			}
			errCode = loadLibrary("yymedia");
			if (errCode != 0) {
				loadStatusReporter.reportLoadError(4000 + errCode);
				return;
			}
			if (errCode != 0) {
				loadStatusReporter.reportLoadError(2000 + errCode);
				return;
			}
			// Reached only when every group loaded; reporting 0 records the success.
			loaded = true;
			loadStatusReporter.reportLoadError(errCode);
		}
		//设置、获取一些Context相关信息
		ViewLiveStatManager.getInstace().setISetThreadToPool(this);
		context = _context;
		
		// The monitors are created only when absent, so a repeated init keeps the running ones.
		// release sets them to null, so the next init builds new ones.
		if (networkMonitor == null) {
			networkMonitor = new NetworkMonitor(context);
			networkMonitor.start();
		}
		if (deviceMonitor == null) {
			deviceMonitor = new DeviceMonitor(context);
			deviceMonitor.start();
		}
		// sendOpt must be non-null here. A null or empty key leaves any earlier key in place.
		setMediaKey(sendOpt.third);
		// Join state is reset so that no channel ids from an earlier session survive a new init.
		inChannel = false;
		joinConfirmed = false;
		joinUid = 0;
		joinSid = 0;
		joinSubSid = 0;
		//启动线程并设置视频
		initWorkThread();
		// This relies on initWorkThread, just above, having already created threadHandler. The
		// setup is queued and finishes later on the worker, so the session may still be null when
		// init returns.
		initMediaInterface();
		GLVersionUtils.holdGLVersion(context);
		//获取硬件解码信息
		HwCodecConfig.setListener(this);
		// Hardware codec settings are loaded synchronously with the given context, after this
		// object has been registered as their listener.
		final HwCodecConfig mHardwareConfig = new HwCodecConfig();
		mHardwareConfig.load(_context);
		// Starts the self-rescheduling RSSI poll after the current interval, which is 5000 ms
		// unless long polling was already enabled.
		submitDelayTask(wifiRssiTask, wifiPollIntervalMs);
		// Registers yyHandler, which initWorkThread bound to the worker looper, with the shared
		// dispatcher.
		addYYHandlerMgr(MessageDispatcher.getInstance());

		MediaLog.info(this, "[call] MediaVideoImp.init success");
	}
	/**
	 * Keeps its own copy, so later changes to the caller's array do not reach the native init. A
	 * null or zero-length key is ignored rather than clearing the current one.
	 */
	void setMediaKey(byte[] key){
		if (key != null && key.length > 0) {
			final int offset = 0;
			byte[] keyData = new byte[key.length];
			System.arraycopy(key, offset, keyData, 0, keyData.length);
			mediaKey = keyData;
		}
	}
	/**
	 * Teardown order matters. The poll task and the dispatcher handler are removed while the
	 * worker still runs, the uninitialize task is queued before the terminate task, and only then
	 * is the looper quit. Without a prior successful load the method only logs.
	 */
	@Override
	public void release() {
		if (!loaded) {
			MediaLog.error(this, "[call] library failed, MediaVideoImp.deInit.");
			return;
		}
		if (networkMonitor != null) {
			networkMonitor.stop();
		}
		if (deviceMonitor != null) {
			deviceMonitor.stop();
		}
		HardDecoderPool.release();
		removeDelayTask(wifiRssiTask);
		if (yyHandlerMgr != null) {
			yyHandlerMgr.removeHandler((MessageHandler) yyHandler);
		}
		// Queues the native uninitialize on the worker. It has to be queued before
		// deinitWorkThread's terminate task so that it runs before the looper stops.
		uninitMediaInterface();
		deinitWorkThread();
		inChannel = false;
		joinConfirmed = false;
		loaded = false;
		joinUid = 0;
		joinSid = 0;
		joinSubSid = 0;
		networkMonitor = null;
		deviceMonitor = null;
		yyHandlerMgr = null;
		context = null;
		// Clearing the flag keeps the wait in a later release from returning early on a stale
		// true.
		terminateFlag = false;
		lastRssi = 0;

		MediaLog.info(this, "[call] MediaVideoImp.deInit success");
	}
	/**
	 * Creates the thread only once; a call while it exists is ignored. threadHandler and yyHandler
	 * share one looper, so posted tasks and dispatched messages run on a single thread in order.
	 */
	private void initWorkThread() {
		synchronized (this) {
			if (workThread != null) {
				MediaLog.info(this, "[call] MediaVideoImp.initWorkThread WorkThread has been Inited");
				return;
			}
			workThread = new HandlerThread("YY_yylivesdk_MediaVideoImp_Thread", Process.THREAD_PRIORITY_MORE_FAVORABLE);
			workThread.start();
			this.threadHandler = new Handler(workThread.getLooper());
			yyHandler = new MediaYYHandler(workThread.getLooper(), this);
		}
	}
	public void setTerminateFlag(boolean flag) {
		synchronized (this) {
			MediaLog.info(this, "MediaVideoImp setTerminateFlag " + flag);
			terminateFlag = flag;
		}
	}
	public boolean isTerminated() {
		synchronized (this) {
			return terminateFlag;
		}
	}
	/**
	 * The terminate task sits behind everything already posted, so seeing the flag means the queue
	 * has drained up to it. After about 500 ms at most the looper is quit whether or not the flag
	 * arrived, and quitting discards any tasks still queued.
	 */
	private void deinitWorkThread() {
		requestTerminate();
		waitForThreadTerminate(500);
		synchronized (this) {
			if (workThread != null) {
				MediaLog.info(this, "[call] MediaVideoImp.DeinitWorkThread");
				workThread.getLooper().quit();
				workThread = null;
			}
		}
	}
	/**
	 * Sets the flag from the worker itself rather than directly, which turns it into a marker of
	 * how far the queue has progressed.
	 */
	private void requestTerminate() {
		submitTask(new Runnable() {
			@Override
			public void run() {
				MediaVideoImp.this.setTerminateFlag(true);
			}
		});
	}
	/**
	 * Polls every 5 ms for timeOut / 5 rounds, so 500 gives 100 rounds, about 500 ms at most. An
	 * interrupt is logged and the loop keeps going, so it cannot end the wait early.
	 */
	private void waitForThreadTerminate(int timeOut) {
		int expectTimes = timeOut / 5;
		for (int i = 0; i < expectTimes; ++i) {
			if (isTerminated()) {
				MediaLog.info(this, "[call] MediaVideoImp.waitForThreadTerminate getflag true");
				break;
			}
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				MediaLog.debug(this, "[call] MediaVideoImp.waitForThreadTerminate error: %s", e.getMessage());
			}
		}
	}
	private void initMediaInterface() {
		Runnable task = new InitMediaInterfaceTask();
		submitTask(task);
	}
	/**
	 * The teardown holds the instance lock, so readers that also take the lock see the session
	 * either fully live or already null.
	 */
	private void uninitMediaInterface() {
		Runnable task = new Runnable() {
			public void run() {
				synchronized (MediaVideoImp.this) {
					MediaLog.info(this, "[call] MediaInterface to uninitialize");
					mediaInterface.uninitialize();
					channelSession = null;
					mediaInterface = null;
				}
			}
		};

		submitTask(task);
	}
	/**
	 * The lock guards threadHandler. When it is null, as before init, the task is logged and
	 * dropped; it is neither run nor kept.
	 */
	private void submitTask(Runnable task) {
		synchronized (this) {
			if (threadHandler != null) {
				threadHandler.post(task);
			} else {
				MediaLog.info(this, "[call] bug in func MediaVideoImp.submitTask, mThreadHandler is null");
			}
		}
	}
	/**
	 * Same contract as submitTask, with the delay given in milliseconds.
	 */
	private void submitDelayTask(Runnable task, int delayInMS) {
		synchronized (this) {
			if (threadHandler != null) {
				threadHandler.postDelayed(task, delayInMS);
			} else {
				MediaLog.info(this, "[call] bug in func MediaVideoImp.submitDelayTask, mThreadHandler is null");
			}
		}
	}
	/**
	 * Removes every pending post of this Runnable from the worker queue.
	 */
	private void removeDelayTask(Runnable task) {
		synchronized (this) {
			if (threadHandler != null) {
				threadHandler.removeCallbacks(task);
			} else {
				MediaLog.info(this, "[call] bug in func MediaVideoImp.removeDelayTask, mThreadHandler is null");
			}
		}
	}
	/**
	 * A null handler, or one already registered, is ignored, so each handler receives each
	 * broadcast once.
	 */
	@Override
	public void setHandler(Handler handler) {
		synchronized (this) {
			if ((handler != null) && (!msgHandlers.contains(handler))) {
				msgHandlers.add(handler);
				MediaLog.debug(this, "[call] MediaVideoImp.addMsgHandler %d", msgHandlers.size());
			}
		}
	}
	@Override
	public void removeHandler(Handler handler) {
		synchronized (this) {
			if ((handler != null) && (msgHandlers.contains(handler))) {
				msgHandlers.remove(handler);
				MediaLog.debug(this, "[call] MediaVideoImp.removeMsgHandler %d", msgHandlers.size());
			}
		}
	}
	/**
	 * Builds a separate Message for each handler, because a Message can be enqueued only once; all
	 * of them share the same obj. With no handlers the call only logs. Each handler receives its
	 * message on its own thread.
	 */
	public void sendMessage(int msgType, Object obj) {
		synchronized (this) {
			if (msgHandlers.isEmpty()) {
				MediaLog.info(this, "[call] MediaVideoImp.sendMessage error");
			}
			Message msg;
			Iterator<Handler> iterator = msgHandlers.iterator();
			Handler handler;
			while (iterator.hasNext()) {
				handler = iterator.next();
				msg = handler.obtainMessage();
				msg.what = msgType;
				msg.obj = obj;
				handler.sendMessage(msg);
			}
		}
	}

	/**
	 * Ignored unless setLongParams has set inChannel. When accepted, it queues config key 304 as 1
	 * if hardware encode or decode is enabled and 0 otherwise; sid and subSid are only logged.
	 */
	public void onJoinRes(long sid, long subSid) {
		boolean bJoin = false;
		synchronized (this) {
			if (!inChannel) {
				MediaLog.debug(this, "[call] MediaVideoImp.onJoinRes signal join channel success but app not join channel, sid:%d, subSid:%d.",
					sid, subSid);
				return;
			}
		}
		MediaLog.debug(this, "[call] MediaVideoImp.onJoinRes uid %d m_uid:%d sid:%d subsid:%d", LoginInfo.getInstance().getUid(),
				joinUid, sid, subSid);
		bJoin = HwCodecConfig.isHardwareEncodeEnabled() || HwCodecConfig.isHardwareDecodeEnabled() ? true : false;
		Map<Integer, Integer> config = new HashMap<Integer, Integer>();
		config.put(304, bJoin ? 1 : 0);
		setIntMap(0, config);
	}
	/**
	 * The receive time is taken before parsing so it stays close to arrival. The stamp comes from
	 * the extra data, and every timing field plus joinConfirmed goes to the session in one call on
	 * the caller's thread.
	 */
	public void onPingSdkRes(LoginEvent.PingSdkRes pingRes) {
		long rcvStamp = System.currentTimeMillis();
		SignalProtos.PingStamp pingStamp = new SignalProtos.PingStamp();
		pingStamp.unmarshall(pingRes.extraData);
		int stamp = pingStamp.stamp;

		long serverSendTime = pingRes.serverSendTime;
		long clientSendTime = pingRes.clientSendTime;
		long serverReplyTime = pingRes.serverReplyTime;
		int serverLossRate = pingRes.serverLossRate;
		int serverAppliedDelay = pingRes.serverAppliedDelay;
		int bufferDuration = pingRes.bufferDuration;
		int antilostlevel = pingRes.antiLostLevel;
		boolean disableP2P = pingRes.disableP2P;
		if (channelSession != null) {
			channelSession.onMedia2SignalPingRes(stamp, serverSendTime, clientSendTime, serverReplyTime, rcvStamp, 
				serverLossRate, serverAppliedDelay, bufferDuration, antilostlevel, disableP2P,
				joinConfirmed);
			MediaLog.debug(this, "[sigMod] onPingSdkRes stamp %d sjrReq %d scrReq %d sjrRsp %d mjrRsp %d", stamp, serverSendTime,
					clientSendTime, serverReplyTime, rcvStamp);
		} else {
			MediaLog.info(this, "[sigMod] MediaVideoImp.onPingSdkRes mChannelSession is null");
		}
	}
	/**
	 * Only a 200 result moves the session, and it moves to the new sid with sub id 0.
	 */
	public void onChangeFolderRes(SessEvent.ChangeFolderRes res) {
		MediaLog.debug(this, "[call] MediaVideoImp.onChangeFolderRes %d", res.sid);
		if (res.resCode == 200) {
			changeSubChannel(res.sid, 0);
		}
	}

	/**
	 * Switches the session to the top and sub channel carried by the event.
	 */
	public void onTuoRen(SessEvent.TuoRenEvent res) {
		MediaLog.debug(this, "[call] MediaVideoImp.onTuoRen %d", res.subSid);
		changeSubChannel(res.topSid, res.subSid);
	}

	/**
	 * joinConfirmed is recorded for both outcomes. A failure only unprepares when it matches the
	 * ids stored by setLongParams. With a join of (100, 200), a failure for (100, 200) unprepares,
	 * while a failure for (100, 300) is only logged.
	 */
	public void onJoinChannelRes(SessEvent.JoinChannelRes res) {
		synchronized (this) {
			joinConfirmed = res.success;
		}

		if (res.success) {
			onJoinRes(res.topSid, res.subSid);
		} else {
			MediaLog.info(this, "[call] join channel failed");
			if (joinSid == res.topSid && joinSubSid == res.subSid) {
				MediaLog.info(this, "[call] join channel failed,unprepare");
				unprepare();
			}
		}
	}

	public void forwardSessProtoPacket(SessEvent.SessProtoPacket packet) {
		onSessProtoPacket(packet);
	}

	/**
	 * A destination sid of 0 or -1 ends handling. Otherwise, only a kick aimed at the logged-in
	 * uid moves the session to the destination channel.
	 */
	public void onSessKickOffInfo(SessEvent.KickOffInfo kickOffInfo) {
		MediaLog.debug(this, "[call] onSessKickOffInfo %d %d %d %d %d %d", kickOffInfo.uid, kickOffInfo.toSubSid,
				kickOffInfo.fromSid, kickOffInfo.toSid, kickOffInfo.reason, kickOffInfo.kickType);
		LoginInfo loginInfo = LoginInfo.getInstance();
		if (kickOffInfo.toSid == 0 || kickOffInfo.toSid == -1) {
			return;
		}

		if (loginInfo.getUid() == kickOffInfo.uid) {
			changeSubChannel(kickOffInfo.toSid, kickOffInfo.toSubSid);
		}
	}

	/**
	 * For each user, field 106 holds the marshalled role list. Users with an empty payload are
	 * skipped, and every role in the rest is passed to the session together with that user's uid.
	 */
	public void onSessUInfoList(SessEvent.UserInfoList res) {
		StringBuilder rolers = new StringBuilder();
		for (SessEvent.ChannelUser userInfo : res.users) {
			String nick = new String(userInfo.getBytes(100));
			rolers.append(nick);
			rolers.append(":");
			rolers.append("\n");
			long uid = userInfo.uid;

			byte[] rolersData = userInfo.getBytes(106);
			StringBuilder rolerString = new StringBuilder();
			for (int i = 0; i < rolersData.length; i++) {
				rolerString.append(rolersData[i]);
			}
			if (rolersData.length == 0) {
				continue;
			}

			SessData.UserRolers uinfo = new SessData.UserRolers();
			uinfo.unmarshall(rolersData);
			for (SessEvent.RolerInfo roler : uinfo.rolers) {
				channelSession.onSessUInfo(uid, roler.sid, roler.role);
			}
		}
	}

	/**
	 * A null event is logged and ignored. Otherwise each role is forwarded with the event's uid.
	 */
	public void onChannelRolers(SessEvent.ChannelRolers res) {
		if (res == null) {
			MediaLog.info(this, "onChannelRolers et=null");
			return;
		}
		MediaLog.debug(this, "ETSessChannelRolers mTopSid = %d mUid = %d mRolers.size = %d", res.topSid, res.uid, res.rolers.length);
		for (SessEvent.RolerInfo roler : res.rolers) {
			channelSession.onSessUInfo(res.uid, roler.sid, roler.role);
		}
	}
	/**
	 * Handled like a join result, so it is also ignored unless inChannel is set.
	 */
	public void onJoinChannelNotify(LoginEvent.JoinChannelNotify res){
		onJoinRes(res.sid, res.subSid);
	}
	/**
	 * A 200 code records login success and tells the session the link is up, passing the WAN IP
	 * and the static joinUid as the cookie argument. Any other code only records the failure.
	 */
	public void onLoginNgRes(LoginEvent.LoginResEvent loginRes) {
		MediaLog.debug(this, "[call] onLoginNgRes rescode %d wanIp %d", loginRes.srvResCode, loginRes.wanIp);
		if (loginRes.srvResCode == 200) {
			synchronized (this) {
				loadStatusReporter.setLoginResult(true);
			}
			LoginInfo loginInfo = LoginInfo.getInstance();
			onProtoLinkConnected(loginRes.wanIp, joinUid);
		} else {
			synchronized (this) {
				loadStatusReporter.setLoginResult(false);
			}
		}
	}
	public void onServiceTypeRes(LoginEvent.ServiceTypeRes serviceType) {
		onServiceType(serviceType.serviceType);
	}
	public void onTransmitRes(LoginEvent.TransmitRes transmitRes) {
		onTransmit(transmitRes);
	}

	/**
	 * This method and the other on* forwarders below call the session directly on the caller's
	 * thread instead of queuing on the worker.
	 */
	public void onProtoLinkConnected(int linkd, long cookie) {
		MediaLog.debug(this, "[call] MediaVideoImp.onProtoLinkConnected wanIp %d", linkd);
		if (channelSession != null) {
			channelSession.onProtoLinkConnected(linkd, cookie);
		} else {
			MediaLog.info(this, "[call] MediaVideoImp.onProtoLinkConnected mChannelSession is null");
		}
	}

	/**
	 * The log splits uri into its upper bits and its low byte, so 0x1234 logs as 18 and 52.
	 */
	public void onSessProtoPacket(SessEvent.SessProtoPacket packet) {
		MediaLog.debug(this, "[sigMod] MediaVideoImp.onSessProtoPacket uri:%d %d", packet.uri >> 8, packet.uri & 0xFF);
		if (channelSession != null) {
			channelSession.signal2Media(packet.uri, packet.data);
		} else {
			MediaLog.info(this, "[sigMod] MediaVideoImp.onSessProtoPacket mChannelSession is null");
		}
	}

	/**
	 * Same routing as onSessProtoPacket, for data relayed through the login link.
	 */
	public void onTransmit(LoginEvent.TransmitRes transmit) {
		MediaLog.debug(this, "[call] MediaVideoImp.onTransmit uri:%d %d", transmit.uri >> 8, transmit.uri & 0xFF);
		if (channelSession != null) {
			channelSession.signal2Media(transmit.uri, transmit.data);
		} else {
			MediaLog.info(this, "[call] MediaVideoImp.onTransmit mChannelSession is null");
		}
	}

	/**
	 * Passes the login's WAN IP and ISP to the session synchronously.
	 */
	public void onLoginWanIp(int wanIp, int isp) {
		MediaLog.debug(this, "[call] MediaVideoImp.onLoginWanIp wanIp %d isp %d", wanIp, isp);
		if (channelSession != null) {
			channelSession.updateLbsWanIp(wanIp, isp);
		} else {
			MediaLog.info(this, "[call] MediaVideoImp.onLoginWanIp mChannelSession is null");
		}
	}
	
	/**
	 * Network type and IMSI are read on the calling thread when the call is made; the session
	 * prepare itself runs later on the worker. The reporter is marked prepared whenever a session
	 * existed, whatever prepare returned.
	 */
	public void prepare(final long uid, final long sid, final long subSid, final byte[] cookie, final int wanIp,
			final int isp, final int role) {
		 final int networkType = getNetworkType();
		 final long imsi = getImsi();
		 MediaLog.debug(this, "[call] MediaVideoImp.prepare %d %d %d %d %d %d %d", uid, sid, subSid, networkType, imsi, wanIp, isp);
		 Runnable task = new Runnable() {
		 public void run() {
		 if (channelSession != null) {
		 boolean booref = channelSession.prepare(uid, sid, subSid, cookie, wanIp, isp, networkType, imsi,
		 role);
		 loadStatusReporter.setPrepared(true);
		 MediaLog.debug(this, "[call] prepare result %b", booref);
		 } else {
		 MediaLog.info(this, "[call] MediaVideoImp.prepare mChannelSession is null");
		 }
		 }
		 };
		 submitTask(task);
	}

	/**
	 * Queued, so it runs after any join or prepare task submitted earlier.
	 */
	public void unprepare() {
		MediaLog.info(this, "[call] MediaVideoImp.unprepare");
		Runnable task = new Runnable() {
			public void run() {
				if (channelSession != null) {
					boolean res = channelSession.Unprepare();
					MediaLog.info(this, "unprepare result %b", res);
				} else {
					MediaLog.info(this, "[call] MediaVideoImp.unprepare mChannelSession is null");
				}
			}
		};
		submitTask(task);
	}

	/**
	 * Queues switchChannelVoice with the flag and logs its result on the worker.
	 */
	@Override
	public void setMirror(final boolean flag) {
		MediaLog.debug(this, "[call] MediaVideoImp.switchVoice %b", flag);
		Runnable task = new Runnable() {
			public void run() {
				if (channelSession != null) {
					boolean booref = channelSession.switchChannelVoice(flag);
					MediaLog.info(this, "switch channel voice result %b", booref);
				} else {
					MediaLog.info(this, "[call] MediaVideoImp.switchVoice mChannelSession is null");
				}
			}
		};
		submitTask(task);
	}
	/**
	 * Not queued: it switches on whichever thread delivered the event. Without a session it only
	 * logs.
	 */
	public void changeSubChannel(final long topSid, final long subSid) {
		MediaLog.debug(this, "[call] MediaVideoImp.channgeSubchannel %d %d", topSid, subSid);
		if (channelSession != null) {
			boolean booref = channelSession.switchSubChannel(topSid, subSid);
			MediaLog.info(this, "channge subchannel result %b", booref);
		} else {
			MediaLog.info(this, "[call] MediaVideoImp.channgeSubchannel mChannelSession is null");
		}
	}
	/**
	 * Checks loaded before taking the lock, then applies the mode synchronously. With no session
	 * it logs an error.
	 */
	@Override
	public void setAudioSceneMode(Constant.AudioSceneMode mode) {
		if (!loaded) {
			MediaLog.error(this, "[call] library failed, MediaVideoImp.setAudioSceneMode.");
			return;
		}
		synchronized (this) {
			if (channelSession == null) {
				MediaLog.error(this, "[call] MediaVideoImp.setAudioSceneMode failed, mChannelSession is null");
			} else {
				channelSession.setAudioSceneMode(mode);
			}
		}
	}

	/**
	 * Closes the microphone on the worker and then always broadcasts message 203. State 1 is
	 * reported only when closing failed and the mic is still open. A successful close, or a failed
	 * one with the mic already closed, reports 2.
	 */
	@Override
	public void stop() {
		MediaLog.info(this, "[call] MediaVideoImp.closeMic");
		Runnable task = new Runnable() {
			public void run() {
				if (channelSession != null) {
					boolean status = channelSession.closeMicphone();
					micOpened = false;
					MediaLog.info(this, "closeMicphone result %b", status);
					int state = !status && channelSession.isMicphoneOpened() ? 1 : 2;
					sendMessage(203, new MediaTypes.MicStateInfo(state));
				} else {
					MediaLog.info(this, "[call] MediaVideoImp.closeMic mChannelSession is null");
				}
			}
		};

		submitTask(task);
	}
	
	/**
	 * Turns the device speakerphone on or off through AudioManager; the session is not involved.
	 */
	@Override
	public void setMute(boolean isON) {
		if (!loaded) {
			MediaLog.error(this, "[call] library failed, MediaVideoImp.setAudioMode.");
			return;
		}
		AudioManager am = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
		if (isON) {
			am.setSpeakerphoneOn(true);
		} else {
			am.setSpeakerphoneOn(false);
		}
	}
	/**
	 * Only changes the interval. The running RSSI poll picks it up when it next reschedules, so
	 * the switch takes effect after the current wait.
	 */
	public void setLongPollEnabled(boolean enable) {
		if (enable) {
			wifiPollIntervalMs = longPollIntervalMs;
		} else {
			wifiPollIntervalMs = shortPollIntervalMs;
		}
	}
	/**
	 * GL and custom GL views hand their frame buffer to the session; surface views and null are
	 * ignored.
	 */
	@Override
	public void attachVideoView(YSpVideoView videoView) {
		if (videoView == null) {
			return;
		}
		if (YSpVideoView.ViewType.GLView == videoView.getViewType() || YSpVideoView.ViewType.CustomGLView == videoView.getViewType()) {
			addRenderFrameBuffer(videoView.getRenderFrameBuffer());
		} else if (YSpVideoView.ViewType.SFView == videoView.getViewType()) {
		}
	}
	/**
	 * Rendering is stopped for every view type before a GL view's frame buffer is removed.
	 */
	@Override
	public void detachVideoView(YSpVideoView videoView) {
		if (videoView == null) {
			return;
		}
		videoView.stopRender();
		if (YSpVideoView.ViewType.GLView == videoView.getViewType() || YSpVideoView.ViewType.CustomGLView == videoView.getViewType()) {
			removeRenderFrameBuffer(videoView.getRenderFrameBuffer());
		} else if (YSpVideoView.ViewType.SFView == videoView.getViewType()) {
		}
	}
	/**
	 * The whole sequence runs inside one worker task and refuses to start when the session is
	 * already prepared. Calls inside the task that post again (setIntMap, prepare) queue behind
	 * it. The worker order is therefore: join with all-zero ids at once, then key 340 set to 1 for
	 * appId, then key 304, then prepare with role 1.
	 */
	public void joinLocalMedia(final int appId) {
		MediaLog.info(this, "[call] MediaVideoImp.joinLocalMedia.");
		Runnable task = new Runnable() {
			public void run() {
				if (channelSession != null && channelSession.isPrepared()) {
					MediaLog.error(this,
							"[call] MediaVideoImp.joinLocalMedia: already in channel! Please leave channel and try again...");
					return;
				}
				Map<Integer, Integer> config = new HashMap<Integer, Integer>();

				config.put(340, 1);
				setIntMap(appId, config);
				// task 2: join
				MediaLog.info(this, "[call] MediaVideoImp.joinLocalMedia join.");
				// Zeroing the shared ids means a later start() or leaveLocalMedia leaves the
				// all-zero channel.
				joinUid = 0;
				joinSid = 0;
				joinSubSid = 0;
				if (channelSession != null) {
					channelSession.join(joinUid, joinSid, joinSubSid);
				} else {
					MediaLog.info(this, "[call] MediaVideoImp.join mChannelSession is null");
				}
				// task 3: prepare
				LoginInfo loginInfo = LoginInfo.getInstance();
				boolean bJoin = HwCodecConfig.isHardwareEncodeEnabled() || HwCodecConfig.isHardwareDecodeEnabled() ? true : false;
				final Map<Integer, Integer> configHard = new HashMap<Integer, Integer>();
				configHard.put(304, bJoin ? 1 : 0);
				setIntMap(0, configHard);
				// Here prepare reads the network type and IMSI on the worker thread.
				prepare(joinUid, joinSid, joinSubSid, loginInfo.getCookie(), loginInfo.getWanIp(), loginInfo.getIsp(),
						1);
			}
		};
		submitTask(task);
	}

	/**
	 * Inside the task, unprepare only queues. So leave with the stored ids runs first, then
	 * unprepare, then key 340 reset to 0 for appId.
	 */
	public void leaveLocalMedia(final int appId) {
		MediaLog.info(this, "[call] MediaVideoImp.leaveLocalMedia.");
		Runnable task = new Runnable() {
			public void run() {
				unprepare();
				if (channelSession != null) {
					channelSession.leave(joinUid, joinSid, joinSubSid);
				} else {
					MediaLog.info(this, "[call] MediaVideoImp.leave mChannelSession is null");
				}
				Map<Integer, Integer> config = new HashMap<Integer, Integer>();
				config.put(340, 0);
				setIntMap(appId, config);
			}
		};
		submitTask(task);
	}
	/**
	 * Paused switches RSSI polling to 20000 ms and sends the background event; resumed returns to
	 * 5000 ms and sends the foreground event. An UnsatisfiedLinkError from the native side is
	 * handed to the session's error handler.
	 */
	@Override
	public void setPaused(final boolean pause) {
		MediaLog.debug(this, "[call] MediaVideoImp.onAppBackground %b", pause);
		submitTask(new Runnable() {
			public void run() {
				if ((mediaInterface != null) && (channelSession != null)) {
					try {
						setLongPollEnabled(pause);
						if (pause) {
							mediaInterface.handleAppBackgroundEvent();
						} else {
							mediaInterface.handleAppForegroundEvent();
						}
					} catch (UnsatisfiedLinkError ule) {
						channelSession.onCatchError("MediaVideoImp.onAppBackground", ule);
					}
				} else {
					MediaLog.info(this, "[call] MediaVideoImp.onAppBackground mMediaInterface is null");
				}
			}
		});
	}
	/**
	 * Records the join under the lock before anything is queued, so onJoinRes results that arrive
	 * afterwards are accepted. Three tasks follow in posting order: join, config key 304, then
	 * prepare with role 1.
	 */
	@Override
	public void setLongParams(long uid, long sid, long subSid) {
		synchronized (this) {
			inChannel = true;
			joinUid = uid;
			joinSid = sid;
			joinSubSid = subSid;
			MediaLog.debug(this, "[call] MediaVideoImp.join app join channel,uid:%d, sid:%d, subSid:%d.", uid, sid, subSid);
		}

		// task 2: join
		final long fUid = uid;
		final long fSid = sid;
		final long fSubSid = subSid;
		Runnable task2 = new Runnable() {
			public void run() {
				if (channelSession != null) {
					// With a positive sid and an active play count, key 340 is reset to 0. The
					// reset is posted from the worker, so it applies after this join call.
					if (fSid > 0 && channelSession.handleInvoke(MediaInvoke.vodGetPlayCount()) > 0) {
						Map<Integer, Integer> config = new HashMap<Integer, Integer>();
						config.put(340, 0);
						setIntMap(0, config);
						MediaLog.info(this, "[call] MediaVideoImp.join reset local media");
					}
					channelSession.join(fUid, fSid, fSubSid);
				} else {
					MediaLog.info(this, "[call] MediaVideoImp.join mChannelSession is null");
				}
			}
		};
		submitTask(task2);
		// task 3: prepare
		LoginInfo loginInfo = LoginInfo.getInstance();
		// Same hardware flag as in onJoinRes: 1 if either hardware encode or decode is enabled.
		boolean bJoin = HwCodecConfig.isHardwareEncodeEnabled() || HwCodecConfig.isHardwareDecodeEnabled() ? true : false;
		Map<Integer, Integer> config = new HashMap<Integer, Integer>();
		config.put(304, bJoin ? 1 : 0);
		setIntMap(0, config);
		prepare(uid, sid, subSid, loginInfo.getCookie(), loginInfo.getWanIp(), loginInfo.getIsp(), 1);
	}
	/**
	 * Queues unprepare before the leave task, so the worker always unprepares first. Both flags
	 * clear immediately, so join results that arrive while these tasks wait are ignored. The
	 * stored ids are not cleared; the leave task reads them when it runs.
	 */
	@Override
	public void start() {
		MediaLog.debug(this, "[call] MediaVideoImp.leave %d.", joinUid);
		unprepare();
		synchronized (this) {
			inChannel = false;
			joinConfirmed = false;
		}
		// task 2: leave
		Runnable task2 = new Runnable() {
			public void run() {
				if (channelSession != null) {
					channelSession.leave(joinUid, joinSid, joinSubSid);
				} else {
					MediaLog.info(this, "[call] MediaVideoImp.leave mChannelSession is null");
				}
			}
		};
		submitTask(task2);
	}
	/**
	 * A null map becomes an empty one, so the session receives an empty map instead of null.
	 */
	public void setChannelMetaData(final int chFlag, final long uid, final long sid, final boolean enable,
			final Map<Long, MediaInvoke.ChannelMetaData> data) {

		final Map<Long, MediaInvoke.ChannelMetaData> fData = (data == null ? new HashMap<Long, MediaInvoke.ChannelMetaData>() : data);
		MediaLog.info(this, "[call] MediaVideoImp.setChannelMetaData");
		Runnable task = new Runnable() {
			public void run() {
				if (channelSession != null) {
					boolean booref = channelSession.setChannelMetaData(chFlag, uid, sid, enable, fData);
					MediaLog.debug(this, "setChannelMetaData result %b", booref);
				} else {
					MediaLog.info(this, "[call] MediaVideoImp.setChannelMetaData mChannelSession is null");
				}
			}
		};
		submitTask(task);
	}
	/**
	 * Delegates with 0 for uid and sid and false for enable.
	 */
	@Override
	public void setChannelMetaData(int chFlag, Map<Long, MediaInvoke.ChannelMetaData> data) {
		setChannelMetaData(chFlag, 0, 0, false, data);
	}

	/**
	 * Runs synchronously under the instance lock. Before a successful load, or while the session
	 * is null, it only logs.
	 */
	public void addRenderFrameBuffer(YYSoftDecRender render) {
		if (!loaded) {
			MediaLog.error(this, "[call] library failed, MediaVideoImp.addRenderFrameBuffer.");
			return;
		}
		synchronized (this) {
			if (channelSession == null) {
				MediaLog.error(this, "[call] MediaVideoImp.addRenderFrameBuffer failed, mChannelSession is null");
			} else {
				channelSession.addRenderFrameBuffer(render);
				MediaLog.info(this, "[call] MediaVideoImp.addRenderFrameBuffer");
			}
		}
	}

	/**
	 * Mirror of addRenderFrameBuffer, with the same load and session checks.
	 */
	public void removeRenderFrameBuffer(YYSoftDecRender render) {
		if (!loaded) {
			MediaLog.error(this, "[call] library failed, MediaVideoImp.removeRenderFrameBuffer.");
			return;
		}
		synchronized (this) {
			if (channelSession == null) {
				MediaLog.error(this, "[call] MediaVideoImp.removeRenderFrameBuffer failed, mChannelSession is null");
			} else {
				channelSession.removeRenderFrameBuffer(render);
				MediaLog.info(this, "[call] MediaVideoImp.removeRenderFrameBuffer ");
			}
		}
	}
	/**
	 * Guards speechRecorder, recordCodecType and recordMaxTime apart from the instance lock, so
	 * recording does not wait on session calls.
	 */
	private final Object recorderLock = new Object();
	/**
	 * Starts a recording into fileName. Only one recorder may exist, so a call while one exists is
	 * ignored. If Open fails, the recorder is destroyed and the field cleared, leaving the next
	 * call free to try again. The notify is set before Start is called.
	 */
	@Override
	public void setSpeechRecorderNotify(String fileName, SpeechMsgRecorder.SpeechMsgRecorderNotify notify) {
		synchronized (recorderLock) {
			if (!loaded) {
				MediaLog.error(this, "[call] library failed, MediaVideoImp.startRecorderAudio2.");
				return;
			}

			if (fileName == null) {
				MediaLog.info(this, "[call] MediaVideoImp.startRecorderAudio error because fileName is null ");
				return;
			}

			if (speechRecorder != null) {
				MediaLog.info(this, "[call] MediaVideoImp.startRecorderAudio error because mSpeechRecorder is not null ");
				return;
			}

			MediaLog.info(this, "[call] MediaVideoImp.startRecorderAudio fileName: " + fileName + ", codecType: "
					+ recordCodecType + ", maxTime: " + recordMaxTime);

			speechRecorder = new SpeechMsgRecorder(fileName, 1L, recordCodecType,
					recordMaxTime);

			if (speechRecorder == null) {
				MediaLog.info(this, "[call] MediaVideoImp.startRecorderAudio error because create recorder fail ");
				return;
			}

			if (!speechRecorder.Open()) {
				MediaLog.info(this, "[call] MediaVideoImp.startRecorderAudio error because open fail ");
				speechRecorder.Destroy();
				speechRecorder = null;
				return;
			}

			speechRecorder.SetRecorderNotify(notify);

			speechRecorder.Start();

			MediaLog.info(this, "[call] MediaVideoImp.startRecorderAudio ok");
		}
	}

	/**
	 * Stops and destroys the active recorder, then restores codec type 0 and max time 60000 for
	 * the next recording. Without a recorder it only logs.
	 */
	@Override
	public void pause() {
		synchronized (recorderLock) {
			if (!loaded) {
				MediaLog.error(this, "[call] library failed, MediaVideoImp.stopRecorderAudio.");
				return;
			}

			if (speechRecorder == null) {
				MediaLog.info(this, "[call] MediaVideoImp.stopRecorderAudio error because mSpeechRecorder is null ");
				return;
			}

			speechRecorder.Stop();
			speechRecorder.Destroy();

			speechRecorder = null;
			recordCodecType = 0;
			recordMaxTime = 60000;

			MediaLog.info(this, "[call] MediaVideoImp.stopRecorderAudio ok");
		}
	}
	/**
	 * Guards speechPlayer on its own lock, separate from the recorder's, so playback and recording
	 * do not block each other.
	 */
	private final Object playerLock = new Object();
	/**
	 * Stops and destroys the current player; without one it only logs.
	 */
	@Override
	public void reset() {
		synchronized (playerLock) {
			if (!loaded) {
				MediaLog.error(this, "[call] library failed, MediaVideoImp.stopPlayAudio.");
				return;
			}

			if (speechPlayer == null) {
				MediaLog.info(this, "[call] MediaVideoImp.stopPlayAudio error because mSpeechMsgPlayer is null ");
				return;
			}

			MediaLog.info(this, "[call] MediaVideoImp.stopPlayAudio ");
			speechPlayer.Stop();
			speechPlayer.Destroy();
			speechPlayer = null;

			MediaLog.info(this, "[call] MediaVideoImp.stopPlayAudio ok");
		}
	}

	/**
	 * Same single-instance rule as the recorder: a null file name or an existing player aborts the
	 * call, and a failed Open destroys the player and clears the field.
	 */
	@Override
	public void setSpeechPlayerNotify(String fileName, SpeechMsgPlayer.SpeechMsgPlayerNotify notify) {
		synchronized (playerLock) {
			if (!loaded) {
				MediaLog.error(this, "[call] library failed, MediaVideoImp.startPlayAudio.");
				return;
			}

			if (fileName == null) {
				MediaLog.info(this, "[call] MediaVideoImp.startPlayAudio error because fileName is null ");
				return;
			}

			if (speechPlayer != null) {
				MediaLog.info(this, "[call] MediaVideoImp.startPlayAudio error because mSpeechMsgPlayer is not null ");
				return;
			}

			MediaLog.info(this, "[call] MediaVideoImp.startPlayAudio fileName: " + fileName);

			speechPlayer = new SpeechMsgPlayer(fileName);

			if (speechPlayer == null) {
				MediaLog.info(this, "[call] MediaVideoImp.startPlayAudio error because create player null ");
				return;
			}

			if (!speechPlayer.Open()) {
				MediaLog.info(this, "[call] MediaVideoImp.startPlayAudio error because open fail ");
				speechPlayer.Destroy();
				speechPlayer = null;
				return;
			}

			speechPlayer.SetPlayerNotify(notify);

			speechPlayer.Start();

			MediaLog.info(this, "[call] MediaVideoImp.startPlayAudio ok");
		}
	}
	/**
	 * The map reaches the task as given, not copied, so changes the caller makes before the task
	 * runs are seen by the session.
	 */
	@Override
	public void setIntMap(final int appId, final Map<Integer, Integer> configs) {
		MediaLog.info(this, "[call] MediaVideoImp.setConfigs");
		Runnable task = new Runnable() {
			public void run() {
				if (channelSession != null) {
					channelSession.setConfigs(appId, configs);
				} else {
					MediaLog.info(this, "[call] MediaVideoImp.setConfigs mChannelSession is null");
				}
			}
		};
		submitTask(task);
	}
	/**
	 * Reads synchronously and returns -1 when the libraries are not loaded or no session exists.
	 */
	@Override
	public int getCodeValue(int configKey) {
		if (!loaded) {
			MediaLog.error(this, "library failed, MediaVideoImp.getCommonConfig.");
			return -1;
		}
		synchronized (this) {
			if (channelSession != null) {
				return channelSession.getConfig(configKey);
			} else {
				MediaLog.info(this, "[call] MediaVideoImp.getConfig mChannelSession is null");
				return -1;
			}
		}
	}
	/**
	 * Forwards state to the session as a network state change, on the worker.
	 */
	@Override
	public void setVolume(final int state) {
		MediaLog.debug(this, "[call] MediaVideoImp.onNetworkStateChange %d", state);
		Runnable task = new Runnable() {
			public void run() {
				if (channelSession != null) {
					channelSession.onNetworkStateChange(state);
				} else {
					MediaLog.info(this, "[call] MediaVideoImp.onNetworkStateChange mChannelSession is null");
				}
			}
		};
		submitTask(task);
	}
	/**
	 * Passes the service type to the session synchronously on the caller's thread.
	 */
	public void onServiceType(int serviceType) {
		MediaLog.debug(this, "[call] MediaVideoImp.onServiceType %d", serviceType);
		if (channelSession != null) {
			channelSession.onServiceType(serviceType);
		} else {
			MediaLog.info(this, "[call] MediaVideoImp.onServiceType mChannelSession is null");
		}
	}
	/**
	 * Derives hardware codec flags without touching the session. Each flag is on only when the
	 * default is hardware and software is not forced; for example, default_encoder_hard true with
	 * force_encoderSoft true turns both encode flags off. H.264 and H.265 always get the same
	 * value. The result is broadcast as message 120.
	 */
	@Override
	public void setFlags(boolean default_encoder_hard,
			boolean force_encoderSoft, boolean default_decode_hard, boolean force_decoder_soft) {
		MediaTypes.HardwareCodecConfig obj = new MediaTypes.HardwareCodecConfig();
		obj.h264EncodeOn = default_encoder_hard && !force_encoderSoft;
		obj.h265EncodeOn = default_encoder_hard && !force_encoderSoft;
		obj.h264DecodeOn = default_decode_hard && !force_decoder_soft;
		obj.h265DecodeOn = default_decode_hard && !force_decoder_soft;
		sendMessage(120, obj);
	}
	/**
	 * Wraps result as a hardware decode error for group sid and stream subSid, and broadcasts it
	 * as message 138.
	 */
	@Override
	public void setStreamParams(long sid, long subSid, int result) {
		MediaTypes.HardwareDecodeErrorInfo info = new MediaTypes.HardwareDecodeErrorInfo();
		info.errorType = result;
		info.groupId = sid;
		info.streamId = subSid;
		sendMessage(138, info);
	}
	/**
	 * Broadcasts message 126. Note the mapping: bitrate fills eatenFrames and costTime fills
	 * firstFrameToRenderInMilliSec.
	 */
	@Override
	public void setBitrateParams(long sid, long subSid, long ts, long costTime, int bitrate) {
		MediaTypes.FirstFrameRenderNotify notify = new MediaTypes.FirstFrameRenderNotify();
		notify.userGroupId = sid;
		notify.streamId = subSid;
		notify.happenTime = ts;
		notify.eatenFrames = bitrate;
		notify.firstFrameToRenderInMilliSec = costTime;
		sendMessage(126, notify);
	}
	/**
	 * Returns 0 for Wi-Fi and the NetworkMonitor code for mobile. Returns 2 when there is no
	 * active, available network, and 127 when there is no context or manager or the type is
	 * anything else.
	 */
	public int getNetworkType() {
		ConnectivityManager connMgr = null;
		int netType = 0;
		Context context = getContext();
		if (context == null) {
			return 127;
		} else {
			connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		}

		if (connMgr == null) {
			return 127;
		}

		NetworkInfo ni = connMgr.getActiveNetworkInfo();
		if (ni != null && ni.isAvailable()) {
			netType = ni.getType();
		} else {
			return 2;
		}

		if (netType == ConnectivityManager.TYPE_WIFI) {
			return 0;
		} else if (netType == ConnectivityManager.TYPE_MOBILE) {
			return NetworkMonitor.getMobileNetworkType(context);
		}
		return 127;
	}
	/**
	 * Returns 0 when there is no context, manager or subscriber id, or when the id is empty. Any
	 * exception, such as a non-numeric id failing to parse or a permission error, is logged and
	 * also yields 0.
	 */
	public long getImsi() {
		long imsi = 0;
		try {
			String ret = null;
			TelephonyManager tm = null;
			Context context = getContext();
			if (context == null) {
				return imsi;
			} else {
				tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			}

			if (tm == null) {
				return imsi;
			}
			ret = tm.getSubscriberId();
			if (ret == null) {
				return imsi;
			}
			if (!"".equals(ret)) {
				imsi = Long.parseLong(ret);
			}
		} catch (Exception e) {
			MediaLog.debug(this, "[call] getImsi exception %s", e.getMessage());
		}
		return imsi;
	}

	/**
	 * Null means there is no context, no WifiManager, or an exception occurred; callers must
	 * handle that.
	 */
	public WifiInfo getWifiInfo() {
		try {
			WifiManager wifiManager = null;
			Context context = getContext();
			if (context == null) {
				return null;
			} else {
				wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			}

			if (wifiManager == null) {
				return null;
			}
			return wifiManager.getConnectionInfo();
		} catch (Exception e) {
			MediaLog.debug(this, "[call] getWifiInfo exception %s", e.getMessage());
		}
		return null;
	}

	/**
	 * Created in initWorkThread on the worker looper and registered with the dispatcher by
	 * addYYHandlerMgr; release removes it from the dispatcher.
	 */
	private Handler yyHandler = null;
	private MessageDispatcher yyHandlerMgr = null;

	/**
	 * On the worker, the frame is pushed to the session if one exists and is released afterwards
	 * in every case, so the caller must not release or reuse it.
	 */
	@Override
	public void setVideoListener(final EncodedVideoFrame listener) {
		Runnable task = new Runnable() {
			public void run() {
				if (channelSession != null) {
					channelSession.pushEncodedVideoData(listener);
				}
				listener.release();
			}
		};
		submitTask(task);
	}
	/**
	 * Passes gain to SetVirtualMicVolume synchronously and returns its result; returns false
	 * without a session.
	 */
	@Override
	public boolean isActive(int gain) {
		synchronized (this) {
			if (channelSession != null) {
				return channelSession.SetVirtualMicVolume(gain);
			} else {
				return false;
			}
		}
	}
	/**
	 * A null map becomes empty, and it is forwarded as extra metadata on the worker.
	 */
	@Override
	public void setByteIntMap(Map<Byte, Integer> data) {
		final Map<Byte, Integer> fData = data == null ? new HashMap<Byte, Integer>() : data;
		MediaLog
				.debug(this, "[call] MediaVideoImp::setExtraMetaData %d ",
						fData.size());
		Runnable task = new Runnable() {
			public void run() {
				if (channelSession != null) {
					channelSession.setExtraMetaData(fData);
				} else {
					MediaLog.info(this, "[call] MediaVideoImp.setExtraMetaData mChannelSession is null");
				}
			}
		};
		submitTask(task);
	}
	/**
	 * Broadcasts message 136 with group sid, stream subSid and time ts.
	 */
	@Override
	public void setLongTriple(long sid, long subSid, long ts) {
		MediaTypes.FirstFrameSeeInfo info = new MediaTypes.FirstFrameSeeInfo();
		info.userGroupId = sid;
		info.streamId = subSid;
		info.happenTime = ts;
		sendMessage(136, info);
	}
	/**
	 * Logs at once, then forwards the play event to the session on the worker. Without a session
	 * the task does nothing.
	 */
	@Override
	public void setStreamParamsExt(final long userGroupId, final long streamId, final int eventType,
			final long ts) {
		MediaLog
				.debug(this,
						"[videoPlay] onViewPlayEventNotify userGroupId %d streamId %d eventType %d happenTime %d",
						userGroupId, streamId, eventType, ts);
		Runnable task = new Runnable() {
			public void run() {
				if (channelSession != null) {
					channelSession.onViewPlayEventNotify(userGroupId, streamId,
							eventType, ts);
				}
			}
		};
		submitTask(task);
	}
	/**
	 * Copies the list so that later edits to data do not reach the session; data must be non-null
	 * for the copy. Unlike most calls here, it runs on the caller's thread and does nothing
	 * without a session.
	 */
	@Override
	public void setRenderNotifies(ArrayList<VideoRenderNotify> data) {
		ArrayList<VideoRenderNotify> renderData = new ArrayList<VideoRenderNotify>(data);
		if (channelSession != null) {
			channelSession.onVideoRenderNotify(renderData);
		}
	}
	/**
	 * Queues the render interval value for the session. Without a session the task does nothing.
	 */
	@Override
	public void setRateParams(final long userGroupId, final long streamId, final long userId,
			final double rate) {
		Runnable task = new Runnable() {
			public void run() {
				if (channelSession != null) {
					channelSession.onCoefficientOfVariationOfRenderInterval(userGroupId, streamId, userId,
							rate);
				}
			}
		};
		submitTask(task);
	}
	/**
	 * yyHandler must already exist, as it does after initWorkThread. The dispatcher is kept so
	 * that release can unregister the handler.
	 */
	public void addYYHandlerMgr(MessageDispatcher handlerMgr) {
		if (handlerMgr == null) {
			MediaLog.info(this, "[call] MediaVideoImp.addYYHandlerMgr fail");
			return;
		}
		MediaLog.info(this, "[call] MediaVideoImp.addYYHandlerMgr success");
		yyHandlerMgr = handlerMgr;
		yyHandlerMgr.addHandler((MessageHandler) yyHandler);
	}
	/**
	 * Runs the task through ProtoGlobals instead of this class's worker; a null task is ignored.
	 */
	@Override
	public void runOnYYMobileThread(Runnable task) {
		if (task != null) {
			ProtoGlobals.getInstance().post(task);
		}
	}
	/**
	 * Queues liveSetAppInfo with the two ids on the worker.
	 */
	@Override
	public void setDimension(final int appid, final int anchorSideId) {
		MediaLog
				.debug(this, "[call] MediaVideoImp.liveSetAppInfo appid %d sceneId %d",
						appid, anchorSideId);
		Runnable task = new Runnable() {
			public void run() {
				if (channelSession != null) {
					channelSession.liveSetAppInfo(appid, anchorSideId);
				} else {
					MediaLog.info(this, "[call] MediaVideoImp.liveSetAppInfo mChannelSession is null");
				}
			}
		};
		submitTask(task);
	}
	/**
	 * Each null map is replaced by an empty one, and all four are forwarded together in one worker
	 * task.
	 */
	@Override
	public void setLiveGroupInfos(Map<Integer, ArrayList<MediaInvoke.LiveStreamInfo>> streamAnchor,
			Map<Integer, ArrayList<MediaInvoke.LiveGroupInfo>> groupsAnchor,
			Map<Integer, ArrayList<MediaInvoke.LiveStreamInfo>> streamsAudience,
			Map<Integer, ArrayList<MediaInvoke.LiveGroupInfo>> groupsAudience) {
		MediaLog.info(this, "[call] MediaVideoImp.liveSetSubscribeInfo");
		final Map<Integer, ArrayList<MediaInvoke.LiveStreamInfo>> fStreamAnchor = streamAnchor == null ? new HashMap<Integer, ArrayList<MediaInvoke.LiveStreamInfo>>()
				: streamAnchor;
		final Map<Integer, ArrayList<MediaInvoke.LiveGroupInfo>> fGroupsAnchor = groupsAnchor == null ? new HashMap<Integer, ArrayList<MediaInvoke.LiveGroupInfo>>()
				: groupsAnchor;
		final Map<Integer, ArrayList<MediaInvoke.LiveStreamInfo>> fStreamsAudience = streamsAudience == null ? new HashMap<Integer, ArrayList<MediaInvoke.LiveStreamInfo>>()
				: streamsAudience;
		final Map<Integer, ArrayList<MediaInvoke.LiveGroupInfo>> fGroupsAudience = groupsAudience == null ? new HashMap<Integer, ArrayList<MediaInvoke.LiveGroupInfo>>()
				: groupsAudience;

		MediaLog
				.debug(this,
						"[call] MediaVideoImp.liveSetSubscribeInfo before submit task, streamAnchor.size=%d, groupsAnchor.size=%d, streamsAudience.size=%d, groupsAudience.size=%d",
						fStreamAnchor.size(), fGroupsAnchor.size(), fStreamsAudience.size(), fGroupsAudience.size());

		Runnable task = new Runnable() {
			public void run() {
				if (channelSession != null) {
					MediaLog
							.debug(this,
									"[call] MediaVideoImp.liveSetSubscribeInfo streamAnchor.size=%d, groupsAnchor.size=%d, streamsAudience.size=%d, groupsAudience.size=%d",
									fStreamAnchor.size(), fGroupsAnchor.size(),
									fStreamsAudience.size(), fGroupsAudience.size());
					channelSession.liveSetSubscribeInfo(fStreamAnchor, fGroupsAnchor, fStreamsAudience, fGroupsAudience);
				} else {
					MediaLog.info(this, "[call] MediaVideoImp.liveSetSubscribeInfo mChannelSession is null");
				}
			}
		};
		submitTask(task);
	}
	/**
	 * Starts a video publish on the worker. Just before the call, VIDEO_H264_HEIGHT is written
	 * into the config map, overriding any caller value; when a map was passed in, that write lands
	 * in the caller's own map.
	 */
	@Override
	public void notifyListEvent(final int appId, final String streamName, final boolean isVideo,
			final ArrayList<String> sendStreamNames, final Map<Integer, Integer> publishConfig) {
		final String fStreamName = streamName == null ? "" : streamName;
		final ArrayList<String> fSendStreamNames = sendStreamNames == null ? new ArrayList<String>()
				: sendStreamNames;
		final Map<Integer, Integer> fPublishConfig = publishConfig == null ? new HashMap<Integer, Integer>()
				: publishConfig;

		Runnable task = new Runnable() {
			public void run() {
				if (channelSession != null) {
					fPublishConfig.put(MediaTypes.ConfigKeys.VIDEO_H264_HEIGHT, MediaTypes.ConfigValues.DEFAULT_VIEW_HEIGHT_SECOND);
					MediaLog
							.debug(this,
									"[call] MediaVideoImp.liveStartEncodedVideoPublish appId=%d publishStreamName=%s asStreamName=%b groupNames.size=%d, streamCfg.size=%d",
									appId, fStreamName, isVideo,
									fSendStreamNames.size(), fPublishConfig.size());
					channelSession.liveStartVideoPublish(appId, fStreamName, isVideo, fSendStreamNames, fPublishConfig);
				} else {
					MediaLog.info(this, "[call] MediaVideoImp.liveStartEncodedVideoPublish mChannelSession is null");
				}
			}
		};
		submitTask(task);
	}

	/**
	 * Starts an audio publish, then broadcasts message 203 with state 1 if the mic is open
	 * afterwards and 2 if not. Unlike notifyListEvent, it leaves the config map unchanged.
	 */
	@Override
	public void notifyListEventById(final int appId, final String streamName, final boolean isVideo,
			final ArrayList<String> sendStreamIds, final Map<Integer, Integer> publishConfig) {
		final String fStreamName = streamName == null ? "" : streamName;
		final ArrayList<String> fSendStreamNames = sendStreamIds == null ? new ArrayList<String>() : sendStreamIds;
		final Map<Integer, Integer> fPublishConfig = publishConfig == null ? new HashMap<Integer, Integer>()
				: publishConfig;

		Runnable task = new Runnable() {
			public void run() {
				if (channelSession != null) {
					MediaLog
							.debug(this,
									"[call] MediaVideoImp.liveStartAudioPublish appId=%d publishStreamName=%s asStreamName=%b groupNames.size=%d, streamCfg.size=%d",
									appId, fStreamName, isVideo,
									fSendStreamNames.size(), fPublishConfig.size());
					channelSession.liveStartAudioPublish(appId, fStreamName, isVideo, fSendStreamNames, fPublishConfig);
					int state = !channelSession.isMicphoneOpened() ? 2 : 1;
					sendMessage(203, new MediaTypes.MicStateInfo(state));
				} else {
					MediaLog.info(this, "[call] MediaVideoImp.liveStartAudioPublish mChannelSession is null");
				}
			}
		};
		submitTask(task);
	}
	/**
	 * Also starts an audio publish, but it writes the VIDEO_H264_HEIGHT override into the map and
	 * sends no mic state message.
	 */
	@Override
	public void notifyListEventWithCode(final int appId, final String streamName, final boolean isAv,
			final ArrayList<String> streamIds, final Map<Integer, Integer> publishConfig) {
		final String fStreamName = (streamName == null ? "" : streamName);
		final ArrayList<String> fStreamIds = (streamIds == null ? new ArrayList<String>() : streamIds);
		final Map<Integer, Integer> fPublishConfig = (publishConfig == null ? new HashMap<Integer, Integer>()
				: publishConfig);

		Runnable task = new Runnable() {
			public void run() {
				if (channelSession != null) {
					fPublishConfig.put(MediaTypes.ConfigKeys.VIDEO_H264_HEIGHT, MediaTypes.ConfigValues.DEFAULT_VIEW_HEIGHT_SECOND);
					MediaLog
							.debug(this,
									"[call] MediaVideoImp.liveStartEncodedAudioPublish appId=%d publishStreamName=%s asStreamName=%b groupNames.size=%d, streamCfg.size=%d",
									appId, fStreamName, isAv, fStreamIds.size(),
									fPublishConfig.size());
					channelSession.liveStartAudioPublish(appId, fStreamName, isAv, fStreamIds, fPublishConfig);
				} else {
					MediaLog.info(this, "[call] MediaVideoImp.liveStartEncodedAudioPublish mChannelSession is null");
				}
			}
		};
		submitTask(task);
	}
	/**
	 * Null inputs become empty values, and the publish config is applied to the stream on the
	 * worker.
	 */
	@Override
	public void notifyStringEventWithMap(final int appId, final String streamName,
			Map<Integer, Integer> configs) {
		final String fStreamName = (streamName == null ? "" : streamName);
		final Map<Integer, Integer> fConfigs = (configs == null ? new HashMap<Integer, Integer>()
				: configs);

		Runnable task = new Runnable() {
			public void run() {
				if (channelSession != null) {
					MediaLog
							.debug(this,
									"[call] MediaVideoImp.liveSetPublishConfig appId=%d publishStreamName=%s streamCfg.size=%d",
									appId, fStreamName, fConfigs.size());
					channelSession.liveSetPublishConfig(appId, fStreamName, fConfigs);
				} else {
					MediaLog.info(this, "[call] MediaVideoImp.liveSetPublishConfig mChannelSession is null");
				}
			}
		};
		submitTask(task);
	}
	/**
	 * Stops the named video publish on the worker; a null name is sent as an empty string.
	 */
	@Override
	public void notifyStringEvent(final int appId, final String streamName) {
		final String fStreamName = (streamName == null ? "" : streamName);
		Runnable task = new Runnable() {
			public void run() {
				if (channelSession != null) {
					MediaLog.debug(this,
							"[call] MediaVideoImp.liveStopVideoPublish appId=%d publishStreamName=%s",
							appId, fStreamName);
					channelSession.liveStopVideoPublish(appId, fStreamName);
				} else {
					MediaLog.info(this, "[call] MediaVideoImp.liveStopVideoPublish mChannelSession is null");
				}
			}
		};
		submitTask(task);
	}
	/**
	 * Stops the audio publish, then broadcasts message 203: state 1 if the mic is still open, 2 if
	 * not.
	 */
	@Override
	public void setTextEvent(final int appId, final String streamName) {
		final String fStreamName = (streamName == null ? "" : streamName);
		Runnable task = new Runnable() {
			public void run() {
				if (channelSession != null) {
					MediaLog.debug(this,
							"[call] MediaVideoImp.liveStopAudioPublish appId=%d publishStreamName=%s",
							appId, fStreamName);
					channelSession.liveStopAudioPublish(appId, fStreamName);
					int state = channelSession.isMicphoneOpened() ? 1 : 2;
					sendMessage(203, new MediaTypes.MicStateInfo(state));
				} else {
					MediaLog.info(this, "[call] MediaVideoImp.liveStopAudioPublish mChannelSession is null");
				}
			}
		};
		submitTask(task);
	}
	/**
	 * The array is not copied, so it must stay unchanged until the worker runs the task.
	 */
	@Override
	public void sendData(final byte[] data, final int size) {
		Runnable task = new Runnable() {
			public void run() {
				if (channelSession != null) {
					channelSession.liveSetAvpInfo(data, size);
				} else {
					MediaLog.info(this, "[call] MediaVideoImp.liveSetAvpInfo mChannelSession is null");
				}
			}
		};
		submitTask(task);
	}

	/**
	 * Returns the session's SDK version synchronously, or 0 without a session.
	 */
	@Override
	public long getPosition() {
		synchronized (this) {
			if (channelSession != null) {
				return channelSession.liveGetSdkVersion();
			} else {
				MediaLog.info(this, "[call] MediaVideoImp.liveGetSdkVersion mChannelSession is null");
				return 0;
			}
		}
	}
	/**
	 * Returns the session's transport version synchronously, or 0 without a session.
	 */
	@Override
	public long getDuration() {
		synchronized (this) {
			if (channelSession != null) {
				return channelSession.liveGetTransVersion();
			} else {
				MediaLog.info(this, "[call] MediaVideoImp.liveGetTransVersion mChannelSession is null");
				return 0;
			}
		}
	}

	@Override
	public void setLocalMute(final boolean flag) {
	}
	/**
	 * Queues liveSwitchAnchorSys with the flag on the worker.
	 */
	@Override
	public void setRemoteMute(final boolean flag) {
		Runnable task = new Runnable() {
			public void run() {
				if (channelSession != null) {
					channelSession.liveSwitchAnchorSys(flag);
				} else {
					MediaLog.info(this, "[call] MediaVideoImp.liveSwitchAnchorSys mChannelSession is null");
				}
			}
		};
		submitTask(task);
	}
	/**
	 * A null map becomes empty before the stream line info request is queued.
	 */
	@Override
	public void setLiveStreams(Map<Integer, ArrayList<MediaInvoke.LiveStreamInfo>> streams) {
		final Map<Integer, ArrayList<MediaInvoke.LiveStreamInfo>> fStreams = (streams == null ? new HashMap<Integer, ArrayList<MediaInvoke.LiveStreamInfo>>()
				: streams);
		Runnable task = new Runnable() {
			public void run() {
				if (channelSession != null) {
					MediaLog
							.debug(this,
									"[call] MediaVideoImp.liveGetStreamLineInfo stream size %d",
									fStreams.size());
					channelSession.liveGetStreamLineInfo(fStreams);
				} else {
					MediaLog.info(this, "[call] MediaVideoImp.liveGetStreamLineInfo mChannelSession is null");
				}
			}
		};
		submitTask(task);
	}
	/**
	 * Null maps become empty, and both are passed together as AB test config on the worker.
	 */
	@Override
	public void setIntMaps(Map<Integer, Integer> configInt, Map<Integer, String> configStr) {
		final Map<Integer, Integer> fConfigInt = (configInt == null ? new HashMap<Integer, Integer>()
				: configInt);
		final Map<Integer, String> fConfigStr = (configStr == null ? new HashMap<Integer, String>()
				: configStr);
		MediaLog
				.debug(this, "[call] MediaVideoImp::liveSetABTestConfig %d %d",
						fConfigInt.size(), fConfigStr.size());
		Runnable task = new Runnable() {
			public void run() {
				if (channelSession != null) {
					channelSession.liveSetABTestConfig(fConfigInt, fConfigStr);
				} else {
					MediaLog.info(this, "[call] MediaVideoImp.setExtraAnchorBroadcastData mChannelSession is null");
				}
			}
		};
		submitTask(task);
	}
	/**
	 * Queues the token update, with null for the second argument.
	 */
	@Override
	public void sendBytes(final byte[] triple) {
		Runnable task = new Runnable() {
			public void run() {
				if (channelSession != null) {
					channelSession.liveUpdateToken(triple, null);
				} else {
					MediaLog.info(this, "[call] MediaVideoImp.liveUpdateToken mChannelSession is null");
				}
			}
		};
		submitTask(task);
	}
	/**
	 * Runs synchronously under the instance lock rather than on the worker.
	 */
	public void enableAudioInputStream(int enable, long uid) {
		MediaLog.info(this, "[call] MediaVideoImp.enableAudioInputStream enable: " + enable + ",uid" + uid);
		synchronized (this) {
			if (channelSession != null) {
				channelSession.enableAudioInputStream(enable, uid);
			} else {
				MediaLog.info(this, "[call] MediaVideoImp.enableAudioTrackEx mChannelSession is null");
			}
		}
	}

	/**
	 * Created by initVideoSdk only when null, and set back to null by release.
	 */
	private NetworkMonitor networkMonitor = null;
	private DeviceMonitor deviceMonitor = null;
	
	/**
	 * Runs on the worker and reschedules itself at the current interval. It forwards the RSSI only
	 * when it differs from the last value sent: -60 followed by -60 is skipped, while -60 followed
	 * by -65 is sent and stored. A null WifiInfo returns before the reschedule, which ends the
	 * chain.
	 */
	private Runnable wifiRssiTask = new Runnable() {
		public void run() {
			android.net.wifi.WifiInfo wifiInfo = getWifiInfo();
			if (wifiInfo == null) {
				return;
			}
			int newRssi = wifiInfo.getRssi();
			if (lastRssi == newRssi || channelSession == null) {
				MediaLog.debug(this, "[call] mUpdateWifiInfoTask mChannelSession is null or lastrssi = rssi(%d)", newRssi);
			} else {
				channelSession.updateWifiInfo(newRssi);
				lastRssi = newRssi;
				lastRssi = newRssi;
			}
			submitDelayTask(this, wifiPollIntervalMs);
		}
	};

	/**
	 * Runs on the worker while holding the instance lock, so callers that also take the lock do
	 * not see a partly built session. The session receives threadHandler and protoMgr's local
	 * port, and channelCallback is attached right away so session events reach this object. With a
	 * null protoMgr, the interface exists but channelSession stays null.
	 */
	private class InitMediaInterfaceTask implements Runnable {
		@Override
		public void run() {
			synchronized (MediaVideoImp.this) {
				MediaLog.info(this, "[call] MediaInterface to initialize");
				mediaInterface = new MediaInterface();
				mediaInterface.initialize(context, mediaKey);
				if (mediaInterface == null || protoMgr == null) {
					MediaLog.info(this, "[call] MediaInterface to initialize failed.");
				} else {
					channelSession = mediaInterface.getChannelSession(threadHandler, protoMgr.getLocalPort());
					channelSession.setChannelSessionCallback(channelCallback);
				}
			}
		}
	}
}
