/*
 * Serves PK activity requests for the host app. Each PkActivityCallback method either sends a
 * binary packet through the ServiceConnector or makes an HTTP request, then reports the parsed
 * result to the caller's callback. Requests depend on state that onHostAttached sets: the channel,
 * the connector, the base URLs and the lucky-packet URL formats, all looked up or read from
 * AppConfig when the host attaches. Every HTTP call except onActivityPack goes through one lazily
 * built PkActivityApi. onActivityPack uses an ActivityStatusApi built from pkUrl. Most calls run
 * as RxJava chains that work on the SchedulerProvider scheduler and deliver on the Android main
 * thread; onLuckyPacketResult uses a Retrofit Call instead. Two results are kept between calls:
 * the annual config, served from memory once loaded, and the latest effect map, exposed through
 * getEffectMap.
 */
package com.yy.a.velrilor.pk.actcenter;

import com.yy.app.velrilor.basesdk.api.AppConfig;
import com.yy.a.velrilor.basesdk.business.act.ActivityPack01;
import com.yy.a.velrilor.basesdk.channel.ChannelService;
import com.yy.a.velrilor.basesdk.component.Component;
import com.yy.a.velrilor.basesdk.component.ComponentHandler;
import com.yy.a.velrilor.basesdk.component.ComponentHost;
import com.yy.a.velrilor.basesdk.component.ComponentManager;
import com.yy.a.velrilor.basesdk.pk.ActButtonCfg;
import com.yy.a.velrilor.basesdk.pk.PkActivityCallback;
import com.yy.a.velrilor.basesdk.pk.PkAppIds;
import com.yy.a.velrilor.basesdk.pk.activity.LuckyPacket;
import com.yy.a.velrilor.basesdk.pk.activity.LuckyPacketRankInfo;
import com.yy.a.velrilor.basesdk.pk.activity.PkAnnualActivityCfg;
import com.yy.app.velrilor.basesdk.pk.bean.LoginRewardInfo;
import com.yy.app.velrilor.basesdk.pk.bean.PkActEffectResponse;
import com.yy.app.velrilor.basesdk.pk.bean.PkConfigItem;
import com.yy.app.velrilor.basesdk.pk.bean.PkFloatGiftConfig;
import com.yy.app.velrilor.basesdk.pk.bean.PkFlowPacketResponse;
import com.yy.a.velrilor.basesdk.service.ServiceConnector;
import com.yy.a.velrilor.frameworks.callback.ErrorAwareCallback;
import com.yy.a.velrilor.frameworks.callback.SimpleCallback;
import com.yy.a.velrilor.frameworks.http.HttpManager;
import com.yy.a.velrilor.frameworks.http.HttpResponse;
import com.yy.a.velrilor.frameworks.threads.SchedulerProvider;
import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
import com.yy.core.velrilor.frameworks.utils.LazyValue;
import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.a.velrilor.pk.anchor.PcsAnchorSidReq;
import com.yy.a.velrilor.pk.anchor.UidStringRequest;
import com.yy.a.velrilor.pk.httpservice.ActivityStatusApi;
import com.yy.a.velrilor.pk.httpservice.PkActivityApi;
import com.yy.udbauth.AuthSDK;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own component manager and handler, so the host attaches this instance and calls the
 * activity methods on it.
 */
public class PkActCenterService extends ComponentManager implements ComponentHandler, PkActivityCallback {

    /**
     * Host registry recorded in onHostAttached; null until then.
     */
    private ComponentHost registry;
    /**
     * Packet sender looked up in onHostAttached; null before that, which onActivityTip checks for
     * and onActivityTick does not.
     */
    private ServiceConnector messageSender;
    private ChannelService channelInfo;

    /**
     * Base URL for ActivityStatusApi, read from AppConfig when the host attaches.
     */
    private String pkUrl;

    /**
     * Base URL for PkActivityApi; getHttpApi reads it only once, when it first builds the client.
     */
    private String apiUrl;
    /**
     * volatile so that the double-checked creation in getHttpApi publishes a fully built instance
     * to other threads.
     */
    private volatile PkActivityApi httpApi;

    /**
     * Filled by the first successful onAnnualCfg; once set, later calls answer from it without a
     * request.
     */
    private PkAnnualActivityCfg annualActivityCfg;

