/*
 * Holds the account login state and a user-info cache, and drives login, anonymous fallback and
 * logout over the login channel. Login calls run on the caller's thread: they set up the channel
 * once, reset the login data and send a request through LoginRequests. Responses arrive at bound
 * methods of a MessageHandler on a dedicated worker thread, which update loginUserData and the
 * flags and pass a LoginResultEvent to notifyLoginEvent. That method runs on the main executor,
 * re-binds media after success, starts an anonymous login after a non-anonymous failure, then
 * informs the listener at component id 3.
 */
package com.yy.a.velrilor.kernel.login;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.HandlerThread;
import android.preference.PreferenceManager;

import com.yy.app.velrilor.basesdk.api.SdkContext;
import com.yy.a.velrilor.basesdk.channel.ChannelService;
import com.yy.a.velrilor.basesdk.channel.TypeInfo;
import com.yy.a.velrilor.basesdk.commbean.UserInfo;
import com.yy.a.velrilor.basesdk.component.Component;
import com.yy.a.velrilor.basesdk.component.ComponentHandler;
import com.yy.a.velrilor.basesdk.component.ComponentHost;
import com.yy.a.velrilor.basesdk.component.ComponentManager;
import com.yy.app.velrilor.basesdk.event.EventListener;
import com.yy.a.velrilor.basesdk.im.ImCallback;
import com.yy.a.velrilor.basesdk.im.group2.MemberDao;
import com.yy.a.velrilor.basesdk.login.LoginApi;
import com.yy.a.velrilor.basesdk.login.LoginUserInfo;
import com.yy.a.velrilor.basesdk.login.channel.ChannelInfo;
import com.yy.a.velrilor.basesdk.login.event.DescriptionEvent;
import com.yy.a.velrilor.basesdk.login.event.EmptyEvent;
import com.yy.a.velrilor.basesdk.login.event.LoginResultEvent;
import com.yy.a.velrilor.basesdk.login.event.NextVerifyEvent;
import com.yy.a.velrilor.basesdk.login.event.UserInfoMapEvent;
import com.yy.a.velrilor.basesdk.login.event.ValueEvent;
import com.yy.app.velrilor.basesdk.media.MediaSession;
import com.yy.a.velrilor.basesdk.push.event.PushIdEvent;
import com.yy.a.velrilor.basesdk.push.event.PushTextEvent;
import com.yy.a.velrilor.basesdk.user.AccountDetail;
import com.yy.a.velrilor.basesdk.user.UserService;
import com.yy.a.velrilor.frameworks.logs.LogPair;
import com.yy.a.velrilor.frameworks.threads.SchedulerProvider;
import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.core.velrilor.frameworks.utils.NumberUtils;
import com.yy.a.velrilor.kernel.convert.UserInfoConverter;
import com.yy.mobile.MessageHandler;
import com.yy.udbauth.AuthEvent;
import com.yy.udbauth.AuthSDK;
import com.yy.yylivekit.YLKLive;
import com.bratevik.outlet.ProtoEvents;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

class LoginService extends ComponentManager implements ComponentHandler, LoginApi, UserService {
    /**
     * Kept from the last login call so loginWithVerifyToken can resend them and setOnlineState can
     * build its preference key.
     */
    private String username;
    private String password;
    /**
     * Returned as-is by getChannelInfo; nothing in this class fills it.
     */
    ChannelInfo loginParams = new ChannelInfo();
    /**
     * Guards the one-time channel and AuthSDK setup in ensureLoginInit; getAndSet lets only the
     * first caller run it.
     */
    AtomicBoolean initialized = new AtomicBoolean(false);

