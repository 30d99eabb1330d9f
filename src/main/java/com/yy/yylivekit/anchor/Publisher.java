/*
 * Runs anchor-side publishing as a lazily created singleton. A start call requests live meta for
 * the current channel. The meta callback then starts the video and audio pushes through the media
 * SDK. Publish-status messages from YLKLive mark streams as published, send a start-stream
 * operation, start a periodic heartbeat and move the state to Publishing. Teardown runnables are
 * added to workQueue as each stage starts, and the stop methods set state to Idle and flush that
 * queue; most callbacks check for Idle and return, so late replies after a stop do nothing. The
 * enable observables, transferInfos and the metadata maps are shared by the start, heartbeat and
 * stop operations, and changes to them restart the heartbeat while a session is active.
 */
package com.yy.yylivekit.anchor;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Message;

import com.duowan.mobile.Constant;
import com.duowan.mobile.mediaproxy.MediaInvoke;
import com.norletix.video.MediaFrame;
import com.norletix.video.MediaTypes;
import com.yy.MediaEventListener;
import com.yy.MediaVideoManager;
import com.yy.MediaVideoSdk;
import com.yy.Passthrough;
import com.yy.mediaframework.IYYVideoLib2YCloud;
import com.yy.mediaframework.YYVideoSDK;
import com.yy.mediaframework.base.VideoEncoderType;
import com.yy.mediaframework.utils.YMFLog;
import com.yy.yylivekit.AnchorKit;
import com.yy.yylivekit.LiveSession;
import com.yy.yylivekit.YLKEngine;
import com.yy.yylivekit.YLKLive;
import com.yy.yylivekit.anchor.auth.AvpTokenManager;
import com.yy.yylivekit.anchor.services.StartStreamOperation;
import com.yy.yylivekit.anchor.services.StopStreamOperation;
import com.yy.yylivekit.anchor.services.StreamHeartBeatOperation;
import com.yy.yylivekit.config.AnchorConfigManager;
import com.yy.yylivekit.log.YLKLog;
import com.yy.yylivekit.model.AudioConfig;
import com.yy.yylivekit.model.ChannelInfo;
import com.yy.yylivekit.model.ClientRole;
import com.yy.yylivekit.model.EncodeListener;
import com.yy.yylivekit.model.FrameSource;
import com.yy.yylivekit.model.LiveListener;
import com.yy.yylivekit.model.LiveMeta;
import com.yy.yylivekit.model.MetaData;
import com.yy.yylivekit.model.TransferInfo;
import com.yy.yylivekit.model.VideoOrientation;
import com.yy.yylivekit.model.VideoQuality;
import com.yy.yylivekit.observable.ObservableValue;
import com.yy.yylivekit.services.LiveMetaFlow;
import com.yy.yylivekit.services.Service;
import com.yy.yylivekit.thread.MainThreadDispatcher;
import com.yy.yylivekit.trigger.JobPolicy;
import com.yy.yylivekit.trigger.PeriodicJob;
import com.yy.yylivekit.trigger.TriggerManager;
import com.yy.yylivekit.trigger.TriggerThread;
import com.yy.yylivekit.utils.CleanupManager;
import com.yy.yylivekit.utils.ContextUtils;
import com.yy.yylivekit.utils.LogAdapter;
import com.yy.yylivekit.utils.MediaConfigDefaults;
import com.yy.yylivekit.utils.Pair;
import com.yy.yylivekit.utils.VideoEncoderUtils;
import com.bratevik.db.IdGenerator;
import com.bratevik.utils.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

// 主播端使用。
public class Publisher implements LiveListener {

    private static final String TAG = "Publisher";

    /**
     * No-op EncodeListener used whenever no listener is set, so code that calls listener never
     * needs a null check.
     */
    private static final EncodeListener emptyListener = new EncodeListener() {
        @Override
        public void onError(int streamType, int code, String message) {

        }

        @Override
        public void onFrame(byte[] data, int size, long pts, long pktPos, int streamIndex, VideoEncoderType encoderType) {
        }

        @Override
        public void onMessage(String s) {

        }

        @Override
        public void onEncodeFirstFrame() {
        }

        @Override
        public void onSizeChanged(int width, int height) {

        }

        @Override
        public void onStart() {

        }

        @Override
        public void onStop() {
        }

        @Override
        public void onEncoderChanged(VideoEncoderType videoEncoderType) {
        }
    };

    /**
     * No-op VideoListener that cameraListener starts as, so the message and encoder handlers can
     * call it unconditionally.
     */
    private static final VideoListener emptyCameraListener = new VideoListener() {

        @Override
        public void onResolutionChanged(int width, int height) {

        }

        @Override
        public void onFlagChanged(boolean lowDelayMode) {

        }

        @Override
        public void onCodeChanged(int bitrate) {

        }

        @Override
        public void onVideoLinkInfo(MediaTypes.VideoLinkInfo info) {

        }

        @Override
        public void onStatChanged(int code, int value) {

        }

        @Override
        public void onTimestampChanged(long timestamp, int baseline) {

        }

        @Override
        public void onForwardStatusInfo(MediaTypes.NotifyForwardStatusInfo info) {

        }

        @Override
        public void onPublisherStatInfo(MediaTypes.VideoPublisherStatInfo info) {

        }

        @Override
        public void onPublisherLossInfo(MediaTypes.VideoPublisherLossNotifyInfo info) {

        }
    };

    /**
     * Observed by bindEnableListeners; a change while in GetStreamName or Publishing starts or
     * stops the video push at once.
     */
    final ObservableValue<Boolean> videoEnabled = new ObservableValue<>(true); // 摄像头
    final ObservableValue<Boolean> audioEnabled = new ObservableValue<>(true); // 麦克风

    /**
     * Runs the periodic heartbeat job; stopHeartbeat stops it, and updateHeartbeat and
     * performHeartbeats start it again.
     */
    final TriggerManager triggerManager = new TriggerManager(new TriggerThread(TAG));

    /**
     * Last quality actually applied; adapterEncodeMeta overwrites it with the adapted value on
     * every call, including calls made through createEncodeMeta.
     */
    private VideoQuality quality = VideoQuality.Standard;

    /**
     * Moves Idle, then Pending after a start request, GetStreamName once live meta arrives, and
     * Publishing once every required stream is reported; volatile because callbacks posted from
     * other threads read it.
     */
    volatile State state = State.Idle;

    /**
     * Set by startPublishAudioToGroup and cleared by doStartPublish or stopPublishAudioToGroup;
     * while it is true, enableVideo and enableAudio refuse to turn either flag on.
     */
    boolean groupEnabled = false; // 开播到群
    private boolean videoExternal = false; // 视频使用外部编码
    private boolean audioExternal = false; // 是否使用外部音频

    /**
     * Read when a dynamic bitrate message arrives; when false, the suggestion is dropped.
     */
    boolean dynamicBitrateEnabled = true; // 默认使能动态码率
    /**
     * Stream names the SDK has reported as published in this session; a cleanup registered on each
     * success clears the set on stop.
     */
    Set<String> publishedStreams = new HashSet<>();

    /**
     * Applied to the SDK on each audio start; isSuperHighQuality compares against it.
     */
    private Constant.AudioSceneMode audioScene = Constant.AudioSceneMode.kAudioSceneNormalDelayNormalFlowHighQualityBroadCast;

    /**
     * Holds teardown runnables added as each stage of a start succeeds; the stop methods run them
     * with flush2 after setting state to Idle.
     */
    CleanupManager workQueue = new CleanupManager(TAG);

    /**
     * Byte-keyed metadata, pushed to the SDK on video start and config changes and sent in every
     * start-stream and heartbeat operation; setExtraMetaData replaces the whole map and onLeave
     * empties it.
     */
    @SuppressLint("UseSparseArrays")
    Map<Byte, Integer> metaData = new ConcurrentHashMap<Byte, Integer>();
    /**
     * Channel meta id and map; starts as (0, null) until setChannelMetaData supplies a map.
     */
    Pair<Integer, ConcurrentHashMap<Long, MediaInvoke.ChannelMetaData>> channelMetaData = new Pair<>(0, null);
    /**
     * Extra metadata sent with start and heartbeat operations; onLeave empties it.
     */
    Map<String, Object> extraMetaData = new ConcurrentHashMap<String, Object>();

