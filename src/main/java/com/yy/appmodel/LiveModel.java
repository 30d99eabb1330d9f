package com.yy.appmodel;

import com.yy.a.appmodel.httpapi.Response.AnchorStatusResponse;
import com.yy.a.appmodel.live.Ad;
import com.yy.a.appmodel.live.Follow;
import com.yy.a.appmodel.live.Live;
import com.yy.a.appmodel.live.MainCategory;
import com.yy.a.appmodel.live.MainLive;
import com.yy.a.appmodel.live.RecordVideo;
import com.yy.a.appmodel.live.Tab;
import com.yy.a.appmodel.notification.CallbackRegistry;
import com.yy.a.appmodel.notification.callback.ImCallback;
import com.yy.a.appmodel.notification.callback.LiveCallback;
import com.yy.a.appmodel.sdk.struct.channel.ChannelFavorite;
import com.yy.a.velrilor.basesdk.channel.ChannelService;
import com.yy.a.velrilor.basesdk.commbean.LiveBean;
import com.yy.a.velrilor.basesdk.commbean.MainCategoryData;
import com.yy.a.velrilor.basesdk.config.AppConfigService;
import com.yy.a.velrilor.basesdk.login.LoginApi;
import com.yy.a.velrilor.basesdk.login.channel.ChannelListBean;
import com.yy.a.velrilor.basesdk.personal.bean.PersonalDetail;
import com.yy.a.velrilor.basesdk.pk.ActButtonCfg;
import com.yy.a.velrilor.basesdk.pk.PkActivityCallback;
import com.yy.a.velrilor.basesdk.pk.event.MyFollowEvent;
import com.yy.a.velrilor.basesdk.pk.event.PkEvent;
import com.yy.a.velrilor.commgr.ComMgrImpl;
import com.yy.a.velrilor.ent.live.EntLiveRepository;
import com.yy.a.velrilor.ent.live.bean.EntCategoryData;
import com.yy.a.velrilor.ent.live.bean.EntertainmentLiveData;
import com.yy.a.velrilor.ent.live.response.EntMoreLiveData;
import com.yy.a.velrilor.frameworks.callback.ErrorAwareCallback;
import com.yy.a.velrilor.frameworks.callback.SimpleCallback;
import com.yy.a.velrilor.frameworks.http.HttpManager;
import com.yy.a.velrilor.pk.live.event.PkLiveList;
import com.yy.a.velrilor.pk.live.event.PkMainLive;
import com.yy.a.velrilor.pk.live.httpApi.Response.AnchorStatusData;
import com.yy.app.velrilor.basesdk.api.AppConfig;
import com.yy.app.velrilor.basesdk.event.EventBus;
import com.yy.app.velrilor.basesdk.pk.bean.FollowBean;
import com.yy.app.velrilor.pk.live.PkLiveService;
import com.yy.core.velrilor.frameworks.utils.ApiUrlBuilder;
import com.yy.sdk.SelfInfoModel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The older screens' live-list model (live model, live and contact managers): lists, follows and
 * anchors, through the app's live list and PK list services.
 */
public class LiveModel {

    /**
     * The first num lives of one tab, from the entertainment live service (as its more-lives list
     * asks: the tab and its parent), told to LiveCallback.LiveList observers.
     */
    public void requestLiveList(final Tab tab, int num) {
        EntLiveRepository lives = ComMgrImpl.getInstance().getComponentById(101, EntLiveRepository.class);
        lives.loadMoreLive(tab.tabId, tab.pId, num, new ErrorAwareCallback<EntMoreLiveData>() {
            @Override
            public void onSuccess(EntMoreLiveData data) {
                CallbackRegistry.INSTANCE.getCallback(LiveCallback.LiveList.class)
                        .onLiveList(tab, toLives(data == null ? null : data.getLiveList()));
            }

            @Override
            public void onError(int error, String errorInfo) {
                CallbackRegistry.INSTANCE.getCallback(LiveCallback.LiveList.class).onFail();
            }
        });
    }

    /** The last main-page lives answered, by tab id. */
    private final Map<Integer, MainLive> mainLives = new ConcurrentHashMap<>();

