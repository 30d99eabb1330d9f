/*
 * Bridges the app's channel, login and audio layers to a native media engine, which every
 * forwarding method fetches from ProtoManager. Calls go down through the proxy methods: prepare,
 * join, mic, video, live broadcast, and audio file play and record. The engine reports back
 * through onMediaEvent, which picks a handler by event code and unmarshalls the byte payload. Each
 * handler either posts a ChannelModel update to the main thread or rewraps the data as a command
 * for notifyEvent. The singleton and its static fields are shared: the context, two video view
 * slots and the names of the files being played and recorded. setChannelSessionContext must run
 * before onInitMediaInterface, which throws if no context has been set.
 */
package com.yy.sdk;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import com.duowan.mobile.BackPressInterceptor;
import com.duowan.mobile.ChannelContext;
import com.duowan.mobile.media.FileRecorder;
import com.duowan.mobile.mediaproxy.CameraStatusListener;
import com.duowan.mobile.mediaproxy.ChannelSession;
import com.duowan.mobile.mediaproxy.PlayNotify;
import com.duowan.mobile.mediaproxy.VideoPreview;
import com.duowan.mobile.mediaproxy.YSpVideoView;
import com.duowan.mobile.utils.MediaLog;
import com.media.engine.ChannelHost;
import com.media.engine.MediaCommands;
import com.media.engine.MediaEngine;
import com.media.engine.MediaEvents;
import com.media.engine.MediaListener;
import com.media.engine.VideoLiveCallback;
import com.yy.androidlib.util.notification.NotificationCenter;
import com.yy.sdk.callback.AppCallback;
import com.yy.sdk.callback.ChannelCallback;
import com.yy.sdk.callback.LoginCallback;
import com.bratevik.core.ProtoConfig;
import com.bratevik.core.ProtoManager;
import com.bratevik.core.ProtoMessages;

import java.util.List;

import yy.co.cyberagent.android.gpuimage.af;
import yy.co.cyberagent.android.gpuimage.h;

/**
  * Des:处理底层有关音视频数据的回调
  * ChannelSessionProxy
  */