    /**
     * Stream names for the current session, set by the live-meta callbacks; every start, stop and
     * status path reads the video, audio or group name from it.
     */
    LiveMeta liveMeta;
    /**
     * Current video encode parameters; switchQuality and switchStreamConfig replace it, and
     * startVideoPublish and changePublishConfig read its fields.
     */
    VideoParams streamConfig;
    /**
     * Encoder type of the last frame delivered by the camera callback; only logged.
     */
    VideoEncoderType encodeType;

    /**
     * The single heartbeat job of a session; performHeartbeats replaces it, stopHeartbeat sets it
     * back to null, and updateHeartbeat does nothing while it is null.
     */
    PeriodicJob heartbeatJob;
    private MediaVideoSdk mediaSdk = MediaVideoManager.getInstance().getMediaVideoSdk();

    /**
     * Stream parameters handed to the SDK, keyed by LiveStateCodes; startTransmission,
     * startVideoPublish and changePublishConfig overwrite entries, and nothing here removes them
     * between sessions.
     */
    @SuppressLint("UseSparseArrays")
    private Map<Integer, Integer> configParams = new ConcurrentHashMap<>();

    /**
     * Fresh id drawn from IdGenerator at each start; it tags the start, heartbeat and stop
     * operations of that session.
     */
    long liveVersion;
    /**
     * Channel read at start; both start paths return 2001 when YLKLive has none.
     */
    ChannelInfo channel;

    /**
     * Copy-on-write, so heartbeat snapshots and loops survive concurrent register and unregister
     * calls. changeTransferWithEnableValue replaces it with a rebuilt copy-on-write set.
     */
    Set<TransferInfo> transferInfos = new CopyOnWriteArraySet<>();

    /**
     * setListener swaps null for emptyListener, so this field stays non-null.
     */
    EncodeListener listener = emptyListener;
    /**
     * Guards against double starts: startVideoPublish checks and sets it under videoLock, while
     * stopVideoPublish and the stop methods clear it.
     */
    private volatile boolean videoPublishing = false;// 视频推流中
    private volatile boolean audioPublishing = false;// 音频推流中
    private final Object videoLock = new Object();
    private final Object audioLock = new Object();

    /**
     * Channel count and sample rate for external audio; read only in startAudioPublish when
     * audioExternal is true.
     */
    private AudioConfig audioConfig;

    //start publish video and audio.
    private StreamCallback liveCallback = new StreamCallback() {

        // Request failures reach the encode listener with stream type -1, the same value
        // handlePublishFailed uses when no stream name matches.
        @Override
        public void onError(int code, String msg) {
            listener.onError(-1, code, msg);
        }

        @Override
        public void onLiveMeta(LiveMeta liveMeta) {
            // The meta is stored before the Idle check, so a reply arriving after stopPublish
            // still replaces liveMeta but starts nothing.
            Publisher.this.liveMeta = liveMeta;
            if (state == State.Idle) {
                YLKLog.info3(TAG, "startPublish didGetLiveMeta State.Idle");
                return;
            }
            // From GetStreamName on, the enable observers act, so later toggles start or stop
            // pushes directly.
            state = State.GetStreamName;
            YLKLog.info3(TAG, "sl== startPublish didGetLiveMeta: "
                    + "video = " + liveMeta.video.streamName + ", audio = " + liveMeta.audio.streamName);

            // Transmission starts first and the stopStream cleanup is added after it; stopStream
            // sends one stop operation for all transferInfos, or nothing when the set is empty.
            startTransmission();
            workQueue.addCleanup("clean stopStreaming", new Runnable() {
                @Override
                public void run() {
                    stopStream();
                }
            });
        }

        private void startTransmission() {
            if (state == State.Idle) {
                YLKLog.info3(TAG, "startPublish startTransmission State.Idle");
                return;
            }
            // liveVersion is narrowed to int here, so only its low 32 bits reach the SDK.
            configParams.put(MediaTypes.LiveStateCodes.version, (int) liveVersion);
            configParams.put(MediaTypes.LiveStateCodes.streamType, MediaTypes.LiveFormatCodes.video);
            // Only enabled media start now; a medium enabled later is started by its observer,
            // since state is already GetStreamName.
            if (videoEnabled.getValue()) {
                startVideoPublish();
            }
            if (audioEnabled.getValue()) {
                startAudioPublish();
            }
            // The cleanup stops whatever stopTransmission finds enabled at flush time, not what
            // was started here.
            workQueue.addCleanup("clean stopTransmission", new Runnable() {

                @Override
                public void run() {
                    stopTransmission();
                }
            });
        }

        private void stopTransmission() {
            YLKLog.info3(TAG, "stopTransmission");
            // stopPublish sets both flags back to true before it flushes, so a stop through it
            // stops both video and audio even if one was disabled; both stops read names from
            // liveMeta.
            if (videoEnabled.getValue()) {
                stopVideoPublish();
            }
            if (audioEnabled.getValue()) {
                stopAudioPublish();
            }
            // With state Idle, any later heartbeat tick or start-stream send is skipped.
            state = Publisher.State.Idle;
            // micNo is looked up in metaData under its status key and falls back to 0 when absent;
            // the value is turned into a number through its string form, e.g. 3 becomes 3L.
            Object micNo = metaData.get((byte) MediaTypes.StatusCodes.micNo);
            transferInfos.remove(new TransferInfo(liveVersion,
                    channel,
                    micNo == null ? 0L : Integer.valueOf(String.valueOf(micNo)), TransferInfo.FilterType.Nil));
        }
    };

    /**
     * Updated from the low-delay message and copied into each VideoParams passed to
     * switchStreamConfig.
     */
    boolean lowDelayMode = false;

    /**
     * Receives link, stat and bitrate events from the message and encoder handlers.
     */
    VideoListener cameraListener = emptyCameraListener;
    /**
     * Live-meta handling for audio-only group publishing: same state checks as liveCallback, but
     * it sends one audio notify that lists the group name and starts no video.
     */
    private StreamCallback groupLiveCallback = new StreamCallback() {
        @Override
        public void onError(int code, String msg) {
            listener.onError(-1, code, msg);
        }

        @Override
        public void onLiveMeta(LiveMeta liveMeta) {
            Publisher.this.liveMeta = liveMeta;
            if (state == Publisher.State.Idle) {
                YLKLog.info3(TAG, "startPublishAudioToGroup didGetLiveMeta State.Idle");
                return;
            }
            state = State.GetStreamName;
            YLKLog.info3(TAG, "startPublishAudioToGroup didGetLiveMeta: "
                    + "video = " + liveMeta.video.streamName + ", audio = " + liveMeta.audio.streamName
                    + ", group = " + liveMeta.group);

            // Group transmission starts before the stopStream cleanup is added, in the same order
            // as the normal path.
            startAudioGroupTransmission();
            workQueue.addCleanup("clean startPublishAudioToGroup stopStreaming", new Runnable() {
                @Override
                public void run() {
                    stopStream();
                }
            });
        }

        private void startAudioGroupTransmission() {
            if (state == Publisher.State.Idle) {
                YLKLog.info3(TAG, " [startPublishAudioToGroup] startTransmission State.Idle");
                return;
            }
            // Unlike startAudioPublish, this passes false and a list holding the group name; only
            // streamType is set in the parameter map.
            mediaSdk.notifyListEventById(appId, liveMeta.audio.streamName, false, new ArrayList<String>() {
                {
                    add(liveMeta.group);
                }
            }, new HashMap<Integer, Integer>() {
                {
                    put(MediaTypes.LiveStateCodes.streamType, MediaTypes.LiveFormatCodes.audio);
                }
            });
            YLKLog.info3(TAG, "startPublishAudioToGroup appId: " + appId + " name:" + liveMeta.group);
            // This cleanup also sets Idle, because the group path has no stopTransmission to do
            // it.
            workQueue.addCleanup("clean startPublishAudioToGroup stopTransmission", new Runnable() {

                @Override
                public void run() {
                    stopAudioGroupTransmission();
                    state = Publisher.State.Idle;
                }
            });
        }

        private void stopAudioGroupTransmission() {
            YLKLog.info3(TAG, "stopPublishGroup() called");
            // Uses the same SDK call as stopAudioPublish, keyed by the audio stream name.
            mediaSdk.setTextEvent(appId, liveMeta.audio.streamName);
        }
    };

