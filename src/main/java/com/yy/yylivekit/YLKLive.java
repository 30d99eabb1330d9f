/*
 * Singleton that wires up logging, the protocol SDK and the media SDK, then joins and leaves one
 * live channel at a time. init2 must run first: it records the application context, which also
 * blocks a second init, configures both SDKs, installs a main-thread media message handler, and
 * registers a dispatcher handler that subscribes a service id and refreshes kit configs once
 * channel state 2 arrives. join stores uid and channel and moves the state from Idle to Pending to
 * Joined, queuing named cleanup tasks in taskQueue along the way; leave and unInit flush that
 * queue and return the state to Idle. Live listeners are invoked through
 * MainThreadDispatcher.runOnMainThread.
 */
package com.yy.yylivekit;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.duowan.mobile.YYApp;
import com.duowan.mobile.mediaproxy.MediaInterface;
import com.duowan.mobile.utils.MobileLogger;
import com.norletix.video.MediaLogCallback;
import com.norletix.video.MediaTypes;
import com.yy.MediaVideoManager;
import com.yy.MediaVideoSdk;
import com.yy.mobile.MessageDispatcher;
import com.yy.mobile.MessageHandler;
import com.yy.videoplayer.utils.YMFLog;
import com.yy.yylivekit.abtest.YLKAbTest;
import com.yy.yylivekit.anchor.auth.AvpTokenManager;
import com.yy.yylivekit.log.SignalLogger;
import com.yy.yylivekit.log.YLKLog;
import com.yy.yylivekit.model.AppIdentity;
import com.yy.yylivekit.model.AppInfo;
import com.yy.yylivekit.model.ChannelInfo;
import com.yy.yylivekit.model.ClientRole;
import com.yy.yylivekit.model.LiveListener;
import com.yy.yylivekit.model.VersionInfo;
import com.yy.yylivekit.services.Service;
import com.yy.yylivekit.thread.MainThreadDispatcher;
import com.yy.yylivekit.utils.ArrayUtils;
import com.yy.yylivekit.utils.CleanupManager;
import com.yy.yylivekit.utils.ContextUtils;
import com.yy.yylivekit.utils.NetworkUtils;
import com.bratevik.base.ProtoEvent;
import com.bratevik.base.ProtoWatcher;
import com.bratevik.outlet.IProtoMgr;
import com.bratevik.outlet.LoginEvent;
import com.bratevik.outlet.ProtoOptions;
import com.bratevik.outlet.ResultCodes;
import com.bratevik.outlet.SvcRequest;
import com.bratevik.utils.CommonUtils;
import com.bratevik.utils.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

public class YLKLive {
    /**
     * Folder name appended to the app cache path when init2 gets no log directory.
     */
    private static final String CACHE_DIR_NAME = "yysdklog";
    private static final String MEDIA_LOG_TAG = "MediaLibrary";
    private static final String LOG_TAG = "YLKLive";

    /**
     * Volatile, so that the double-checked lock in getInstance publishes a fully built instance.
     */
    private static volatile YLKLive instance;
    /**
     * The join cleanups reset this to null, and getSessionId reports an empty value as null.
     */
    String sessionId;
    ChannelInfo channel;
    private String logDir;
    private MessageHandler mHandler;
    /**
     * Holds the named cleanup tasks added while joining; performCleaning flushes them, and
     * leaveWithMedia(false) first ignores the one named CLEANUP_LEAVE_MEDIA.
     */
    private final CleanupManager taskQueue = new CleanupManager(
            YLKLive.class.getSimpleName());
    /**
     * Counts join attempts made while the service is down; a successful join and performCleaning
     * both reset it to 0.
     */
    private final AtomicInteger joinCount = new AtomicInteger(0);
    /**
     * The latest scheduled retry, kept so that the CleanJoin cleanup can remove it from
     * mainHandler.
     */
    private Runnable joinRetryTask;

    /**
     * Each kit is asked for configs with true at the end of init2, and with false after a
     * successful login or after channel state 2 while logged in.
     */
    private List<ConfigListener> kits = new ArrayList<>();
    private LiveSession liveKitCore;
    private final MediaVideoSdk mediaEngine;

