/*
 * Acts as the IM service component. It registers the IM feature providers with itself, initializes
 * the IM SDK once, and drives per-user startup and teardown from login callbacks. The host calls
 * onHostAttached first, which registers the providers and calls connect. onMessage then logs in
 * with the user's credentials, and IMLoginHandler forwards SDK status messages on its worker
 * thread to whatever ImStatusListener this registry returns; this class implements that interface
 * and registers its type. onLoginStatusChanged opens the user database and starts the controllers,
 * onLogout stops them and closes it, and both report to host listener 3.
 */
package com.yy.a.velrilor.im;

import android.content.Context;
import android.os.HandlerThread;

import com.duowan.mobile.utils.MobileLogger;
import com.im.outlet.ImOutlet;
import com.im.outlet.login.ImLoginUtil;
import com.yy.app.velrilor.basesdk.api.AppConfig;
import com.yy.app.velrilor.basesdk.api.SdkContext;
import com.yy.a.velrilor.basesdk.component.Component;
import com.yy.a.velrilor.basesdk.component.ComponentHandler;
import com.yy.a.velrilor.basesdk.component.ComponentHost;
import com.yy.a.velrilor.basesdk.component.ComponentProvider;
import com.yy.a.velrilor.basesdk.component.ComponentRegistry;
import com.yy.app.velrilor.basesdk.event.EventListener;
import com.yy.a.velrilor.basesdk.im.ImCallback;
import com.yy.a.velrilor.basesdk.im.conversation.ConversationManager;
import com.yy.a.velrilor.basesdk.im.event.CloseEvent;
import com.yy.a.velrilor.basesdk.im.event.CountEvent;
import com.yy.a.velrilor.basesdk.im.event.OpenEvent;
import com.yy.a.velrilor.basesdk.im.group.GroupManager;
import com.yy.a.velrilor.basesdk.im.group.GroupSettingsManager;
import com.yy.a.velrilor.basesdk.im.group2.GroupDao;
import com.yy.a.velrilor.basesdk.im.group2.GroupListener;
import com.yy.a.velrilor.basesdk.im.group2.MemberDao;
import com.yy.app.velrilor.basesdk.im.groupchat.GroupMsgStore;
import com.yy.a.velrilor.basesdk.im.message.MessageView;
import com.yy.app.velrilor.basesdk.im.session.ChatSessionManager;
import com.yy.a.velrilor.basesdk.im.speech.SpeechController;
import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.a.velrilor.im.buddy.BuddyServiceFactory;
import com.yy.velrilor.im.chat.ImChatFactory;
import com.yy.a.velrilor.im.sysmsg.ImSessionWrapper;
import com.yy.a.velrilor.im.db.DbManager;
import com.yy.a.velrilor.im.delegate.ImUtilsDelegate;
import com.yy.app.velrilor.im.group.ChatWrapperFactory;
import com.yy.app.velrilor.im.groupchat.ChatFactory;
import com.yy.a.velrilor.im.notice.NoticeEntry;
import com.yy.a.velrilor.im.session.ChatSessionEntry;
import com.yy.a.velrilor.im.speech.SpeechFactory;
import com.yy.a.velrilor.im.user.UserModule;

import java.util.concurrent.atomic.AtomicBoolean;

class IMServiceImpl extends ComponentRegistry implements ComponentHandler, ImCallback, ImStatusListener{

    private static final String TAG = "j";

    ComponentHost serviceManager;

    LoginInfo loginInfo = new LoginInfo();

    private HandlerThread workerThread;

    private IMLoginHandler loginHandler;

    /**
     * Set by onMessage and cleared by onClear or onLogout. compareAndSet on it turns a repeated
     * login or logout call into a no-op.
     */
    private AtomicBoolean loggedIn;
    /**
     * Set on the first connect call and not cleared anywhere in this class, so ImOutlet.init runs
     * at most once per instance.
     */
    private AtomicBoolean loginInProgress;
    /**
     * True once onLoginStatusChanged has finished its startup sequence. It stops that sequence
     * from running twice, and onLogout resets it.
     */
    private boolean connected;