    /**
     * A main-page tab's banners and categories of lives. The entertainment live service answers for
     * tab 1001 only (banners of app config 18 and that tab's categories), so other tabs ask nothing.
     * The answer is kept for getCachedMainLive and told to LiveCallback.LiveListOnMainPage observers.
     */
    public void requestMainLive(final int tab) {
        if (tab == 0 || tab == 1) {
            requestPkMainLive();
            return;
        }
        if (tab != 1001) {
            return;
        }
        EntLiveRepository lives = ComMgrImpl.getInstance().getComponentById(101, EntLiveRepository.class);
        lives.loadEntertainmentLive(new ErrorAwareCallback<EntertainmentLiveData>() {
            @Override
            public void onSuccess(EntertainmentLiveData data) {
                MainLive main = new MainLive();
                main.ads = data.getAdBannerData();
                if (data.getLives() != null) {
                    for (EntCategoryData entry : data.getLives()) {
                        main.addCategory(toCategory(entry.pId, entry.tabId, entry.tabName, entry.listName, entry.liveList));
                    }
                }
                mainLives.put(tab, main);
                CallbackRegistry.INSTANCE.getCallback(LiveCallback.LiveListOnMainPage.class).onResult(tab, main);
            }

            @Override
            public void onError(int error, String errorInfo) {
                CallbackRegistry.INSTANCE.getCallback(LiveCallback.LiveListOnMainPage.class).onFail(tab);
            }
        });
    }

    /** The tab's last answered main-page lives, or null before any answer. */
    public MainLive getCachedMainLive(int tab) {
        return mainLives.get(tab);
    }

    /** Whether the PK main page's last answer held tab 0's (popular) and tab 1's (new anchors') lives. */
    private volatile boolean mainLiveLoaded, punishLiveLoaded;
    /** Whether the PK main page's last answer lacked tab 0's / tab 1's lives (or did not come). */
    private volatile boolean firstTabFailed, secondTabFailed;

    /**
     * Tabs 0 and 1: the PK live service's main page (banners of config 17, popular lives as tab 0,
     * new anchors' lives as tab 1), as the main version's live page asks it. Its one PkMainLive
     * answer fills both tabs and their flags and is told to LiveCallback.LiveListOnMainPage.
     */
    private void requestPkMainLive() {
        EventBus bus = ComMgrImpl.getInstance().getComponentById(3, EventBus.class);
        final Disposable[] answer = new Disposable[1];
        answer[0] = bus.subscribe(PkMainLive.class, new Consumer<PkMainLive>() {
            @Override
            public void accept(PkMainLive result) {
                answer[0].dispose();
                LiveCallback.LiveListOnMainPage observers =
                        CallbackRegistry.INSTANCE.getCallback(LiveCallback.LiveListOnMainPage.class);
                if (result.mainLiveData == null) {
                    firstTabFailed = true;
                    secondTabFailed = true;
                    observers.onFail(0);
                    observers.onFail(1);
                    return;
                }
                mainLiveLoaded = result.live;
                punishLiveLoaded = result.finished;
                firstTabFailed = !result.live;
                secondTabFailed = !result.finished;
                for (int tab = 0; tab <= 1; tab++) {
                    MainLive main = new MainLive();
                    main.ads = result.mainLiveData.getAdBannerData();
                    for (MainCategoryData entry : result.mainLiveData.getMainCategoryData()) {
                        if (entry.tabId == tab) {
                            main.addCategory(toCategory(entry.pId, entry.tabId, entry.tabName, entry.listName, entry.lives));
                        }
                    }
                    mainLives.put(tab, main);
                    observers.onResult(tab, main);
                }
            }
        }, true);
        ComMgrImpl.getInstance().getComponentById(100, PkLiveService.class).queryMainLiveData();
    }

    /**
     * A main-page tab's last answered lives (null before any answer); for tabs 0 and 1 a read
     * before their first answer asks the PK live service for them.
     */
    public MainLive getMainLive(int tab) {
        MainLive live = mainLives.get(tab);
        if (live == null && (tab == 0 || tab == 1)) {
            requestPkMainLive();
        }
        return live;
    }

    public boolean isMainLiveLoaded() {
        return mainLiveLoaded;
    }

    public boolean isPunishLiveLoaded() {
        return punishLiveLoaded;
    }