    /**
     * Started in initialize; its looper runs every response handler method and the batched
     * user-info fetch.
     */
    HandlerThread workerThread = new HandlerThread("LOGIN_WORKER_THREAD");
    /**
     * Newest auth context, overwritten by each password, credit, token or anonymous login;
     * third-party logins pass their own context straight through and leave this unchanged.
     */
    String authToken;
    MessageHandler handler;
    private LoginUserInfo loginUserData = new LoginUserInfo();
    /**
     * loggedIn marks an account session and anonymousLoggedIn an anonymous one; an anonymous
     * success clears loggedIn, while channel failure and logout clear both.
     */
    private boolean loggedIn = false;
    private boolean anonymousLoggedIn = false;
    /**
     * Uids waiting for the next batched query, kept without duplicates; fetchScheduled says a
     * flush is already posted, and fetchRunnable resets both after sending.
     */
    private List<Long> pendingUids = new ArrayList<>();
    private boolean fetchScheduled = false;
    /**
     * Set when a channel failure arrives while logged in, or through setKickedOff, and passed to
     * the IM callback on the next successful login.
     */
    private boolean kickedOff = false;
    /**
     * Volatile because notifyLoginEvent reads it on the main executor; true while an anonymous
     * login is the latest attempt, which keeps a failed anonymous login from starting another one.
     */
    private volatile boolean anonymousAttempt = false;
    ComponentHost moduleManager;

    /**
     * Runs on the worker looper after the 300 ms batching delay: it sends the whole pending list,
     * then clears it and the flag so the next cache miss posts a new flush.
     */
    private Runnable fetchRunnable = new Runnable() {
        @Override
        public void run() {
            LoginRequests.sendUserInfoQuery(pendingUids);
            pendingUids.clear();
            fetchScheduled = false;
        }
    };

    private SdkContext appProvider;


    /**
     * Presence value given to login or setOnlineState; copied into the login data as a byte on
     * success, and the value 1 makes isOnline false.
     */
    private int onlineState;

    UserInfoCache userInfoCache;

    LoginService() {
        this(null);
    }

    /**
     * Construction calls initialize, so the worker thread and handler exist before the host
     * attaches.
     */
    LoginService(Component parent) {
        super(parent);
        initialize();
    }