    private VersionInfo version = new VersionInfo();
    /**
     * join sets this and its cleanup tasks reset it to 0.
     */
    long uid = 0;
    private State state = State.Idle;
    /**
     * Stays null until the first addClientRoleListener call, so readers check it for null or
     * empty.
     */
    private List<ClientRoleListener> clientRoleListeners = null;
    /**
     * A non-null value marks init2 as done; init2 returns 1 while it is set.
     */
    private AtomicReference<Context> appContext = new AtomicReference<>();
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Replaced by the app configs of a message 135, and written back to the media SDK by
     * reInitMediaTrans.
     */
    private Map<Integer, Integer> mediaConfigCache = new HashMap<>();
    private List<MessageListener> messageListeners = new CopyOnWriteArrayList<>();
    /**
     * Set when a login result with server code 200 arrives; the channel-state handler refreshes
     * configs only while this is true.
     */
    private volatile boolean loggedIn = false;
    /**
     * The last first value of a channel-state pair; the value 2 triggers service subscription.
     */
    private volatile int channelState = 0;

    // key: AbTestKey 的 ordinal
    private Map<Integer, String> abTestValues = new HashMap<>();

    /**
     * The no-op default lets the message-135 branch call onDeInit without a null check until
     * setDeInitListener replaces it.
     */
    private YLKEngine.DeInitListener deInitListener = new YLKEngine.DeInitListener() {
        @Override
        public void onDeInit() {
            // default do nothing
        }
    };

    /**
     * Guarded by its own monitor in addEventHandler and in iterateEventHandlers.
     */
    private final Set<LiveListener> eventHandlers;

    /**
     * When CommonUtils.isEmptyString reports dirInput as empty, the result joins the cache
     * directory path, File.separator and yysdklog; otherwise dirInput is returned unchanged.
     */
    private static String resolveLogDir(final Context context, final String dirInput) {
        return CommonUtils.isEmptyString(dirInput) ?
                context.getCacheDir().getPath() + File.separator + CACHE_DIR_NAME : dirInput;
    }

    {
        // Runs when the single instance is built, while clientRoleListeners is still null, so this
        // only sets the Audience role on LiveSession.
        setClientRole(ClientRole.Audience);
        eventHandlers = new HashSet<>();
        setupLogging();
        mediaEngine = MediaVideoManager.getInstance().getMediaVideoSdk();
    }

    private YLKLive(){
    }

    /**
     * Double-checked locking: the unsynchronized check skips the lock once the instance exists.
     */
    public static YLKLive getInstance() {
        if (instance == null) {
            synchronized (YLKLive.class){
                if (instance == null) {
                    instance = new YLKLive();
                }
            }
        }
        return instance;
    }

    public interface JoinListener {
        void getDefault();
        void getFromService();
    }

    /**
     * onSvcStateReady fires when channel state 2 arrives, and onClientRoleChanged fires
     * synchronously from setClientRoleWithUpdate.
     */
    public interface ClientRoleListener {
        void onSvcStateReady();

        void onClientRoleChanged(ClientRole clientRole, boolean updateImmediate);
    }

    /**
     * Receives every message that reaches the media handler, before the 506 and 135 branches run.
     */
    public interface MessageListener {
        void onMessage(Message msg);
    }

    /**
     * The state is Idle until startJoin sets Pending and joinMedia sets Joined; performCleaning
     * returns it to Idle.
     */
    public enum State {
        Idle,
        Pending,
        Joined
    }

    /**
     * Each key's ordinal is its key in abTestValues.
     */
    public enum AbTestKey {
        VideoQuality
    }

    public void addKit(ConfigListener listener) {
        YLKLog.info3(LOG_TAG, "liveKit = " + listener);
        kits.add(listener);
    }

    public void addMessageListener(MessageListener listener) {
        messageListeners.add(listener);
    }

    /**
     * A null handler fails the JUnit assertion, the HashSet keeps a repeated handler only once,
     * and the result is always 0.
     */
    public int addEventHandler(final LiveListener handler) {
        junit.framework.Assert.assertNotNull(handler);
        synchronized (eventHandlers) {
            eventHandlers.add(handler);
        }
        return 0;
    }

    @SuppressWarnings("unused")
    public State getState() {
        return state;
    }

