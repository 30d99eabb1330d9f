/*
 * Acts as the PK feature's central component: it registers itself under several service types,
 * builds its sub-modules once a host attaches, and then serves as their bridge to the channel,
 * login, gift, config and event services it fetches from that host. Backend requests go two ways:
 * binary requests serialized with toBytes() and sent through the service connector under app ids
 * from PkAppIds, and HTTP calls through lazily built Retrofit APIs. Incoming channel data reaches
 * a PkEventHandler that shares the pkState object with this class. Event-bus subscriptions trigger
 * config loading, anchor and gift requests, login info fetches and nick updates. onHostAttached
 * must run before most methods, because the fields they read are only filled there.
 */
package com.yy.velrilor.pk;

import android.util.Log;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.yy.app.velrilor.basesdk.api.AppConfig;
import com.yy.a.velrilor.basesdk.channel.ChannelService;
import com.yy.a.velrilor.basesdk.channel.TypeInfo;
import com.yy.a.velrilor.basesdk.channel.event.ChannelLongIntRequest;
import com.yy.a.velrilor.basesdk.channel.event.ChannelUsersMessage;
import com.yy.a.velrilor.basesdk.commbean.PkServiceAppIdConfig;
import com.yy.a.velrilor.basesdk.commbean.UserInfo;
import com.yy.a.velrilor.basesdk.component.ComponentRegistry;
import com.yy.a.velrilor.basesdk.component.ComponentHost;
import com.yy.a.velrilor.basesdk.component.ComponentHandler;
import com.yy.a.velrilor.basesdk.component.Component;
import com.yy.a.velrilor.basesdk.component.ComponentProvider;
import com.yy.a.velrilor.basesdk.config.ComponentConfigService;
import com.yy.app.velrilor.basesdk.event.BaseParam;
import com.yy.app.velrilor.basesdk.event.EventBus;
import com.yy.app.velrilor.basesdk.event.EventListener;
import com.yy.a.velrilor.basesdk.giftsrv.GiftQueryService;
import com.yy.a.velrilor.basesdk.login.LoginApi;
import com.yy.a.velrilor.basesdk.pk.PkActivityCallback;
import com.yy.a.velrilor.basesdk.pk.PkEventListener;
import com.yy.a.velrilor.basesdk.pk.PkService;
import com.yy.a.velrilor.basesdk.pk.PkSyncCallback;
import com.yy.a.velrilor.basesdk.pk.PlayTabContent;
import com.yy.app.velrilor.basesdk.pk.bean.ARPConfig;
import com.yy.app.velrilor.basesdk.pk.bean.Anchor;
import com.yy.app.velrilor.basesdk.pk.bean.FindAnchorConfig;
import com.yy.app.velrilor.basesdk.pk.bean.FindAnchorPropCfg;
import com.yy.app.velrilor.basesdk.pk.bean.MedalInfo;
import com.yy.app.velrilor.basesdk.pk.bean.RecommendMsgResponse;
import com.yy.app.velrilor.basesdk.pk.bean.ShakeGift;
import com.yy.app.velrilor.basesdk.pk.bean.PkInfo;
import com.yy.a.velrilor.basesdk.pk.bean.PkChannelInfo;
import com.yy.a.velrilor.basesdk.pk.bean.PkUserInfo;
import com.yy.a.velrilor.pk.pay.httpApi.response.UserNobleInfo;
import com.yy.a.velrilor.pk.pay.manager.NoblePageManager;
import com.yy.app.velrilor.basesdk.pk.bean.PkUser;
import com.yy.a.velrilor.basesdk.pk.PkAppIds;
import com.yy.a.velrilor.basesdk.pk.channelshow.ChannelShowService;
import com.yy.a.velrilor.basesdk.pk.config.PkConfig;
import com.yy.a.velrilor.basesdk.pk.gift.PkGiftBannerData;
import com.yy.a.velrilor.basesdk.pk.gift.PkGiftService;
import com.yy.a.velrilor.basesdk.pk.guess.GuessWordCallback;
import com.yy.a.velrilor.basesdk.pk.host.PkHostView;
import com.yy.a.velrilor.basesdk.service.ServiceConnector;
import com.yy.a.velrilor.basesdk.service.ServiceConfig;
import com.yy.a.velrilor.basesdk.service.result.ServiceResult;
import com.yy.a.velrilor.frameworks.callback.ErrorAwareCallback;
import com.yy.a.velrilor.frameworks.callback.SimpleCallback;
import com.yy.a.velrilor.frameworks.http.HttpManager;
import com.yy.a.velrilor.frameworks.http.HttpResponse;
import com.yy.a.velrilor.frameworks.threads.SchedulerProvider;
import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.a.velrilor.pk.actcenter.PkActCenterFactory;
import com.yy.a.velrilor.pk.battle2.BattleModuleFactory;
import com.yy.a.velrilor.pk.beauty.BeautySettingsFactory;
import com.yy.a.velrilor.pk.channelshow.ChannelShowEntry;
import com.yy.a.velrilor.basesdk.pk.shortvideo.ShortVideoApi;
import com.yy.a.velrilor.pk.shortvideo.ShortVideoService;
import com.yy.a.velrilor.pk.anchor.PcsRequest417;
import com.yy.a.velrilor.pk.anchor.PcsRequest156;
import com.yy.a.velrilor.pk.anchor.PcsRequest452;
import com.yy.a.velrilor.pk.anchor.PcsRequest94;
import com.yy.a.velrilor.pk.anchor.SetHaoNameReq;
import com.yy.a.velrilor.pk.anchor.SetPkModeReq;
import com.yy.a.velrilor.pk.anchor.ActPanelRequest;
import com.yy.a.velrilor.pk.anchor.DataBufferRequest;
import com.yy.a.velrilor.pk.anchor.StringListRequest;
import com.yy.a.velrilor.pk.anchor.EmptyRequest;
import com.yy.a.velrilor.pk.gift.GiftManager;
import com.yy.a.velrilor.pk.battle.PkModuleFactory;
import com.yy.a.velrilor.pk.httpservice.PlayTabApi;
import com.yy.a.velrilor.pk.httpservice.bean.AddStartGiftResult;
import com.yy.a.velrilor.pk.httpservice.bean.PkUserLoginInfo;
import com.yy.a.velrilor.pk.httpservice.PkUserApi;
import com.yy.app.velrilor.pk.live.LiveEntry;
import com.yy.app.velrilor.pk.live.PkLiveService;
import com.yy.app.velrilor.pk.live.PkLiveServiceImpl;
import com.yy.a.velrilor.pk.pay.PkPayEntry;
import com.yy.a.velrilor.pk.pay.PkPayService;
import com.yy.a.velrilor.pk.seat.SeatModuleFactory;
import com.yy.udbauth.AuthSDK;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements two interfaces named PkService: the imported basesdk one and the one in this package,
 * so a single instance answers both.
 */