    /**
     * Static, so the last synced time and gap are shared by every instance even though instance
     * methods write them.
     */
    private static long serverTime;
    private static long timeGap;

    IMServiceImpl() {
        // 为底层工具库设置委托实现
        MobileLogger.setLogger(new ImUtilsDelegate());
        workerThread = new HandlerThread("IMSERVICE_WORKER_THREAD");
        loggedIn = new AtomicBoolean(false);
        loginInProgress = new AtomicBoolean(false);
        connected = false;

        // Declares the interfaces this object itself serves in the registry, including
        // ImStatusListener, which IMLoginHandler looks up later.
        registerType(Component.class);
        registerType(ComponentHandler.class);
        registerType(ImCallback.class);
        registerType(ImStatusListener.class);
        // The thread must be started before getLooper(), which returns null for a thread that is
        // not alive. The handler is bound to that looper, so its callbacks run on this worker
        // thread and not on the caller's.
        workerThread.start();
        loginHandler = new IMLoginHandler(workerThread.getLooper(), this);
        ImOutlet.registerHandler(loginHandler);
    }

    /**
     * Each factory result is cast to ComponentProvider, so a factory that returns another type
     * fails here with ClassCastException. Each provider is added under one class and, where
     * needed, also put under controller interfaces. Those controller interfaces are the keys that
     * onLoginStatusChanged and onLogout look up, so the same object serves both roles.
     */
    private void registerServices() {
        Class<com.yy.a.velrilor.basesdk.im.chat.ChatView> chatClz = com.yy.a.velrilor.basesdk.im.chat.ChatView.class;
        ComponentProvider chatProvider = (ComponentProvider) ImChatFactory.create(this);
        addComponent(chatClz, chatProvider);
        putComponent(ChatController.class, chatProvider);


        Class<GroupMsgStore> groupClz = GroupMsgStore.class;
        ComponentProvider groupProvider = (ComponentProvider) ChatFactory.create(this);
        addComponent(groupClz, groupProvider);
        putComponent(GroupChatController.class, groupProvider);

        Class<SpeechController> speechClz = SpeechController.class;
        ComponentProvider speechProvider = (ComponentProvider) SpeechFactory.create(this);
        // Speech and notice providers get no controller key, so the login and logout sequences
        // never start or stop them.
        addComponent(speechClz, speechProvider);


        Class<MemberDao> userClz = MemberDao.class;
        ComponentProvider userProvider = (ComponentProvider) UserModule.newUserManager(this);
        addComponent(userClz, userProvider);
        putComponent(UserController.class, userProvider);

        Class<GroupDao> buddyClz = GroupDao.class;
        ComponentProvider buddyProvider = (ComponentProvider) BuddyServiceFactory.create(this);
        addComponent(buddyClz, buddyProvider);
        putComponent(BuddyController.class, buddyProvider);
        putComponent(GroupListener.class, buddyProvider);

        Class<GroupManager> groupMgrClz = GroupManager.class;
        ComponentProvider groupMgrProvider = (ComponentProvider) ChatWrapperFactory.wrap(this);
        addComponent(groupMgrClz, groupMgrProvider);
        putComponent(GroupSettingsManager.class, groupMgrProvider);
        putComponent(GroupController.class, groupMgrProvider);

        Class<ChatSessionManager> sessionClz = ChatSessionManager.class;
        ComponentProvider sessionProvider = (ComponentProvider) ChatSessionEntry.coCreateInstance(this);
        addComponent(sessionClz, sessionProvider);
        putComponent(SessionController.class, sessionProvider);

        Class<MessageView> noticeClz = MessageView.class;
        ComponentProvider noticeProvider = (ComponentProvider) NoticeEntry.coCreateInstance(this);
        addComponent(noticeClz, noticeProvider);

        Class<ConversationManager> imSessionClz = ConversationManager.class;
        ComponentProvider imSessionProvider = (ComponentProvider) ImSessionWrapper.wrap(this);
        addComponent(imSessionClz, imSessionProvider);
        putComponent(ModuleController.class, imSessionProvider);
    }