    /**
     * 加入一个直播频道
     * 
     * @param joinUid
     *            用户id
     * @param cid
     *            频道id
     * @param sid
     *            子频道id，为 0 时只使用频道id
     * @return 0 表示成功；服务未就绪时返回 3，并在稍后重试
     */
    public int join(final long joinUid, long cid, long sid) {
        // On the not-ready path, the first call sees joinCount 0 and each retry sees the next
        // count. Calls that see 0 to 3 schedule a retry 500 ms later, the fifth call sees 4 and
        // reports onError(3), and join returns 3 either way.
        if (!LiveSession.isServiceRunning()) {
            YLKLog.error3(LOG_TAG, "join failed service not ready! uid:" + joinUid + ",topCid:" + cid
                    + ",subCid:" + sid);
            if (joinCount.getAndIncrement() > 3) {
                iterateEventHandlers(new EventAction() {
                    @Override
                    public void perform(LiveListener handler) {
                        handler.onError(3, "service not ready");
                    }
                });
            } else {
                joinRetryTask = new Runnable() {
                    @Override
                    public void run() {
                        YLKLog.error3(LOG_TAG, "YLKLive join retry!");
                        join(joinUid, cid, sid);
                    }
                };
                // The CleanJoin task lets a flush of taskQueue remove the pending retry from
                // mainHandler.
                mainHandler.postDelayed(joinRetryTask, 500);
                taskQueue.addCleanup("CleanJoin", new Runnable() {
                    @Override
                    public void run() {
                        mainHandler.removeCallbacks(joinRetryTask);
                    }
                });
            }
            return 3;
        }
        // Reaching the service resets the retry budget. After an onError(3), the count stays above
        // 3 until this line or performCleaning runs, so later not-ready calls report the error at
        // once without retrying.
        joinCount.set(0);

        uid = joinUid;

        // A sid of 0 builds a top-channel-only ChannelInfo; for example, join(7, 100, 0) uses
        // ChannelInfo(100).
        if (sid == 0) {
            channel = new ChannelInfo(cid);
        } else {
            channel = new ChannelInfo(cid, sid);
        }
        // Clears what this join set once taskQueue is flushed.
        taskQueue.addCleanup("reset (uid, channel)", new Runnable() {
            @Override
            public void run() {
                channel = null;
                uid = 0;
                sessionId = null;
            }
        });

        startJoin();

        return 0;
    }

    /**
     * Moves to Pending, refreshes the token through AvpTokenManager and mutes local media, then
     * joins media on the same thread.
     */
    private void startJoin() {
        YLKLog.info3(LOG_TAG, "YLKLive joinStart ylkversion: " + version);
        changeState(State.Pending);

        AvpTokenManager.getInstance().updateToken();

        mediaEngine.setLocalMute(true);

        joinMedia();
    }

    private void joinMedia() {
        YLKLog.info3(LOG_TAG, "YLKLive joinMedia channel:" + channel);
        // The posted action reads the channel field when it runs, not when it is posted, so
        // listeners see whatever channel holds at that time.
        iterateEventHandlers(new EventAction() {
            @Override
            public void perform(LiveListener handler) {
                handler.onJoining(channel);
            }
        });

        // Passes uid and the channel's top and sub ids to the media SDK; channel is non-null here
        // because join has just set it.
        mediaEngine.setLongParams(uid, channel.topSid, channel.subSid);

        // Registered under the name that leaveWithMedia(false) ignores, so leaving without media
        // skips this call to mediaEngine.start.
        taskQueue.addPriorityCleanup("CLEANUP_LEAVE_MEDIA", new Runnable() {
            @Override
            public void run() {
                mediaEngine.start();
            }
        });

        iterateEventHandlers(new EventAction() {
            @Override
            public void perform(LiveListener handler) {
                handler.onJoined(channel);
            }
        });

        // On flush, posts onLeave to every listener and clears the join fields.
        taskQueue.addCleanup("onLeave", new Runnable() {
            @Override
            public void run() {
                iterateEventHandlers(new EventAction() {
                    @Override
                    public void perform(LiveListener handler) {
                        handler.onLeave();
                    }
                });

                uid = 0;
                channel = null;
                sessionId = null;
            }
        });

        // The state becomes Joined right after onJoined is posted, without waiting for any media
        // result.
        changeState(State.Joined);
    }

    /**
     * 设置主播或者观众角色，等同于 setClientRoleWithUpdate(role, true)
     * 
     * @param role
     *            观众 或者 主播。（参考 {@link com.yy.yylivekit.model.ClientRole ClientRole}）
     * @return 0
     */
    public int setClientRole(ClientRole role) {
        return setClientRoleWithUpdate(role, true);
    }