    /**
     * Registers the service under its four interfaces, creates the cache, starts the worker thread
     * and binds the handler to its looper; start must come first, or getLooper has no looper to
     * return.
     */
    public void initialize() {
        registerComponentClass(Component.class);
        registerComponentClass(LoginApi.class);
        registerComponentClass(UserService.class);
        registerComponentClass(ComponentHandler.class);
        userInfoCache = new UserInfoCache();
        workerThread.start();
        handler = new MessageHandler(workerThread.getLooper()) {

            // Auth responses. Server codes other than 200 and 4 count as channel failure; 200 only
            // logs; 4 carries an auth event in authData, which is parsed and dispatched by event
            // type.
            @MessageHandler.MessageBinding(message = 110004)
            public void onAuthRes(final ProtoEvents.AuthRes authRes) {
                Logger.info("kernel.LoginService", "login onAuthRes call back--> uSrvResCode=%d,uAuthType=%d",
                        authRes.srvResCode,
                        authRes.authType);
                if (authRes.srvResCode != 200 && authRes.srvResCode != 4) {
                    // A failure while logged in marks the session kicked off. handleApLoginFailure
                    // then starts an anonymous login, which sets anonymousAttempt before the
                    // result is posted, so notifyLoginEvent does not start a second one.
                    if (LoginService.this.isLoggedIn()) {
                        kickedOff = true;
                    }
                    handleApLoginFailure();
                    notifyLoginEvent(new LoginResultEvent(3, 0, loginUserData, "登录ap失败,请重新登录", -1, 0));
                } else {
                    if (authRes.srvResCode == 200) {
                        Logger.info("kernel.LoginService", "login_ap_success");
                        if (authRes.authData != null) {
                            Logger.info("kernel.LoginService", "strAuthData = %s", new String(authRes.authData));
                        }
                    } else {
                        AuthEvent.AuthBaseEvent event = AuthSDK.parseEvent(authRes.authData);
                        if (event instanceof AuthEvent.LoginEvent) {
                            AuthEvent.LoginEvent loginEvent = (AuthEvent.LoginEvent) event;
                            Logger.info("kernel.LoginService", "login onAuthRes call back LoginEvent action = %d, description = %s", loginEvent.uiAction, loginEvent.description);
                            // uiAction 0 is a completed account login: the data is reset and
                            // refilled from the event, then auto-login is saved, IM, channel and
                            // push listeners are told, and a success result is sent.
                            if (loginEvent.uiAction == 0) {
                                Logger.info("kernel.LoginService", "loginSuccess uid = %s", loginEvent.uid);
                                loggedIn = true;
                                loginUserData.reset();
                                loginUserData.uid = loginEvent.uid;
                                loginUserData.yyid = loginEvent.yyid;
                                loginUserData.account = loginEvent.passport;
                                loginUserData.sessionKey = loginEvent.credit;
                                loginUserData.password = loginEvent.mobileMask;
                                loginUserData.salt = loginEvent.emailMask;
                                loginUserData.isNewUser = loginEvent.isNewUser;
                                loginUserData.isVerified = loginEvent.needModifyPassword;
                                loginUserData.nextVerifies = loginEvent.nextVerifies;
                                loginUserData.thirdPartyInfo = loginEvent.thirdPartyInfo;
                                loginUserData.cookie = AuthSDK.getCookie("5060");
                                loginUserData.extra = AuthSDK.getExtra();
                                loginUserData.status = (byte) onlineState;
                                // On a cache miss this queues a fetch and returns null, so these
                                // three fields are filled later by onImUserInfo once it matches
                                // this uid.
                                UserInfo currentUserInfo = findUserInfo(Long.parseLong(loginEvent.uid));
                                if (currentUserInfo != null) {
                                    loginUserData.ticket = currentUserInfo.nickName;
                                    loginUserData.ticketSecret = currentUserInfo.hdLogo144;
                                    loginUserData.loginType = currentUserInfo.gender.getValue();
                                }
                                // Clears the member flag for the new uid, then commits
                                // is_auto_login as true.
                                saveAutoLogin();
                                ImCallback imCallback = moduleManager.getComponentById(102, ImCallback.class);
                                if (null != imCallback) {
                                    // Passes along the kickedOff flag left by an earlier channel
                                    // failure.
                                    imCallback.onMessage(Long.parseLong(loginEvent.uid), loginEvent.passport, loginUserData.sessionKey.getBytes(), loginUserData.status, loginUserData.cookie, loginUserData.extra, kickedOff);
                                }
                                ChannelService channelService = getComponent(ChannelService.class);
                                if (null != channelService) {
                                    channelService.setUserRole(Long.parseLong(loginEvent.uid), channelService.getChannelId(), channelService.getSid());

                                    // clearLoginState mutes the channel on logout, so a muted
                                    // channel is rejoined here with the new uid.
                                    if (channelService.isMuted()) {
                                        channelService.joinChannel(Long.parseLong(loginEvent.uid), channelService.getChannelId());
                                    }

                                }

                                // Pairs the last uid stored in preferences, 0 if none, with the
                                // new uid.
                                sendPushNotification(String.valueOf(getLastLoginUid()), loginEvent.uid);
                                notifyLoginEvent(new LoginResultEvent(0, 0, loginUserData, "success", 0, NumberUtils.parseLongOrZero(loginEvent.uid)));
                            } else if (loginEvent.uiAction == 1) {
                                Logger.info("kernel.LoginService", "login onAuthRes call back failed");
                                if (loggedIn) {
                                    notifyImLogout();
                                }
                                loggedIn = false;
                                notifyLoginEvent(new LoginResultEvent(1, 0, loginUserData, loginEvent.description, loginEvent.errCode, 0));
                            } else if (loginEvent.uiAction == 2) {
                                EventListener eventListener = moduleManager.getComponentById(3, EventListener.class);
                                if (null != eventListener) {
                                    eventListener.onEvent(new NextVerifyEvent(loginEvent.nextVerifies));
                                }
                                if (!CollectionUtils.isEmpty(loginEvent.nextVerifies)) {
                                    for (AuthEvent.NextVerify nextVerify : loginEvent.nextVerifies) {
                                        Logger.info("kernel.LoginService", "nextVerifiey strategy = %d, dataType = %d, data = %s", nextVerify.strategy, nextVerify.dataType, nextVerify.data);
                                    }
                                }
                            } else if (loginEvent.uiAction == 4) {
                                EventListener eventListener = moduleManager.getComponentById(3, EventListener.class);
                                if (null != eventListener) {
                                    eventListener.onEvent(new ValueEvent(loginEvent.description));
                                }
                            }
                        } else if (event instanceof AuthEvent.TimeoutEvent) {
                            Logger.info("kernel.LoginService", "login onAuthRes call back LoginTimeoutEvent");
                            AuthEvent.TimeoutEvent loginTimeoutEvent = (AuthEvent.TimeoutEvent) event;
                            loginUserData.reset();
                            notifyLoginEvent(new LoginResultEvent(2, 0, loginUserData, loginTimeoutEvent.description, -1, 0));

                        } else if (event instanceof AuthEvent.AnonymousEvent) {
                            AuthEvent.AnonymousEvent anonymousEvent = (AuthEvent.AnonymousEvent) event;
                            Logger.info("kernel.LoginService", "login onAuthRes call back AnonymousEvent action=%d", anonymousEvent.uiAction);
                            //匿名登录流
                            if (anonymousEvent.uiAction == 0) {
                                if (loggedIn) {
                                    notifyImLogout();
                                }
                                loggedIn = false;
                                anonymousLoggedIn = true;

                                loginUserData.reset();
                                loginUserData.uid = anonymousEvent.uid;
                                loginUserData.yyid = anonymousEvent.yyid;
                                loginUserData.account = anonymousEvent.passport;

                                notifyLoginEvent(new LoginResultEvent(0, 1, loginUserData, "success", anonymousEvent.errCode, NumberUtils.parseLongOrZero(anonymousEvent.uid)));
                            } else {
                                // A failed anonymous login reports its uiAction as the result;
                                // anonymousAttempt is already true, so no retry follows.
                                notifyLoginEvent(new LoginResultEvent(anonymousEvent.uiAction, 1, loginUserData, anonymousEvent.description, anonymousEvent.errCode, 0));
                            }
                        }
                    }
                }
            }

            // User-info replies are converted to a uid map. The signed-in user's entry refreshes
            // the nickname, logo and gender fields of the login data, then the whole map goes into
            // the cache and to listeners.
            @MessageHandler.MessageBinding(message = 10015)
            public void onImUserInfo(ProtoEvents.ImUserInfo response) {
                final Map<Long, UserInfo> userInfoMap = UserInfoConverter.toUserInfoMap(response.infos);
                final UserInfo currentUserInfo = userInfoMap.get(getCachedUid());
                if (currentUserInfo != null) {
                    loginUserData.ticket = currentUserInfo.nickName;
                    loginUserData.ticketSecret = currentUserInfo.hdLogo144;
                    loginUserData.loginType = currentUserInfo.gender.getValue();
                }
                userInfoCache.putUserInfos(userInfoMap);
                EventListener eventListener = moduleManager.getComponentById(3, EventListener.class);
                if (null != eventListener) {
                    eventListener.onEvent(new UserInfoMapEvent(userInfoMap));
                }
            }

            // A kick-off sends the reason and the last stored uid to listeners, then runs the full
            // logout, which ends in an anonymous login.
            @MessageHandler.MessageBinding(message = 10019)
            public void onKickOff(ProtoEvents.KickOff response) {
                EventListener eventListener = moduleManager.getComponentById(3, EventListener.class);
                if (null != eventListener) {
                    eventListener.onEvent(new DescriptionEvent(new String(response.reason)));
                    eventListener.onEvent(new PushIdEvent(String.valueOf(getLastLoginUid())));
                }
                logout();
            }
        };
    }