public class ChannelSessionProxy implements FileRecorder.IRecordLocalFileListener, MediaListener,
		VideoLiveCallback, AppCallback.MediaInterfaceProxy, ChannelCallback.AudioPushing, 
		ChannelCallback.ChannelSessionProxy, LoginCallback.WanIpInfo{
	/**
	 * Quality levels for live video. Only VIDEO_QUALITY_CUSTOM is handled specially, by
	 * onPrepareVideoLiveProxy; every other value goes straight to videoLivePrepare.
	 */
	public static final int VIDEO_QUALITY_LOW			= 0;
	public static final int VIDEO_QUALITY_MEDIUM	= 1;
	public static final int VIDEO_QUALITY_HIGHT		= 2;
	public static final int VIDEO_QUALITY_HIGHTEST= 3;
	public static final int VIDEO_QUALITY_CUSTOM	= 4;			//自定义摄像头分辨率
	public static final int VIDEO_QUALITY_MUSIC		= 5;
	
	/**
	 * SAMPLE_RATE, CHANNEL_CONFIG and AUDIO_FORMAT set up the probe recorder in
	 * checkCanUseAudioRecord: 44100 Hz, mono, 16-bit PCM.
	 */
	private static final int SAMPLE_RATE			= 44100;
	private static final int CHANNEL_CONFIG		= AudioFormat.CHANNEL_IN_MONO;
	private static final int AUDIO_FORMAT			= AudioFormat.ENCODING_PCM_16BIT;
	private static final int FRAMES_PER_BUFFER= 24;
	private static final int SAMPLES_PER_FRAME= 1024;

	/**
	 * Static, so it lasts across calls. setChannelSessionContext compares it by reference, and
	 * only a different context triggers the registrations again.
	 */
	private static Context mContext = null;
	/**
	 * Created on the first getInstance call. This same object is the one added as observer, passed
	 * to ProtoManager.init and given to startRecorderAudio as the recorder callback.
	 */
	private static ChannelSessionProxy mSessionProxy = null;

	/**
	 * Media event handlers post their ChannelModel updates through this handler, so those updates
	 * run on the main thread whichever thread delivers the event.
	 */
	private static final Handler gMainHandler = new Handler(Looper.getMainLooper());
	/**
	 * Added to the engine in setChannelSessionContext, once each time a different context is set.
	 */
	private static final MediaMsgHandler gMediaMsgHandler = new MediaMsgHandler();

	/**
	 * First of two display slots. addChannelSessionVideoView fills this slot before the deputy
	 * one, and only the view held here gets mainVideoListener.
	 */
	private static YSpVideoView mainVideoView = null;            // 视频播放控件
	private static YSpVideoView deputyVideoView = null;        // 视频播放控件
	/**
	 * One shared listener. It is attached to whichever view occupies the main slot and detached
	 * when that view is removed.
	 */
	private static VideoPlayListener mainVideoListener = new VideoPlayListener();

	/**
	 * Non-null while a file is playing. startPlayAudioProxy reads it to stop an earlier file
	 * first, and stopPlayAudioProxy and onPlayFinished clear it.
	 */
	public static String playFromFile = null;		// 存放播放的音频文件名称
	/**
	 * Set when recording starts. stopRecorderAudioProxy leaves it alone; it is cleared only after
	 * onRecordEvent or onError has reported the stop.
	 */
	public static String recorderToFile = null;		// 存放录制的音频文件名称

	/**
	  * Des:初始化ChannelSessionProxy单例对象
	  * @return ChannelSessionProxy 返回ChannelSessionProxy单例对象
	  */
	public static ChannelSessionProxy getInstance(){
		// Created on first use; every later call returns the same object.
		if(mSessionProxy == null)
			mSessionProxy = new ChannelSessionProxy();

		return mSessionProxy;
	}
	/**
	  * Des:返回主线程handler
	  * @return Handler 主线程Handler
	  */
	public Handler getMainHandler(){
		return gMainHandler;
	}

	/**
	  * Des:设置ChannelSessionProxy单例对象context
	  * 记录传入的context到mSessionProxy，注册MediaInterfaceProxy，
	  * ChannelSessionProxy，WanIpInfo，AudioPushing的NotificationCenter观察者，添加监听，
	  * mSessionProxy设置为观察者，
	  * 设置传入的context到ChannelContext
	  * @param context 传入context参数
	  */
	public void setChannelSessionContext(Context context){
		// Compared by reference. Passing the same context again does nothing, so the callbacks,
		// observer and message handler are not registered twice; any other context repeats the
		// whole block.
		if(mContext != context){
			mContext = context;
			// Each callback interface is declared to the notification center before addObserver
			// runs, so the observer can be looked up under those interfaces.
			NotificationCenter.INSTANCE.addCallbacks(AppCallback.MediaInterfaceProxy.class);
			NotificationCenter.INSTANCE.addCallbacks(ChannelCallback.ChannelSessionProxy.class);
			NotificationCenter.INSTANCE.addCallbacks(LoginCallback.WanIpInfo.class);
			NotificationCenter.INSTANCE.addCallbacks(ChannelCallback.AudioPushing.class);

			// Registers the static singleton rather than this. The two are the same object when
			// the method is called through getInstance().
			NotificationCenter.INSTANCE.addObserver(mSessionProxy);
			// Publishes the context for code that reads ChannelContext instead of holding its own
			// reference.
			ChannelContext.context=context;
			// The engine is cast to MediaEngine because the message handler and the config methods
			// used in this class are called on that type.
			MediaEngine mediaEngine=(MediaEngine)ProtoManager.getInstance().getEngine();
			mediaEngine.addMsgHandler(gMediaMsgHandler);
		}
	}

	/**
	  * Des:配置硬解码参数设定
	  * 配置硬解码参数ChannelHost.configHw264()
	  */
	public void configHw264Once(){
		// Thin wrapper. onInitMediaInterface calls it right after ProtoManager.init.
		ChannelHost.configHw264();
	}

	/**
	  * Des:根据当前视频硬解码情况设定配置
	  * 获取视频硬解码信息，调用MediaEngine的setCommonConfig()设定配置
	  */
	public void checkVideoDecodeConfig(){
		// Hardware decoding enabled maps to 0 and disabled maps to 1 for config 302.
		// onPrepareProxy and VideoPlayListener later set that same key to 0 regardless of this
		// choice.
		boolean useHwDecode = ChannelHost.isHwDecodeEnabled();

		MediaEngine engine = (MediaEngine)ProtoManager.getInstance().getEngine();
		engine.setCommonConfig(302, useHwDecode ? 0 : 1);
	}

	/**
	  * Des:设置视频播放控件
	  * 根据视频播放控件情况，设定视频播放控件为主要视频区域或者次要视频区域，
	  * 调用MediaEngine的addSpVideoView()设定视频播放控件
	  * @param spVideoView YSpVideoView视频播放控件
	  */
	public void addChannelSessionVideoView(YSpVideoView spVideoView) {
		// A null view is ignored: no slot changes and no engine call.
		if (spVideoView != null) {
			// Worked case: adding A sets main = A; adding B next sets deputy = B. Adding A again
			// matches neither branch, so the slots stay as they are, but A still reaches the
			// engine below.
			if (mainVideoView == null && deputyVideoView != spVideoView){
				mainVideoView = spVideoView;
				// The play listener is attached only on this branch, so a view that fills the
				// deputy slot never receives it.
				mainVideoView.setPlayListner(mainVideoListener);
			} else if(deputyVideoView == null && mainVideoView != spVideoView) 
				deputyVideoView = spVideoView;

			// Runs for every non-null view, including one already held or one that fits no free
			// slot. The engine therefore sees every add, even when the slots do not change.
			ProtoManager.getInstance().getEngine().addSpVideoView(spVideoView);
		}
	}

	/**
	  * Des:移除视频播放控件
	  * 根据视频播放控件情况，从主要视频区域或者次要视频区域，移除视频播放控件，
	  * 调用ProtoManager的engine的removeSpVideoView()移除视频播放控件
	  * @param spVideoView YSpVideoView视频播放控件
	  */
	public void removeChannelSessionVideoView(YSpVideoView spVideoView){
		// Removal is stricter than adding: only a view held in one of the two slots is passed to
		// the engine, and any other view returns early without an engine call.
		if (spVideoView != null) {
          if(mainVideoView == spVideoView) {
              // Detaches the shared listener before clearing the slot, so the engine's play
              // callbacks stop reaching it for this view.
              mainVideoView.setPlayListner(null);
              mainVideoView = null;
          } else if(deputyVideoView == spVideoView)
					deputyVideoView = null;
		    else
          return;

			ProtoManager.getInstance().getEngine().removeSpVideoView(spVideoView);
		}
	}

	/**
	 * Ignores both arguments and always returns -1.
	 */
	public int adjustSystemVolProxy(boolean bDirectionUp, boolean bShow) {
		return -1;
	}

	/**
	  * Des:检测录制格式检查
	  * 通过android.media中AudioRecord的getRecordingState()方法判断
	  * @return boolean 录制格式检查结果
	  */
	public boolean checkCanUseAudioRecord(){
		// Starts false, so a failure to construct or start the recorder yields false.
		boolean result = false;
		AudioRecord audioRecord = null;
		try{
			// Buffer size is 4096 * 6 = 24576 bytes. The AudioRecord constructor throws
			// IllegalArgumentException for parameters it rejects.
			audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC,
					SAMPLE_RATE,
					CHANNEL_CONFIG,
					AUDIO_FORMAT,
					4096 * 6);
			// startRecording throws IllegalStateException when the recorder did not initialise,
			// for example when the microphone is unavailable.
			audioRecord.startRecording();

			// True only if the recorder actually reached RECORDSTATE_RECORDING after the start
			// call.
			if (audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) 
				result = true;             
			else
				result = false;            

			// On the success path the recorder is stopped and released before returning, so the
			// probe does not keep the microphone.
			audioRecord.stop();
			audioRecord.release();
		}catch(Exception e){        //其它类型异常；
			if (audioRecord != null)
				audioRecord.release();
		}

		return result;
	}

	// 媒体接口proxy******************************************************************************************************************************
	
	/**
	  * Des:初始化底层mediaInterface接口
	  * 初始化参数合法性校验，创建ProtoConfig.InitParams，
	  * 设定appName，appVersion，platform，logRootDir等参数，调用ProtoManager的init方法，
	  * 配置硬解码参数
	  */
	@Override
	public void onInitMediaInterface(){
		// Enforces the call order: without a context from setChannelSessionContext, initialisation
		// fails at once.
		if (mContext == null) 
			throw new RuntimeException("Context is null for init, setChannelSessionContext must before AppModel.init");

		ProtoConfig.InitParams params	= new ProtoConfig.InitParams();

		params.appName= AppModel.getAppName();
		params.appVersion = AppModel.getAppVersion();
		params.platform = 1;

		// String.getBytes() encodes the path with the platform default charset.
		params.logRootDir	= SdkAppender.getLogRootDir().getBytes();

		// Passes the singleton, not this, as the last argument.
		ProtoManager.getInstance().init(mContext, params, null, mSessionProxy);

		// Hardware decode configuration is applied only after ProtoManager.init has run.
		getInstance().configHw264Once();
	}

	/**
	  * Des:底层mediaInterface注销
	  * 调用ProtoManager的release方法
	  */
	@Override
	public void onDeInitMediaInterface(){
		// Releases through ProtoManager. The video view slots and file names in this class are
		// left unchanged.
		ProtoManager.getInstance().release();
	}

	/**
	  * Des:信令数据转给底层SDK
	  * mediaEngine调用sendSignal()方法信令数据转给媒体SDK
	  * @param uri long 请求协议号码
	  * @param data byte[] 信令数据
	  */
	@Override
	public void onSignal2MediaProxy(long uri, byte[] data) {
		// Logged before forwarding so each signal sent down can be traced by uri.
		MediaLog.debug(this, "[callBack] ChannelSessionProxy.onSignal2MediaProxy() uri:%d", uri);

		MediaEngine mediaEngine=(MediaEngine)ProtoManager.getInstance().getEngine();
		ProtoMessages.SignalMessage msg = new ProtoMessages.SignalMessage();
		// The cast keeps the low 32 bits, so a uri above Integer.MAX_VALUE wraps to a negative
		// int.
		msg.uri = (int)uri;
		msg.data = data;
		mediaEngine.sendSignal(msg);
	}

	/**
	  * Des:底层SDK切换频道
	  * mediaEngine调用changeSubChannel()方法切换频道
	  * @param subSid long 子频道ID
	  * @param sid long 顶级频道ID
	  */
	@Override
	public void onChangeSubChannelProxy(long subSid, long sid) {
		MediaLog.debug(this, "[callBack] ChannelSessionProxy.onChangeSubChannelProxy() subSid:%d, sid:%d",
				subSid, sid);
		MediaEngine mediaEngine=(MediaEngine)ProtoManager.getInstance().getEngine();
		// The engine takes the top channel first, the reverse of this method's parameter order.
		mediaEngine.changeSubChannel((int)sid,(int)subSid);
	}

	/**
	  * Des:底层SDK准备信令
	  * mediaEngine调用reset()方法重置本地底层SDK，调用prepareChannel()方法生成需要的信令数据
	  * @param uid long 用户ID
	  * @param sid long 顶级频道ID
	  * @param subSid 子频道ID
	  * @param cookie byte[] 发送信令的唯一标识符
	  */
	@Override
	public void onPrepareProxy(long uid, long sid, long subSid, byte[] cookie) {
		MediaLog.debug(this, "[callBack] ChannelSessionProxy.onPrepareProxy() subSid:%d, sid:%d, uid:%d",
				subSid, sid, uid);
		MediaEngine mediaEngine=(MediaEngine)ProtoManager.getInstance().getEngine();
		// The engine is reset first, then the decode configuration is applied, and only then is
		// the channel prepared. This ordering puts the settings in place before prepareChannel
		// runs.
		mediaEngine.reset();
		boolean useHwDecode = ChannelHost.isHwDecodeEnabled();
		// Mapping is opposite to checkVideoDecodeConfig: config 304 gets 1 when hardware decoding
		// is on. Config 302 is forced to 0 whatever the decode setting.
		mediaEngine.setCommonConfig(304, useHwDecode ? 1 : 0);
		mediaEngine.setCommonConfig(302, 0);
		int netType=mediaEngine.getNetworkType();

		// WAN IP and ISP come from LoginModel and are narrowed to int, along with the IDs. The
		// network type is read from the engine just before this call.
		mediaEngine.prepareChannel((int)uid, (int)sid, (int)subSid, cookie,
				(int) LoginModel.wanIp(), (int) LoginModel.isp(), netType, 0);
	}

	/**
	  * Des:底层SDK取消准备
	  * mediaEngine调用unprepare()方法取消准备
	  */
	@Override
	public void onUnPrepareProxy() {
		MediaLog.debug(this, "[callBack] ChannelSessionProxy.onUnPrepareProxy()");
		MediaEngine mediaEngine=(MediaEngine)ProtoManager.getInstance().getEngine();
		// Calls unprepare on the engine itself, unlike onPauseProxy, which calls Unprepare on the
		// channel session.
		mediaEngine.unprepare();
	}

	/**
	  * Des:底层SDK麦克风打开
	  * mediaEngine调用openMic()方法打开麦克风
	  */
	@Override
	public void onOpenMicProxy() {
		MediaEngine mediaEngine=(MediaEngine)ProtoManager.getInstance().getEngine();
		mediaEngine.openMic();
	}

	/**
	  * Des:底层SDK麦克风关闭
	  * mediaEngine调用closeMic()方法关闭麦克风
	  */
	@Override
	public void onCloseMicProxy() {
		MediaEngine mediaEngine=(MediaEngine)ProtoManager.getInstance().getEngine();
		mediaEngine.closeMic();
	}

	/**
	  * Des:底层SDK加入频道
	  * mediaEngine调用join()方法加入频道
	  * @param subSid long 子频道ID
	  * @param sid long 顶级频道ID
	  */
	@Override
	public void onJoinProxy(long subSid, long sid) {
		MediaEngine mediaEngine=(MediaEngine)ProtoManager.getInstance().getEngine();
		// The channel session can be null, for example before the engine has one; join is then
		// silently skipped.
		ChannelSession channelSession=mediaEngine.getChannelSession();

		if(channelSession != null)
			channelSession.join((int)SelfInfoModel.uid(), (int)subSid, (int)sid);
	}

	/**
	  * Des:底层SDK离开频道
	  * mediaEngine调用leave()方法离开频道
	  * @param subSid long 子频道ID
	  * @param sid long 顶级频道ID
	  */
	@Override
	public void onLeaveProxy(long subSid, long sid) {
		MediaEngine mediaEngine=(MediaEngine)ProtoManager.getInstance().getEngine();
		// Leave mirrors join: same null guard, same uid source and same argument order.
		ChannelSession channelSession=mediaEngine.getChannelSession();
		MediaLog.debug(this, "[callBack] ChannelSessionProxy.onLeaveProxy()");

		if(channelSession != null)
			channelSession.leave((int)SelfInfoModel.uid(), (int)subSid, (int)sid);
	}

	/**
	  * Des:底层SDK暂停信令数据
	  * mediaEngine调用getChannelSession的Unprepare()方法暂停信令数据
	  */
	@Override
	public void onPauseProxy(){
		MediaLog.debug(this, "[callBack] ChannelSessionProxy.onPauseProxy()");

		MediaEngine mediaEngine=(MediaEngine)ProtoManager.getInstance().getEngine();
		ChannelSession channelSession=mediaEngine.getChannelSession();
		// Pausing only unprepares the channel session. It leaves the engine's own state alone,
		// which onResumeProxy relies on when it prepares the session again.
		if(channelSession != null)
			channelSession.Unprepare();
	}

	/**
	  * Des:底层SDK恢复信令数据
	  * mediaEngine调用getChannelSession的prepare()方法恢复信令数据
	  */
	@Override
	public void onResumeProxy(){
		long topSid = ChannelModel.sid();
		long subSid = ChannelModel.subSid();

		MediaLog.debug(this, "[callBack] ChannelSessionProxy.onResumeProxy() topSid:%d, subSid:%d",
				topSid, subSid);
		// Resume is skipped unless both channel IDs are non-zero. If either is 0, nothing is
		// prepared.
		if (topSid != 0 && subSid != 0) {
			MediaEngine mediaEngine=(MediaEngine)ProtoManager.getInstance().getEngine();
			ChannelSession channelSession=mediaEngine.getChannelSession();
			int netType=mediaEngine.getNetworkType();

			long wanIp = LoginModel.wanIp();
			long isp = LoginModel.isp();

			// Prepares the channel session directly with the cookie from SelfInfoModel. Unlike
			// onPrepareProxy, there is no engine reset and no config step here.
			if(channelSession != null)
				channelSession.prepare((int)SelfInfoModel.uid(), (int)topSid, (int)subSid,
					SelfInfoModel.cookieBytes(), (int)wanIp, (int)isp, netType, 0);
		}
	}

	/**
	  * Des:底层SDK暂停视频
	  * 调用pauseSubscribeVideo()方法
	  */
	@Override
	public void onVideoPauseProxy(){
		// Closes every stream currently listed by ChannelModel; see pauseSubscribeVideo.
		pauseSubscribeVideo();
	}

	/**
	  * Des:底层SDK恢复视频
	  * 调用resumeSubscribeVideo()方法
	  */
	@Override
	public void onVideoResumeProxy(){
		// Reopens every stream listed by ChannelModel, so only streams still in that list come
		// back.
		resumeSubscribeVideo();
	}

	/**
	  * Des:底层SDK切换声音模式
	  * mediaEngine调用switchVoice()方法设定是否打开声音
	  * @param enable boolean 是否打开声音
	  */
	@Override
	public void onSwitchMediaVoiceProxy(boolean enable) {
		MediaEngine mediaEngine=(MediaEngine)ProtoManager.getInstance().getEngine();
		mediaEngine.switchVoice(enable);
	}

	/**
	  * Des:底层SDK切换扬声器模式
	  * mediaEngine设定当前扬声器状态，并在主线程通知状态变化
	  * @param enable boolean 设定扬声器状态
	  */
	@Override
	public void onSetAudioModeProxy(boolean enable) {

		MediaEngine mediaEngine=(MediaEngine)ProtoManager.getInstance().getEngine();
		// Sets the session state first. The ChannelModel event is posted afterwards so listeners
		// running on the main thread read the new state.
		mediaEngine.getChannelSession().setLoudspeakerStatus(enable);
		gMainHandler.post(new Runnable() {
			
			@Override
			public void run() {
				// Runs on the main thread, after the loudspeaker state has been changed.
				ChannelModel.channelHandsfreeStateEvent();
			}
		});
	}

	/**
	  * Des:底层SDK打开视频
	  * mediaEngine调用startVideo()方法打开视频
	  * @param streamId long 视频流ID
	  * @param modelGroupId long 频道ID
	  */
	@Override
	public void onOpenVideoProxy(long streamId, long modelGroupId) {
		MediaLog.debug(this, "[callBack] ChannelSessionProxy.onOpenVideoProxy()");
		MediaEngine mediaEngine=(MediaEngine)ProtoManager.getInstance().getEngine();
		// The engine takes the group ID before the stream ID, the reverse of the parameter order.
		mediaEngine.startVideo(modelGroupId,streamId);
	}

	/**
	  * Des:底层SDK关闭视频
	  * mediaEngine调用stopVideo()方法关闭视频
	  * @param streamId long 视频流ID
	  * @param modelGroupId long 频道ID
	  */
	@Override
	public void onCloseVideoProxy(long streamId, long modelGroupId) {
		MediaLog.debug(this, "[callBack] ChannelSessionProxy.onCloseVideoProxy()");
		MediaEngine mediaEngine=(MediaEngine)ProtoManager.getInstance().getEngine();
		// Same argument order as startVideo: group ID, then stream ID.
		mediaEngine.stopVideo(modelGroupId,streamId);
	}

	/**
	  * Des:底层SDK切换通知视频数据
	  * 参数无用
	  * @param enable boolean 未用，无意义参数
	  */
	@Override
	public void onSwitchNotifyPictureData(boolean enable){
	}

	/**
	  * Des:底层SDK图片数据通知
	  * 参数无用
	  * @param imgId long 未用，无意义参数
	  */
	@Override
	public void onReleasePictureData(long imgId) {
	}

	/**
	  * Des:底层SDK更新音频最小缓冲区大小
	  * mediaEngine调用setAudioConfig()方法设定设定缓冲区大小
	  * @param size long 音频最小缓冲区大小
	  */
	@Override
	public void onUpdateAuidoMinBuffer(long size) {
		MediaEngine mediaEngine=(MediaEngine)ProtoManager.getInstance().getEngine();
		// The long size is narrowed to int before being handed to the audio config.
		mediaEngine.setAudioConfig(101,(int)size);
	}

	/**
	  * Des:底层SDK更新视频最小缓冲区大小
	  * mediaEngine调用setVideoConfig()方法设定设定缓冲区大小
	  * @param size long 视频最小缓冲区大小
	  */
	@Override
	public void onUpdateVideoMinBuffer(long size) {
		MediaEngine mediaEngine=(MediaEngine)ProtoManager.getInstance().getEngine();
		// Same narrowing as the audio buffer size, applied through the video config call.
		mediaEngine.setVideoConfig(0,101,(int)size);
	}

	/**
	  * Des:底层SDK设置应用类型
	  * mediaEngine调用setCommonConfig()方法设定应用类型
	  * @param type long 应用类型
	  */
	@Override
	public void onSetApplicationType(long type) {
		MediaEngine mediaEngine=(MediaEngine)ProtoManager.getInstance().getEngine();
		// The long type is narrowed to int and stored as common config 305.
		mediaEngine.setCommonConfig(305,(int)type);
	}

	/**
	  * Des:底层SDK设置低延时的模式
	  * mediaEngine调用setCommonConfig()方法设定低延时模式
	  * @param lowLateNcyMode boolean 是否设定低延时模式
	  */
	@Override
	public void onSetLowLateNcyMode(boolean lowLateNcyMode) {
		MediaEngine mediaEngine=(MediaEngine)ProtoManager.getInstance().getEngine();
		// The boolean is sent as 1 for on and 0 for off.
		mediaEngine.setCommonConfig(307, lowLateNcyMode ? 1 : 0);
	}
	
	/**
	  * Des:底层SDK准备发送视频
	  * mediaEngine调用setVideoLiveCallback()方法设定视频live的回调，调用videoLivePrepareCustom()或videoLivePrepare()方法准备发送视频
	  * @param quality int 视频质量模式
	  * @param width long 视频宽度
	  * @param height long 视频高度
	  * @param bitrate long 视频比特率
	  * @param fps long 每秒帧速
	  * @param keyfps long 关键帧间隔
	  */
	@Override
	public void onPrepareVideoLiveProxy(int quality,long width,long height,long bitrate,long fps,long keyfps){
		MediaLog.debug(this, "[callBack] ChannelSessionProxy.onPrepareVideoLiveProxy()");
		MediaEngine mediaEngine=(MediaEngine)ProtoManager.getInstance().getEngine();
		// Registers this object as the live callback before preparing, so the preview and camera
		// callbacks at the end of this class can be relayed to the VideoLiveStatus observer.
		mediaEngine.setVideoLiveCallback(this);
		// Only the custom quality uses width, height, bitrate, fps and keyfps, and it always
		// selects the front camera. Every other quality ignores those five arguments.
		if (quality==VIDEO_QUALITY_CUSTOM) {
			mediaEngine.videoLivePrepareCustom((int)width, (int)height, (int)bitrate, (int)fps, (int)keyfps,BackPressInterceptor.CameraFacing.FACING_FRONT);
		} else {
			mediaEngine.videoLivePrepare(quality);
		}
	}

	/**
	  * Des:底层SDK结束发送视频
	  * mediaEngine调用videoLiveClose()方法结束发送视频
	  */
	@Override
	public void onUnPrepareVideoLiveProxy(){
		MediaLog.debug(this, "[callBack] ChannelSessionProxy.onUnPrepareVideoLiveProxy()");
		MediaEngine mediaEngine=(MediaEngine)ProtoManager.getInstance().getEngine();
		// Closes live video through the engine. The live callback set in onPrepareVideoLiveProxy
		// is not changed here.
		mediaEngine.videoLiveClose();
	}

	/**
	  * Des:底层SDK开始视频直播
	  * mediaEngine调用videoLiveStart()方法开始视频直播
	  * @param tunnelID long ID
	  */
	@Override
	public void onStartLiveProxy(long tunnelID){
		MediaLog.debug(this, "[callBack] ChannelSessionProxy.onStartLiveProxy()");
		MediaEngine mediaEngine=(MediaEngine)ProtoManager.getInstance().getEngine();
		// The tunnel ID is narrowed to int.
		mediaEngine.videoLiveStart((int)tunnelID);
	}

	/**
	  * Des:底层SDK结束视频直播
	  * mediaEngine调用videoLiveStop()方法结束视频直播
	  * @param tunnelID long ID
	  */
	@Override
	public void onStopLiveProxy(long tunnelID){
		MediaLog.debug(this, "[callBack] ChannelSessionProxy.onStopLiveProxy()");
		MediaEngine mediaEngine=(MediaEngine)ProtoManager.getInstance().getEngine();
		// Stop uses the same int narrowing as start.
		mediaEngine.videoLiveStop((int)tunnelID);
	}

	/**
	  * Des:底层SDK切换相机
	  * mediaEngine调用switchCamera()方法切换相机，前置或者后置
	  * @param isFront boolean 前置或者后置参数选择
	  */
	@Override
	public void onSwitchCameraProxy(boolean isFront){
		MediaEngine mediaEngine=(MediaEngine)ProtoManager.getInstance().getEngine();
		// true maps to 0 and false maps to 1.
		mediaEngine.switchCamera(isFront?0:1);
	}

	/**
	  * Des:底层SDK视频滤镜美颜调整
	  * mediaEngine调用getChannelSession()返回ChannelSession后，ChannelSession执行setGPUImageFilter()方法，设定滤镜效果，美颜滤镜或者无滤镜
	  * @param enable boolean 是否打开美颜滤镜
	  */
	@Override
	public void onUseVideoFilterBeautyProxy(boolean enable) {
		MediaEngine mediaEngine=(MediaEngine)ProtoManager.getInstance().getEngine();
		ChannelSession channelSession = mediaEngine.getChannelSession();
		if (channelSession != null) {
			// The channel session receives new h(7.0f) when enabled is true and new af()
			// otherwise. A fresh instance is created on every call.
			channelSession.setGPUImageFilter(enable ? new h(7.0f) : new af());
		}
	}

	/**
	  * Des:设定WanIp信息
	  * 调用setNetInfo()方法，设定wan ip和isp信息
	  * @param wanIp long wan ip地址
	  * @param isp long 运营商
	  */
	@Override
	public void onWanIpInfo(long wanIp, long isp) {
		MediaLog.debug(this, "[callBack] ChannelSessionProxy.onWanIpInfo()");

		MediaEngine mediaEngine=(MediaEngine)ProtoManager.getInstance().getEngine();
		// Both values are narrowed to int before reaching the engine.
		mediaEngine.setNetInfo((int)wanIp, (int)isp);
	}

	/**
	  * Des:判断语音开启的例子
	  * @return boolean 是否开启语音
	  */
	public static boolean isMediaVoiceEnabledProxy() {
		// Static query: with no channel session it reports false rather than throwing.
		MediaEngine mediaEngine=(MediaEngine)ProtoManager.getInstance().getEngine();
		ChannelSession channelSession=mediaEngine.getChannelSession();

		return channelSession != null ? channelSession.isChannelVoiceEnabled() : false;
	}
	
	/**
	  * Des:判断麦克风开启的例子
	  * @return boolean 是否开启麦克风
	  */
	public static boolean isMicOpenedProxy() {
		// Same pattern as isMediaVoiceEnabledProxy: false when there is no session.
		MediaEngine mediaEngine=(MediaEngine)ProtoManager.getInstance().getEngine();
		ChannelSession channelSession=mediaEngine.getChannelSession();

		return channelSession != null ? channelSession.isMicphoneOpened() : false;
	}

	/**
	  * Des:判断扬声器开启的例子
	  * @return boolean 是否开启扬声器
	  */
	public static boolean isHandsfreeProxy() {
		// Reads back the loudspeaker state that onSetAudioModeProxy sets; false when there is no
		// session.
		MediaEngine mediaEngine=(MediaEngine)ProtoManager.getInstance().getEngine();
		ChannelSession channelSession=mediaEngine.getChannelSession();

		return channelSession != null ? channelSession.getLoudspeakerStatus() : false;
	}

	/**
	  * Des:开启播放音频
	  * mediaEngine调用startPlayAudio()方法开启播放音频
	  * @param fileName String 音频文件名称
	  */
	public static void startPlayAudioProxy(String fileName){
		// If another file is playing, it is stopped first, which reports onAudioPlayerStopped for
		// that file before the new one starts.
		if (playFromFile != null) 
			stopPlayAudioProxy();

		MediaEngine mediaEngine=(MediaEngine)ProtoManager.getInstance().getEngine();
		mediaEngine.startPlayAudio(fileName);

		// The name is stored after the engine call, so stopPlayAudioProxy and onPlayFinished later
		// act on this file.
		playFromFile = fileName;
	}

	/**
	  * Des:停止播放音频
	  * mediaEngine调用stopPlayAudio()方法停止播放音频，并调用AudioProxy的onAudioPlayerStopped方法记录
	  */
	public static void stopPlayAudioProxy(){
		// Does nothing when nothing is playing. Otherwise it stops the engine, reports the old
		// name and clears it, in that order.
		if (playFromFile != null) {
			MediaEngine mediaEngine=(MediaEngine)ProtoManager.getInstance().getEngine();
			mediaEngine.stopPlayAudio();
			AudioProxy.onAudioPlayerStopped(playFromFile);
			playFromFile = null;
		}
	}

	/**
	  * Des:开始录制文件
	  * mediaEngine调用startRecorderAudio()方法开始录制，记录当前录制的音频文件名称
	  * @param fileName String 录制音频文件名称
	  */
	public static void startRecorderAudioProxy(String fileName) {
		MediaEngine mediaEngine=(MediaEngine)ProtoManager.getInstance().getEngine();
		// The singleton is the recorder listener, so onVolumeUpdate, onRecordEvent and onError
		// below receive this recording's callbacks.
		mediaEngine.startRecorderAudio(fileName, mSessionProxy);
		// Overwrites any earlier name without stopping that recording.
		recorderToFile = fileName;
	}

	/**
	  * Des:停止录制文件
	  * mediaEngine调用stopRecorderAudio()方法停止录制
	  */
	public static void stopRecorderAudioProxy() {
		// Only asks the engine to stop. recorderToFile stays set until onRecordEvent or onError
		// reports the stop and clears it.
		if (recorderToFile != null) {
			MediaEngine mediaEngine=(MediaEngine)ProtoManager.getInstance().getEngine();
			mediaEngine.stopRecorderAudio(recorderToFile);
		}
	}

	/**
	  * Des:音频停止播放回调
	  * 调用AudioProxy的onAudioPlayerFinished方法记录，并设定停止播放，当前播放文件名称为null
	  */
	@Override
	public void onPlayFinished() {
		// Reports the current name, which is null if nothing was recorded as playing, and then
		// clears it.
		AudioProxy.onAudioPlayerFinished(playFromFile);
		playFromFile = null;
	}

	/**
	  * Des:底层SDK回调
	  * @param event int 事件号码
	  * @param data byte[] 回调参数
	  */
	@Override
	public void onMediaEvent(int event, byte[] data) {
		// Each known code routes to one handler. The listed no-op codes fall through silently, and
		// any other code is only logged.
		switch (event) {
			case 100:
				onSdkVideoMetaData(data);
				break;
			case 104:
				onSdkAudioLinkStatus(data);
				break;
			case 105:
				onSdkAudioStreamStarted(data);
				break;
			case 106:
				onSdkAudioStreamStopped(data);
				break;
			case 107:
				onSdkAudioVolume(data);
				break;
			case 108:
				onSdkVideoLinkStatus(data);
				break;
			case 109:
				onSdkVideoStreamArrived(data);
				break;
			case 110:
				onSdkVideoStreamClosed(data);
				break;
			case 111:
				onVideoDownlinkLossRate(data);
				break;
			case 113:
				onSdkMediaToSignal(data);
				break;
			case 118:
				onSdkVideoStreamStarted(data);
				break;
			case 119:
				onSdkVideoCodeRateLevelSuggest(data);
				break;
				
			case 128:
				onVideoPublishStatus(data);
				break;
			case 129:
				onVideoUplinkLossRate(data);
				break;
			case 130:
				onVideoDecoderInfo(data);
				break;
			case 132:
				onAudioPlayStateNotify(data);
				break;
			case 134:
				onAudioSpeakerStopMic(data);
				break;
			case 140:
				onFlvHttpStatus(data);
				break;
			case 143:
				onAnchorBroadcashData(data);
				break;
			case 144:
				onPreSecVideoP2PStat(data);
				break;
			case 145:
				onSdkAudioCaptureError(data);
				break;
			case 148:
				onSignalBroadcast(data);
				break;
			case 149:
				onVideoServerRecordRes(data);
				break;
			case 150:
				onDynamicBitRate(data);
				break;
			case 152:
				onMediaSignalPing(data);
				break;
			// These codes are listed so they are ignored without reaching the default branch's "no
			// handler" log.
			case 101:
			case 102:
			case 103:
			case 112:
			case 114:
			case 115:
			case 116:
			case 117:
				break;
			default:
				
				// Unrecognised codes are dropped after this log line.
				MediaLog.debug(this, "[callBack] bug! no handler for mediaevent %d", event);

				break;
		}
	}
	
	private void onSdkAudioStreamStarted(byte[] evtData) {
		// Parsed on the calling thread. The final evt is captured by the runnable, which reads its
		// uid later on the main thread.
		final MediaEvents.AudioStreamStarted evt = new MediaEvents.AudioStreamStarted();
		evt.unmarshall(evtData);
		gMainHandler.post(new Runnable() {
			@Override
			public void run() {
				ChannelModel.channelAudioStreamStarted(evt.uid);
			}
		});
	}

	private void onSdkAudioStreamStopped(byte[] evtData) {
		final MediaEvents.AudioStreamStopped evt = new MediaEvents.AudioStreamStopped();
		evt.unmarshall(evtData);
		gMainHandler.post(new Runnable() {
			@Override
			public void run() {
				ChannelModel.channelAudioStreamStoped(evt.uid);
			}
		});
	}
	
	/**
	 * Runs on the calling thread with no main-thread post; the parsed uid and reason go back to
	 * the engine as command 207.
	 */
	private void onAudioSpeakerStopMic(byte[] evtData) {
		MediaEvents.AudioSpeakerStopMic evt = new MediaEvents.AudioSpeakerStopMic();
		evt.unmarshall(evtData);
		MediaLog.debug(this, "[callBack] onAudioSpeakerStopMic %s", evt.toString());
		
	    MediaCommands.SpeakerStopMic cmd = new MediaCommands.SpeakerStopMic(evt.uid, evt.reason);
	    MediaEngine mediaEngine=(MediaEngine)ProtoManager.getInstance().getEngine();
	    mediaEngine.notifyEvent(207, cmd);
	}

	private void onSdkVideoMetaData(byte[] evtData) {
		final MediaEvents.VideoMetaData evt = new MediaEvents.VideoMetaData();
		evt.unmarshall(evtData);

		// Width and height are read from the already parsed event when the runnable runs.
		gMainHandler.post(new Runnable() {
			
			@Override
			public void run() {
				ChannelModel.channelVideoMetaData(evt.uid, evt.width, evt.height);
			}
		});
	}

	private void onSdkAudioLinkStatus(byte[] evtData) {
		final MediaEvents.AudioLinkStatus evt = new MediaEvents.AudioLinkStatus();
		evt.unmarshall(evtData);

		gMainHandler.post(new Runnable() {
			
			@Override
			public void run() {
				// A status of 0 means disconnected; any other value is treated as connected.
				if (evt.status == 0) {
					ChannelModel.channelAudioLinkDisConnected();
				}else{
					ChannelModel.channelAudioLinkConnected();
				}
			}
		});
	}

	private void onAudioPlayStateNotify(byte[] evtData) {
		MediaEvents.AudioPlayState evt = new MediaEvents.AudioPlayState();
		evt.unmarshall(evtData);
		MediaLog.debug(this, "[callBack] onAudioPlayStateNotify %s", evt.toString());

		// Each field is copied one by one from the event into the command passed to notifyEvent.
		MediaCommands.AudioPlayState cmd = new MediaCommands.AudioPlayState();
		cmd.state = evt.state;
		cmd.fileId = evt.fileId;
		cmd.position = evt.position;
		cmd.duration = evt.duration;
		cmd.error = evt.error;
		cmd.volume = evt.volume;
		cmd.flags = evt.flags;
		
		MediaEngine mediaEngine = (MediaEngine)ProtoManager.getInstance().getEngine();
		mediaEngine.notifyEvent(209, cmd);
	}
	
	private void onSdkAudioVolume(byte[] evtData) {
		final MediaEvents.AudioVolume evt = new MediaEvents.AudioVolume();
		evt.unmarshall(evtData);
		// Volume updates take the same posted path as stream start and stop.
		gMainHandler.post(new Runnable() {
			@Override
			public void run() {
				ChannelModel.channelAudioVolume(evt.uid, evt.volume);
			}
		});
	}

	private void onSdkVideoLinkStatus(byte[] evtData) {
		final MediaEvents.VideoLinkStatus evt = new MediaEvents.VideoLinkStatus();
		evt.unmarshall(evtData);

		gMainHandler.post(new Runnable() {
			
			@Override
			public void run() {
				// Same rule as the audio link: 0 means disconnected, anything else means
				// connected.
				if (evt.status == 0) {
					ChannelModel.channelVideoLinkDisConnected();
				}else{
					ChannelModel.channelVideoLinkConnected();
				}
			}
		});
	}
	
	/**
	  * Des:底层SDK传递数据
	  * mediaEngine调用getChannelSession()返回ChannelSession后，执行signal2Media()方法传递数据
	  * @param uri long 请求协议号
	  * @param data byte[] 数据
	  */
	@Override
	public void onTransmitData(long uri, byte[] data) {
		MediaEngine mediaEngine=(MediaEngine)ProtoManager.getInstance().getEngine();
		ChannelSession channelSession=mediaEngine.getChannelSession();
		// Data is dropped when there is no channel session.
		if(channelSession != null)
			channelSession.signal2Media((int)uri, data);
	}
	
	/**
	  * Des:ping底层SDK请求
	  * mediaEngine调用getChannelSession()返回ChannelSession后，执行onMedia2SignalPingRes()方法设定ping请求结果
	  * @param sid long 顶级频道ID
	  * @param stamp long 时间戳
	  * @param clientSendStamp long 客户端发送时间戳
	  * @param serverRecvStamp long 服务器接收时间戳
	  */
	@Override
	public void onPingSdkRes(long sid, long stamp, long clientSendStamp, long serverRecvStamp) {
		MediaEngine mediaEngine=(MediaEngine)ProtoManager.getInstance().getEngine();
		ChannelSession channelSession=mediaEngine.getChannelSession();
		// The local receive time is taken with System.currentTimeMillis() at the moment this
		// callback runs.
		if(channelSession != null)
			channelSession.onMedia2SignalPingRes((int)sid, stamp, clientSendStamp, serverRecvStamp, System.currentTimeMillis());
	}

	private void onSdkVideoStreamArrived(byte[] evtData) {
		final MediaEvents.VideoStreamArrived evt = new MediaEvents.VideoStreamArrived();
		evt.unmarshall(evtData);

		gMainHandler.post(new Runnable() {
			
			@Override
			public void run() {
				// Passes the stream ID and user group ID, the same pair that openVideo and
				// closeVideo take in the subscribe loops.
				ChannelModel.channelVideoStreamArrived(evt.uid, evt.streamId, evt.userGroupId, evt.type);
			}
		});
	}

	private void onSdkVideoStreamClosed(byte[] evtData) {
		final MediaEvents.VideoStreamClosed evt = new MediaEvents.VideoStreamClosed();
		evt.unmarshall(evtData);

		gMainHandler.post(new Runnable() {
			
			@Override
			public void run() {
				// Stream close reports only the uid and stream ID.
				ChannelModel.channelVideoStreamClosed(evt.uid, evt.streamId);
			}
		});
	}
	
	private void onSdkVideoStreamStarted(byte[] evtData) {
		final MediaEvents.VideoStreamStarted evt = new MediaEvents.VideoStreamStarted();
		evt.unmarshall(evtData);

		gMainHandler.post(new Runnable() {
			
			@Override
			public void run() {
				ChannelModel.channelVideoStreamStarted(evt.uid,evt.streamId);
			}
		});
	}

	private void onSdkVideoCodeRateLevelSuggest(byte[] evtData) {
		MediaEvents.VideoCodeRateLevel evt = new MediaEvents.VideoCodeRateLevel();
		evt.unmarshall(evtData);
		MediaLog.debug(this, "[callBack] onVideoCodeRateLevelSuggest %s", evt.toString());
		
		// Level, size, bitrate and fps from the suggestion are packed into one command and sent
		// back as event 112.
		MediaCommands.CodeRateLevel cmd = new MediaCommands.CodeRateLevel(evt.level, evt.width, evt.height, evt.bitrate, evt.fps);
		MediaEngine mediaEngine = (MediaEngine)ProtoManager.getInstance().getEngine();
		mediaEngine.notifyEvent(112, cmd);
	}
	
	private void onVideoPublishStatus(byte[] evtData) {
		MediaEvents.VideoPublishStatus evt = new MediaEvents.VideoPublishStatus();
		evt.unmarshall(evtData);
		MediaLog.debug(this, "[callBack] onVideoPublishStatus %s", evt.toString());
		
		// Only the status field is forwarded.
		MediaCommands.VideoPublish cmd = new MediaCommands.VideoPublish(evt.status);
		MediaEngine mediaEngine = (MediaEngine)ProtoManager.getInstance().getEngine();
		mediaEngine.notifyEvent(113, cmd);
	}
	
	private void onVideoDecoderInfo(byte[] evtData) {
		MediaEvents.VideoDecoderInfo evt = new MediaEvents.VideoDecoderInfo();
		evt.unmarshall(evtData);
		MediaLog.debug(this, "[callBack] onVideoDecoderInfo %s", evt.toString());
		
		// Copies width, height and decoder type, then forwards them as event 118.
		MediaCommands.VideoDecoder cmd = new MediaCommands.VideoDecoder();
		cmd.width = evt.width;
		cmd.height = evt.height;
		cmd.decoderType = evt.decoderType;
		MediaEngine mediaEngine = (MediaEngine)ProtoManager.getInstance().getEngine();
		mediaEngine.notifyEvent(118, cmd);
	}
	
	/**
	 * Unlike most handlers, the payload is parsed inside the runnable on the main thread, so
	 * evtData is captured unparsed.
	 */
	private void onVideoUplinkLossRate(final byte[] evtData) {
		gMainHandler.post(new Runnable() {
			
			@Override
			public void run() {
				MediaEvents.VideoUplinkLossRate videoUplinkLossRateEvt = new MediaEvents.VideoUplinkLossRate();
				videoUplinkLossRateEvt.unmarshall(evtData);
				// Inside the anonymous Runnable, this refers to the runnable, not to the proxy, so
				// that is the object passed to the log call.
				MediaLog.debug(this, "[callBack] ChannelSession onVideoUplinkLossRate %s", videoUplinkLossRateEvt.toString());
				
				ChannelModel.channelVideoUplinkLossRate(videoUplinkLossRateEvt.uid, videoUplinkLossRateEvt.lossRate);
			}
		});
	}

	private void onFlvHttpStatus(byte[] evtData) {
		MediaEvents.FlvHttpStatus evt = new MediaEvents.FlvHttpStatus();
		evt.unmarshall(evtData);
		MediaLog.debug(this, "[callBack] onFlvHttpStatus %s", evt.toString());
		
		// Status, HTTP code, byte count and elapsed value are copied into the command and
		// forwarded as event 116.
		MediaCommands.FlvHttp cmd = new MediaCommands.FlvHttp(evt.status, evt.httpCode, evt.bytes, evt.elapsed);
		MediaEngine mediaEngine = (MediaEngine)ProtoManager.getInstance().getEngine();
		mediaEngine.notifyEvent(116, cmd);
	}

	private void onAnchorBroadcashData(byte[] evtData) {
		MediaEvents.AnchorBroadcast evt = new MediaEvents.AnchorBroadcast();
		evt.unmarshall(evtData);
		MediaLog.debug(this, "[callBack] onAnchorBroadcashData %s", evt.toString());
		
		// Copies uid, type, data, index and flags into the command, which is sent as event 115.
		MediaCommands.AnchorBroadcast cmd = new MediaCommands.AnchorBroadcast();
		cmd.uid = evt.uid;
		cmd.type = evt.type;
		cmd.data = evt.data;
		cmd.index = evt.index;
		cmd.flags = evt.flags;
		MediaEngine mediaEngine = (MediaEngine)ProtoManager.getInstance().getEngine();
		mediaEngine.notifyEvent(115, cmd);
	}
	
	private void onPreSecVideoP2PStat(byte[] evtData) {
		MediaEvents.PreSecVideoP2PStat evt = new MediaEvents.PreSecVideoP2PStat();
		evt.unmarshall(evtData);
		MediaLog.debug(this, "[callBack] onPreSecVideoP2PStat %s", evt.toString());
		
		// Copies uid and stat, then forwards them as event 117.
		MediaCommands.P2PStat cmd = new MediaCommands.P2PStat();
		cmd.uid = evt.uid;
		cmd.stat = evt.stat;
		MediaEngine mediaEngine = (MediaEngine)ProtoManager.getInstance().getEngine();
		mediaEngine.notifyEvent(117, cmd);
	}
	
	private void onSdkMediaToSignal(final byte[] evtData) {
		gMainHandler.post(new Runnable() {
			
			@Override
			public void run() {
				// Parsed on the main thread; the uri, sid and data are passed on to ChannelModel.
				MediaEvents.MediaToSignal evt = new MediaEvents.MediaToSignal();
				evt.unmarshall(evtData);
				ChannelModel.channelMediaToSignal(evt.uri, evt.sid, evt.data);
			}
		});
	}
	
	private void onVideoDownlinkLossRate(final byte[] evtData) {
		gMainHandler.post(new Runnable() {
			
			@Override
			public void run() {
				// Also parsed on the main thread. This is the only loss-rate event that carries
				// rtt as well.
				MediaEvents.VideoDownlinkLossRate evt = new MediaEvents.VideoDownlinkLossRate();
				evt.unmarshall(evtData);
				MediaLog.debug(this, "[callBack] ChannelSessionProxy onVideoDownlinkLossRate %s", evt.toString());
				ChannelModel.channelVideoDownlinkLossRate(evt.uid, evt.lossRate, evt.rtt);
			}
		});
	}
	
	private void onSdkAudioCaptureError(byte[] evtData) {
		// The payload is not read; only the fact that a capture error happened is reported.
		gMainHandler.post(new Runnable() {
			@Override
			public void run() {
				ChannelModel.channelAudioCaptureErrorEvent();
			}
		});
	}
	
	private void onVideoServerRecordRes(byte[] evtData) {
		MediaEvents.VideoServerRecordRes evt = new MediaEvents.VideoServerRecordRes();
		evt.unmarshall(evtData);
		MediaLog.debug(this, "[callBack] ChannelSessionProxy onVideoServerRecordRes %s", evt.toString());
		
		// Copies code, record ID and path into the command, which is sent as event 121.
		MediaCommands.ServerRecord cmd = new MediaCommands.ServerRecord();
		cmd.code = evt.code;
		cmd.recordId = evt.recordId;
		cmd.path = evt.path;
		MediaEngine mediaEngine = (MediaEngine)ProtoManager.getInstance().getEngine();
		mediaEngine.notifyEvent(121, cmd);
	}
	
	private void onSignalBroadcast(byte[] evtData) {
		
	}
	
	private void onDynamicBitRate(byte[] evtData) {
		MediaEvents.DynamicBitRate evt = new MediaEvents.DynamicBitRate();
		evt.unmarshall(evtData);
		MediaLog.debug(this, "[callBack] onDynamicBitRate %s", evt.toString());
		
		// Uid, bitrate and level are forwarded through notifyEvent.
		MediaCommands.DynamicBitRate cmd = new MediaCommands.DynamicBitRate(evt.uid, evt.bitrate, evt.level);
		MediaEngine mediaEngine = (MediaEngine)ProtoManager.getInstance().getEngine();
		mediaEngine.notifyEvent(121, cmd);
	}
	
	private void onMediaSignalPing(byte[] evtData) {
		
	}

	// record server callback******************************************************************************************************************************
	@Override
	public void onVolumeUpdate(int index) {
		// The first argument is always 0; only the index is passed through.
		AudioProxy.onAudioRecorderProgressRecorded(0, index);
	}

	@Override
	public void onRecordEvent(int paramInt1, int paramInt2, int paramInt3,	String paramString) {
		// A first argument of 1 leaves the recording state untouched. Any other value reports the
		// stop once, and later events find the name already cleared.
		if (paramInt1 != 1) {
			if (recorderToFile != null) {
				MediaLog.debug(this, "onRecordEvent begin " + System.currentTimeMillis());
				AudioProxy.onAudioRecorderStopped(recorderToFile);
				recorderToFile = null;
			}
		}
	}

	@Override
	public void onError(int paramInt) {
		// Any error ends the recording state in the same way as a stop event, reported at most
		// once.
		if (recorderToFile != null) {
			AudioProxy.onAudioRecorderStopped(recorderToFile);
			recorderToFile = null;
		}
	}
	// record server callback******************************************************************************************************************************	
	
	private void resumeSubscribeVideo() {
		MediaEngine mediaEngine=(MediaEngine)ProtoManager.getInstance().getEngine();
		// Iterates over ChannelModel's stream list and asks ChannelModel to reopen each stream by
		// its ID and user group.
		List<TypeInfo.VideoStream> videoStreams = ChannelModel.videoStreams();
		for (int index = 0; index < videoStreams.size(); ++index) {
			TypeInfo.VideoStream videoStream = videoStreams.get(index);
			ChannelModel.openVideo(videoStream.streamId,videoStream.userGroupId);
		}
	}

	private void pauseSubscribeVideo() {
		MediaEngine mediaEngine=(MediaEngine)ProtoManager.getInstance().getEngine();
		// Closes each listed stream. The list is not cleared, so resumeSubscribeVideo can reopen
		// the same streams later.
		List<TypeInfo.VideoStream> videoStreams = ChannelModel.videoStreams();
		
		for (int index = 0; index < videoStreams.size(); ++index) {
			TypeInfo.VideoStream videoStream = videoStreams.get(index);
			ChannelModel.closeVideo(videoStream.streamId, videoStream.userGroupId);
		}
	}

	/**
	 * Attached only to the main video view. Of its callbacks, only OnNoFrameCnt takes any action.
	 */
	static class VideoPlayListener implements PlayNotify.PlayListner {
		@Override
		public void OnPlayStart() {
		}

		@Override
		public void OnPlayEnd() {
		}

		@Override
		public void OnNoFrameCnt(int cnt) {
			// Example: a count of 29 does nothing, while 30 or more sets config 302 to 0. That
			// happens on every such callback, not just the first.
			if (cnt >= 30) {
				MediaEngine mediaEngine=(MediaEngine)ProtoManager.getInstance().getEngine();
				mediaEngine.setCommonConfig(302, 0);
			}
		}

		@Override
		public void OnPlayPause(long firstPts) {
		}

		@Override
		public void OnPlayResume(long firstPts) {
		}
	}

	@Override
	public void onClearMedia() {
		//停止混频
		ChannelPcmPushHelper.instance().stopPushing();
		// Pushing is stopped before the players are stopped.
		ChannelPcmPushHelper.instance().stopPlayers();
	}
	
	//video live********************************************************************************************************************************************
	@Override
	public void onPreviewCreated(VideoPreview previewView) {
		// Each video live callback is relayed unchanged to the observer registered for
		// VideoLiveStatus.
		NotificationCenter.INSTANCE.getObserver(ChannelCallback.VideoLiveStatus.class).onPreviewCreated(previewView);
	}

	@Override
	public void onPreviewStartSuccess() {
		NotificationCenter.INSTANCE.getObserver(ChannelCallback.VideoLiveStatus.class).onPreviewStartSuccess();
	}

	@Override
	public void onPreviewStartFailed() {
		NotificationCenter.INSTANCE.getObserver(ChannelCallback.VideoLiveStatus.class).onPreviewStartFailed();
	}

	@Override
	public void onPreviewStopped() {
		NotificationCenter.INSTANCE.getObserver(ChannelCallback.VideoLiveStatus.class).onPreviewStopped();
	}

	@Override
	public void onOpenCameraFailed(CameraStatusListener.FailReason reason, String msg) {
		// The enum is passed as its ordinal, so receivers depend on the declaration order of the
		// FailReason constants.
		NotificationCenter.INSTANCE.getObserver(ChannelCallback.VideoLiveStatus.class).onOpenCameraFailed(reason.ordinal(),msg);
	}

	@Override
	public void onVideoRecordStarted() {
		NotificationCenter.INSTANCE.getObserver(ChannelCallback.VideoLiveStatus.class).onVideoRecordStarted();
	}

	@Override
	public void onVideoRecordStopped() {
		NotificationCenter.INSTANCE.getObserver(ChannelCallback.VideoLiveStatus.class).onVideoRecordStopped();
	}

	@Override
	public void onLiveLinkConnected(int delay) {
		// The delay value is passed on unchanged.
		NotificationCenter.INSTANCE.getObserver(ChannelCallback.VideoLiveStatus.class).onLiveLinkConnected(delay);
	}

	@Override
	public void onLiveLinkDisconnected(int errorCode) {
		// The error code is forwarded as given.
		NotificationCenter.INSTANCE.getObserver(ChannelCallback.VideoLiveStatus.class).onLiveLinkDisconnected(errorCode);
	}
}