    /**
     * 设置主播或者观众角色，并通知所有 ClientRoleListener
     * 
     * @param role
     *            观众 或者 主播。（参考 {@link com.yy.yylivekit.model.ClientRole ClientRole}）
     * @param updateImmediate
     *            传给 ClientRoleListener 的标志
     * @return 0
     */
    public int setClientRoleWithUpdate(ClientRole role, boolean updateImmediate) {
        YLKLog.info3(LOG_TAG, "YLKLive setClientRole role: " + role + ",updateImmediate:" + updateImmediate);

        // The session role is set before listeners hear of it, and listeners run synchronously on
        // the caller's thread, unlike live event handlers.
        LiveSession.getInstance().setRole(role);
        if (clientRoleListeners != null) {
            for (ClientRoleListener clientRoleListener : clientRoleListeners) {
                clientRoleListener.onClientRoleChanged(role, updateImmediate);
            }
        }
        return 0;
    }

    /**
     * 离开当前频道
     * 
     * @return 0
     */
    public int leave() {
        return leaveWithMedia(true);
    }

    public int leaveWithMedia(boolean leaveMedia) {
        YLKLog.info2(LOG_TAG, "YLKLive leave, leaveMedia: %b", leaveMedia);

        if (!leaveMedia) {
            YLKLog.info3(LOG_TAG, "skip leave media, MediaVideoImp.leave");
            // Ignoring must happen before performCleaning flushes the queue, or the media task
            // would still run.
            taskQueue.ignore("CLEANUP_LEAVE_MEDIA");
        }

        performCleaning(null);

        return 0;
    }

    public void addClientRoleListener(ClientRoleListener listener) {
        // Replaces a null or empty list with a fresh ArrayList before adding.
        if (CommonUtils.isEmptyCollection((Collection) clientRoleListeners)) {
            clientRoleListeners = new ArrayList<>();
        }
        clientRoleListeners.add(listener);
    }

    public String getVideoQuality() {
        // A missing or empty entry is returned as an empty string instead of null.
        String videoQuality = abTestValues.get(AbTestKey.VideoQuality.ordinal());
        return CommonUtils.isEmptyString(videoQuality) ? "" : videoQuality;
    }

    public Map<Integer, String> getAbTestValues() {
        // Returns the field itself, not a copy.
        return abTestValues;
    }

    /**
     * 初始化接口
     * 
     * @param context
     *            the context of your application
     * @param appInfo
     *            传入应用相关信息，具体可参考 {@link AppInfo}
     * @param token
     *            验证信息
     * @param appIds
     *            应用标识
     * @param extras
     *            传给协议 SDK 的附加信息
     * @param logDir
     *            日志文件存放路径，为空时使用缓存目录下的 yysdklog
     * @return 错误码<br/>
     *         若 返回0 表示成功 <br/>
     *         若 返回1 表示已经初始化过，不可以再次初始化;
     */
    @SuppressWarnings("WeakerAccess")
    public int init2(final Context context,
                     final AppInfo appInfo,
                     final String token,
                     final AppIdentity appIds,
                     final String extras,
                     final String logDir) {
        YLKLog.debug3(LOG_TAG, "YLKLive init begin>>>>");

        // Any earlier init2 call that passed this check left appContext set, so a repeat call
        // returns 1 and changes nothing.
        if (appContext.get() != null) {
            return 1;
        }

        // A missing network is only logged, and initialization continues.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            YLKLog.error3(LOG_TAG, "network is unAvailable");
        }

        this.appContext.set(context.getApplicationContext());

        liveKitCore = LiveSession.getInstance();

        liveKitCore.init(context, appInfo, token, appIds);
        // Resolved before initProtoSDK and initMediaTrans, which both call logDir.getBytes().
        this.logDir = resolveLogDir(context, logDir);

        YLKLog.info3(LOG_TAG, "YLKLive initSdk version: 7.38.1_yz");

        // The steps below read liveKitCore, appContext and logDir, which are set above.
        initYYMobileFramework2();
        setupLoginWatcher();
        initProtoSDK(extras);
        initMediaTrans();

        mHandler = new MessageHandler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Every MessageListener sees each message first, and the two branches below add
                // work for specific what codes.
                for (MessageListener listener : messageListeners) {
                    listener.onMessage(msg);
                }

                if (msg.what == 506) {
                    AvpTokenManager.getInstance().onAuthMessage(msg);
                }