    /**
     * 初始化im sdk，仅首次调用生效
     * @param context 上下文
     * @param cachePath 绝对路径的缓存目录
     */
    public boolean connect(Context context, String imAppId, String imAppKey, String imSdkVersion, String cachePath, boolean isDebug) {
        // getAndSet returns the old value, so only the first caller sees false. That caller stores
        // the context for the later database open and returns ImOutlet.init's result. Every later
        // call returns true without initializing again, even if the first init returned false.
        if (!this.loginInProgress.getAndSet(true)) {
            loginInfo.context = context;
            return ImOutlet.init(context, imAppId, imAppKey, imSdkVersion, 0, 1, cachePath, isDebug);
        }
        return true;
    }

    /**
     * The uid and name are stored before ImLoginUtil.login, so openUserDb can use the uid when the
     * login status callback arrives. compareAndSet lets only a call made while logged out proceed;
     * a duplicate call while loggedIn is true only logs.
     */
    @Override
    public void onMessage(long uid, String name, byte[] a3, byte appid, byte[] channelId, byte[] a6, boolean isA7) {
        Logger.info(TAG, "login:  uid = %d, isLogin = %s", uid, loggedIn.get());
        if (loggedIn.compareAndSet(false, true)) {
            loginInfo.uid = uid;
            loginInfo.userName = name;
            ImLoginUtil.login(uid, name, a3, appid, channelId, a6, 0, isA7, 0);
        }
    }

    /**
     * Only a call made while logged in logs out of the SDK. It then runs onLogout directly, not
     * through IMLoginHandler, which stops the controllers and closes the database.
     */
    @Override
    public void onClear() {
        Logger.info(TAG, "logout: isLogin = %s", loggedIn.get());
        if (loggedIn.compareAndSet(true, false)) {
            ImLoginUtil.logout();
            onLogout();
        }
    }

    /**
     * Maps code 0 to online state 0 and any other code to 1; for example, code 5 gives 1.
     */
    @Override
    public void onError(int code) {
        byte onlineState = (byte) (code == 0 ? 0 : 1);
        ImLoginUtil.setOnlineStatus(onlineState);
    }

    /**
     * Returns loggedIn, which stays true from onMessage until onClear or onLogout.
     */
    @Override
    public boolean isMuted() {
        return loggedIn.get();
    }

    /**
     * Returns connected, which is true only after the startup sequence in onLoginStatusChanged has
     * completed.
     */
    @Override
    public boolean isSelf() {
        return connected;
    }

    /**
     * IMLoginHandler calls this only for status 200 or 202. The early return makes later calls
     * no-ops until onLogout resets connected. onHostAttached must have run first, because the
     * controller lookups and serviceManager are used without null checks.
     */
    @Override
    public void onLoginStatusChanged(int i) {
        if (connected) return;
        // Opened before any controller starts, with the context from connect and the uid from
        // onMessage (0 if onMessage never ran).
        openUserDb();
        BuddyController buddyController = getComponent(BuddyController.class);
        buddyController.load();
        GroupController groupController = getComponent(GroupController.class);
        groupController.start();
        UserController userController = getComponent(UserController.class);
        userController.start();
        ChatController chatController = getComponent(ChatController.class);
        chatController.start();
        GroupChatController groupChatController = getComponent(GroupChatController.class);
        groupChatController.start();
        SessionController sessionController = getComponent(SessionController.class);
        sessionController.start();
        ModuleController moduleController = getComponent(ModuleController.class);
        moduleController.start();
        // Buddy sync and group refresh run only after every controller has started.
        buddyController.sync();
        groupController.refresh();

        // Host component id 3 receives an OpenEvent when it is present; if it is missing, this
        // step is skipped.
        EventListener viewListener = serviceManager.getComponentById(3, EventListener.class);
        if (viewListener != null) {
            viewListener.onEvent(new OpenEvent());
        }
        // Set last, so if any step above throws, connected stays false and the next status
        // callback repeats the whole sequence.
        connected = true;
    }