public class PkService2 extends ComponentRegistry implements ComponentHandler, PkService, PkGiftService,
        com.yy.velrilor.pk.PkService {

    /**
     * Set in onHostAttached and also used for later lookups, for example by getHttpApi and by the
     * service-ready handler.
     */
    private ComponentHost serviceContainer;
    private ServiceConnector serviceClient;
    private ServiceConfig appIdSink;
    private EventListener eventListener;
    private EventBus eventBus;
    private ChannelService channelManager;
    private GiftQueryService giftService;
    private LoginApi userService;
    private ComponentConfigService configManager;
    /**
     * Registered with the service connector as its data listener and shares pkState, so the PK
     * data it receives is what getRecommendConfig and getPkConfig read back.
     */
    private PkEventHandler pkChannelListener;
    /**
     * Volatile because getPkApi creates it lazily under a lock and other threads may read it.
     */
    private volatile PlayTabApi pkApi;
    private PkUserApi httpApi;
    private GiftManager pkGiftManager;
    /**
     * Chosen once in onHostAttached, either the AppConfig server URL or the fixed fallback, and
     * read only by getPkApi.
     */
    private String baseUrl;

    /**
     * Filled by pkChannelListener; the getters and the reset methods in this class read and
     * replace its config and current PK.
     */
    private PkState pkState = new PkState();
    /**
     * Starts as an empty instance so onPkState can run before any login; loadLoginInfo replaces it
     * with the server body, which may be null.
     */
    private PkUserLoginInfo loginInfo = new PkUserLoginInfo();
    /**
     * Keyed by PkConfig.key; filled by onPkAnchorsUpdated, read by getAnchorInfo, emptied by
     * release.
     */
    private Map<String, PkConfig> anchorMap = new HashMap<>();

    /**
     * Only registers types here; sub-modules and host services are wired later in onHostAttached.
     */
    PkService2() {
        init();
    }

    private void init() {
        registerTypes();
    }

    /**
     * Registers this object under four types so the registry can return it for Component,
     * PkService, PkGiftService and ComponentHandler lookups.
     */
    private void registerTypes() {
        registerType(Component.class);
        registerType(PkService.class);
        registerType(PkGiftService.class);
        registerType(ComponentHandler.class);
    }

    /**
     * Adds nine sub-components, and every factory receives this instance so the modules can call
     * back into the shared service. It runs from onHostAttached, so the modules only exist after a
     * host is attached.
     */
    private void registerEntries() {
        addComponent(PkLiveService.class, (ComponentProvider) LiveEntry.coCreateInstance(this));
        addComponent(PkPayService.class, (ComponentProvider) PkPayEntry.onCreateInstance(this));
        addComponent(PkSyncCallback.class, (ComponentProvider) BattleModuleFactory.createBattleModule(this));
        addComponent(PkEventListener.class, (ComponentProvider) SeatModuleFactory.createSeatModule(this));
        addComponent(PkActivityCallback.class, (ComponentProvider) PkActCenterFactory.create(this));
        addComponent(ChannelShowService.class, (ComponentProvider) ChannelShowEntry.coCreateInstance(this));
        addComponent(GuessWordCallback.class, (ComponentProvider) PkModuleFactory.create(this));
        addComponent(PkHostView.class, (ComponentProvider) BeautySettingsFactory.create(this));
        addComponent(ShortVideoApi.class, new ShortVideoService(this));
    }

    @Override
    public ComponentHost getHost() {
        return serviceContainer;
    }

    @Override
    public void onHostAttached(ComponentHost host, int handlerIndex) {
        // The host is stored first, then the entries are registered, so the sub-modules are
        // created before any host service is fetched into the fields below.
        serviceContainer = host;
        registerEntries();
        // Each lookup may return null; most later uses guard against that, though serviceClient
        // and eventBus are used just below without a check.
        channelManager = host.getComponentById(2, ChannelService.class);
        serviceClient = host.getComponentById(2, ServiceConnector.class);
        appIdSink = host.getComponentById(2, ServiceConfig.class);
        eventListener = host.getComponentById(3, EventListener.class);
        eventBus = host.getComponentById(3, EventBus.class);
        giftService = host.getComponentById(5, GiftQueryService.class);
        userService = host.getComponentById(2, LoginApi.class);
        configManager = host.getComponentById(7, ComponentConfigService.class);
        AppConfig appConfig = host.getComponentById(0, AppConfig.class);
        if (appConfig != null) {
            baseUrl = appConfig.getServerUrl();
            // Env type 0 turns test mode off in both PkInfoManager and PkAppIds; any other value,
            // for example 1, turns it on in both, so the two stay in step.
            if (appConfig.getEnvType() == 0) {
                PkInfoManager.getInstance().setTestEnv(false);
                PkAppIds.setTestMode(false);
            } else {
                PkInfoManager.getInstance().setTestEnv(true);
                PkAppIds.setTestMode(true);
            }
            // The gift manager is only created when AppConfig is present, so the gift-banner and
            // gift-query methods depend on that case.
            pkGiftManager = new GiftManager(appConfig.getServerUrl());
        } else {
            // Without AppConfig the fixed base URL is used and test mode is forced off.
            baseUrl = "https://pk-api.example/";
            PkInfoManager.getInstance().setTestEnv(false);
            PkAppIds.setTestMode(false);
        }
        // The handler gets the same pkState instance, so the data it writes is visible through
        // this class's getters.
        pkChannelListener = new PkEventHandler(pkState, this);
        serviceClient.addDataListener(pkChannelListener);
        // Subscriptions come last, after every field they use has been resolved.
        subscribeEvents();
    }

    private void subscribeEvents() {
        // Only logs: a sub-channel change with mode 200 writes the uid to the debug log and
        // nothing else changes.
        eventBus.subscribe(ChannelLongIntRequest.class, new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                onSubChannelChange((ChannelLongIntRequest)o);
            }

            public void onSubChannelChange(ChannelLongIntRequest e) throws Exception {
                if (e.mode == 200) {
                    Logger.debug("PkService", "ChannelSubChannelChangeEvent subSid = %d", e.uid);
                }
            }
        });

        eventBus.subscribe(ServiceResult.class, new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                onServiceStatus((ServiceResult)o);
            }

            public void onServiceStatus(ServiceResult r) throws Exception {
                // Code 2 marks the service channel as ready. Only then are the app id config, the
                // anchor info, the gift list and the stored-key request sent, since all of them go
                // through the connected service.
                if (r.code == 2) {
                    Logger.info("ServiceChannelReady", "PkService");
                    loadAppIdConfig();
                    // LoginApi is fetched from the host again rather than read from userService,
                    // so this works even if the field lookup had returned null.
                    LoginApi api = serviceContainer.getComponentById(2, LoginApi.class);
                    if (api != null) {
                        // The value from getUid() is used as the uid for both requests
                        // below.
                        long uid = api.getUid();
                        requestAnchorInfo(uid);
                        GiftQueryService srv = serviceContainer.getComponentById(5, GiftQueryService.class);
                        if (srv != null) {
                            // The same gift arguments 11 and true are used whenever the service
                            // becomes ready; 11 also appears in the gift update inside onPkState.
                            srv.listGiftsFor(uid, 11, true);
                        }
                    }
                    // Asks for one key, DRAGON_SCORE_TIMES, sent on app id A; any reply arrives
                    // through the data listener, not here.
                    List<String> keys = new ArrayList<>();
                    keys.add("DRAGON_SCORE_TIMES");
                    StringListRequest await = new StringListRequest(keys);
                    if (serviceClient != null) {
                        serviceClient.sendData(PkAppIds.getAppIdA(), await.toBytes());
                    }
                }
            }
        });

        eventBus.subscribe(com.yy.a.velrilor.basesdk.login.event.LoginResultEvent.class, new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                onLoginResult((com.yy.a.velrilor.basesdk.login.event.LoginResultEvent)o);
            }

            public void onLoginResult(com.yy.a.velrilor.basesdk.login.event.LoginResultEvent r) throws Exception {
                if (r != null) {
                    // Login info is loaded only for a type 0 event whose result is 0; any other
                    // combination is ignored.
                    if (r.type == 0) {
                        if (r.result == 0) {
                            loadLoginInfo(r.info.uid);
                        }
                    }
                }
            }
        });
        eventBus.subscribe(ChannelUsersMessage.class, new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                onChannelUsers((ChannelUsersMessage)o);
            }

            public void onChannelUsers(ChannelUsersMessage m) throws Exception {
                // Incoming channel user lists refresh the anchor nicknames held by the PK handler;
                // the check skips messages that arrive before the handler exists.
                if (m != null && pkChannelListener != null) {
                    pkChannelListener.updateAnchorNicks(m.getUsers());
                }
            }
        });
    }

    /**
     * The uid arrives as a string. A non-numeric value such as "abc" is logged and sent as 0,
     * while "12345" is sent as 12345. The HTTP call uses execute(), so it blocks the thread that
     * delivered the login event.
     */
    private void loadLoginInfo(String uid) {
        long id = 0;
        try {
            id = Long.parseLong(uid);
        } catch (NumberFormatException e) {
            Logger.error(this, e);
        }
        try {
            Response<PkUserLoginInfo> ret = getHttpApi().fetchUserLogin(id).execute();
            // Replaces loginInfo with the body even when that is null, which makes onPkState
            // return early; on an IOException the previous value is kept.
            loginInfo = ret.body();
        } catch (IOException e) {
            Logger.error(this, e);
        }
    }

    /**
     * Pushes the built-in app id list to the sink at once, then replaces it with the remotely
     * configured allowed ids once the config arrives.
     */
    private void loadAppIdConfig() {
        if (appIdSink != null) {
            appIdSink.setModes(PkAppIds.appIds);
        }
        // configManager may have been null at attach time, so it is looked up again here before
        // use.
        if (configManager == null) {
            configManager = serviceContainer.getComponentById(7, ComponentConfigService.class);
        }
        // The interval argument works out to 5 * 60 * 1000 = 300000. The result arrives later
        // through the callback, not as a return value.
        configManager.loadComponentConfig("yyliveworld", "yuezhan_service_id_match", PkServiceAppIdConfig.class, 5 * 60 * 1000, new SimpleCallback<PkServiceAppIdConfig>() {
            @Override
            public void onSuccess(PkServiceAppIdConfig result) {
                Logger.info("PkService", "PkServiceAppIdConfig = %s", result.toString());
                PkAppIds.loadAppIds(result);
                if (appIdSink != null) {
                    // An empty allowed-id list leaves the modes set earlier in this method in
                    // place rather than clearing them.
                    if (!CollectionUtils.isEmpty(PkAppIds.allowedIds)) {
                        appIdSink.setModes(CollectionUtils.toIntArray(PkAppIds.allowedIds));
                    }
                }
            }

            @Override
            public void onFailure(String s) {
                Logger.error("PkService", "get PkServiceAppIdConfig error = %s", s);
            }
        });
    }

    @Override
    public void onPkEvent(BaseParam param) {
        // Forwards the event to the host's listener; when no listener was found the event is
        // dropped.
        if (eventListener != null) {
            eventListener.onEvent(param);
        }
    }

    @Override
    public TypeInfo.ChannelUserInfo getChannelUserInfo(long uid) {
        TypeInfo.ChannelUserInfo user = null;
        if (channelManager != null) {
            user = channelManager.getUserInfo(uid);
        }
        if (user == null) {
            user = new TypeInfo.ChannelUserInfo();
            user.uid = uid;
            user.name = "";
        }
        return user;
    }

    @Override
    public boolean isInPk(long uid) {
        // Returns whatever the channel manager's isAdmin gives for the uid, and false before the
        // channel manager is set.
        if (channelManager != null) {
            return channelManager.isAdmin(uid);
        }
        return false;
    }

    @Override
    public void onPkAnchorsUpdated(List<PkConfig> pkConfigs) {
        // Merges by key. A later config with the same key overwrites the earlier one, and anchors
        // missing from this list stay in the map until release.
        if (!CollectionUtils.isEmpty(pkConfigs)) {
            for (PkConfig config : pkConfigs) {
                anchorMap.put(config.key, config);
            }
        }
    }

    @Override
    public UserInfo getUserInfo(long uid) {
        // LoginApi is reached through the channel manager here, not through userService; null is
        // returned when it has none.
        LoginApi loginApi = channelManager.getComponent(LoginApi.class);
        if (loginApi != null) {
            return loginApi.findUserInfo(uid);
        }
        return null;
    }

    @Override
    public void requestAnchorInfo(long uid) {
        // Fire-and-forget: the request goes out on app id A and any answer reaches the data
        // listener; without a connector nothing is sent.
        PcsRequest94 request = new PcsRequest94(uid);
        if (serviceClient != null) {
            serviceClient.sendData(PkAppIds.getAppIdA(), request.toBytes());
        }
    }

    @Override
    public PkUser getRecommendConfig() {
        // Reads the current PK that the event handler stored in the shared state.
        return pkState.getCurrentPk();
    }

    @Override
    public PkInfo getPkConfig() {
        return pkState.getConfig();
    }

    /**
     * The noble id is the title of the user's noble info once the pay component has loaded it, and
     * 0 before that. No medal source is held here, so the medal list is empty.
     */
    @Override
    public PkUserInfo getPkUserInfo() {
        PkUserInfo info = new PkUserInfo();
        info.medals = new ArrayList<>();
        UserNobleInfo userNobleInfo = NoblePageManager.INSTANCE.getUserNobleInfo();
        if (userNobleInfo != null && userNobleInfo.getNobleInfo() != null
                && userNobleInfo.getNobleInfo().getTitleId() != null) {
            info.nobleId = userNobleInfo.getNobleInfo().getTitleId();
        }
        return info;
    }

    /**
     * Null while no PK config is held for the room.
     */
    @Override
    public PkChannelInfo getPkChannelInfo(int pkId, int pkType) {
        return pkState.getConfig() != null ? new PkChannelInfo() : null;
    }

    @Override
    public void refresh() {
        // Delegates to PkInfoManager; onStop triggers the same reload.
        PkInfoManager.getInstance().loadPkList();
    }

    @Override
    public void release() {
        // Replaces the config with a freshly built PkInfo instead of clearing it to null, and also
        // forgets every anchor config.
        pkState.setConfig(PkInfo.builder().build());
        anchorMap.clear();
    }

    @Override
    public void onStart() {
        // Starts each session with a newly built config; unlike release, the anchor map is kept.
        pkState.setConfig(PkInfo.builder().build());
    }

    @Override
    public void onStop() {
        PkInfoManager.getInstance().loadPkList();
    }

    @Override
    public MedalInfo getAnchorStatus(int medalId, int level) {
        // The medal id and level are passed through unchanged as the lookup keys.
        return PkInfoManager.getInstance().findPkInfo(medalId, level);
    }

    @Override
    public void onPkState(int duration) {
        // Nothing is sent until login info exists, since both the request key and the uid come
        // from it.
        if (loginInfo == null) {
            return;
        }
        String data = "";
        try {
            JSONObject body = new JSONObject();
            body.put("uid", loginInfo.uid);
            // The JSON carries the channel id as sid and the sub-channel as ssid, plus the
            // duration as count.
            body.put("sid", channelManager.getChannelId());
            body.put("ssid", channelManager.getSid());
            body.put("count", duration);
            data = body.toString();
        } catch (JSONException e) {
            Logger.error(this, e);
        }
        // If building the JSON failed, data is still the empty string, so the request is sent with
        // an empty body rather than skipped.
        RequestBody body = RequestBody.create(MediaType.parse("application/text"), data);
        getHttpApi().addStarGift(loginInfo.key, body)
                .enqueue(new Callback<AddStartGiftResult>() {
                    @Override
                    public void onResponse(@NonNull Call<AddStartGiftResult> call, @NonNull Response<AddStartGiftResult> response) {
                        if (response.body() != null) {
                            // Only a body whose result equals "success" updates the gift with the
                            // fixed arguments; every response code is logged either way.
                            if ("success".equals(response.body().result)) {
                                giftService.updateGift(140066, 1, 11);
                            }
                        }
                        Logger.info("PkService", "addMobileStar onResponse result = %s", response.code());
                    }

                    @Override
                    public void onFailure(@NonNull Call<AddStartGiftResult> call, @NonNull Throwable t) {
                        Logger.info("PkService", "addMobileStar onFailure");
                    }
                });
    }

    @Override
    public void addShakeGiftListener(ErrorAwareCallback<ShakeGift> callback) {
        // The ticket value comes from AuthSDK.d and is appended to the query string as returned.
        String url = "https://web-service.example/service/web/shake/getShakeResult?ticket=" + AuthSDK.d("YOUR_SHAKE_APP_ID");
        // The request runs on the scheduled scheduler and its result is delivered on the Android
        // main thread; the same pattern is used by the other Rx requests below.
        getPkApi().fetchShakeGift(url)
                .subscribeOn(SchedulerProvider.getInstance().getScheduledScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResponse<ShakeGift>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(HttpResponse<ShakeGift> shakeGiftHttpResponse) {
                        // The data is passed on unchecked, so the callback may receive null.
                        callback.onSuccess(shakeGiftHttpResponse.getData());
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On error a log line is written and the callback gets the error.
                        Log.e("500", e.toString());
                        callback.onError(500, "getShakeResult fail");
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    public void requestPlayTabs(ErrorAwareCallback<PlayTabContent> callback) {
        // Only the first tab of the response is delivered. A list of three tabs gives tabs.get(0),
        // and a null or empty list is reported as error 500.
        getPkApi().fetchPlayTabs(2, 0)
                .subscribeOn(SchedulerProvider.getInstance().getScheduledScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResponse<List<PlayTabContent>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(HttpResponse<List<PlayTabContent>> listHttpResponse) {
                        List<PlayTabContent> tabs = listHttpResponse.getData();
                        if (!CollectionUtils.isEmpty(tabs)) {
                            callback.onSuccess(tabs.get(0));
                        } else {
                            callback.onError(500, "queryPlayTabContent fail");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.onError(500, "queryPlayTabContent fail");
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    @Override
    public void requestRecommendMsg(ErrorAwareCallback<RecommendMsgResponse> callback) {
        // Uses a Retrofit Call rather than an Observable, so the callback runs on Retrofit's
        // callback thread, not through the Rx schedulers used elsewhere.
        getPkApi().fetchRecommendMsgs()
                .enqueue(new Callback<RecommendMsgResponse>() {

                    @Override
                    public void onResponse(Call<RecommendMsgResponse> call, Response<RecommendMsgResponse> response) {
                        // A 2xx response counts as success even with a null body; any other status
                        // and any transport failure both map to error 500.
                        if (response.isSuccessful()) {
                            callback.onSuccess(response.body());
                        } else {
                            callback.onError(500, "getRecommendMsg fail");
                        }
                    }

                    @Override
                    public void onFailure(Call<RecommendMsgResponse> call, Throwable t) {
                        callback.onError(500, "getRecommendMsg fail");
                    }
                });
    }

    @Override
    public void requestPropConfig(long uid, ErrorAwareCallback<FindAnchorPropCfg> callback) {
        // This endpoint emits the config object directly rather than wrapped in HttpResponse, so
        // onNext passes it on as it is.
        getPkApi().fetchFindAnchorButton(uid)
                .subscribeOn(SchedulerProvider.getInstance().getScheduledScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FindAnchorPropCfg>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(FindAnchorPropCfg propCfg) {
                        callback.onSuccess(propCfg);
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.onError(500, "getPropCount fail");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void requestFindAnchorConfig(ErrorAwareCallback<List<FindAnchorConfig>> callback) {
        getPkApi().fetchFindAnchorConfig()
                .subscribeOn(SchedulerProvider.getInstance().getScheduledScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResponse<List<FindAnchorConfig>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(HttpResponse<List<FindAnchorConfig>> listHttpResponse) {
                        // The list is passed on unchecked, so null or empty data reaches
                        // onSuccess, unlike requestPlayTabs.
                        callback.onSuccess(listHttpResponse.getData());
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.onError(500, "getFindAnchorSkipType fail");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void requestAnchorList(ErrorAwareCallback<List<Anchor>> callback) {
        // A fixed address is passed in full, and unlike addShakeGiftListener nothing is appended
        // after the ticket parameter.
        getPkApi().fetchAnchorList("https://web-service.example/service/web/pk/pkAnchorCommend/list?ticket=")
                .subscribeOn(SchedulerProvider.getInstance().getScheduledScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResponse<List<Anchor>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(HttpResponse<List<Anchor>> listHttpResponse) {
                        callback.onSuccess(listHttpResponse.getData());
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.onError(500, "queryFindAnchorList fail");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void onResume() {
        // Sent with sendData on app id C, which carries no channel or sub-channel ids, unlike the
        // sendPacket calls below.
        PcsRequest417 request = new PcsRequest417();
        if (serviceClient != null) {
            serviceClient.sendData(PkAppIds.getAppIdC(), request.toBytes());
        }
    }

    @Override
    public PkConfig getAnchorInfo(String key) {
        // Returns null for a key no anchor update has supplied, and for every key after release.
        return anchorMap.get(key);
    }

    @Override
    public void sendPkData(byte[] data) {
        Logger.debug("PkService", "queryChannelActBarInfo");
        // Wraps the caller's raw bytes and sends them on app id D with the current channel and
        // sub-channel ids.
        DataBufferRequest request = new DataBufferRequest(data);
        if (serviceClient != null) {
            serviceClient.sendPacket(PkAppIds.getAppIdD(), channelManager.getChannelId(), channelManager.getSid(), request.toBytes());
        }
    }

    @Override
    public void onPause() {
        // An empty request sent on app id A with the current channel ids; a missing connector
        // means nothing is sent.
        EmptyRequest request = new EmptyRequest();
        if (serviceClient != null) {
            serviceClient.sendPacket(PkAppIds.getAppIdA(),
                    channelManager.getChannelId(), channelManager.getSid(),
                    request.toBytes());
        }
    }

    @Override
    public void onDestroy() {
        Logger.debug("PkService", "requestPkModeInfo");
        // Sent on app id A with the channel and sub-channel ids; the same shape as onPause but
        // with a different request type.
        PcsRequest156 request = new PcsRequest156();
        if (serviceClient != null) {
            serviceClient.sendPacket(PkAppIds.getAppIdA(),
                    channelManager.getChannelId(), channelManager.getSid(),
                    request.toBytes());
        }
    }

    @Override
    public void onEnterRoom() {
        Logger.debug("PkService", "requestMultiAnchorPosition");
        // Also sent on app id A for the current channel; the reply comes back through the data
        // listener.
        PcsRequest452 request = new PcsRequest452();
        if (serviceClient != null) {
            serviceClient.sendPacket(PkAppIds.getAppIdA(),
                    channelManager.getChannelId(), channelManager.getSid(),
                    request.toBytes());
        }
    }

    @Override
    public void onPkEvent(SimpleCallback<List<PkGiftBannerData>> callback) {
        // Delegates to the gift manager, which exists only when AppConfig was present at attach
        // time.
        pkGiftManager.loadGiftBanners(callback);
    }

    @Override
    public void queryGiftCounts(SimpleCallback<Pair<Long, Integer>> callback) {
        pkGiftManager.loadFastGiftCfg(callback);
    }

    @Override
    public void queryGiftName(long giftId, SimpleCallback<String> callback) {
        // The game id is the string form of the AuthSDK value; when it is empty, drawGift is
        // skipped and the callback is never invoked.
        String gameId = String.valueOf(AuthSDK.d("YOUR_GIFT_APP_ID"));
        if (!CollectionUtils.isEmpty(gameId)) {
            pkGiftManager.drawGift(giftId, gameId, callback);
        }
    }

    @Override
    public void queryGiftCount(long giftId, SimpleCallback<Integer> callback) {
        // Passes the gift id straight to the gift manager's prompt-tips check.
        pkGiftManager.checkPromptTips(giftId, callback);
    }

    @Override
    public void onLeaveRoom() {
        if (userService != null) {
            // Only a logged-in user sends the name update; otherwise the call does nothing.
            if (userService.isLoggedIn()) {
                long uid = userService.getUid();
                // LoginService keeps the signed-in nick in ticket.
                String nick = userService.getLoginUserInfo().ticket;
                // Built from the login uid and the ticket field, and sent on app id D for the
                // current channel.
                SetHaoNameReq request = new SetHaoNameReq(uid, nick);
                serviceClient.sendPacket(PkAppIds.getAppIdD(),
                        channelManager.getChannelId(), channelManager.getSid(),
                        request.toBytes());
            }
        }
    }

    @Override
    public void setAnchorStatus(int medalId, int pk) {
        if (userService != null) {
            if (userService.isLoggedIn()) {
                // Only for a logged-in user; the two ints go unchanged into SetPkModeReq and are
                // sent on app id B.
                SetPkModeReq request = new SetPkModeReq(medalId, pk);
                serviceClient.sendPacket(PkAppIds.getAppIdB(),
                        channelManager.getChannelId(), channelManager.getSid(),
                        request.toBytes());
            }
        }
    }

    @Override
    public void onReset() {
        if (userService != null) {
            if (userService.isLoggedIn()) {
                // Sent on the default app id instead of one of the lettered ids, and again only
                // when logged in.
                ActPanelRequest request = new ActPanelRequest();
                serviceClient.sendPacket(PkAppIds.getDefaultAppId(),
                        channelManager.getChannelId(), channelManager.getSid(),
                        request.toBytes());
            }
        }
    }

    private PkUserApi getHttpApi() {
        // AppConfig is fetched on every call, but it only matters on first use. Without it the
        // method returns whatever httpApi already holds, which is null if it was never built.
        AppConfig appConfig = serviceContainer.getComponentById(0, AppConfig.class);
        if (httpApi == null) {
            if (appConfig != null) {
                // Double-checked creation: the second null check inside the lock stops two threads
                // from both building the service.
                synchronized (PkService2.class) {
                    if (httpApi == null) {
                        httpApi = HttpManager.createService(appConfig.getServerUrl()).create(PkUserApi.class);
                    }
                }
            }
        }
        return httpApi;
    }

    private PlayTabApi getPkApi() {
        // Built once from baseUrl as it was set in onHostAttached, so a later change of the server
        // URL does not affect it.
        if (pkApi == null) {
            synchronized (PkLiveServiceImpl.class) {
                if (pkApi == null) {
                    pkApi = HttpManager.createService(baseUrl).create(PlayTabApi.class);
                }
            }
        }
        return pkApi;
    }

    /**
     * Uses raw types: onNext casts each item to ARPConfig. The callback field must be set before
     * subscribing, since every event is forwarded to it.
     */
    static class ARPConfigCallbackObserver implements Observer {
        SimpleCallback callback;

        @Override
        public void onSubscribe(Disposable d) {

        }

        @Override
        public void onNext(Object o) {

            handleConfig((ARPConfig) o);
        }

        public void handleConfig(ARPConfig config) {
            callback.onSuccess(config);
        }

        @Override
        public void onError(Throwable e) {
            // Only the throwable's message is forwarded, so the failure callback gets a string
            // rather than the exception.
            callback.onFailure(e.getMessage());
        }

        @Override
        public void onComplete() {

        }
    }

    /**
     * Maps a wrapped config list to its first element, so a list of two configs yields the first
     * one.
     */
    static class FirstARPConfigFunction implements Function {
        @Override
        public Object apply(Object o) throws Exception {

            return extractConfig((HttpResponse<List<ARPConfig>>) o);
        }

        public ARPConfig extractConfig(HttpResponse<List<ARPConfig>> data) throws Exception {
            // get(0) throws on an empty list and getData() may be null, which
            // NonEmptyARPConfigPredicate rules out when it filters the stream first.
            return data.getData().get(0);
        }
    }

    /**
     * Passes only responses whose data list is non-null and non-empty.
     */
    static class NonEmptyARPConfigPredicate implements Predicate {
        @Override
        public boolean test(Object o) throws Exception {
            return hasData((HttpResponse<List<ARPConfig>>) o);
        }

        public boolean hasData(HttpResponse<List<ARPConfig>> data) throws Exception {
            return !CollectionUtils.isEmpty(data.getData());
        }
    }
}