                // Message 135 carries UninstallSdkInfo, whose appConfigs replace mediaConfigCache;
                // deInitListener is told even when obj is null.
                if (msg.what == 135) {
                    YLKLog.info3(LOG_TAG, "onUninstallSDK onDeInit");
                    MediaTypes.UninstallSdkInfo info = (MediaTypes.UninstallSdkInfo) msg.obj;
                    if (info != null) {
                        mediaConfigCache = info.appConfigs;
                        YLKLog.info3(LOG_TAG, "onUninstallSDK() onDeInit "
                                + "mediaConfigCache = [" + mediaConfigCache + "]");
                    }
                    deInitListener.onDeInit();
                }
            }
        };
        mediaEngine.setHandler(mHandler);

        MessageDispatcher.getInstance().addHandler(new MessageHandler(Looper.getMainLooper()) {
            // Bound to message 3, where pair.first is the channel state.
            @MessageHandler.MessageBinding(message = 3)
            public void onChannelState(ResultCodes.PairResult pair) {
                channelState = pair.first;
                // At state 2, subscribes the service id, refreshes configs if already logged in,
                // then tells the client-role listeners the service is ready.
                if (pair.first == 2) {
                    registerServiceAppIDs();
                    if (loggedIn) {
                        initConfig(false);
                    }
                    if (!CommonUtils.isEmptyCollection((Collection) clientRoleListeners)) {
                        for (ClientRoleListener clientRoleListener : clientRoleListeners) {
                            clientRoleListener.onSvcStateReady();
                        }
                    }
                    YLKLog.info3(LOG_TAG, "Env onChannelState 完成初始化");
                }
            }
        });
        // Kits first load with onInit true; later refreshes pass false.
        initConfig(true);

        YLKLog.debug3(LOG_TAG, "YLKLive init finish!!!!!!");

        return 0;
    }

    /**
     * Unsubscribes before swapping the identity and resubscribes after, then updates the media SDK
     * dimension with the new app and scene ids.
     */
    void setAppIdentity(AppIdentity appIds) {
        YLKLog.info3(LOG_TAG, "setAppIds appIds = [" + appIds + "]");

        unRegisterServiceAppIDs();

        liveKitCore.setAppIdentity(appIds);

        registerServiceAppIDs();

        mediaEngine.setDimension(appIds.appId, appIds.sceneId);
    }

    AppIdentity getAppIds() {
        return liveKitCore.getAppIdentity();
    }

    private void initConfig(boolean onInit) {
        YLKLog.info3(LOG_TAG, "initConfig called with: "
                + "isDefault = [" + onInit + "], mKits.size = " + kits.size());

        for (ConfigListener kit : kits) {
            kit.obtainConfigs(onInit);
        }
    }

    private void initYYMobileFramework2() {
        // Creates and inits YYApp only when none exists yet.
        if (YYApp.getInstance()==null){
            new YYApp(appContext.get(), null, true).init();
        }

        YLKLog.debug3(LOG_TAG, "initYYMobileFramework() called");
    }

    private void initMediaTrans() {
        YLKLog.debug3(LOG_TAG, "initMediaTrans init begin");

        MediaVideoSdk mediaVideoSdk = MediaVideoManager.getInstance().getMediaVideoSdk();

        // The anonymous subclass fills its fields in an instance initializer: app name, app
        // version and log directory as bytes, one retry, and no extra.
        mediaVideoSdk.initVideoSdk(appContext.get(), new ProtoOptions.SendOptions() {
            {
                first = liveKitCore.getAppInfo().appName.getBytes();
                second = ContextUtils.getAppVersion(appContext.get()).getBytes();
                retries = 1;
                third = logDir.getBytes();
                extra = null;
            }
        });

        // 媒体 SDK 的整型配置项：key -> value
        HashMap<Integer, Integer> params = new HashMap<Integer, Integer>() {
            {
                // Only this entry depends on runtime state, the app id from the identity; the rest
                // are fixed values.
                put(305, liveKitCore.getAppIdentity().appId);
                put(334, 1);
                put(309, 0);

                put(101, 1500);
                put(201, 1500);
                put(208, 1);
                put(320, 1);

                put(316, 0);

                put(333, 1);
            }
        };
        // Applied under key 0, the same slot reInitMediaTrans uses for the cached configs.
        mediaVideoSdk.setIntMap(0, params);

        mediaVideoSdk.setDimension(liveKitCore.getAppIdentity().appId, liveKitCore.getAppIdentity().sceneId);

        YLKLog.info3(LOG_TAG, "YLKLive init switchToLiveSystem");

        mediaVideoSdk.setLocalMute(true);

        YLKLog.debug3(LOG_TAG, "initMediaTrans init finish");
    }

    void reInitMediaTrans() {
        initMediaTrans();
        YLKLog.info3(LOG_TAG, "reInitMediaTrans mediaConfigCache=" + mediaConfigCache);
        // Configs cached from the last message 135 are applied after the default map.
        if (!CommonUtils.isEmptyMap(mediaConfigCache)) {
            mediaEngine.setIntMap(0, mediaConfigCache);
        }
        // Reattaches mHandler, which unInit removes.
        mediaEngine.setHandler(mHandler);
    }

    /**
     * 反初始化接口
     */
    void unInit() {
        mediaEngine.removeHandler(mHandler);

        performCleaning(null);

        mediaEngine.release();
    }

    void setDeInitListener(YLKEngine.DeInitListener deInitListener) {
        this.deInitListener = deInitListener;
    }

    private void setupLoginWatcher() {
        IProtoMgr.instance().getLogin().watch(new ProtoWatcher() {
            @Override
            public void onEvent(ProtoEvent result) {
                // Only a module-0 event of type 40 is read as a login result; a type-6 event from
                // any module goes to SignalLogger.
                if (result.getModType() == 0 && result.getEventType() == 40) {
                    LoginEvent.LoginResEvent suc = (LoginEvent.LoginResEvent) result;
                    YLKLog.info3(LOG_TAG, "setupLoginWatcher login uSrvResCode = [" + suc.srvResCode + "]");
                    // Code 200 marks success: loggedIn is set and kits refresh with onInit false.
                    if (suc.srvResCode == 200) {
                        loggedIn = true;
                        initConfig(false);
                    }
                } else if (result.getEventType() == 6) {
                    SignalLogger.getInstance().printSignal(result);
                }
            }
        });
    }

    private void initProtoSDK(String extra) {
        YLKLog.debug3(LOG_TAG, "initProtoSDK init begin");

        ProtoOptions.SendOptions sendOptions = new ProtoOptions.SendOptions();
        sendOptions.first = liveKitCore.getAppInfo().appName.getBytes();
        sendOptions.second = ContextUtils.getAppVersion(appContext.get()).getBytes();
        sendOptions.third = logDir.getBytes();
        // extras must be non-null, since getBytes is called on it directly.
        sendOptions.extra = extra.getBytes();
        sendOptions.attachments.put(1, "4092".getBytes());
        sendOptions.attachments.put(2, "4098".getBytes());
        sendOptions.enabled = SignalLogger.getInstance().enabled;
        // cancelled is true only when the SIGNAL_IPV6 AB-test value equals 1.
        sendOptions.cancelled = CommonUtils.isEqual(YLKAbTest.INSTANCE.getAbTestValue(YLKAbTest.SIGNAL_IPV6), 1);

        IProtoMgr.instance().init(appContext.get(), sendOptions);
        // The shared MessageDispatcher is attached to the login, session, service and report
        // channels.
        IProtoMgr.instance().getLogin().watch(MessageDispatcher.getInstance());
        IProtoMgr.instance().getSess().setListener(MessageDispatcher.getInstance());
        IProtoMgr.instance().getSvc().addWatcher(MessageDispatcher.getInstance());
        IProtoMgr.instance().getReport().watch(MessageDispatcher.getInstance());

        Service.getInstance();
        YLKLog.debug3(LOG_TAG, "initProtoSDK init finish");
    }

    private void registerServiceAppIDs() {
        // Subscribes one fixed id; any exception is only logged.
        final Set<Integer> idSet = new HashSet<Integer>();
        idSet.add(10588);

        int[] appIdArr = ArrayUtils.toIntArray(idSet.toArray(new Integer[idSet.size()]));
        YLKLog.info3(LOG_TAG, "registerServiceAppIDs called:" + CommonUtils.join(idSet));
        try {
            SvcRequest.SubscribeRequest subscribe = new SvcRequest.SubscribeRequest(appIdArr);
            IProtoMgr.instance().getSvc().sendPacket(subscribe);
        } catch (Exception e) {
            YLKLog.error3(LOG_TAG, "Service Subscribe RES_ERROR " + e);
        }
    }

    private void unRegisterServiceAppIDs() {
        Set<Integer> idSet = new HashSet<Integer>();
        idSet.add(10588);

        int[] appIdArr = ArrayUtils.toIntArray(idSet.toArray(new Integer[idSet.size()]));
        YLKLog.info3(LOG_TAG, "unRegisterServiceAppIDs IDSet:" + CommonUtils.join(idSet));
        try {
            SvcRequest.UnsubscribeRequest unsubscribe = new SvcRequest.UnsubscribeRequest(appIdArr);
            IProtoMgr.instance().getSvc().sendPacket(unsubscribe);
        } catch (Throwable th) {
            // Catches Throwable, which is wider than the Exception caught when subscribing.
            YLKLog.error3(LOG_TAG, "Service unSubscribe Throwable:" + th);
        }
    }

    public String getSessionId() {
        // An empty id comes back as null, and any other value as a new String copy.
        return CommonUtils.isEmptyString(sessionId) ? null : new String(sessionId);
    }

    public ChannelInfo getChannel() {
        return channel;
    }

    public long getUid() {
        return uid;
    }

    private static interface EventAction {
        void perform(LiveListener handler);
    }

    /** 执行收尾工作 */
    private void performCleaning(CleanupManager.FlushListener completeListener) {
        YLKLog.debug3(LOG_TAG, "performCleaning flush");
        // Both callers, leaveWithMedia and unInit, pass a null completeListener.
        taskQueue.flush2(completeListener);

        YLKLog.debug3(LOG_TAG, "performCleaning changeState");
        // The state returns to Idle and the retry counter resets whether or not a join was in
        // progress.
        changeState(State.Idle);

        YLKLog.debug3(LOG_TAG, "performCleaning joinCount set 0");
        joinCount.set(0);

        YLKLog.debug3(LOG_TAG, "performCleaning end");
    }

    /**
     * iterate the eventHandlers
     * 
     * @param action
     *            the action to perform during iterating eventHandlers
     */
    private void iterateEventHandlers(final EventAction action) {
        YLKLog.info3(LOG_TAG,
                "iterateEventHandlers handlers = [" + CommonUtils.describe(eventHandlers) + "]");

        // The lock is held while each handler's action is handed to
        // MainThreadDispatcher.runOnMainThread, one Runnable per handler.
        synchronized (eventHandlers) {
            for (final LiveListener handler : eventHandlers) {
                MainThreadDispatcher.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        action.perform(handler);
                    }
                });
            }
        }
    }

    private void changeState(State newState) {
        // Repeating the current state is a no-op, so only real transitions are logged.
        if (state == newState) {
            return;
        }

        YLKLog.info3(LOG_TAG, "YLKLive changeState:" + state + " -> " + newState);

        state = newState;
    }

    private YLKLog.LogAdapter logger;

    public YLKLog.LogAdapter getLogger() {
        // Created lazily without locking; setupLogging, called from the instance initializer,
        // makes the first call.
        if (logger == null) {
            logger = new YLKLog.LogAdapter();
        }

        return logger;
    }

    private void setupLogging() {
        MobileLogger.setLogger(getLogger());
        Logger.setLogger(getLogger());
        YMFLog.registerLogger(getLogger());
        MediaInterface.setMediaLogCallback(new MediaLogCallback() {
            @Override
            public void onLog(int level, int module, String msg) {
                // Maps media log levels: 0 to 3 become verbose, debug, info and warn, 4 and 5 both
                // become error, 10 logs at info with an R marker, and any other level is dropped.
                // For example, level 3, module 2 and "x" log "[module:2] W: x".
                switch (level) {
                    case 0:
                        YLKLog.verbose2(MEDIA_LOG_TAG, "[module:%d] V: %s", module, msg);
                        break;
                    case 1:
                        YLKLog.debug2(MEDIA_LOG_TAG, "[module:%d] D: %s", module, msg);
                        break;
                    case 2:
                        YLKLog.info2(MEDIA_LOG_TAG, "[module:%d] I: %s", module, msg);
                        break;
                    case 3:
                        YLKLog.warn2(MEDIA_LOG_TAG, "[module:%d] W: %s", module, msg);
                        break;
                    case 4:
                    case 5:
                        YLKLog.error2(MEDIA_LOG_TAG, "[module:%d] E: %s", module, msg);
                        break;
                    case 10:
                        YLKLog.info2(MEDIA_LOG_TAG, "[module:%d] R: %s", module, msg);
                        break;
                    default:
                        break;
                }
            }
        });
    }
}