    /**
     * Detaches this publisher from both observables' groups when the object is collected.
     */
    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        videoEnabled.removeGroup(this);
        audioEnabled.removeGroup(this);
    }

    /**
     * Runs once, through InstanceHolder. It sets up the camera, the message and enable listeners,
     * logging and the video SDK. It then wires passthrough data between the media SDK and the
     * video SDK in both directions.
     */
    private Publisher() {
        YLKLog.debug3(TAG, "Publisher init begin");
        AnchorKit.init();
        YLKLive.getInstance().addClientRoleListener(new YLKLive.ClientRoleListener() {
            @Override
            public void onClientRoleChanged(ClientRole clientRole, boolean updateImmediately) {
                YLKLog.info3(TAG, "roleChanged role = [" + clientRole + "], updateImmediately = [" + updateImmediately + "]");
                // The Anchor role turns remote mute on; any other role turns it off.
                if (clientRole == ClientRole.Anchor) {
                    mediaSdk.setRemoteMute(true);
                } else {
                    mediaSdk.setRemoteMute(false);
                }
            }

            @Override
            public void onSvcStateReady() {

            }
        });

        // try to use hardware encode.
        AnchorConfigManager.INSTANCE.adjustHardwareEncode();
        initCamera();
        initDispatcher();
        registerMessageListener();
        bindEnableListeners();
        registerLogger();
        YYVideoSDK.getInstance().initSDK(LiveSession.getInstance().getContext(),
                ContextUtils.getProcessName(LiveSession.getInstance().getContext()),
                LiveSession.getInstance().getAppInfo().appName, Build.VERSION.RELEASE, Build.MODEL, "");

        eventHandler = new AnchorHelper();
        // Registered as a LiveListener so that onLeave can clear the metadata when the channel is
        // left.
        YLKLive.getInstance().addEventHandler(this);
        MediaVideoManager.getInstance().setCallback(new MediaEventListener() {
            @Override
            public void onMediaEvent(int type, int code, HashMap map) {
                // Only type 1 media events are passed down to the video SDK; all others are
                // dropped.
                if (type == 1) {
                    YYVideoSDK.getInstance().setPassthroughDataDown(code, map);
                }
            }
        });
        IYYVideoLib2YCloud iyyVideoLib2YCloud = new IYYVideoLib2YCloud() {
            @Override
            public void onPassthroughDataUp(int type, int length, HashMap map) {
                // Only upward data of type 2 with length 1 is pushed to Passthrough stats;
                // everything else is ignored.
                if (type == 2) {
                    if (length == 1) {
                        Passthrough.pushParamsStat(length, map);
                    }
                }
            }
        };
        YYVideoSDK.getInstance().setYYVideoLib2YCloudListener(iyyVideoLib2YCloud);
        YLKLog.debug3(TAG, "Publisher init finish");
    }

    private AnchorHelper eventHandler;

    /**
     * Lazy holder: the instance is built on the first call, and JVM class initialisation creates
     * it only once even with concurrent callers.
     */
    public static Publisher getInstance() {
        return InstanceHolder.instance;
    }

    public YLKCamera getCamera() {
        return camera;
    }

    public List<VideoQuality> getAvailableQualities() {
        return AnchorConfigManager.INSTANCE.availableQualities();
    }

    /**
     * Mutes remote audio, then starts with internal video and audio (both external flags false)
     * and returns doStartPublish's code.
     */
    public int startPublish() {
        mediaSdk.setRemoteMute(true);
        return doStartPublish(false, false);
    }

    /**
     * Returns 4 if nothing is publishing. State goes to Idle before the flags are reset, so the
     * enable observers see Idle and restart nothing. It also goes to Idle before the flush, so
     * heartbeat and start-stream sends are skipped.
     */
    public int stopPublish() {
        if (state == State.Idle) {
            YLKLog.error3(TAG, "stopPublish state : " + state);
            return 4;
        }
        YLKLog.info3(TAG, "sl== stopPublish");
        state = State.Idle;
        audioEnabled.setValue(true);
        videoEnabled.setValue(true);

        // Runs each registered cleanup: stopping transmission, the stream stop operation, stopping
        // the heartbeat and clearing published names, as far as each was added.
        workQueue.flush2(null);

        videoExternal = false;
        audioExternal = false;
        audioPublishing = false;
        videoPublishing = false;
        // Transfers are forgotten only after the flush, because the stopStream cleanup sends a
        // stop for every entry still in the set.
        transferInfos.clear();
        return 0;
    }

    public int setListener(EncodeListener listener) {
        this.listener = listener == null ? emptyListener : listener;
        return 0;
    }

    /**
     * Returns 1 when no encode meta is found for the adapted quality; otherwise it builds
     * VideoParams from the meta and returns switchStreamConfig's result, which is 0.
     */
    public int switchQuality(VideoQuality videoQuality) {
        YLKLog.info3(TAG, "sl== switchQuality from :" + quality + " to: " + videoQuality);
        // Uses the camera's current orientation; adapterEncodeMeta passes landscape sizes through
        // swapSize.
        LiveMeta.EncodeMeta adapterEncodeMeta = adapterEncodeMeta(videoQuality, camera.orientation);
        if (adapterEncodeMeta == null) {
            YLKLog.error3(TAG, "switchQuality failed: No available video qualities");
            return 1;
        }

        streamConfig = new VideoParams(adapterEncodeMeta);
        return switchStreamConfig(streamConfig);
    }

    /**
     * Changes the caller's VideoParams by setting lowDelay. Encoding is paused while the SDK
     * config and the camera params change, then resumed. The heartbeat restart then resends the
     * new stream config.
     */
    public int switchStreamConfig(VideoParams videoParams) {
        YLKLog.info3(TAG, "sl== switchQuality: " + videoParams);
        videoParams.lowDelay = lowDelayMode;
        streamConfig = videoParams;
        camera.pauseEncode();
        changePublishConfig();
        camera.changeEncodeParams(videoParams);
        camera.resumeEncode();
        updateHeartbeat();
        return 0;
    }

    /**
     * Returns 4 when the value is unchanged or when video would be turned on during group
     * publishing. Otherwise it sets the flag, and the flag's observer starts or stops the push if
     * a session is active.
     */
    public int enableVideo(boolean enabled) {
        YLKLog.info3(TAG, "sl== enableVideo set:" + enabled + " old:" + videoEnabled.getValue());
        if (enabled == videoEnabled.getValue()) {
            return 4;
        }

        if (enabled && groupEnabled) {
            YLKLog.error3(TAG, "sl== enableVideo set failed! groupEnabled= [" + groupEnabled + "]");
            return 4;
        }

        videoEnabled.setValue(enabled);
        return 0;
    }

    /**
     * Same rules as enableVideo, applied to the microphone flag.
     */
    public int enableAudio(boolean enabled) {
        YLKLog.info3(TAG, "sl== enableAudio set:" + enabled + " old:" + audioEnabled.getValue());
        if (enabled == audioEnabled.getValue()) {
            return 4;
        }

        if (enabled && groupEnabled) {
            YLKLog.error3(TAG, "sl== enableAudio set failed! groupEnabled= [" + groupEnabled + "]");
            return 4;
        }

        audioEnabled.setValue(enabled);
        return 0;
    }

    /**
     * Returns 4 unless Idle, and 2001 without a channel. Both flags are turned off while state is
     * still Idle, so their observers do nothing. groupEnabled then blocks turning them back on
     * until stopPublishAudioToGroup.
     */
    public int startPublishAudioToGroup() {
        YLKLog.info3(TAG, "startPublishAudioToGroup:" + groupEnabled);
        if (state != Publisher.State.Idle) {
            YLKLog.error3(TAG, "startPublishAudioToGroup already in state: " + state);
            return 4;
        }

        mediaSdk.setRemoteMute(true);
        // The session sequence advances even when the call then fails for lack of a channel.
        LiveSession.getInstance().nextSequence();

        // appId is read again on each start and used for every SDK notify in the session.
        appId = YLKEngine.getStreamState();
        channel = YLKLive.getInstance().getChannel();
        // Returns 2001 here before group mode or the flags are changed. The state stays Idle.
        if (channel == null) {
            YLKLog.error3(TAG, "startPublishAudioToGroup channel is null");
            return 2001;
        }

        videoEnabled.setValue(false);
        audioEnabled.setValue(false);

        groupEnabled = true;

        YLKLog.info3(TAG, "sl== startPublishAudioToGroup appId:" + appId
                + " channel: " + channel + " v: " + videoEnabled.getValue() + " a: " + audioEnabled.getValue() + " g:" + groupEnabled
                + " role:" + LiveSession.getInstance().getRole());

        liveVersion = IdGenerator.nextId();
        state = State.Pending;
        // Group publishing always requests meta in portrait, whatever the camera orientation.
        LiveMeta.EncodeMeta encodeMeta1 = adapterEncodeMeta(quality, VideoOrientation.Portrait);
        // Returns 0 once the request is sent; the result arrives later in groupLiveCallback.
        LiveMetaFlow.requestLiveMeta(channel, encodeMeta1, groupLiveCallback);
        return 0;
    }

    // 开播到群只发语音
    public boolean isGroupEnabled() {
        return groupEnabled;
    }

    /**
     * Mirrors stopPublish; groupEnabled is cleared only after the flush, and both flags return to
     * true, so a later startPublish does not fail with 101.
     */
    public int stopPublishAudioToGroup() {
        if (state == Publisher.State.Idle) {
            YLKLog.error3(TAG, "stopPublishAudioToGroup state : " + state);
            return 4;
        }
        YLKLog.info3(TAG, "stopPublishAudioToGroup");
        state = State.Idle;
        audioEnabled.setValue(true);
        videoEnabled.setValue(true);

        workQueue.flush2(null);

        groupEnabled = false;

        videoExternal = false;
        audioExternal = false;
        audioPublishing = false;
        videoPublishing = false;
        transferInfos.clear();
        return 0;
    }

    /**
     * Returns 4 for empty input. Keys are converted through their decimal string, so 12 becomes
     * byte 12, while a key above 127 throws NumberFormatException. The old map is replaced, not
     * merged. While Publishing, the heartbeat restarts and the SDK gets the map at once; otherwise
     * it is sent at the next video start or config change.
     */
    public int setExtraMetaData(MetaData metaData) {
        if (CommonUtils.isEmpty(metaData)) {
            YLKLog.info3(TAG, "setExtraMetaData metaData = [" + metaData + "]");
            return 4;
        }
        Map<Byte, Integer> metaDataTemp = new HashMap<>();
        for (Map.Entry<Short, Integer> entry : metaData.entrySet()) {
            metaDataTemp.put(Byte.valueOf(String.valueOf(entry.getKey())), entry.getValue());
        }
        this.metaData = metaDataTemp;
        YLKLog.info3(TAG, "state:" + state + ",setExtraMetaData: " + this.metaData);
        if (State.Publishing.equals(state)) {
            updateHeartbeat();
            mediaSdk.setByteIntMap(this.metaData);
        }
        return 0;
    }

    /**
     * The map is copied into a new ConcurrentHashMap, so a null map, key or value throws
     * NullPointerException, and later changes to the caller's map are not seen. Outside
     * Publishing, the values reach the SDK only at the next video start or config change.
     */
    public void setChannelMetaData(int id, final Map<Long, MediaInvoke.ChannelMetaData> metaData) {
        channelMetaData = new Pair<>(id, new ConcurrentHashMap<>(metaData));
        YLKLog.info3(TAG, "setChannelMetaData appId: " + id + " meta: " + metaData.toString());
        if (State.Publishing.equals(state)) {
            updateHeartbeat();
            mediaSdk.setChannelMetaData(channelMetaData.first, channelMetaData.second);
        }
    }

    public VideoParams getStreamConfig() {
        return streamConfig;
    }

    /**
     * Fails an assertion for null. Any entry with the same uid, cid and sid is dropped first, so
     * after this call the set holds one entry for that triple; the heartbeat then restarts with
     * the new list.
     */
    public int registerTransferInfo(TransferInfo tri) {
        junit.framework.Assert.assertNotNull(tri);
        YLKLog.info3(TAG, "sl== registerTransferInfo info:" + tri);
        // 移除 uid+cid+sid相同的信息
        removeSameTransferInfo(tri.uid, tri.cid, tri.sid);
        transferInfos.add(tri);

        updateHeartbeat();
        return 0;
    }

    /**
     * Removes the entry, sends a stop operation for it alone, then restarts the heartbeat; the
     * stop is sent even when the entry was not in the set.
     */
    public int unRegisterTransferInfo(TransferInfo tri) {
        junit.framework.Assert.assertNotNull(tri);
        YLKLog.info3(TAG, "sl== unRegisterTransferInfo info:" + tri);
        transferInfos.remove(tri);

        stopTransferToOther(tri);
        updateHeartbeat();
        return 0;
    }

    /**
     * Matches are collected into a separate set and removed together; returns 1 when nothing
     * matched and 0 otherwise.
     */
    int removeSameTransferInfo(long uid, long cid, long sid) {
        Set<TransferInfo> id = new HashSet<>();
        for (TransferInfo tri : transferInfos) {
            boolean contain = tri.uid == uid && tri.cid == cid && tri.sid == sid;
            if (contain) {
                id.add(tri);
                YLKLog.info3(TAG, "removeSameTransferInfo remove: tri = [" + tri + "]");
            }
        }
        if (!CommonUtils.isEmpty(id))
            transferInfos.removeAll(id);
        else
            return 1;
        return 0;
    }

    /**
     * Does nothing while Idle or before performHeartbeats has created a job. It restarts the
     * trigger thread if stopHeartbeat stopped it and advances the session sequence. It also
     * recomputes the interval, since turning video off switches to the second configured interval.
     */
    private void updateHeartbeat() {
        YLKLog.info3(TAG, "updateHeartbeat: state=" + state + ",heartbeatJob = " + heartbeatJob);
        if (!State.Idle.equals(state) && heartbeatJob != null) {
            if (!triggerManager.isRunning()) {
                YLKLog.info3(TAG, "PeriodicTrigger to ReStart");
                triggerManager.start();
            }
            LiveSession.getInstance().nextSequence();
            heartbeatJob.intervalMs = getHeartbeatIntervalMs();
            heartbeatJob.restart();
        }
    }

    /**
     * Builds params from the current quality and camera orientation; as a side effect,
     * adapterEncodeMeta stores the adapted quality.
     */
    final VideoParams createEncodeMeta() {
        LiveMeta.EncodeMeta encodeMeta = adapterEncodeMeta(quality, camera.orientation);
        return new VideoParams(encodeMeta);
    }

    /**
     * Listens for a fixed set of message codes, drops all others, and handles each listed code on
     * the main thread.
     */
    private void registerMessageListener() {
        final List<Integer> messageCodes = new ArrayList<Integer>() {
            {
                add(500);
                add(122);
                add(114);
                add(132);
                add(301);
                add(137);
                add(133);
                add(208);
                add(304);
                add(124);
                add(131);
                add(101);
            }
        };
        YLKLive.getInstance().addMessageListener(new YLKLive.MessageListener() {
            @Override
            public void onMessage(final Message message) {
                if (!messageCodes.contains(message.what)) {
                    return;
                }
                // what and obj are copied into finals before posting, so the posted runnable never
                // reads the Message itself.
                final Object obj = message.obj;
                final int what = message.what;
                MainThreadDispatcher.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        switch (what) {
                            case 101: // 视频链路信息
                                YLKLog.info3(TAG, "onVideoLinkInfoNotity:" + obj + "");
                                cameraListener.onVideoLinkInfo((MediaTypes.VideoLinkInfo) obj);
                                break;
                            case 304:
                                MediaTypes.NotifyForwardStatusInfo forwardInfo = (MediaTypes.NotifyForwardStatusInfo) obj;
                                cameraListener.onForwardStatusInfo(forwardInfo);
                                break;
                            case 132: // 请求关键帧
                                YLKLog.info3(TAG, "onRequestIFrameInfo");
                                camera.cameraSurfaceView.requestEncodeIFrame();
                                break;
                            case 208: // 音频采集错误
                                MediaTypes.AudioCaptureErrorInfo captureError = (MediaTypes.AudioCaptureErrorInfo) obj;
                                YLKLog.info3(TAG, "onAudioCaptureErrorNotify: [" + captureError.uid + "], [" + captureError.errorType + "]");
                                // The capture error's uid is narrowed to int and passed as the
                                // stat code, with the error type as the value.
                                cameraListener.onStatChanged((int) captureError.uid, captureError.errorType);
                                break;
                            case 133: // 低延时编码模式
                                MediaTypes.LowDelayEncodeModeInfo lowDelayInfo = (MediaTypes.LowDelayEncodeModeInfo) obj;
                                YLKLog.info3(TAG, "onLowDelayModeInfo: [" + lowDelayInfo.lowDelayMode + "]");
                                // Any non-zero mode counts as low delay; the flag is applied to
                                // the encoder now and kept for the next switchStreamConfig.
                                lowDelayMode = lowDelayInfo.lowDelayMode != 0;
                                camera.cameraSurfaceView.setLowDelayMode(lowDelayMode);
                                cameraListener.onFlagChanged(lowDelayMode);
                                break;
                            case 137: // pts 调整
                                MediaTypes.PublisherPtsAdjustVal ptsAdjust = (MediaTypes.PublisherPtsAdjustVal) obj;
                                camera.cameraSurfaceView.setDeltaYYPtsMillions(ptsAdjust.adjustVal);
                                YLKLog.info3(TAG, "onPublisherPtsAdjustVal:" + ptsAdjust.adjustVal);
                                break;
                            case 124:
                                MediaTypes.VideoPublisherStatInfo statInfo = (MediaTypes.VideoPublisherStatInfo) obj;
                                cameraListener.onPublisherStatInfo(statInfo);
                                break;
                            case 131:
                                MediaTypes.VideoPublisherLossNotifyInfo lossInfo = (MediaTypes.VideoPublisherLossNotifyInfo) obj;
                                cameraListener.onPublisherLossInfo(lossInfo);
                                break;
                            case 301:
                                YLKLog.info3(TAG, "onMediaSdkReady");
                                break;
                            case 114:
                                MediaTypes.VideoUplinkLossRateInfo lossRateInfo = (MediaTypes.VideoUplinkLossRateInfo) obj;
                                // Loss rate and round-trip time are reported through
                                // onStatChanged's code and value arguments.
                                cameraListener.onStatChanged(lossRateInfo.lossRate, lossRateInfo.rtt);
                                break;
                            //虚拟码率回调
                            case 122:
                                if (dynamicBitrateEnabled) {
                                    MediaTypes.DynamicBitRateInfo bitrateInfo = (MediaTypes.DynamicBitRateInfo) obj;
                                    // The suggestion is multiplied by 1000 for both the encoder
                                    // and the listener, e.g. 800 becomes 800000.
                                    camera.cameraSurfaceView.setNetworkBitrateSuggest(bitrateInfo.bitrate * 1000);
                                    cameraListener.onCodeChanged(bitrateInfo.bitrate * 1000);
                                    YLKLog.warn3(TAG, "onDynamicBitrateNotification:" + bitrateInfo.bitrate);
                                }
                                break;
                            case 500: // 推流状态
                                MediaTypes.PublishStatusInfo publishStatusInfo = (MediaTypes.PublishStatusInfo) obj;
                                YLKLog.info3(TAG, "sl== publishStatus = " + publishStatusInfo.streamName + ",status:" + publishStatusInfo.status);
                                // Reports with no stream name, or any that arrive after a stop,
                                // are ignored; return leaves the runnable.
                                if (CommonUtils.isEmpty(publishStatusInfo.streamName) || State.Idle.equals(state))
                                    return;
                                // Only the eventNone status counts as success; every other status
                                // goes to handlePublishFailed.
                                if (publishStatusInfo.status == MediaTypes.LiveEventCodes.eventNone) {
                                    publishedStreams.add(publishStatusInfo.streamName);
                                    YLKLog.info3(TAG, "publishSuccessStream = " + publishedStreams +",size:"+CommonUtils.size(publishedStreams));
                                    // A clearing cleanup is added on every success report, so
                                    // several may run on stop; clearing an already empty set has
                                    // no further effect.
                                    workQueue.addCleanup("clean publishSuccessStream", new Runnable() {
                                        @Override
                                        public void run() {
                                            YLKLog.info3(TAG, "publishSuccessStream clear: " + publishedStreams+",size:"+CommonUtils.size(publishedStreams));
                                            publishedStreams.clear();
                                        }
                                    });

                                    boolean videoOk = publishedStreams.contains(liveMeta.video.streamName);
                                    boolean audioOk = publishedStreams.contains(liveMeta.audio.streamName);
                                    boolean groupOk = publishedStreams.contains(liveMeta.group);

                                    // Each success report sends a start-stream operation and
                                    // rebuilds the heartbeat with the ok flags known so far, so a
                                    // report for the second stream replaces the earlier job.
                                    sendStartStreamFor(videoOk, audioOk);
                                    performHeartbeats(videoOk, audioOk);

                                    // onStart fires on every success report once the completion
                                    // rule holds, not only on the first.
                                    if (isPublishComplete()) {
                                        startPublishSuccess();
                                    }
                                    // Whenever video is on and params exist, the listener is told
                                    // the configured encoder type, not the type of the frames
                                    // actually produced.
                                    if (videoEnabled.getValue() && streamConfig != null) {
                                        listener.onEncoderChanged(streamConfig.encodeType);
                                    }
                                } else {
                                    handlePublishFailed(publishStatusInfo);
                                }
                                break;
                            default:
                                break;
                        }
                    }

                    // Uses the status as an index into the list to get a code and message, e.g.
                    // status 2 gives code 102. The stream type is 2 for video, 1 for audio, 3 for
                    // group, and -1 when the name matches none.
                    private void handlePublishFailed(MediaTypes.PublishStatusInfo publishStatusInfo) {
                        List<Pair<Integer, String>> errors = new ArrayList<Pair<Integer, String>>() {
                            {
                                add(new Pair<Integer, String>(0, "开播成功"));
                                add(new Pair<Integer, String>(101, "参数错误"));
                                add(new Pair<Integer, String>(102, "发布失败"));
                                add(new Pair<Integer, String>(103, "鉴权失败"));
                                add(new Pair<Integer, String>(104, "不在主播系统"));
                            }
                        };
                        // 对应stream type type 1:audio 2:video 3:group;
                        int streamType = -1;
                        if (publishStatusInfo.streamName.equals(liveMeta.video.streamName)) {
                            streamType = 2;
                        } else if (publishStatusInfo.streamName.equals(liveMeta.audio.streamName)) {
                            streamType = 1;
                        } else if (publishStatusInfo.streamName.equals(liveMeta.group)) {
                            streamType = 3;
                        }
                        YLKLog.error3(TAG, "sl== pr== startPublishFailed streamName= " + publishStatusInfo.streamName +
                                " code=" + errors.get(publishStatusInfo.status).first + " errMsg=" + errors.get(publishStatusInfo.status).second);
                        listener.onError(streamType, errors.get(publishStatusInfo.status).first,
                                errors.get(publishStatusInfo.status).second);
                    }

                    // Complete when every enabled medium is published. With both on, both streams
                    // are needed; with one on, that stream alone. With both off in group mode, the
                    // audio stream is needed. E.g. video on, audio off and the video name reported
                    // gives true.
                    private boolean isPublishComplete() {
                        boolean videoOk = publishedStreams.contains(liveMeta.video.streamName);
                        boolean audioOk = publishedStreams.contains(liveMeta.audio.streamName);
                        return (videoEnabled.getValue() && audioEnabled.getValue() && videoOk && audioOk) ||
                                (videoEnabled.getValue() && !audioEnabled.getValue() && videoOk) ||
                                (!videoEnabled.getValue() && audioEnabled.getValue() && audioOk) ||
                                (!videoEnabled.getValue() && !audioEnabled.getValue() && groupEnabled && audioOk);
                    }

                    // The only place in the class that sets state to Publishing.
                    private void startPublishSuccess() {
                        YLKLog.info3(TAG, "sl== pr== startPublishSuccess");
                        state = Publisher.State.Publishing;
                        listener.onStart();
                    }

                    // Stops the whole trigger thread, not just the job; updateHeartbeat starts it
                    // again if a job exists later.
                    private void stopHeartbeat() {
                        YLKLog.info3(TAG, "stopHeartBeat remove:" + heartbeatJob);
                        if (heartbeatJob != null) {
                            triggerManager.stop();
                            triggerManager.removeJob(heartbeatJob);
                            heartbeatJob = null;
                        }
                    }

                    // A medium is reported only if it is both published and still enabled; group
                    // mode and audio quality are read at send time.
                    private void sendStartStreamFor(boolean videoOk, boolean audioOk) {
                        sendStartStream(videoOk && videoEnabled.getValue(),
                                audioOk && audioEnabled.getValue(),
                                groupEnabled,
                                LiveSession.getInstance().getSequence(),
                                isSuperHighQuality());
                    }

                    // Any previous job is removed first, so only one heartbeat runs, and the null
                    // check that follows then always passes. The job's condition is always true
                    // and its action sends one heartbeat and reschedules itself, so it repeats
                    // until it is removed.
                    private void performHeartbeats(final boolean videoOk, final boolean audioOk) {
                        if (heartbeatJob != null) {
                            triggerManager.removeJob(heartbeatJob);
                            heartbeatJob = null;
                        }
                        if (heartbeatJob == null) {
                            final PeriodicJob heartbeat = new PeriodicJob<>(
                                    getHeartbeatIntervalMs(),
                                    null,
                                    true, new PeriodicJob.Condition() {
                                @Override
                                public Boolean check() {
                                    return true;
                                }
                            }, new PeriodicJob.Action() {
                                @Override
                                public void run(final PeriodicJob job, final PeriodicJob.Control control) {
                                    // The enable flags are read on each tick, while videoOk and
                                    // audioOk are fixed when the job is built, so a medium
                                    // disabled later drops out of the next heartbeat.
                                    sendHeartbeat(videoOk && videoEnabled.getValue(),
                                            audioOk && audioEnabled.getValue(),
                                            groupEnabled,
                                            LiveSession.getInstance().getSequence(),
                                            isSuperHighQuality());
                                    control.reschedule(job, true);
                                }
                            }, new JobPolicy(true, TAG));
                            heartbeatJob = heartbeat;
                            YLKLog.info3(TAG, "performHeartbeats addJob trigger:" + heartbeat);
                            triggerManager.addJob(heartbeat);
                            triggerManager.start();
                            // Each rebuild adds another stopHeartbeat cleanup; after the first one
                            // runs, heartbeatJob is null and the rest do nothing.
                            workQueue.addCleanup("clean stopHeartbeats", new Runnable() {
                                @Override
                                public void run() {
                                    stopHeartbeat();
                                }
                            });
                        }
                    }

                    // Skipped when Idle. transferInfos is copied into a new list at send time, and
                    // the encode meta is rebuilt through createEncodeMeta, which also updates
                    // quality.
                    private void sendStartStream(boolean video, boolean audio, boolean group,
                                                 long sequence, boolean highQuality) {
                        if (state == State.Idle) {
                            YLKLog.info3(TAG, "sendStartStream ignore, State is Idle");
                            return;
                        }
                        Service.getInstance().submit2(new StartStreamOperation(liveVersion, sequence, video, audio,
                                group, channel, liveMeta, streamConfig, createEncodeMeta(), highQuality, new ArrayList<>(transferInfos),
                                channelMetaData.second, extraMetaData, metaData));
                        YLKLog.info3(TAG, "sendStartStream liveVer:" + sequence
                                + ",encodeType:" + encodeType
                                + ",isVideoEnable:" + video
                                + ",isAudioEnable:" + audio
                                + ".isGroupEnable:" + group
                                + ",isSuperHighQuality:" + highQuality);
                    }

                    // Same payload as sendStartStream but sent as a heartbeat operation; it is
                    // also skipped when Idle, so a tick after a stop sends nothing.
                    private void sendHeartbeat(boolean video, boolean audio, boolean groupEnabled, long sequence,
                                               boolean highQuality) {
                        if (state == State.Idle) {
                            YLKLog.info3(TAG, "sendHeartbeat ignore, State is Idle");
                            return;
                        }

                        Service.getInstance().submit2(new StreamHeartBeatOperation(liveVersion, sequence, video, audio,
                                groupEnabled, channel, liveMeta, streamConfig, createEncodeMeta(), highQuality, new ArrayList<>(transferInfos),
                                channelMetaData.second, extraMetaData, metaData));
                        YLKLog.info3(TAG, "sendHeartbeat liveVer:" + sequence
                                + ",encodeType:" + encodeType
                                + ",isVideoEnable:" + video
                                + ",isAudioEnable:" + audio
                                + ",isGroupEnable:" + groupEnabled
                                + ",isSuperHighQuality:" + highQuality);
                    }
                });
            }
        });
    }

    /**
     * Every encoder callback is re-posted to the main thread before it reaches listener or
     * cameraListener.
     */
    private void initCamera() {
        camera = new YLKCamera();
        camera.setEncodeCallback(new YLKCamera.EncodeCallback() {

            @Override
            public void onEncodeStat2(final int frameRate, final int bitRatevideoQuality) {
                MainThreadDispatcher.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        cameraListener.onResolutionChanged(frameRate, bitRatevideoQuality);
                    }
                });
            }

            @Override
            public void onEncodeResolution2(final int width, final int height) {
                MainThreadDispatcher.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onSizeChanged(width, height);
                    }
                });
            }

            @Override
            public void onEncodeFirstFrame2() {
                MainThreadDispatcher.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onEncodeFirstFrame();
                    }
                });
            }

            @Override
            public void onEncodeEncParam2(final String encparams) {
                MainThreadDispatcher.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onMessage(encparams);
                    }
                });
            }
        });
    }

    /**
     * True only when the audio scene is the super-high-quality broadcast mode; the result is sent
     * with every start and heartbeat operation.
     */
    final boolean isSuperHighQuality() {
        // 超高清模式
        return audioScene == Constant.AudioSceneMode.kAudioSceneNormalDelayNormalFlowSuperHighQualityBroadCast;
    }

    /**
     * Toggles act only in GetStreamName or Publishing. Turning a medium on starts its push and
     * rebuilds transferInfos with the filter for the new combination. Turning it off stops the
     * push and sends stops for the transfers, with FilterType.Video when audio goes off and
     * FilterType.Audio when video goes off. Either way the heartbeat restarts.
     */
    private void bindEnableListeners() {
        audioEnabled.observe(this, false, new ObservableValue.Observer2<Boolean>() {
            @Override
            public void onChangedInitial(boolean isInit, Boolean from, Boolean to) {
                YLKLog.info3(TAG, "audioEnabled from: " + from + ",to:" + to + ",state:" + state);
                if (state == State.Publishing || state == State.GetStreamName) {
                    if (to) {
                        startAudioPublish();
                        changeTransferWithEnableValue();
                    } else {
                        stopAudioPublish();
                        // The stop requests use copies tagged with the filter; the transferInfos
                        // set itself is left unchanged.
                        stopTransferWithFilterType(transferInfos, TransferInfo.FilterType.Video);
                    }
                    updateHeartbeat();
                }
            }
        });
        videoEnabled.observe(this, false, new ObservableValue.Observer2<Boolean>() {
            @Override
            public void onChangedInitial(boolean isInit, Boolean from, Boolean to) {
                YLKLog.info3(TAG, "videoEnabled from: " + from + ",to:" + to + ",state:" + state);
                if (state == State.Publishing || state == State.GetStreamName) {
                    if (to) {
                        startVideoPublish();
                        changeTransferWithEnableValue();
                    } else {
                        stopVideoPublish();
                        stopTransferWithFilterType(transferInfos, TransferInfo.FilterType.Audio);
                    }
                    updateHeartbeat();
                }
            }
        });
    }

    /**
     * Clears all three metadata stores when the channel is left, so a later session starts without
     * the old values; the map inside channelMetaData starts out null, hence the extra check.
     */
    @Override
    public void onLeave() {
        YLKLog.info3(TAG, "Publisher onLeave");

        if (!CommonUtils.isEmpty(extraMetaData))
            extraMetaData.clear();

        if (channelMetaData != null && !CommonUtils.isEmpty(channelMetaData.second))
            channelMetaData.second.clear();

        if (!CommonUtils.isEmpty(metaData))
            metaData.clear();
    }

    @Override
    public void onJoining(ChannelInfo channelInfo) {

    }

    @Override
    public void onJoined(ChannelInfo channelInfo) {

    }

    @Override
    public void onError(int code, String desc) {

    }

    private static class InstanceHolder {
        private static final Publisher instance = new Publisher();
    }

    /**
     * Returns 4 unless Idle, 101 when both media are disabled (also reported to the listener on
     * the main thread), 2001 without a channel, and otherwise 0 once the meta request is sent. The
     * token refresh and sequence bump come before these checks, so they happen even when the call
     * fails.
     */
    private int doStartPublish(boolean videoExternal, final boolean audioExternal) {
        if (state != Publisher.State.Idle) {
            YLKLog.error3(TAG, "startPublish already in state: " + state);
            return 4;
        }

        AvpTokenManager.getInstance().updateToken();
        LiveSession.getInstance().nextSequence();

        if (videoEnabled.getValue() == false && audioEnabled.getValue() == false) {
            MainThreadDispatcher.runOnMainThread(
                    new Runnable() {
                        @Override
                        public void run() {
                            listener.onError(-1, 101, "不能同时禁用音频推流和视频推流");
                        }
                    });
            return 101;
        }

        // A normal start always leaves group mode.
        if (groupEnabled) {
            groupEnabled = false;
        }

        appId = YLKEngine.getStreamState();

        channel = YLKLive.getInstance().getChannel();
        if (channel == null) {
            YLKLog.error3(TAG, "startPublish channel is null");
            return 2001;
        }

        YLKLog.info3(TAG, "sl== startPublish appId:" + appId
                + " channel: " + channel + " v: " + videoEnabled.getValue() + " a: " + audioEnabled.getValue() + " g: " + groupEnabled
                + " vExt:" + videoExternal + " aExt:" + audioExternal + " role:" + LiveSession.getInstance().getRole());

        mediaSdk.setRemoteMute(true);
        this.videoExternal = videoExternal;
        this.audioExternal = audioExternal;
        // A new liveVersion per session; stopTransmission and the stream operations use it to tag
        // this session.
        liveVersion = IdGenerator.nextId();
        // Stays Pending until liveCallback.onLiveMeta; a stopPublish in this state sets Idle, so
        // the later reply is ignored.
        state = Publisher.State.Pending;
        LiveMeta.EncodeMeta encodeMeta = adapterEncodeMeta(quality, camera.orientation);

        LiveMetaFlow.requestLiveMeta(channel, encodeMeta, liveCallback);
        return 0;
    }

    /**
     * Stop results are ignored.
     */
    private StopStreamOperation.StopCallback mStopCallback = new StopStreamOperation.StopCallback() {
        @Override
        public void onResult(boolean success) {
        }
    };

    /**
     * Sends one stop for every transfer still registered; with none registered, nothing is sent.
     */
    private void stopStream() {
        if (CommonUtils.isEmpty(transferInfos)) {
            YLKLog.info3(TAG, "OpStopStream transferInfoSet empty");
            return;
        }
        YLKLog.info3(TAG, "OpStopStream transferInfoSet:" + transferInfos);
        Service.getInstance().submit2(new StopStreamOperation(liveVersion, channel, liveMeta, transferInfos,
                LiveSession.getInstance().getSequence(), mStopCallback));
    }

    private AudioEventDispatcher resourceHelper;
    /**
     * Read from YLKEngine.getStreamState at each start and passed to every SDK notify.
     */
    private int appId;

    /**
     * Uses the first configured interval in seconds while video is on and the second otherwise,
     * times 1000. E.g. (5, 10) gives 5000 ms with video and 10000 ms audio-only. The cast to long
     * is applied before the multiply.
     */
    final long getHeartbeatIntervalMs() {
        if (videoEnabled.getValue()) {
            return (long) AnchorConfigManager.INSTANCE.heartbeatIntervalSec().first * 1000;
        } else {
            return (long) AnchorConfigManager.INSTANCE.heartbeatIntervalSec().second * 1000;
        }
    }

    /**
     * The check-and-set under videoLock lets concurrent calls start the push only once; the rest
     * of the work runs outside the lock and needs liveMeta and streamConfig set.
     */
    private void startVideoPublish() {
        synchronized (videoLock) {
            if (videoPublishing) {
                YLKLog.info3(TAG, "already startVideoPublish, so ignore, or did you forget call stopVideoPublish?");
                return;
            } else {
                videoPublishing = true;
            }
        }
        mediaSdk.setByteIntMap(metaData);
        mediaSdk.setChannelMetaData(channelMetaData.first, channelMetaData.second);
        // Bitrate goes to the SDK divided by 1000 with integer division, e.g. currate 1500000
        // gives 1500.
        configParams.put(MediaTypes.LiveStateCodes.bitrate, streamConfig.currate / 1000);
        configParams.put(MediaTypes.LiveStateCodes.height, streamConfig.height);
        configParams.put(MediaTypes.LiveStateCodes.width, streamConfig.width);
        configParams.put(MediaTypes.LiveStateCodes.frameRate, streamConfig.frameRate);
        configParams.put(MediaTypes.LiveStateCodes.codec, VideoEncoderUtils.toCodecCode(streamConfig.encodeType));
        mediaSdk.notifyListEvent(appId, liveMeta.video.streamName, true, null, configParams);

        YLKLog.info3(TAG, "sl== start video publish appId: " + appId + " name:" + liveMeta.video.streamName + " params: " + streamConfig);
        if (!videoExternal) {
            camera.setFrameCallback(new FrameSource.FrameCallback() {
                @Override
                public void onFrameData(byte[] data, int length, long ts, long duration, int evenFrame, VideoEncoderType encoderType) {
                    // Records the encoder of the latest frame, for logging.
                    encodeType = encoderType;

                    MediaFrame mf = new MediaFrame();
                    // pts and duration are narrowed to int, keeping their low 32 bits.
                    mf.pts = (int) ts;
                    mf.duration = (int) duration;
                    mf.frameType = evenFrame;
                    mf.length = length;
                    // The bytes are copied into the frame's own array; the listener below still
                    // gets the original buffer.
                    mf.data = new byte[length];
                    System.arraycopy(data, 0, mf.data, 0, length);
                    // H264 encoders give codec type 1 and H265 encoders give 2; any other encoder
                    // fails the assertion, which throws.
                    if (encoderType.equals(VideoEncoderType.HARD_ENCODER_H264)
                            || encoderType.equals(VideoEncoderType.SOFT_ENCODER_X264)) {
                        mf.codecType = 1;//h264 frame
                    } else if (encoderType.equals(VideoEncoderType.HARD_ENCODER_H265)
                            || encoderType.equals(VideoEncoderType.SOFT_ENCODER_H265)) {
                        mf.codecType = 2;//h265 frame
                    } else
                        junit.framework.Assert.assertFalse("尚不支持该视频数据帧格式:" + encoderType, true);

                    // A mismatch with the configured codec is only logged; the frame is still
                    // pushed.
                    int dstEncodeType = VideoEncoderUtils.toCodecCode(streamConfig.encodeType);
                    if (mf.codecType != dstEncodeType) {
                        YLKLog.error3(TAG, "YLKCamera Encoder Type, " + "Actual: " + mf.codecType + " Expected: " + dstEncodeType);
                    }

                    if (mf.frameType == 5) {
                        YLKLog.info3(TAG, "push sps: " + mf.frameType);
                    }
                    // The SDK gets the frame before the listener sees it.
                    mediaSdk.setVideoListener(mf);
                    listener.onFrame(data, length, ts, duration, evenFrame, encoderType);
                }
            });
            camera.startStreaming();
        }
    }

    /**
     * Clears the guard first, without the lock. The camera is stopped and its callback removed
     * only for internal video, and the SDK is told the video stream stopped; liveMeta must be set.
     */
    private void stopVideoPublish() {
        videoPublishing = false;
        if (!videoExternal) {
            camera.stopStreaming();
            camera.setFrameCallback(null);
        }
        mediaSdk.notifyStringEvent(appId, liveMeta.video.streamName);
        YLKLog.info3(TAG, "sl== stop video publish appId: " + appId + " name:" + liveMeta.video.streamName);
    }

    /**
     * Skipped while Idle or with video off. The config keys are rebuilt as in startVideoPublish.
     * The SDK notify needs a stream name, which is missing until live meta arrives, while the
     * metadata push runs either way.
     */
    private void changePublishConfig() {
        if (state.equals(State.Idle) || !videoEnabled.getValue()) {
            return;
        }
        configParams.put(MediaTypes.LiveStateCodes.bitrate, streamConfig.currate / 1000);
        configParams.put(MediaTypes.LiveStateCodes.height, streamConfig.height);
        configParams.put(MediaTypes.LiveStateCodes.width, streamConfig.width);
        configParams.put(MediaTypes.LiveStateCodes.frameRate, streamConfig.frameRate);
        configParams.put(MediaTypes.LiveStateCodes.codec, VideoEncoderUtils.toCodecCode(streamConfig.encodeType));
        String streamName = liveMeta != null && liveMeta.video != null ? liveMeta.video.streamName : null;
        YLKLog.info3(TAG, "changePublishConfig appId: " + appId + " name:" + streamName + " config:" + configParams);
        if (streamName != null) {
            mediaSdk.notifyStringEventWithMap(appId, liveMeta.video.streamName, configParams);
        }

        mediaSdk.setByteIntMap(metaData);
        mediaSdk.setChannelMetaData(channelMetaData.first, channelMetaData.second);
    }

    /**
     * Same guard as video, under audioLock. The audio scene is applied first. External audio also
     * sends the channel count and sample rate from audioConfig, while internal audio sends only
     * the stream type.
     */
    private void startAudioPublish() {
        synchronized (audioLock) {
            if (audioPublishing) {
                YLKLog.info3(TAG, "already startAudioPublish, so ignore, or did you forget call stopAudioPublish?");
                return;
            } else {
                audioPublishing = true;
            }
        }
        mediaSdk.setAudioSceneMode(audioScene);
        if (audioExternal) {
            mediaSdk.notifyListEventWithCode(appId, liveMeta.audio.streamName, true, new ArrayList<String>(), new HashMap<Integer, Integer>() {
                {
                    put(MediaTypes.LiveStateCodes.channels, audioConfig.channels);
                    put(MediaTypes.LiveStateCodes.sampleRate, audioConfig.sampleRate);
                    put(MediaTypes.LiveStateCodes.streamType, MediaTypes.LiveFormatCodes.audio);
                }
            });
            YLKLog.info3(TAG, "sl== start external audio publish appId: " + appId + " name:" + liveMeta.audio.streamName);
        } else {
            mediaSdk.notifyListEventById(appId, liveMeta.audio.streamName, true, new ArrayList<String>(), new HashMap<Integer, Integer>() {
                {
                    put(MediaTypes.LiveStateCodes.streamType, MediaTypes.LiveFormatCodes.audio);
                }
            });

            YLKLog.info3(TAG, "sl== start internal audio publish appId: " + appId + " name:" + liveMeta.audio.streamName);
        }
    }

    /**
     * Clears the guard and tells the SDK the audio stream stopped; liveMeta must be set.
     */
    private void stopAudioPublish() {
        audioPublishing = false;

        mediaSdk.setTextEvent(appId, liveMeta.audio.streamName);
        YLKLog.info3(TAG, "sl== stop audio publish appId: " + appId + " name:" + liveMeta.audio.streamName);
    }

    /**
     * Wraps one transfer in a set so the shared StopStreamOperation path stops only that target.
     */
    private void stopTransferToOther(TransferInfo tri) {
        YLKLog.info3(TAG, "stopTransferToOther info:" + tri);
        Set<TransferInfo> infoSet = new HashSet<>();
        infoSet.add(tri);
        Service.getInstance().submit2(new StopStreamOperation(liveVersion, channel, liveMeta, infoSet,
                LiveSession.getInstance().getSequence(), mStopCallback));
    }

    /**
     * Only video on gives FilterType.Audio, only audio on gives FilterType.Video, and anything
     * else gives Nil. Each entry is rebuilt with the same uid, cid, sid and micNo plus the new
     * filter. The field is then swapped for a new set, so loops over the old set keep their
     * snapshot.
     */
    private void changeTransferWithEnableValue() {
        TransferInfo.FilterType filterType = TransferInfo.FilterType.Nil;
        if (audioEnabled.getValue().equals(false)
                && videoEnabled.getValue().equals(true))
            filterType = TransferInfo.FilterType.Audio;
        if (audioEnabled.getValue().equals(true)
                && videoEnabled.getValue().equals(false))
            filterType = TransferInfo.FilterType.Video;
        Set<TransferInfo> infoSet = new HashSet<>();
        for (final TransferInfo transferInfo : transferInfos) {
            infoSet.add(new TransferInfo(transferInfo.uid, new ChannelInfo(transferInfo.cid,
                    transferInfo.sid), transferInfo.micNo, filterType));
        }
        transferInfos = new CopyOnWriteArraySet<>(infoSet);
        YLKLog.info3(TAG, "changeTransferWithEnableValue infoSet = [" + infoSet + "], filterType = [" + filterType + "]");
    }

    /**
     * Builds copies tagged with the given filter and sends one stop for them; the parameter
     * shadows the field, and the field is not changed.
     */
    private void stopTransferWithFilterType(Set<TransferInfo> transferInfos, TransferInfo.FilterType filterType) {
        Set<TransferInfo> infoSet = new HashSet<>();
        for (final TransferInfo transferInfo : transferInfos) {
            infoSet.add(new TransferInfo(transferInfo.uid, new ChannelInfo(transferInfo.cid, transferInfo.sid),
                    transferInfo.micNo, filterType));
        }
        YLKLog.info3(TAG, "stopTransferWithFilterType infoSet = [" + infoSet + "], keepType = [" + filterType + "]");
        Service.getInstance().submit2(new StopStreamOperation(liveVersion, channel, liveMeta, infoSet,
                LiveSession.getInstance().getSequence(), mStopCallback));
    }

    public enum State {
        Idle,
        Pending,
        GetStreamName,
        Publishing,
    }

    /**
     * Local name for the live-meta callback type that both start paths pass to requestLiveMeta.
     */
    private interface StreamCallback extends LiveMetaFlow.LiveMetaCallback {
    }

    /**
     * Adapts the requested quality to the available ones, logging when they differ, and looks up
     * its encode meta. Landscape sizes go through swapSize, and the adapted quality is stored in
     * quality. switchQuality treats a null result as failure.
     */
    private LiveMeta.EncodeMeta adapterEncodeMeta(VideoQuality videoQuality, VideoOrientation videoOrientation) {
        YLKLog.info3(TAG, "adapterEncodeMeta videoQuality = [" + videoQuality + "], orientation = [" + videoOrientation + "]");
        VideoQuality adaptedQuality = MediaConfigDefaults.adaptQuality(AnchorConfigManager.INSTANCE.availableQualities(), videoQuality);
        if (!adaptedQuality.equals(videoQuality)) {
            YLKLog.warn3(TAG, "adapterEncodeMeta wants to set quality: " + videoQuality + " actual: " + adaptedQuality);
        }
        LiveMeta.EncodeMeta encodeMeta = AnchorConfigManager.INSTANCE.qualityEncodeMetaMap()
                .get(adaptedQuality);
        if (videoOrientation == VideoOrientation.Landscape) {
            encodeMeta = ((LiveMeta.EncodeMeta) null).swapSize(encodeMeta);
        }
        quality = adaptedQuality;
        YLKLog.info3(TAG, "adapterEncodeMeta encodeMeta = [" + encodeMeta + "]");
        return encodeMeta;
    }

    /**
     * Creates the audio event dispatcher kept in resourceHelper.
     */
    private void initDispatcher() {
        resourceHelper = new AudioEventDispatcher();
    }

    /**
     * Created in initCamera during construction; supplies frames, orientation and encoder controls
     * to the publish paths.
     */
    YLKCamera camera;

    /**
     * Routes the video framework's log output through LogAdapter.
     */
    private void registerLogger() {
        YMFLog.registerLogger(new LogAdapter());
    }

    /**
     * Success and failure callbacks invoked by MetaRequestForwarder, StartFailureForwarder and
     * StopFailureForwarder.
     */
    public interface PublisherListener {
        void onPublishSuccess();

        void onPublishFailed(String reason);
    }
}