    public boolean isFirstTabFailed() {
        return firstTabFailed;
    }

    public boolean isSecondTabFailed() {
        return secondTabFailed;
    }

    /**
     * The lives found for a text, from the PK live service's search (as the main version's search
     * asks it, with the signed-in uid), told to LiveCallback.SearchLive observers with the text on the main thread.
     */
    public void searchLive(final String query) {
        LoginApi login = ComMgrImpl.getInstance().getComponentById(2, LoginApi.class);
        String url = ApiUrlBuilder.buildUrl("searchLive",
                "search", query, "myUid", login.getLoginUserInfo().uid);
        EventBus bus = ComMgrImpl.getInstance().getComponentById(3, EventBus.class);
        final Disposable[] answer = new Disposable[1];
        answer[0] = bus.subscribe(PkLiveList.class, new Consumer<PkLiveList>() {
            @Override
            public void accept(PkLiveList result) {
                answer[0].dispose();
                LiveCallback.SearchLive observers = CallbackRegistry.INSTANCE.getCallback(LiveCallback.SearchLive.class);
                if (result.pkIndex == 0) {
                    observers.onResult(query, toLives(result.liveList));
                } else {
                    observers.onFail();
                }
            }
        }, true);
        ComMgrImpl.getInstance().getComponentById(100, PkLiveService.class).querySearchResult(url);
    }

    /**
     * The lives the signed-in user follows, from the entertainment live service (as the main
     * version's follow list asks it); its one MyFollowEvent answer is told on the main thread to LiveCallback.FollowList
     * observers. The service reports no failure, so onFollowListFail is never told.
     */
    public void queryFollowList() {
        EventBus bus = ComMgrImpl.getInstance().getComponentById(3, EventBus.class);
        final Disposable[] answer = new Disposable[1];
        answer[0] = bus.subscribe(MyFollowEvent.class, new Consumer<MyFollowEvent>() {
            @Override
            public void accept(MyFollowEvent result) {
                answer[0].dispose();
                List<Live> lives = new ArrayList<>();
                int living = 0;
                followedUids.clear();
                if (result.list != null) {
                    for (FollowBean bean : result.list) {
                        followedUids.add(bean.liveUid);
                        Live live = new Live();
                        live.liveUid = bean.liveUid;
                        live.headUrl = bean.headUrl;
                        live.liveUserName = bean.liveUserName;
                        live.sid = bean.sid;
                        live.ssid = bean.ssid;
                        live.isLiving = bean.isLiving == 1;
                        live.flowerCount = bean.flowerCount;
                        live.fansCount = bean.fansCount;
                        lives.add(live);
                        if (live.isLiving) {
                            living++;
                        }
                    }
                }
                liveCount = living;
                CallbackRegistry.INSTANCE.getCallback(LiveCallback.FollowList.class).onFollowListResult(lives);
            }
        }, true);
        ComMgrImpl.getInstance().getComponentById(101, EntLiveRepository.class).loadFollowedLives(SelfInfoModel.uid());
    }

    /** The anchors the user follows, as the last follow list (and follows since) gave them. */
    private final Set<Long> followedUids = Collections.synchronizedSet(new HashSet<Long>());

    public boolean isFollowing(long uid) {
        return followedUids.contains(uid);
    }

    /**
     * Follows or unfollows an anchor through the entertainment live service, as the main room's
     * follow action does; the answer is told to LiveCallback.FollowLive observers.
     */
    public void follow(final long uid, final boolean follow) {
        ComMgrImpl.getInstance().getComponentById(101, EntLiveRepository.class).setFollow(uid, follow,
                new ErrorAwareCallback<com.yy.a.velrilor.ent.live.bean.Follow>() {
                    @Override
                    public void onSuccess(com.yy.a.velrilor.ent.live.bean.Follow result) {
                        // A null answer changes nothing, as in the main room.
                        if (result == null) {
                            return;
                        }
                        Follow answer = new Follow();
                        answer.uid = result.liveUid;
                        answer.myUid = result.myUid;
                        answer.result = result.result;
                        answer.followType = result.followType;
                        if (answer.followType == 1) {
                            followedUids.add(answer.uid);
                        } else {
                            followedUids.remove(uid);
                        }
                        CallbackRegistry.INSTANCE.getCallback(LiveCallback.FollowLive.class).onFollowLiveResult(answer);
                    }

                    @Override
                    public void onError(int error, String errorInfo) {
                        CallbackRegistry.INSTANCE.getCallback(LiveCallback.FollowLive.class).onFollowLiveFail(uid, follow);
                    }
                });
    }