    /**
     * Builds ActivityStatusApi from whatever pkUrl holds when create() runs, so its first use has
     * to come after onHostAttached has set pkUrl.
     */
    LazyValue<ActivityStatusApi> pkApiLazy = new LazyValue<ActivityStatusApi>() {
        @Override
        protected ActivityStatusApi create() {
            return createApi();
        }

        protected ActivityStatusApi createApi() {
            return HttpManager.createService(pkUrl).create(ActivityStatusApi.class);
        }
    };

    /**
     * Root instance with no parent component.
     */
    public PkActCenterService() {
        this(null);
    }

    /**
     * Package-private so that PkActCenterFactory can pass a parent; the class keys are registered
     * during construction.
     */
    PkActCenterService(Component parent) {
        super(parent);
        bindServices();
    }

    private void bindServices() {
        // Registers the three types this class extends or implements as keys with the
        // ComponentManager base.
        registerComponentClass(Component.class);
        registerComponentClass(PkActivityCallback.class);
        registerComponentClass(ComponentHandler.class);
    }

    @Override
    public void onFlowPacket(ErrorAwareCallback<PkFlowPacketResponse> callback, int type) {
        // The two ints go to the server unchanged. The response list is turned into a map keyed by
        // packet id. When two entries share an id, the later one wins: ids [1, 3, 1] give keys {1,
        // 3}, with key 1 holding the second id-1 entry.
        getHttpApi().fetchFloatGiftConfig(24, 0)
                .map(new Function<HttpResponse<List<PkFloatGiftConfig>>, Map<Integer, PkFloatGiftConfig>>() {
                    @Override
                    public Map<Integer, PkFloatGiftConfig> apply(HttpResponse<List<PkFloatGiftConfig>> response) throws Exception {
                        HashMap<Integer, PkFloatGiftConfig> configMap = new HashMap<>();
                        List<PkFloatGiftConfig> giftConfigList = response.getData();
                        for (PkFloatGiftConfig floatGiftConfig : giftConfigList) {
                            configMap.put(floatGiftConfig.getPacketId(), floatGiftConfig);
                        }
                        return configMap;
                    }
                })
                .subscribeOn(SchedulerProvider.getInstance().getScheduledScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Map<Integer, PkFloatGiftConfig>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Map<Integer, PkFloatGiftConfig> config) {
                        Logger.debug("PkActCenterService", "queryFloatPacketConfig config = %s", config.toString());
                        PkFlowPacketResponse pkFlowPacketResponse = new PkFlowPacketResponse();
                        pkFlowPacketResponse.setConfigMap(config);
                        // The requested type is echoed back as the packet id; it plays no part in
                        // the request itself.
                        pkFlowPacketResponse.setPacketId(type);
                        callback.onSuccess(pkFlowPacketResponse);
                    }

                    @Override
                    public void onError(Throwable t) {
                        // Failures are logged and reported to the callback as code 500.
                        Logger.error("PkActCenterService", t);
                        callback.onError(500, "onFlowPacket fail");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void onActivityTick(long uid) {
        // The serialised anchor request for this uid is sent under PkAppIds.getAppIdF(); no reply
        // is handled here.
        PcsAnchorSidReq anchorReq = new PcsAnchorSidReq(uid);
        messageSender.sendData(PkAppIds.getAppIdF(), anchorReq.toBytes());
    }

    /**
     * 查询频道运营活动按钮
     */
    @Override
    public void onButtonCfg(ErrorAwareCallback<ActButtonCfg> callback) {

        // The server's button config is passed through unchanged, and any failure becomes code 500
        // with a fixed message.
        getHttpApi().fetchOperatingAd()
                .subscribeOn(SchedulerProvider.getInstance().getScheduledScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ActButtonCfg>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ActButtonCfg actButtonCfg) {
                        callback.onSuccess(actButtonCfg);
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.onError(500, "queryActButtonCfg fail");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void onLoginReward(String ticket, ErrorAwareCallback<LoginRewardInfo> callback) {
        // The caller's ticket fills the path segment, and the value returned by AuthSDK.d fills
        // the ticket query parameter.
        String loginRewardUrl = String.format("https://m.vip.example/prize/channel/login/prompt/%s/android?ticket=%s", ticket, AuthSDK.d("YOUR_UDB_APP_ID"));
        getHttpApi().fetchLoginReward(loginRewardUrl)

                .subscribeOn(SchedulerProvider.getInstance().getScheduledScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResponse<LoginRewardInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(HttpResponse<LoginRewardInfo> response) {

                        Logger.info("PkActCenterService", "queryLoginRewardUrl result = %s", response.getData().toString());
                        callback.onSuccess(response.getData());
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.error("PkActCenterService", "queryLoginRewardUrl onError", e);
                        callback.onError(500, "queryLoginRewardUrl fail");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Returned by getEffectMap; onEffectMap stores each loaded map here before delivering it to the
     * callback.
     */
    Map<Long, PkActEffectResponse> effectResponses = new HashMap<>();

    @Override
    public void onEffectMap(ErrorAwareCallback<Map<Long, PkActEffectResponse>> callback) {
        // Entries are keyed by act id, and a duplicate id keeps the last entry; act ids 5 and 7
        // give a two-entry map.
        getHttpApi().fetchActEffects(23, 0)
                .map(new Function<HttpResponse<List<PkActEffectResponse>>, Map<Long, PkActEffectResponse>>() {
                    @Override
                    public Map<Long, PkActEffectResponse> apply(HttpResponse<List<PkActEffectResponse>> response) throws Exception {
                        Map<Long, PkActEffectResponse> map = new HashMap<>();
                        for (PkActEffectResponse effectResponse : response.getData()) {
                            map.put(effectResponse.getActId(), effectResponse);
                        }
                        return map;
                    }
                })
                .subscribeOn(SchedulerProvider.getInstance().getScheduledScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Map<Long, PkActEffectResponse>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Map<Long, PkActEffectResponse> map) {
                        // The previous map is replaced, not merged, and getEffectMap returns this
                        // one from now on.
                        effectResponses = map;
                        callback.onSuccess(map);
                    }

                    @Override
                    public void onError(Throwable t) {
                        // Reports the throwable's message, or an empty string when it has none.
                        callback.onError(500, t.getMessage() != null ? t.getMessage() : "");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void onAnnualCfg(SimpleCallback<PkAnnualActivityCfg> callback) {
        // A cached config is returned at once. A null callback is tolerated on this path and on
        // the network path; the request then only fills the cache.
        if (annualActivityCfg != null) {
            if (callback != null) callback.onSuccess(annualActivityCfg);
            return;
        }
        getHttpApi().fetchAnnualActivityCfg()
                .filter(new Predicate<HttpResponse<List<PkAnnualActivityCfg>>>() {
                    @Override
                    public boolean test(HttpResponse<List<PkAnnualActivityCfg>> listHttpResponse) throws Exception {
                        // An empty list is dropped, so the chain completes with no onNext. The
                        // callback is then not called, the cache stays empty, and the next call
                        // requests again.
                        if (!CollectionUtils.isEmpty(listHttpResponse.getData())) {
                            return true;
                        }
                        return false;
                    }
                })
                .map(new Function<HttpResponse<List<PkAnnualActivityCfg>>, PkAnnualActivityCfg>() {

                    @Override
                    public PkAnnualActivityCfg apply(HttpResponse<List<PkAnnualActivityCfg>> response) throws Exception {
                        // Only the first element of the non-empty list is used.
                        return response.getData().get(0);
                    }
                })
                .subscribeOn(SchedulerProvider.getInstance().getScheduledScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PkAnnualActivityCfg>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(PkAnnualActivityCfg annualActivityCfg) {
                        // Writes to the outer field; the lambda parameter shadows it, hence the
                        // qualified name.
                        PkActCenterService.this.annualActivityCfg = annualActivityCfg;
                        if (callback != null) {
                            callback.onSuccess(annualActivityCfg);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        // Errors are only logged; the callback receives no failure notice.
                        Logger.error("PkActCenterService", t);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    @Override
    public Map<Long, PkActEffectResponse> getEffectMap() {
        // Returns the stored map itself, which stays empty until onEffectMap succeeds.
        return effectResponses;
    }

    @Override
    public void onLuckyPacketResult(long sid, ErrorAwareCallback<Boolean> callback) {
        // With a successful HTTP status and a body, the result is true only when the body code
        // equals 1. A non-2xx status or a transport failure reports 500. A null body calls neither
        // callback method.
        getHttpApi().fetchTopSidInfo(sid).enqueue(new Callback<HttpResponse>() {
            @Override
            public void onResponse(Call<HttpResponse> call, Response<HttpResponse> response) {
                if (response.isSuccessful()) {
                    HttpResponse httpResponse = response.body();
                    if (httpResponse != null) {
                        callback.onSuccess(httpResponse.getCode() == 1 ? true : false);
                    }
                } else {
                    callback.onError(500, "queryChannelVip fail");
                }
            }

            @Override
            public void onFailure(Call<HttpResponse> call, Throwable t) {
                callback.onError(500, "queryChannelVip fail");
            }
        });
    }

    @Override
    public void onActivityTip(int currentCount, String tip) {
        // Builds the packet from the count and the tip. It is sent under PkAppIds.getAppIdA() to
        // the channel id and sid read from channelInfo at send time.
        UidStringRequest uidStringRequest = new UidStringRequest(currentCount, tip);
        // Before onHostAttached the connector is null, and the tip is dropped without notice.
        if (messageSender != null) {
            messageSender.sendPacket(PkAppIds.getAppIdA(), channelInfo.getChannelId(),
                    channelInfo.getSid(), uidStringRequest.toBytes());
        }
    }

    /**
     * Format taking a %d anchor uid, a %d packet count and a %s ticket; onHostAttached picks it by
     * environment.
     */
    private String releaseUrlFormat;

    /**
     * Format taking a single %s ticket; it is set together with releaseUrlFormat.
     */
    private String releaseRecordUrlFormat;


    @Override
    public void onLuckyPacket(long anchorUid, int packetCount, SimpleCallback<LuckyPacket> callback) {
        String ticket = AuthSDK.d("YOUR_UDB_APP_ID");
        // An empty ticket fails at once, with no request made.
        if (CollectionUtils.isEmpty(ticket)) {
            callback.onFailure("empty ticket");
            return;
        }
        // Locale.ENGLISH keeps %d as ASCII digits whatever the device locale; anchorUid 123 and
        // packetCount 5 fill anchorUid=123 and packet_count=5.
        final String url = String.format(Locale.ENGLISH, releaseUrlFormat, anchorUid, packetCount, ticket);
        getHttpApi().fetchLuckyPacket(url)
                .map(new Function<HttpResponse<LuckyPacket>, LuckyPacket>() {
                    @Override
                    public LuckyPacket apply(HttpResponse<LuckyPacket> response) throws Exception {
                        LuckyPacket res = response.getData();
                        // The envelope's code is copied onto the data object, so the caller sees
                        // the server result code alongside the packet.
                        res.code = response.getCode();
                        return res;
                    }
                })
                .subscribeOn(SchedulerProvider.getInstance().getScheduledScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<LuckyPacket>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(LuckyPacket luckyPacket) {
                        callback.onSuccess(luckyPacket);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport or mapping failures reach the caller as a message built from
                        // the throwable.
                        callback.onFailure("http response error " + e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void onRankList(SimpleCallback<List<LuckyPacketRankInfo>> callback) {
        String ticket = AuthSDK.d("YOUR_UDB_APP_ID");
        // Same empty-ticket guard as onLuckyPacket, checked before the URL is built.
        if (CollectionUtils.isEmpty(ticket)) {
            callback.onFailure("empty ticket");
            return;
        }
        // The record format takes only the ticket; Locale.ENGLISH matches the release request.
        final String url = String.format(Locale.ENGLISH, releaseRecordUrlFormat, ticket);
        getHttpApi().fetchLuckyPacketRanks(url)
                .map(new Function<HttpResponse<List<LuckyPacketRankInfo>>, List<LuckyPacketRankInfo>>() {
                    @Override
                    public List<LuckyPacketRankInfo> apply(HttpResponse<List<LuckyPacketRankInfo>> response) throws Exception {
                        // The list is passed on unwrapped, with no empty check.
                        return response.getData();
                    }
                })
                .subscribeOn(SchedulerProvider.getInstance().getScheduledScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<LuckyPacketRankInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(List<LuckyPacketRankInfo> rankInfoList) {
                        callback.onSuccess(rankInfoList);
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.onFailure("http error msg: " + e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    public void onActivityPack(SimpleCallback<ActivityPack01> callback) {
        // Returns before any request when there is no callback to notify.
        if (callback == null) return;
        // Uses the separate ActivityStatusApi rather than getHttpApi, so its base URL is pkUrl
        // rather than apiUrl.
        pkApiLazy.get().fetchActivityStatus(AuthSDK.d())
                .filter(new Predicate<HttpResponse<ActivityPack01>>() {
                    @Override
                    public boolean test(HttpResponse<ActivityPack01> activityPack) throws Exception {
                        // Keeps only a response with code 0 whose pack is not yet obtained
                        // (obtained != 1). Anything else completes the chain without calling the
                        // callback.
                        return activityPack.getCode() == 0 && activityPack.getData().obtained != 1;
                    }
                })
                .map(new Function<HttpResponse<ActivityPack01>, ActivityPack01>() {
                    @Override
                    public ActivityPack01 apply(HttpResponse<ActivityPack01> httpResponse) throws Exception {
                        return httpResponse.getData();
                    }
                })
                .subscribeOn(SchedulerProvider.getInstance().getScheduledScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ActivityPack01>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ActivityPack01 pack) {

                        callback.onSuccess(pack);
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.onFailure("pk queryActivityPack01 false,errMsg:" + e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void onActivityCount(SimpleCallback<Integer> callback) {
        // The ints go to the server unchanged, and the whole envelope reaches the observer
        // unmapped.
        getHttpApi().fetchPkBeans(35, 0).subscribeOn(SchedulerProvider.getInstance().getScheduledScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResponse<List<PkConfigItem>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(HttpResponse<List<PkConfigItem>> listHttpResponse) {
                        int count = 0;
                        List<PkConfigItem> beans = listHttpResponse.getData();
                        if (!CollectionUtils.isEmpty(beans)) {
                            // The count comes from the first item, and an empty list yields 0;
                            // items with counts [4, 9] give 4.
                            count = beans.get(0).count;
                        }
                        callback.onSuccess(count);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The failure text is the throwable's toString, which includes its class
                        // name.
                        callback.onFailure(e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void onHostAttached(ComponentHost registry, int component) {
        this.registry = registry;
        // Channel and connector are looked up by component id 2, and AppConfig by id 0.
        channelInfo = this.registry.getComponentById(2, ChannelService.class);
        messageSender = this.registry.getComponentById(2, ServiceConnector.class);
        AppConfig appConfig = this.registry.getComponentById(0, AppConfig.class);
        // URLs are captured here. A PkActivityApi that getHttpApi built earlier keeps the earlier
        // apiUrl.
        apiUrl = appConfig.getApiUrl();
        pkUrl = appConfig.getPkUrl();
        // pick the lucky packet hosts by environment
        if (appConfig.getEnv() == 0) {
            // Env 0 takes the first pair of formats; any other env value takes the second pair,
            // which uses a different host and port.
            releaseUrlFormat = "https://activity.example/pkReadApi/1802Spring?query=release&anchorUid=%d&packet_count=%d&ticket=%s&m=1";
            releaseRecordUrlFormat = "https://activity.example/pkReadApi/1802Spring/?query=releaseRecord&ticket=%s&m=1";
        } else {
            releaseUrlFormat = "https://test-activity.example:8083/pkReadApi/1802Spring?query=release&anchorUid=%d&packet_count=%d&ticket=%s&m=1";
            releaseRecordUrlFormat = "https://test-activity.example:8083/pkReadApi/1802Spring/?query=releaseRecord&ticket=%s&m=1";
        }
    }

    private PkActivityApi getHttpApi() {
        // Double-checked locking: the unlocked check skips the lock once the client exists, and
        // the locked check stops two threads from both building one. The lock is the class object,
        // shared by all instances, while the client itself belongs to each instance.
        if (httpApi == null) {
            synchronized (PkActCenterService.class) {
                if (httpApi == null) {
                    httpApi = HttpManager.createService(apiUrl).create(PkActivityApi.class);
                }
            }
        }
        return httpApi;
    }
}
