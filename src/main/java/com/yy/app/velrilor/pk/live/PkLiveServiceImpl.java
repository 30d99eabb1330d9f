/*
 * Fetches live lists, banners, search data and anchor status over HTTP and passes the results to
 * the host, either as events posted to a listener or as Observables returned to the caller. Setup
 * happens in onHostAttached, which reads the context, listener and environment config from the
 * host and picks a starting hot-live URL; most query methods depend on those fields, so call them
 * only after attachment. When the event bus reports code 2, a remote config lookup may replace
 * that URL and refresh the cached copies in app preferences. Requests run on the provider's
 * scheduled scheduler and deliver on the Android main thread, and the last main-page result is
 * kept for getFirstLive.
 */
package com.yy.app.velrilor.pk.live;

import android.content.Context;

import com.google.gson.JsonObject;
import com.yy.app.velrilor.basesdk.api.AppConfig;
import com.yy.app.velrilor.basesdk.api.SdkContext;
import com.yy.a.velrilor.basesdk.commbean.AdBannerData;
import com.yy.a.velrilor.basesdk.commbean.LiveBean;
import com.yy.a.velrilor.basesdk.commbean.MainCategoryData;
import com.yy.a.velrilor.basesdk.commbean.MainLiveData;
import com.yy.a.velrilor.basesdk.component.Component;
import com.yy.a.velrilor.basesdk.component.ComponentHandler;
import com.yy.a.velrilor.basesdk.component.ComponentHost;
import com.yy.a.velrilor.basesdk.component.ComponentManager;
import com.yy.a.velrilor.basesdk.config.ComponentConfigService;
import com.yy.app.velrilor.basesdk.event.EventBus;
import com.yy.app.velrilor.basesdk.event.EventListener;
import com.yy.a.velrilor.basesdk.service.result.ServiceResult;
import com.yy.a.velrilor.frameworks.callback.SimpleCallback;
import com.yy.a.velrilor.frameworks.http.BabyHttpResponse;
import com.yy.a.velrilor.frameworks.http.HttpManager;
import com.yy.a.velrilor.frameworks.http.HttpResponse;
import com.yy.a.velrilor.frameworks.threads.SchedulerProvider;
import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
import com.yy.core.velrilor.frameworks.utils.JsonUtils;
import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.a.velrilor.frameworks.utils.prefs.AppPrefs;
import com.yy.a.velrilor.pk.live.event.PkLiveList;
import com.yy.a.velrilor.pk.live.event.PkMainLive;
import com.yy.a.velrilor.pk.live.event.PkSearchRecommendList;
import com.yy.a.velrilor.pk.live.httpApi.LiveApi;
import com.yy.a.velrilor.pk.live.httpApi.Response.AnchorStatusData;
import com.yy.a.velrilor.pk.live.httpApi.Response.BabyLiveData;
import com.yy.a.velrilor.pk.live.httpApi.Response.BaseLiveBean;
import com.yy.a.velrilor.pk.live.httpApi.Response.HotLiveData;
import com.yy.a.velrilor.pk.live.httpApi.Response.LiveListBean;
import com.yy.a.velrilor.pk.live.httpApi.request.RequestHotLiveLimit;
import com.yy.a.velrilor.pk.search.bean.HotSearchResult;
import com.yy.a.velrilor.pk.search.bean.PopularSearchResult;
import com.yy.a.velrilor.pk.search.bean.SearchRecommend;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Function3;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PkLiveServiceImpl extends ComponentManager implements ComponentHandler, PkLiveService {
    private static final String TAG = "yypk.LiveService";

    private static final String HTTP_ROOT_PROD = "https://ovp.example/service/web/pk/phone/";

    /**
     * Lazily built API clients, one per base URL. They are volatile so that the double-checked
     * creation in the getters publishes a fully built client to other threads.
     */
    private volatile LiveApi pkApi;
    private volatile LiveApi hostApi;
    private volatile LiveApi babyApi;

    // for hostApi
    private String liveHost;

    // for baby
    private String hotLiveUrl;

    /**
     * Environment settings supplied by the host. getEnvType() == 1 selects the dev cache key and
     * the dev URL. queryBabyLive and getBabyApi call into this field directly, so they need a host
     * that provided an AppConfig.
     */
    private AppConfig envConfig;
    private boolean debugMode;

    private ComponentHost serviceRegistry;
    private Context appContext;
    /**
     * Listener captured once at attach time and used for main-page events; the search handlers
     * instead look the listener up in the registry each time a result arrives.
     */
    private EventListener uiCallback;
    /**
     * Last main-page result. It is written on the main thread in handleMainLive and read by
     * getFirstLive, and stays null until the first queryMainLiveData delivers.
     */
    private MainLiveData mainLiveData;

    /**
     * Public no-arg form passes a null parent; registration still runs through the other
     * constructor.
     */
    public PkLiveServiceImpl() {
        this(null);
    }

    /**
     * Registers the lookup interfaces as soon as the object exists, so the component can be found
     * by type right after LiveEntry creates it.
     */
    PkLiveServiceImpl(Component parent) {
        super(parent);

        registerServices();
    }

    /**
     * Registers this object under Component, PkLiveService and ComponentHandler, so a lookup by
     * any of those three types can resolve it.
     */
    public void registerServices() {
        registerComponentClass(Component.class);
        registerComponentClass(PkLiveService.class);
        registerComponentClass(ComponentHandler.class);
    }

    @Override
    public void onHostAttached(ComponentHost host, int priority) {
        serviceRegistry = host;

        // Id 0 supplies the context and the config, id 3 the listener and the bus, and id 7 the
        // config service used later. appContext has to be set before readCachedHost below, because
        // without it that method returns an empty string.
        SdkContext context = serviceRegistry.getComponentById(0, SdkContext.class);
        if (context != null) {
            appContext = context.getApplicationContext();
        }

        uiCallback = serviceRegistry.getComponentById(3, EventListener.class);
        envConfig = serviceRegistry.getComponentById(0, AppConfig.class);
        if (envConfig != null) {
            liveHost = envConfig.getLiveHost();
            // The default hot-live URL is the baby host plus the hotchannels path, the same
            // address queryBabyLive builds. A non-empty cached host for the current environment
            // overrides it; for example, env type 1 reads the dev key.
            hotLiveUrl = envConfig.getBabyHost() + "dwyz/hotchannels";
            String cacheHost = readCachedHost(envConfig.getEnvType() == 1);
            if (!CollectionUtils.isEmpty(cacheHost)) {
                hotLiveUrl = cacheHost;
                Logger.info(TAG, "setBabyApi local host = %s", cacheHost);
            }
        }
        // The bus is fetched without a null check, so the host must provide an EventBus under id
        // 3. Every ServiceResult with code 2 starts a new remote host lookup, so repeated code-2
        // events repeat the lookup.
        serviceRegistry.getComponentById(3, EventBus.class).subscribe(ServiceResult.class, new Consumer<ServiceResult>() {
            @Override
            public void accept(ServiceResult event) throws Exception {
                onServiceReady(event);
            }

            public void onServiceReady(ServiceResult event) throws Exception {
                // 2: service channel ready
                if (event.code == 2) {
                    Logger.info("ServiceChannelReady", "LiveService");
                    queryHotLiveHost();
                }
            }
        }, true);
    }

    @Override
    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    /**
     * Runs three requests together and posts exactly one PkMainLive to uiCallback. Because each
     * source converts its own error into a normal response, one failed request still produces a
     * page with an empty section rather than no event.
     */
    @Override
    public void queryMainLiveData() {
        // onErrorResumeNext turns a failed banner request into a response with code -1001, the
        // error's toString text and an empty list, so zip still emits; the combiner compares
        // against -1001 to tell failure from success.
        Observable<HttpResponse<List<AdBannerData>>> bannerOb = getHostApi().getPkLiveAdData(17, 0).onErrorResumeNext(new Function<Throwable, ObservableSource<? extends HttpResponse<List<AdBannerData>>>>() {
            @Override
            public ObservableSource<? extends HttpResponse<List<AdBannerData>>> apply(Throwable throwable) throws Exception {
                HttpResponse<List<AdBannerData>> response = new HttpResponse<>();
                response.setCode(-1001);
                response.setMsg(throwable.toString());
                response.setData(new ArrayList<AdBannerData>());
                return Observable.just(response);
            }
        });
        // Uses the same fallback for the popular list but with code -1002 and getMessage(), which
        // can be null, instead of toString().
        Observable<HttpResponse<List<LiveBean>>> popularOb = getPkApi().getPkLiveData().onErrorResumeNext(new Function<Throwable, ObservableSource<? extends HttpResponse<List<LiveBean>>>>() {
            @Override
            public ObservableSource<? extends HttpResponse<List<LiveBean>>> apply(Throwable throwable) throws Exception {
                HttpResponse<List<LiveBean>> response = new HttpResponse<>();
                response.setCode(-1002);
                response.setMsg(throwable.getMessage());
                response.setData(new ArrayList<LiveBean>());
                return Observable.just(response);
            }
        });
        // The second list uses code -1003 as its failure marker.
        Observable<HttpResponse<List<LiveBean>>> trickOb = getPkApi().getPkNewAnchorData().onErrorResumeNext(new Function<Throwable, ObservableSource<? extends HttpResponse<List<LiveBean>>>>() {
            @Override
            public ObservableSource<? extends HttpResponse<List<LiveBean>>> apply(Throwable throwable) throws Exception {
                HttpResponse<List<LiveBean>> response = new HttpResponse<>();
                response.setCode(-1003);
                response.setMsg(throwable.getMessage());
                response.setData(new ArrayList<LiveBean>());
                return Observable.just(response);
            }
        });
        // zip waits for one item from each of the three sources. The combiner puts the popular
        // lives in tab 0 and the second list in tab 1, which is why getFirstLive reads tab 0.
        Observable.zip(bannerOb, popularOb, trickOb, new Function3<HttpResponse<List<AdBannerData>>, HttpResponse<List<LiveBean>>, HttpResponse<List<LiveBean>>, PkMainLive>() {
            @Override
            public PkMainLive apply(HttpResponse<List<AdBannerData>> bannerData, HttpResponse<List<LiveBean>> popularLives, HttpResponse<List<LiveBean>> trickyLives) throws Exception {
                MainLiveData mainLiveData = new MainLiveData();
                mainLiveData.setAdBannerData(bannerData.getData());

                List<MainCategoryData> mainCategoryDataList = new ArrayList<>();

                MainCategoryData popular = new MainCategoryData();
                popular.tabId = 0;
                popular.lives = popularLives.getData();
                mainCategoryDataList.add(popular);

                MainCategoryData tricky = new MainCategoryData();
                tricky.tabId = 1;
                tricky.lives = trickyLives.getData();
                mainCategoryDataList.add(tricky);

                mainLiveData.setMainCategoryData(mainCategoryDataList);

                PkMainLive pkMainLive = new PkMainLive(mainLiveData);
                // Each boolean is true unless its source carries its fallback code, and the string
                // next to it copies that response's message. For example, if only the popular
                // request fails, the popular flag is false and its string holds the error message,
                // while the other two flags are true.
                pkMainLive.selected = (bannerData.getCode() != -1001);
                pkMainLive.anchorName = bannerData.getMsg();
                pkMainLive.live = (popularLives.getCode() != -1002);
                pkMainLive.cover = popularLives.getMsg();
                pkMainLive.finished = (trickyLives.getCode() != -1003);
                pkMainLive.tag = trickyLives.getMsg();
                return pkMainLive;
            }
        }).subscribeOn(SchedulerProvider.getInstance().getScheduledScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PkMainLive>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(PkMainLive pkMainLive) {
                        handleMainLive(pkMainLive);
                    }

                    // The data is cached before posting, so an event handler that calls
                    // getFirstLive already sees the new lists.
                    public void handleMainLive(PkMainLive pkMainLive) {
                        mainLiveData = pkMainLive.mainLiveData;
                        if (uiCallback != null)
                            uiCallback.onEvent(pkMainLive);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.error(TAG, "queryMainLiveData onError: " + e.toString());
                        if (uiCallback != null) {
                            PkMainLive data = new PkMainLive(null);
                            uiCallback.onEvent(data);
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    public void querySearchRecommend() {
        // Neither request has an error fallback, so if either one fails the zip errors, only a log
        // line is written and no event is posted.
        Observable.zip(getPkApi().getHotSearchList(), getPkApi().getRecommendList(), new BiFunction<HttpResponse<List<HotSearchResult>>, HttpResponse<List<PopularSearchResult>>, List<SearchRecommend>>() {
            @Override
            public List<SearchRecommend> apply(HttpResponse<List<HotSearchResult>> response, HttpResponse<List<PopularSearchResult>> response1) throws Exception {
                // Builds one flat list. A non-empty hot list adds one type-2 entry with a null
                // payload, then a type-6 entry per result; non-empty recommendations add one
                // type-3 entry, then a type-4 entry each. Example: 2 hot results and 0
                // recommendations give types [2, 6, 6], and two empty lists give an empty list
                // that is still posted.
                List<SearchRecommend> searchRecommends = new ArrayList<SearchRecommend>();
                List<HotSearchResult> hots = response.getData();
                if (!CollectionUtils.isEmpty(hots)) {
                    searchRecommends.add(new SearchRecommend(2, "", "", "", "", null));
                    for (HotSearchResult hot : hots) {
                        searchRecommends.add(new SearchRecommend(6, "", "", "", "", hot));
                    }
                }
                List<PopularSearchResult> recommends = response1.getData();
                if (!CollectionUtils.isEmpty(recommends)) {
                    searchRecommends.add(new SearchRecommend(3, "", "", "", "", null));
                    for (PopularSearchResult recommend : recommends) {
                        searchRecommends.add(new SearchRecommend(4, "", "", "", "", recommend));
                    }
                }
                return searchRecommends;
            }
        }).subscribeOn(SchedulerProvider.getInstance().getScheduledScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<SearchRecommend>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(List<SearchRecommend> searchRecommend) {
                        handleSearchRecommend(searchRecommend);
                    }

                    public void handleSearchRecommend(List<SearchRecommend> searchRecommend) {
                        // The listener is looked up again for each result rather than taken from
                        // uiCallback.
                        EventListener eventListener = serviceRegistry.getComponentById(3, EventListener.class);
                        if (eventListener != null) {
                            eventListener.onEvent(new PkSearchRecommendList(searchRecommend));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.error(TAG, "querySearchRecommend: " + e);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    public void querySearchResult(String key) {
        // On success this posts PkLiveList with 0 and the result's live list, and on error
        // PkLiveList with 1 and null, so the receiver tells the two apart by the first argument.
        getPkApi().getSearchResult(key)
                .subscribeOn(SchedulerProvider.getInstance().getScheduledScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResponse<LiveListBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(HttpResponse<LiveListBean> liveListBeanHttpResponse) {
                        handleSearchResult(liveListBeanHttpResponse);
                    }

                    public void handleSearchResult(HttpResponse<LiveListBean> res) {
                        EventListener eventListener = serviceRegistry.getComponentById(3, EventListener.class);
                        if (eventListener != null) {
                            eventListener.onEvent(new PkLiveList(0, res.getData().liveList));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        EventListener eventListener = serviceRegistry.getComponentById(3, EventListener.class);
                        if (eventListener != null) {
                            eventListener.onEvent(new PkLiveList(1, null));
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    public void queryAnchorStatus(String ssid, SimpleCallback<List<AnchorStatusData>> callback) {
        // Results go to the caller's callback on the main thread instead of to an event listener;
        // both the success and the error path call it, so it must not be null.
        getPkApi().getAnchorStatus(ssid)
                .subscribeOn(SchedulerProvider.getInstance().getScheduledScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResponse<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(HttpResponse<JsonObject> jsonObjectHttpResponse) {
                        handleAnchorStatus(jsonObjectHttpResponse);
                    }

                    public void handleAnchorStatus(HttpResponse<JsonObject> res) {
                        // The Gson JsonObject is written back to JSON text so that
                        // parseAnchorStatus can parse it again with org.json.
                        String result = res.getData().toString();
                        List<AnchorStatusData> anchorStatusDataList = parseAnchorStatus(result);
                        callback.onSuccess(anchorStatusDataList);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // getMessage() can be null, so the callback may receive a null reason.
                        callback.onFailure(e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Treats the data object as a map from key to anchor object and builds one AnchorStatusData
     * per entry; the keys themselves are not kept. Example: {"a":{"sid":5}} gives one entry with
     * sid 5, the other long fields 0 and the string fields empty, because optLong and optString
     * fall back to those defaults for missing fields.
     */
    private List<AnchorStatusData> parseAnchorStatus(String res) {
        List<AnchorStatusData> anchorStatusDataList = new ArrayList<>();
        try {
            JSONObject data = new JSONObject(res);
            // An empty object has length 0, so names(), which returns null when there are no keys,
            // is never reached.
            for (int i = 0; i < data.length(); i++) {
                // getJSONObject throws if a value is not an object. The catch below then stops the
                // loop and returns the entries built so far.
                JSONObject anchorJson = data.getJSONObject((String) data.names().get(i));

                AnchorStatusData anchorStatus = new AnchorStatusData();
                anchorStatus.liveUid = anchorJson.optLong("liveUid");
                anchorStatus.sid = anchorJson.optLong("sid");
                anchorStatus.ssid = anchorJson.optLong("ssid");
                anchorStatus.liveName = anchorJson.optString("liveName");
                anchorStatus.channelName = anchorJson.optString("channelName");
                anchorStatus.subChannelName = anchorJson.optString("subChannelName");
                anchorStatus.startTime = anchorJson.optLong("startTime");
                anchorStatus.users = anchorJson.optLong("users");
                anchorStatus.liveTime = anchorJson.optLong("liveTime");
                anchorStatus.thumb = anchorJson.optString("thumb");
                anchorStatus.multiScreen = anchorJson.optString("multiScreen");
                anchorStatus.type = anchorJson.optLong("type");
                anchorStatus.leafType = anchorJson.optLong("leafType");
                anchorStatus.appId = anchorJson.optLong("appId");
                anchorStatus.templateId = anchorJson.optLong("templateId");
                anchorStatus.fromSource = anchorJson.optLong("fromSource");
                anchorStatus.mediaType = anchorJson.optLong("mediaType");
                anchorStatus.lastUpdateTime = anchorJson.optLong("lastUpdateTime");
                anchorStatus.ipUsers = anchorJson.optLong("ipUsers");

                anchorStatusDataList.add(anchorStatus);
            }
        } catch (JSONException e) {
            // Parse errors are logged at info level and swallowed, so callers get a list that may
            // be partial or empty rather than a failure.
            Logger.info(TAG, e);
        }

        return anchorStatusDataList;
    }

    /**
     * Returns the first live of the first category, which is the popular tab built by
     * queryMainLiveData. It returns null if no main data has arrived yet or if either list is
     * empty.
     */
    @Override
    public LiveBean getFirstLive() {
        if (mainLiveData != null && !CollectionUtils.isEmpty(mainLiveData.getMainCategoryData())) {
            MainCategoryData mainCategoryData = mainLiveData.getMainCategoryData().get(0);
            if (mainCategoryData != null && !CollectionUtils.isEmpty(mainCategoryData.lives)) {
                return mainCategoryData.lives.get(0);
            }
        }
        return null;
    }

    /**
     * Builds, but does not start, a combined request for a banner and two hot-channel lists.
     * Nothing is sent until the returned Observable is subscribed, and the result is delivered on
     * the main thread.
     */
    @Override
    public Observable<BabyLiveData> queryBabyLive() {
        Observable<HttpResponse<List<AdBannerData>>> adBannerDataOb = getHostApi().getPkLiveAdData(30, 0).onErrorResumeNext(new Function<Throwable, ObservableSource<? extends HttpResponse<List<AdBannerData>>>>() {
            @Override
            public ObservableSource<? extends HttpResponse<List<AdBannerData>>> apply(Throwable throwable) throws Exception {
                HttpResponse<List<AdBannerData>> response = new HttpResponse<>();
                response.setCode(-1001);
                response.setMsg(throwable.toString());
                response.setData(new ArrayList<AdBannerData>());
                return Observable.just(response);
            }
        });
        // The two list requests differ only in the third constructor argument, 2 here and 3 below.
        // Each request object is serialized to JSON and appended as the data query parameter,
        // always on the baby host path and never on hotLiveUrl.
        RequestHotLiveLimit requestPopular = new RequestHotLiveLimit(251, 230, 2, 0, 30, new Object());
        String urlPopular = envConfig.getBabyHost() + "dwyz/hotchannels" + "?data=" + JsonUtils.toJson(requestPopular);
        Logger.info(TAG, "queryBabyLive url1 = %s", urlPopular);
        // On failure each list resumes with its own code (-1002 or -1003), start -1, the error
        // message as debug info and an empty list, so zip still emits.
        Observable<BabyHttpResponse<BaseLiveBean>> ospopular = getBabyApi().getHotLive(urlPopular).onErrorResumeNext(new Function<Throwable, ObservableSource<? extends BabyHttpResponse<BaseLiveBean>>>() {
            @Override
            public ObservableSource<? extends BabyHttpResponse<BaseLiveBean>> apply(Throwable throwable) throws Exception {
                BabyHttpResponse<BaseLiveBean> response = new BabyHttpResponse<>();
                response.setCode(-1002);
                response.setStart(-1);
                response.setDebugInfo(throwable.getMessage());
                response.setData(new ArrayList<BaseLiveBean>());
                return Observable.just(response);
            }
        });

        RequestHotLiveLimit requestTricky = new RequestHotLiveLimit(251, 230, 3, 0, 30, new Object());
        String urlTricky = envConfig.getBabyHost() + "dwyz/hotchannels" + "?data=" + JsonUtils.toJson(requestTricky);
        Logger.info(TAG, "queryBabyLive url2 = %s", urlTricky);

        Observable<BabyHttpResponse<BaseLiveBean>> ostricky = getBabyApi().getHotLive(urlTricky).onErrorResumeNext(new Function<Throwable, ObservableSource<? extends BabyHttpResponse<BaseLiveBean>>>() {
            @Override
            public ObservableSource<? extends BabyHttpResponse<BaseLiveBean>> apply(Throwable throwable) throws Exception {
                BabyHttpResponse<BaseLiveBean> response = new BabyHttpResponse<>();
                response.setCode(-1003);
                response.setStart(-1);
                response.setDebugInfo(throwable.getMessage());
                response.setData(new ArrayList<BaseLiveBean>());
                return Observable.just(response);
            }
        });
        // The success flags compare against those codes. Error text comes from getMsg for the
        // banner but from getDebugInfo for the lists, matching where each fallback stored it.
        Observable<BabyLiveData> result = Observable.zip(adBannerDataOb, ospopular, ostricky, new Function3<HttpResponse<List<AdBannerData>>, BabyHttpResponse<BaseLiveBean>, BabyHttpResponse<BaseLiveBean>, BabyLiveData>() {
            @Override
            public BabyLiveData apply(HttpResponse<List<AdBannerData>> listHttpResponse, BabyHttpResponse<BaseLiveBean> listHttpResponse1, BabyHttpResponse<BaseLiveBean> listHttpResponse2) throws Exception {
                BabyLiveData babyLiveData = new BabyLiveData(listHttpResponse.getData(), listHttpResponse1.getData(), listHttpResponse2.getData());
                babyLiveData.adBannerDataSuccess = (listHttpResponse.getCode() != -1001);
                babyLiveData.adErrorMsg = listHttpResponse.getMsg();

                babyLiveData.babyLivePupularSuccess = (listHttpResponse1.getCode() != -1002);
                babyLiveData.popularErrorMsg = listHttpResponse1.getDebugInfo();

                babyLiveData.babyLiveTrickSuccess = (listHttpResponse2.getCode() != -1003);
                babyLiveData.trickErrorMsg = listHttpResponse2.getDebugInfo();
                return babyLiveData;
            }
        }).subscribeOn(SchedulerProvider.getInstance().getScheduledScheduler())
                .observeOn(AndroidSchedulers.mainThread());
        return result;
    }

    /**
     * start is passed as the fifth request argument, and the start value in the response is copied
     * into HotLiveData. This method uses hotLiveUrl, so the address follows the cached or remotely
     * configured host.
     */
    @Override
    public Observable<HotLiveData> queryHotLive(int start) {
        Observable<HttpResponse<List<AdBannerData>>> adBannerDataOb = getHostApi().getPkLiveAdData(29, 0).onErrorResumeNext(new Function<Throwable, ObservableSource<? extends HttpResponse<List<AdBannerData>>>>() {
            @Override
            public ObservableSource<? extends HttpResponse<List<AdBannerData>>> apply(Throwable throwable) throws Exception {
                HttpResponse<List<AdBannerData>> response = new HttpResponse<>();
                response.setCode(-1001);
                response.setMsg(throwable.toString());
                response.setData(new ArrayList<AdBannerData>());
                return Observable.just(response);
            }
        });
        RequestHotLiveLimit requestPopular = new RequestHotLiveLimit(251, 230, 1, 0, start, new Object());
        String urlPopular = hotLiveUrl + "?data=" + JsonUtils.toJson(requestPopular);
        Logger.info(TAG, "queryHotLive url = %s", urlPopular);

        Observable<BabyHttpResponse<BaseLiveBean>> ospopular = getBabyApi().getHotLive(urlPopular).onErrorResumeNext(new Function<Throwable, ObservableSource<? extends BabyHttpResponse<BaseLiveBean>>>() {
            @Override
            public ObservableSource<? extends BabyHttpResponse<BaseLiveBean>> apply(Throwable throwable) throws Exception {
                BabyHttpResponse<BaseLiveBean> response = new BabyHttpResponse<>();
                response.setCode(-1002);
                response.setDebugInfo(throwable.getMessage());
                // A failure here reports start 0, while the fallbacks in queryBabyLive report -1.
                response.setStart(0);
                response.setData(new ArrayList<BaseLiveBean>());
                return Observable.just(response);
            }
        });

        Observable<HotLiveData> result = Observable.zip(adBannerDataOb, ospopular, new BiFunction<HttpResponse<List<AdBannerData>>, BabyHttpResponse<BaseLiveBean>, HotLiveData>() {
            @Override
            public HotLiveData apply(HttpResponse<List<AdBannerData>> listHttpResponse, BabyHttpResponse<BaseLiveBean> listHttpResponse1) throws Exception {
                HotLiveData hotLiveData = new HotLiveData(listHttpResponse.getData(), listHttpResponse1.getData(), listHttpResponse1.getStart());
                hotLiveData.bannerSuccess = (listHttpResponse.getCode() != -1001);
                hotLiveData.bannerErrorMsg = listHttpResponse.getMsg();
                hotLiveData.dataSuccess = (listHttpResponse1.getCode() != -1002);
                hotLiveData.dataErrorMsg = listHttpResponse1.getDebugInfo();
                return hotLiveData;
            }
        }).subscribeOn(SchedulerProvider.getInstance().getScheduledScheduler())
                .observeOn(AndroidSchedulers.mainThread());
        return result;
    }

    /**
     * Double-checked lazy creation. The unlocked read skips locking once a client exists, and the
     * second check inside the lock stops two threads from each building one. Locking on the class
     * object makes all instances share one lock.
     */
    private LiveApi getPkApi() {
        if (pkApi == null) {
            synchronized (PkLiveServiceImpl.class) {
                if (pkApi == null) {
                    pkApi = HttpManager.createService(HTTP_ROOT_PROD).create(LiveApi.class);
                }
            }
        }
        return pkApi;
    }

    private LiveApi getHostApi() {
        if (hostApi == null) {
            synchronized (PkLiveServiceImpl.class) {
                if (hostApi == null) {
                    // liveHost is set only in onHostAttached, so this client must first be
                    // requested after attachment; once built, it keeps that host.
                    hostApi = HttpManager.createService(liveHost).create(LiveApi.class);
                }
            }
        }
        return hostApi;
    }

    private LiveApi getBabyApi() {
        if (babyApi == null) {
            synchronized (PkLiveServiceImpl.class) {
                if (babyApi == null) {
                    // Bound to the baby host as read at first use; later changes to hotLiveUrl do
                    // not rebuild this client.
                    String host = envConfig.getBabyHost();
                    Logger.info(TAG, "createBabyApi host = %s", host);
                    babyApi = HttpManager.createService(host).create(LiveApi.class);
                }
            }
        }
        return babyApi;
    }

    // 预加载域名 本地 -》 预加载
    private void queryHotLiveHost() {
        // The lookup runs only when the host offers a config service under id 7; otherwise the URL
        // chosen in onHostAttached stays in place.
        ComponentConfigService configService = serviceRegistry.getComponentById(7, ComponentConfigService.class);
        if (configService != null) {
            configService.loadComponentConfig("yyliveworld", "yuezhan_home_page_hot_live", HotLiveConfig.class, 600 * 1000, new SimpleCallback<HotLiveConfig>() {
                @Override
                public void onSuccess(HotLiveConfig hotLiveConfig) {
                    // An empty production URL clears both cached hosts, but the current hotLiveUrl
                    // keeps its value until the next attach. This check reads the production field
                    // even in the dev environment.
                    if (!CollectionUtils.isEmpty(hotLiveConfig.hotLiveUrl)) {
                        Logger.info(TAG, "queryHotLiveHost success -> host = %s, hostDev = %s", hotLiveConfig.hotLiveUrl, hotLiveConfig.hotLiveUrlDev);
                        String localHost = readCachedHost(envConfig.getEnvType() == 1);
                        // Env type 1 picks the dev URL, and any other type picks the production
                        // URL.
                        String preLoadHost = envConfig.getEnvType() == 1 ? hotLiveConfig.hotLiveUrlDev : hotLiveConfig.hotLiveUrl;
                        Logger.info(TAG, "queryHotLiveHost success -> localHost = %s, preLoadHost = %s", localHost, preLoadHost);
                        // The remote URL replaces hotLiveUrl only when it is non-null and differs
                        // from the cached one for this environment. Example: with env type 1,
                        // cached dev host A and remote dev host B, hotLiveUrl becomes B; if the
                        // remote value were A, the override at attach time had already loaded it.
                        if (preLoadHost != null && !preLoadHost.equals(localHost)) {
                            hotLiveUrl = preLoadHost;
                        }
                        // Both hosts are saved whatever the current environment is, so the next
                        // attach finds the right one for its type.
                        saveHost(hotLiveConfig.hotLiveUrl);
                        saveDevHost(hotLiveConfig.hotLiveUrlDev);
                    } else {
                        saveHost("");
                        saveDevHost("");
                    }
                }

                @Override
                public void onFailure(String reason) {
                    // On failure the cached hosts and hotLiveUrl are left unchanged.
                    Logger.error(TAG, "queryHotLiveHost error -> %s", reason);
                }
            });
        }
    }

    /**
     * These keys name the two cached URLs in app preferences; the production key is the same text
     * as the config key requested in queryHotLiveHost.
     */
    private final static String HOT_LIVE_URL = "yuezhan_home_page_hot_live";
    private final static String HOT_LIVE_URL_DEV = "yuezhan_home_page_hot_live_dev";

    /**
     * The write is skipped when no context was supplied at attach time, so nothing is cached in
     * that case.
     */
    private void saveHost(String host) {
        if (appContext != null) {
            AppPrefs.getInstance(appContext).putString2(HOT_LIVE_URL, host);
        }
    }

    private void saveDevHost(String host) {
        if (appContext != null) {
            AppPrefs.getInstance(appContext).putString2(HOT_LIVE_URL_DEV, host);
        }
    }

    /**
     * Returns the cached dev or production URL, or an empty string when none is stored or there is
     * no context; onHostAttached treats an empty string as no override.
     */
    private String readCachedHost(boolean testEnv) {
        if (appContext != null) {
            return AppPrefs.getInstance(appContext).getString(testEnv ? HOT_LIVE_URL_DEV : HOT_LIVE_URL, "");
        }
        return "";
    }
}