    /**
     * The channels' online counts, from the channel component's count request (setMicList, as the
     * main mine page asks it for its list type); the one PkEvent answer of that type sets each
     * channel's count and is told to LiveCallback.SubChannelOnlineCount observers with the type.
     * An empty list asks nothing (the component would not answer) and is told at once.
     */
    public void querySubChannelOnlineCount(final List<ChannelFavorite> channels, final int listType) {
        final LiveCallback.SubChannelOnlineCount observers =
                CallbackRegistry.INSTANCE.getCallback(LiveCallback.SubChannelOnlineCount.class);
        if (channels.isEmpty()) {
            observers.onSubChannelOnlineCount(channels, listType);
            return;
        }
        List<ChannelListBean> beans = new ArrayList<>();
        for (ChannelFavorite channel : channels) {
            ChannelListBean bean = new ChannelListBean();
            bean.sid = channel.getSid();
            bean.userCount = channel.getOnlineCount();
            beans.add(bean);
        }
        EventBus bus = ComMgrImpl.getInstance().getComponentById(3, EventBus.class);
        final Disposable[] answer = new Disposable[1];
        answer[0] = bus.subscribe(PkEvent.class, new Consumer<PkEvent>() {
            @Override
            public void accept(PkEvent result) {
                if (result.type != listType) {
                    return;
                }
                answer[0].dispose();
                for (ChannelListBean bean : result.list) {
                    for (ChannelFavorite channel : channels) {
                        if (channel.getSid() == bean.sid) {
                            channel.setOnlineCount((int) bean.userCount);
                        }
                    }
                }
                observers.onSubChannelOnlineCount(channels, listType);
            }
        }, true);
        ComMgrImpl.getInstance().getComponentById(2, ChannelService.class).setMicList(beans, listType);
    }

    /**
     * The PK event entry: the channels' operating button (the PK activity component's button
     * config, as the main room's floating view asks it), told to LiveCallback.PkEventListener
     * observers as image, jump type, target, title, uid and default url. A failed request or a
     * config without jump data tells nothing.
     */
    public void queryPkEvent() {
        ComMgrImpl.getInstance().getComponentById(100, PkActivityCallback.class).onButtonCfg(new ErrorAwareCallback<ActButtonCfg>() {
            @Override
            public void onSuccess(ActButtonCfg cfg) {
                if (cfg != null && cfg.mJumpData != null) {
                    CallbackRegistry.INSTANCE.getCallback(LiveCallback.PkEventListener.class).onGetPkEvent(cfg.imgUrl,
                            cfg.mJumpData.type, cfg.mJumpData.target, cfg.title, cfg.mJumpData.uid, cfg.mJumpData.mDefaultUrl);
                }
            }

            @Override
            public void onError(int error, String errorInfo) {
            }
        });
    }

    private static MainCategory toCategory(int pId, int tabId, String tabName, String listName, List<LiveBean> lives) {
        MainCategory category = new MainCategory();
        category.pId = pId;
        category.tabId = tabId;
        category.tabName = tabName;
        category.listName = listName;
        category.lives = toLives(lives);
        return category;
    }

    private static List<Live> toLives(List<LiveBean> beans) {
        List<Live> list = new ArrayList<>();
        if (beans != null) {
            for (LiveBean bean : beans) {
                list.add(toLive(bean));
            }
        }
        return list;
    }