    /**
     * Not guarded, so every call stops all controllers and closes the database again. Clearing
     * connected and loggedIn first lets a later onMessage and onLoginStatusChanged run the startup
     * again.
     */
    @Override
    public void onLogout() {
        connected = false;
        loggedIn.set(false);
        UserController userController = getComponent(UserController.class);
        userController.stop();
        GroupController groupController = getComponent(GroupController.class);
        groupController.stop();
        BuddyController buddyController = getComponent(BuddyController.class);
        buddyController.clear();
        ChatController chatController = getComponent(ChatController.class);
        chatController.stop();
        GroupChatController groupChatController = getComponent(GroupChatController.class);
        groupChatController.stop();
        SessionController sessionController = getComponent(SessionController.class);
        sessionController.stop();
        ModuleController moduleController = getComponent(ModuleController.class);
        moduleController.stop();
        // Closed only after all controllers have stopped, the reverse of startup, where the
        // database opens before they start.
        closeUserDb();

        EventListener viewListener = serviceManager.getComponentById(3, EventListener.class);
        if (viewListener != null) {
            viewListener.onEvent(new CloseEvent());
        }
    }

    /**
     * Wraps the status in a CountEvent for host listener 3; nothing is sent if that listener is
     * missing.
     */
    @Override
    public void onOnlineStatusChanged(int onlineStatus) {
        EventListener viewListener = serviceManager.getComponentById(3, EventListener.class);
        if (viewListener != null) {
            viewListener.onEvent(new CountEvent(onlineStatus));
        }
    }

    /**
     * The synced value is multiplied by 1000 before it is compared with
     * System.currentTimeMillis(), and the gap is stored as an absolute value, so its sign is lost.
     * Example: serverTime 1,700 with a local clock of 1,699,400 ms gives |1,700,000 − 1,699,400| =
     * 600 ms.
     */
    @Override
    public void onServerTimeSynced(long serverTime) {
        Logger.verbose(TAG, "onSyncServerTime serverTime = " + serverTime);
        this.serverTime = serverTime;
        this.timeGap = Math.abs(serverTime * 1000 - System.currentTimeMillis());
        Logger.info(TAG, "onSyncServerTime timeGap = %d", timeGap);
    }

    /**
     * Returns the raw synced value, not the scaled one; it is 0 until the first sync.
     */
    @Override
    public long getServerTime() {
        return serverTime;
    }

    @Override
    public long getTimeGap() {
        return timeGap;
    }

    /**
     * The host is stored first because setupSdk looks components up through it. Providers are
     * registered before the SDK is initialized.
     */
    @Override
    public void onHostAttached(ComponentHost componentHost, int i) {
        serviceManager = componentHost;
        registerServices();
        setupSdk();
    }

    private void setupSdk() {
        SdkContext sdkContext = serviceManager.getComponentById(0, SdkContext.class);
        AppConfig appConfig = serviceManager.getComponentById(0, AppConfig.class);
        // The SDK is initialized only if the host provides both SdkContext and AppConfig under id
        // 0; otherwise connect is never called from here. Debug mode is on only when the debug
        // level equals 1.
        if (sdkContext != null && appConfig != null) {
            String cachePath = sdkContext.getApplicationContext().getCacheDir().getAbsolutePath();
            connect(sdkContext.getApplicationContext(), "YOUR_IM_APP_ID", sdkContext.getAppKey(), "1.2.1", cachePath, appConfig.getDebugLevel() == 1);
        }
    }

    private void openUserDb() {
        DbManager.init(loginInfo.context, loginInfo.uid, this);
    }

    private void closeUserDb() {
        DbManager.close(this);
    }

    /**
     * Null until onHostAttached runs.
     */
    @Override
    public ComponentHost getHost() {
        return serviceManager;
    }

}