    /**
     * Results are handled on the main executor, off the worker thread. Result 0 while the live
     * session is Joined flushes media, and 500 ms later sets the channel again if it is muted; any
     * other result starts an anonymous login unless one is the current attempt. Either way the
     * listener is notified last.
     */
    private void notifyLoginEvent(LoginResultEvent event) {

        SchedulerProvider.getInstance().getMainExecutor().execute(new Runnable() {
            @Override
            public void run() {
                EventListener eventListener = moduleManager.getComponentById(3, EventListener.class);
                Logger.info("kernel.LoginService", "notifyLoginEvent = %s", event);
                if (event.result == 0) {
                    if (YLKLive.getInstance().getState() == YLKLive.State.Joined) {
                        MediaSession mediaSession = moduleManager.getComponentById(2, MediaSession.class);
                        mediaSession.flush();
                        SchedulerProvider.getInstance().getMainExecutor().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ChannelService channelService = moduleManager.getComponentById(2, ChannelService.class);
                                if (channelService.isMuted()) {
                                    mediaSession.setChannel(getUid(), channelService.getChannelId(), channelService.getSid());
                                }
                            }
                        }, 500L);
                    }
                } else if (!anonymousAttempt) {
                    anonymousLogin();
                }
                if (null != eventListener) {
                    eventListener.onEvent(event);
                }
            }
        });
    }

    /**
     * Broadcasts a PushTextEvent carrying the previous and the new uid.
     */
    private void sendPushNotification(String oldId, String uid) {
        EventListener eventListener = moduleManager.getComponentById(3, EventListener.class);
        if (null != eventListener) {
            eventListener.onEvent(new PushTextEvent(oldId, uid));
        }
    }

    /**
     * Must run before any login call: moduleManager and appProvider are read by the handlers, the
     * preference methods and setup.
     */
    @Override
    public void onHostAttached(ComponentHost halo, int id) {
        moduleManager = halo;
        appProvider = moduleManager.getComponentById(0, SdkContext.class);
    }

    /**
     * Resets the login data, stores credentials and presence, opens a fresh auth context and sends
     * a type 0 password login; the result comes back through onAuthRes.
     */
    @Override
    public void login(String username, String password, int onlineState) {
        Logger.info("kernel.LoginService", "login start username = %s, isOnline = %d", username, onlineState);
        Logger.setConfig(new LogPair(username, password));

        ensureLoginInit();
        this.onlineState = onlineState;
        this.username = username;
        this.password = password;

        authToken = AuthSDK.newContext();

        LoginRequests.sendLoginRequest(username, this.password, 0, null, authToken);
    }

    /**
     * Same flow as login, but authenticates by uid; the stored credentials serve only later token
     * verification and the presence key.
     */
    @Override
    public void loginWithCredit(String username, String password, int onlineState, long uid) {
        Logger.info("kernel.LoginService", "loginWithCredit start username = %s, isOnline = %d, uid = %d", username, onlineState, uid);
        Logger.setConfig(new LogPair(username, password));

        ensureLoginInit();
        this.onlineState = onlineState;
        this.username = username;
        this.password = password;

        authToken = AuthSDK.newContext();

        LoginRequests.sendCreditLoginRequest(uid, authToken);

    }

    /**
     * Resends the credentials from the last login or loginWithCredit call with type 2 and the
     * token. It skips ensureLoginInit, so an earlier login must already have set up the channel.
     */
    @Override
    public void loginWithVerifyToken(String token) {
        authToken = AuthSDK.newContext();

        LoginRequests.sendLoginRequest(username, this.password, 2, token, authToken);
    }

    /**
     * 匿名登陆
     */
    @Override
    public void anonymousLogin() {
        // ensureLoginInit resets anonymousAttempt to false, so the flag is set after it; a failure
        // of this attempt then does not loop back here.
        ensureLoginInit();
        anonymousAttempt = true;
        authToken = AuthSDK.newContext();
        Logger.info("kernel.LoginService", "anonymousLogin start");
        LoginRequests.sendAnonymousRequest(authToken, "");
    }

    /**
     * Third-party logins create their own auth context and leave authToken, credentials and
     * onlineState as they were.
     */
    @Override
    public void loginByQq(String accessToken, String partnerUid) {
        ensureLoginInit();
        Logger.info("kernel.LoginService", "login3rdPartyByQQ: partnerUid = %s", partnerUid);
        LoginRequests.loginByQq(accessToken, partnerUid, AuthSDK.newContext());
    }

    @Override
    public void loginByWeixin(String accessToken, String partnerUid) {
        ensureLoginInit();
        Logger.info("kernel.LoginService", "login3rdPartyByWeiXin: partnerUid = %s", partnerUid);
        LoginRequests.loginByWeixin(accessToken, partnerUid, AuthSDK.newContext());
    }

    @Override
    public void loginByWeibo(String accessToken, String partnerUid) {
        ensureLoginInit();
        Logger.info("kernel.LoginService", "login3rdPartyByWeiBo: partnerUid = %s", partnerUid);
        LoginRequests.loginByWeibo(accessToken, partnerUid, AuthSDK.newContext());
    }


    /**
     * Commits is_auto_login as false synchronously before the logout request is sent, then wipes
     * the state and falls back to an anonymous login.
     */
    @Override
    @SuppressLint("ApplySharedPref")
    public void logout() {
        Logger.info("kernel.LoginService", "logout calll current uid = %d", getUid());
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(appProvider.getApplicationContext());
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("is_auto_login", false);
        editor.commit();
        LoginRequests.sendLogoutRequest();
        clearLoginState();
        anonymousLogin();
    }

    /**
     * Channel-failure path: unlike logout it leaves the auto-login flag and the channel mute
     * untouched, but still sends logout, clears data, notifies listeners and IM, and starts an
     * anonymous login.
     */
    private void handleApLoginFailure() {
        Logger.info("kernel.LoginService", "onAPLoginFailLogout calll current uid = %d", getUid());
        LoginRequests.sendLogoutRequest();
        loginUserData.reset();
        EventListener eventListener = moduleManager.getComponentById(3, EventListener.class);
        if (null != eventListener) {
            eventListener.onEvent(new EmptyEvent());
        }

        loggedIn = false;
        anonymousLoggedIn = false;
        notifyImLogout();
        anonymousLogin();
    }

    /**
     * Used by logout: resets data, notifies listeners, clears both flags, mutes the channel so the
     * next successful login rejoins it, and clears IM.
     */
    private void clearLoginState() {
        loginUserData.reset();
        notifyLogoutEvents();

        loggedIn = false;
        anonymousLoggedIn = false;

        ChannelService channelService = moduleManager.getComponentById(2, ChannelService.class);
        if (channelService != null) {
            channelService.setMuted(true);
        }
        notifyImLogout();
    }

    private void notifyImLogout() {
        Logger.info("kernel.LoginService", "onImUserLogout");
        ImCallback imCallback = moduleManager.getComponentById(102, ImCallback.class);
        if (null != imCallback) {
            imCallback.onClear();
        }

    }

    @Override
    public boolean isLoggedIn() {
        return loggedIn;
    }

    @Override
    public boolean isLoggedInOrAnonymous() {
        return loggedIn || anonymousLoggedIn;
    }

    /**
     * Cache-only lookup: a miss returns null at once and queues the uid for the batched query,
     * whose answer arrives later as a UserInfoMapEvent.
     */
    @Override
    public UserInfo findUserInfo(long uid) {
        UserInfo userInfo = userInfoCache.getUserInfo(uid);
        if (userInfo == null) {
            scheduleUserInfoFetch(uid);
        }
        return userInfo;
    }

    /**
     * Unlike findUserInfo, sends a single-uid query at once, with no batching or cache check.
     */
    @Override
    public void requestUserInfo(long uid) {
        LoginRequests.sendUserInfoQuery(Collections.singletonList(uid));
    }

    /**
     * Parses the stored uid string; a null or non-numeric uid yields 0.
     */
    @Override
    public long getUid() {
        long uid = 0;
        try {
            uid = Long.parseLong(loginUserData.uid);
        } catch (NumberFormatException ignored) {

        }
        return uid;
    }

    @Override
    public long getYyid() {
        long yyid = 0;
        try {
            yyid = Long.parseLong(loginUserData.yyid);
        } catch (NumberFormatException ignored) {
        }
        return yyid;
    }

    @Override
    public int getOnlineState() {
        return onlineState;
    }

    /**
     * Only forwards the value to onError of the IM callback at component id 102, when that
     * component exists; nothing is stored here.
     */
    @Override
    public void setAuthType(int isOnline) {
        ImCallback imCallback = moduleManager.getComponentById(102, ImCallback.class);
        if (imCallback != null) {
            imCallback.onError(isOnline);
        }
    }

    /**
     * Updates presence and saves it under login_state_ plus the last username, e.g. login_state_u1
     * for username u1.
     */
    @Override
    public void setOnlineState(int onlineState) {
        this.onlineState = onlineState;
        saveLoginState(username, onlineState);
    }

    @Override
    public ChannelInfo getChannelInfo() {
        return loginParams;
    }

    @Override
    public void setAnonymousSwitch(boolean isAutoLogin) {
        LoginRequests.setAnonymousSwitch(isAutoLogin);
    }

    @Override
    public void setKickedOff(boolean kickedOff) {
        this.kickedOff = kickedOff;
    }

    @Override
    public LoginUserInfo getLoginUserInfo() {
        return loginUserData;
    }

    /**
     * True only for an account session whose presence is not 1, so an anonymous session always
     * reports false.
     */
    @Override
    public boolean isOnline() {
        return loggedIn && onlineState != 1;
    }

    /**
     * Requires an account session and compares the channel owner id with the current uid; a
     * missing service or channel info gives false.
     */
    @Override
    public boolean isChannelOwner() {
        ChannelService channelService = getComponent(ChannelService.class);
        TypeInfo.ChannelInfo channelInfo = channelService != null ? channelService.getChannelInfo() : null;
        return loggedIn && channelInfo != null && channelInfo.ownerId == getUid();
    }

    @Override
    public long getMyUid() {
        return getUid();
    }

    @Override
    public long getCurrentUid() {
        return getUid();
    }

    @Override
    public long currentUid() {
        return getUid();
    }

    @Override
    public long getChannelId() {
        ChannelService channelService = getComponent(ChannelService.class);
        return channelService != null ? channelService.getChannelId() : 0;
    }

    /**
     * Always 0; no friend list is kept here.
     */
    @Override
    public long getFriendCount() {
        return 0;
    }

    @Override
    public UserInfo getUserInfo() {
        return getMyInfo();
    }

    @Override
    public UserInfo getUserInfo(long uid) {
        return findUserInfo(uid);
    }

    @Override
    public UserInfo getMyUserInfo() {
        return getMyInfo();
    }

    @Override
    public LoginUserInfo getLoginInfo() {
        return loginUserData;
    }

    /**
     * Always null; no account detail is kept here.
     */
    @Override
    public AccountDetail getAccountDetail() {
        return null;
    }

    /**
     * Replaces the login data object, so later handler updates write into the new instance.
     */
    @Override
    public void setUser(LoginUserInfo user) {
        loginUserData = user;
    }

    /**
     * The signed-in user's cached info; until it is fetched, the uid, nickname and logo the login
     * data keeps.
     */
    @Override
    public UserInfo getMyInfo() {
        // A miss also queues a fetch through findUserInfo, so a later call can return the cached
        // entry.
        UserInfo userInfo = findUserInfo(getUid());
        if (userInfo == null) {
            userInfo = new UserInfo();
            userInfo.uid = getUid();
            userInfo.nickName = loginUserData.ticket;
            userInfo.hdLogo144 = loginUserData.ticketSecret;
        }
        return userInfo;
    }

    /**
     * Batches cache misses: each uid is added once and only the first miss in a window posts
     * fetchRunnable; e.g. misses for 5, 7 and 5 within 300 ms send one query for [5, 7].
     */
    private void scheduleUserInfoFetch(long uid) {
        if (!pendingUids.contains(uid)) {
            pendingUids.add(uid);
        }
        if (!fetchScheduled) {
            fetchScheduled = true;
            handler.postDelayed(fetchRunnable, 300);
        }
    }

    /**
     * Same parse as getUid: 0 when the uid is null or not a number.
     */
    private long getCachedUid() {
        long uid = 0L;
        try {
            uid = Long.valueOf(loginUserData.uid);
        } catch (NumberFormatException ignored) {
        }
        return uid;
    }

    /**
     * Sends an EmptyEvent and republishes the last stored uid as a PushIdEvent.
     */
    @SuppressLint("ApplySharedPref")
    private void notifyLogoutEvents() {
        EventListener eventListener = moduleManager.getComponentById(3, EventListener.class);
        if (null != eventListener) {
            eventListener.onEvent(new EmptyEvent());
            eventListener.onEvent(new PushIdEvent(String.valueOf(getLastLoginUid())));
        }
    }

    private MemberDao buddyInfoService;

    /**
     * Runs on login success: clears the member flag for the new uid when the member component
     * exists, logging either way, then commits is_auto_login as true.
     */
    private void saveAutoLogin() {
        buddyInfoService = moduleManager.getComponentById(102, MemberDao.class);
        if (null != buddyInfoService) {
            buddyInfoService.setMemberFlag(Long.parseLong(loginUserData.uid), false);
            Logger.error("kernel.LoginService", "queryMyLoginState: iBuddyInfo is not null");
        } else {
            Logger.error("kernel.LoginService", "queryMyLoginState: iBuddyInfo is null");
        }
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(appProvider.getApplicationContext());
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("is_auto_login", true);
        editor.commit();
    }

    /**
     * Writes asynchronously with apply, unlike the auto-login flag, which uses commit.
     */
    @Override
    public void saveLoginState(String username, int loginState) {
        String s = "login_state_" + username;
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(appProvider.getApplicationContext());
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(s, loginState);
        editor.apply();
    }

    /**
     * Reads the value saved by saveLoginState; 0 when none was stored.
     */
    @Override
    public int getLoginState(String username) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(appProvider.getApplicationContext());
        int loginState = pref.getInt("login_state_" + username, 0);
        return loginState;
    }

    /**
     * Reads last_login_uid from the default preferences, 0 if absent.
     */
    public long getLastLoginUid() {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(appProvider.getApplicationContext());
        long lastLoginUid = pref.getLong("last_login_uid", 0);
        return lastLoginUid;
    }

    /**
     * Runs the channel and AuthSDK setup once across all login paths; then, on every call, clears
     * anonymousAttempt and the login data, so each new attempt starts empty.
     */
    private void ensureLoginInit() {
        if (!initialized.getAndSet(true)) {
            LoginRequests.setupLogin(moduleManager, handler);
            AuthSDK.setup("5034");
        }
        anonymousAttempt = false;
        loginUserData.reset();
    }
}