    private static Live toLive(LiveBean bean) {
        Live live = new Live();
        live.uid = bean.uid;
        live.fansCount = bean.fansCount;
        live.flowerCount = bean.flowerCount;
        live.liveUserName = bean.liveUserName;
        live.liveName = bean.liveName;
        live.liveTime = bean.liveTime;
        live.tabId = bean.tabId;
        live.thumb = bean.thumb;
        live.anchor_name1 = bean.mAnchorName1;
        live.anchor_name2 = bean.mAnchorName2;
        live.url1 = bean.url1;
        live.url2 = bean.url2;
        live.url = bean.url;
        live.userCount = bean.userCount;
        live.channelName = bean.channelName;
        live.headUrl = bean.headUrl;
        live.logoUrl = bean.logoUrl;
        live.isLiving = bean.isLiving == 1;
        live.sid = bean.sid;
        live.asid = bean.asid;
        live.tid = bean.tid;
        live.ssid = bean.ssid;
        live.pId = bean.pId;
        live.name = bean.name;
        live.onlineCount = bean.onlineCount;
        live.liveUid = bean.liveUid;
        live.label = bean.label;
        live.uid1 = bean.uid1;
        live.uid2 = bean.uid2;
        return live;
    }

    /** The tab tree last answered: parent tabs with their sub-tabs. */
    private volatile List<Tab> tabs = new ArrayList<>();
    private boolean tabsAsked;

    /**
     * The tab tree last answered, empty before the first answer. Until one comes each call asks the
     * live API for it (tabList: its "tabs" and banner "ads"), told to LiveCallback.Tabs observers.
     */
    public List<Tab> getTabs() {
        if (tabs.isEmpty() && !tabsAsked) {
            tabsAsked = true;
            getLiveApiData(ApiUrlBuilder.buildUrl("tabList"), new LiveApiAnswer() {
                @Override
                public void onAnswer(JSONObject data) {
                    tabsAsked = false;
                    if (data == null) {
                        return;
                    }
                    tabs = Tab.listFromJson(data);
                    List<Ad> ads = new ArrayList<>();
                    JSONArray adArray = data.optJSONArray("ads");
                    for (int i = 0; adArray != null && i < adArray.length(); i++) {
                        ads.add(Ad.fromJson(adArray.optJSONObject(i)));
                    }
                    CallbackRegistry.INSTANCE.getCallback(LiveCallback.Tabs.class).onTabs(tabs, ads);
                }
            });
        }
        return tabs;
    }

    /**
     * The signed-in user's recorded videos, from the live API (videoLiveList), told to
     * LiveCallback.RecordVideoList observers.
     */
    public void requestRecordVideoList() {
        getLiveApiData(ApiUrlBuilder.buildUrl("videoLiveList", "uid", SelfInfoModel.uid()), new LiveApiAnswer() {
            @Override
            public void onAnswer(JSONObject data) {
                LiveCallback.RecordVideoList observers = CallbackRegistry.INSTANCE.getCallback(LiveCallback.RecordVideoList.class);
                try {
                    if (data != null) {
                        observers.onRecordVideoListResult(RecordVideo.recordVideoListFromJson(data));
                        return;
                    }
                } catch (JSONException e) {
                    // told as a failure below
                }
                observers.onRecordVideoListFail();
            }
        });
    }

    /**
     * Deletes one of the signed-in user's recorded videos through the live API (deleteVideoLive);
     * LiveCallback.DeleteRecordVideo observers get whether it went, with the video's id.
     */
    public void deleteRecordVideo(final String videoId) {
        getLiveApiData(ApiUrlBuilder.buildUrl("deleteVideoLive", "uid", SelfInfoModel.uid(), "videoId", videoId),
                new LiveApiAnswer() {
                    @Override
                    public void onAnswer(JSONObject data) {
                        CallbackRegistry.INSTANCE.getCallback(LiveCallback.DeleteRecordVideo.class).onResult(data != null, videoId);
                    }
                });
    }

    /** How many of the followed anchors were living in the last follow list. */
    private volatile int liveCount;

    public int getLiveCount() {
        return liveCount;
    }

    /** The signed-in user's fans, by uid, as the personal detail service last gave them. */
    private final Map<Long, Integer> fansCounts = new ConcurrentHashMap<>();

    /**
     * The signed-in user's fans as the personal detail service last gave them (0 before); the first
     * call asks it, and its answer is told as the user's info updated (ImUpdateMyInfoAckCallback).
     */
    public int getFansCount() {
        final long uid = SelfInfoModel.uid();
        Integer count = fansCounts.get(uid);
        if (count == null) {
            ComMgrImpl.getInstance().getComponentById(7, AppConfigService.class).fetchPersonalDetail(uid, uid,
                    new ErrorAwareCallback<PersonalDetail>() {
                        @Override
                        public void onSuccess(PersonalDetail detail) {
                            fansCounts.put(uid, detail.fansCount);
                            CallbackRegistry.INSTANCE.getCallback(ImCallback.ImUpdateMyInfoAckCallback.class)
                                    .onImUpdateUserInfoAck(AppModel.INSTANCE.im.getMyInfo());
                        }

                        @Override
                        public void onError(int error, String errorInfo) {
                        }
                    });
        }
        return count == null ? 0 : count;
    }

    /** The "data" of a live API answer, or null when the request or its answer failed. */
    private interface LiveApiAnswer {
        void onAnswer(JSONObject data);
    }

    /** A GET of the live API's host (the app config's base URL), answered on the main thread. */
    private static void getLiveApiData(String url, final LiveApiAnswer answer) {
        Retrofit api = HttpManager.createService(ComMgrImpl.getInstance().getComponentById(0, AppConfig.class).getBaseUrl());
        api.callFactory().newCall(new Request.Builder().url(api.baseUrl().resolve(url)).build()).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                JSONObject data = null;
                try {
                    JSONObject body = new JSONObject(response.body().string());
                    if (body.optInt("code", -1) == 0) {
                        data = body.optJSONObject("data");
                    }
                } catch (IOException | JSONException | RuntimeException e) {
                    data = null;
                }
                tell(data);
            }

            @Override
            public void onFailure(Call call, IOException e) {
                tell(null);
            }

            private void tell(final JSONObject data) {
                AppManager.INSTANCE.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        answer.onAnswer(data);
                    }
                });
            }
        });
    }

    private final AnchorInfo anchorInfo = new AnchorInfo();

    /** The signed-in user as an anchor. */
    public AnchorInfo getAnchorInfo() {
        return anchorInfo;
    }

    public static class AnchorInfo {
        /**
         * The live the signed-in user hosts now: the channel the channel component has them in while
         * they hold its first mic (its top channel, sub-channel and name); null when they host none.
         */
        public Live getCurrentLive() {
            ChannelService service = ComMgrImpl.getInstance().getComponentById(2, ChannelService.class);
            if (!service.isInChannel() || AppModel.INSTANCE.getChannelModel().getFirstMicUid() != SelfInfoModel.uid()) {
                return null;
            }
            Live live = new Live();
            live.tid = service.getChannelId();
            live.sid = service.getChannelId();
            live.ssid = service.getSid();
            com.yy.a.velrilor.basesdk.channel.TypeInfo.ChannelInfo info = service.getChannelInfo();
            if (info != null) {
                live.channelName = info.name;
            }
            return live;
        }
    }

    /**
     * The live status of anchors (uids joined by commas): the PK live service's anchor-status query,
     * as the main version asks it; the anchors live now, or the service's failure as an error.
     */
    public rx.Observable<List<AnchorStatusResponse>> getAnchorStatus(final String uids) {
        return rx.Observable.create(new rx.Observable.OnSubscribe<List<AnchorStatusResponse>>() {
            @Override
            public void call(final rx.Subscriber<? super List<AnchorStatusResponse>> subscriber) {
                ComMgrImpl.getInstance().getComponentById(100, PkLiveService.class).queryAnchorStatus(uids,
                        new SimpleCallback<List<AnchorStatusData>>() {
                            @Override
                            public void onSuccess(List<AnchorStatusData> data) {
                                List<AnchorStatusResponse> list = new ArrayList<>();
                                for (AnchorStatusData status : data) {
                                    AnchorStatusResponse response = new AnchorStatusResponse();
                                    response.liveUid = status.liveUid;
                                    response.sid = status.sid;
                                    response.ssid = status.ssid;
                                    response.liveName = status.liveName;
                                    response.channelName = status.channelName;
                                    response.subChannelName = status.subChannelName;
                                    response.startTime = status.startTime;
                                    response.users = status.users;
                                    response.liveTime = status.liveTime;
                                    response.thumb = status.thumb;
                                    list.add(response);
                                }
                                subscriber.onNext(list);
                                subscriber.onCompleted();
                            }

                            @Override
                            public void onFailure(String errorInfo) {
                                subscriber.onError(new RuntimeException(errorInfo));
                            }
                        });
            }
        });
    }
}
