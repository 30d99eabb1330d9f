/*
 * Serves one PK channel room to its views: it looks up the PK, gift, pay, team, banner and
 * recent-channel services from ComMgrImpl, relays bus events into LiveData streams, and wraps
 * service calls behind null checks. The constructor resolves the services and restores the act bar
 * type. registerPkEvents then subscribes the main group of bus events and the gift panel group.
 * Two more groups, room events and team events, subscribe lazily on the first call to one of their
 * getters. Several handlers also update shared state before posting, such as pkInfo, totalScore
 * and the gift-send timeout. release and onCleared between them drop all four subscription groups.
 */
package com.yy.a.velrilor.channel.channelpk.viewmodel;

import android.app.Application;
import androidx.lifecycle.MutableLiveData;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Pair;

import com.yy.a.velrilor.basesdk.business.act.ActivityPack01;
import com.yy.a.velrilor.basesdk.channel.TypeInfo;
import com.yy.a.velrilor.basesdk.commbean.UserInfo;
import com.yy.a.velrilor.basesdk.config.BannerConfigService;
import com.yy.a.velrilor.basesdk.giftsrv.GiftInfo;
import com.yy.a.velrilor.basesdk.giftsrv.GiftQueryService;
import com.yy.a.velrilor.basesdk.giftsrv.bean.GiftBroInfo;
import com.yy.a.velrilor.basesdk.giftsrv.bean.GiftBroInfoData;
import com.yy.a.velrilor.basesdk.giftsrv.event.GiftUpdateEvent;
import com.yy.a.velrilor.basesdk.giftsrv.event.SendGiftBroEvent;
import com.yy.a.velrilor.basesdk.giftsrv.event.SendGiftResEvent;
import com.yy.a.velrilor.basesdk.pk.PkActivityService;
import com.yy.a.velrilor.basesdk.pk.PkBroadcastEvent;
import com.yy.a.velrilor.basesdk.pk.PkGiftBagService;
import com.yy.a.velrilor.basesdk.pk.PkService;
import com.yy.a.velrilor.basesdk.pk.PkSyncCallback;
import com.yy.a.velrilor.basesdk.pk.PlayTabContent;
import com.yy.a.velrilor.basesdk.pk.activity.PkActivityEvent;
import com.yy.a.velrilor.basesdk.pk.activity.PkAnnualActivityCfg;
import com.yy.a.velrilor.basesdk.pk.arp.ARPLoadEvent;
import com.yy.app.velrilor.basesdk.pk.bean.ARPConfig;
import com.yy.a.velrilor.basesdk.pk.bean.BannerConfig;
import com.yy.app.velrilor.basesdk.pk.bean.PkActEffectResponse;
import com.yy.a.velrilor.basesdk.pk.bean.PkChannelInfo;
import com.yy.app.velrilor.basesdk.pk.bean.PkInfo;
import com.yy.a.velrilor.basesdk.pk.bean.PkMedalInfo;
import com.yy.a.velrilor.basesdk.pk.bean.score.PkScoreInfo;
import com.yy.a.velrilor.basesdk.pk.bean.PkUserInfo;
import com.yy.a.velrilor.basesdk.pk.channelshow.ChannelShowBanner;
import com.yy.a.velrilor.basesdk.pk.channelshow.ChannelShowMessage;
import com.yy.a.velrilor.basesdk.pk.channelshow.ChannelShowService;
import com.yy.a.velrilor.basesdk.pk.channelshow.ChannelShowStyle;
import com.yy.app.velrilor.basesdk.pk.bean.PkConfigItem;
import com.yy.a.velrilor.basesdk.pk.config.PkConfig;
import com.yy.a.velrilor.basesdk.pk.event.FollowReport;
import com.yy.a.velrilor.basesdk.pk.event.JoinCombatTeamEvent;
import com.yy.a.velrilor.basesdk.pk.event.PkNobleEnterChannelEvent;
import com.yy.a.velrilor.basesdk.pk.event.PkDetailEvent;
import com.yy.a.velrilor.basesdk.pk.event.PkInfoData;
import com.yy.a.velrilor.basesdk.pk.event.PkJoinEvent;
import com.yy.a.velrilor.basesdk.pk.event.PkLineEvent;
import com.yy.a.velrilor.basesdk.pk.event.PkLiveEvent;
import com.yy.a.velrilor.basesdk.pk.event.PkMatchEvent;
import com.yy.a.velrilor.basesdk.pk.event.PkNoticeEvent;
import com.yy.a.velrilor.basesdk.pk.event.PkRecommendEvent;
import com.yy.a.velrilor.basesdk.pk.event.PkStatusChangeEvent;
import com.yy.a.velrilor.basesdk.pk.event.PkStatusEvent;
import com.yy.a.velrilor.basesdk.pk.event.PkStopEvent;
import com.yy.a.velrilor.basesdk.pk.event.PkUpdateEvent;
import com.yy.a.velrilor.basesdk.pk.event.UserConcernResEvent;
import com.yy.a.velrilor.basesdk.pk.event.WebActEvent;
import com.yy.a.velrilor.basesdk.pk.event.WebActQueryEvent;
import com.yy.a.velrilor.basesdk.pk.event.WebActUpdateEvent;
import com.yy.a.velrilor.basesdk.pk.event.anchor.PkAnchorEvent;
import com.yy.a.velrilor.basesdk.pk.event.anchor.PkAnchorEvent2;
import com.yy.a.velrilor.basesdk.pk.event.result.JoinAnchorTeamResultEvent;
import com.yy.a.velrilor.basesdk.pk.event.result.NobleJoinAnchorTeamResultEvent;
import com.yy.a.velrilor.basesdk.pk.event.result.PkInfoResEvent;
import com.yy.a.velrilor.basesdk.pk.event.result.PkTeamBankEvent;
import com.yy.a.velrilor.basesdk.pk.event.result.QueryTeamBankEvent;
import com.yy.a.velrilor.basesdk.pk.gift.PkGiftBannerData;
import com.yy.a.velrilor.basesdk.pk.gift.PkGiftService;
import com.yy.a.velrilor.basesdk.pk.team.TeamListService;
import com.yy.a.velrilor.basesdk.pk.team.event.TeamListEvent;
import com.yy.a.velrilor.basesdk.pk.team.event.TeamStatusEvent;
import com.yy.a.velrilor.basesdk.signal.event.ChannelSignalEvent;
import com.yy.a.velrilor.basesdk.signal.event.ChannelSignalEvent2;
import com.yy.a.velrilor.basesdk.signal.event.SignalStateEvent;
import com.yy.a.velrilor.basesdk.state.bean.PkStateItem;
import com.yy.a.velrilor.basesdk.pk.event.PkStateEvent;
import com.yy.a.velrilor.channel.channelbase.IChannelPtr;
import com.yy.a.velrilor.channel.channelbase.viewmodel.ChannelViewModel;
import com.yy.a.velrilor.channel.channelpk.arp.ArpState;
import com.yy.a.velrilor.channel.channelpk.bean.JoinTeam;
import com.yy.a.velrilor.channel.channelpk.fragment.SenderBean;
import com.yy.a.velrilor.channel.channelpk.fragment.listener.PkFragmentListener;
import com.yy.a.velrilor.commgr.ComMgrImpl;
import com.yy.a.velrilor.config.channelrecent.ChannelRecentService;
import com.yy.a.velrilor.frameworks.callback.ErrorAwareCallback;
import com.yy.a.velrilor.frameworks.callback.SimpleCallback;
import com.yy.a.velrilor.frameworks.threads.SchedulerProvider;
import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
import com.yy.core.velrilor.frameworks.utils.AppInfoUtils;
import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.core.velrilor.frameworks.utils.TimeUtils;
import com.yy.appmodel.sdk.util.PreferenceStore;
import com.yy.a.velrilor.basesdk.channel.ChannelInfo;
import com.yy.a.velrilor.basesdk.user.UserService;
import com.yy.a.velrilor.pk.pay.PkPayService;
import com.yy.a.velrilor.pk.pay.manager.TargetAnchor;
import com.yy.a.velrilor.report.WebActReporter;
import com.yy.a.velrilor.stats2.HiidoReporter;
import com.yy.a.velrilor.utils.livedata.LiveData2;
import com.yy.a.velrilor.widget.gift.GiftPanelData;
import com.yy.hiidostatis.api.HiidoSDK;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.Nullable;
import org.json.JSONArray;
import org.json.JSONObject;

import com.webact.sdk.api.WebActByteCallback;
import com.webact.sdk.api.WebActCallback;
import com.webact.sdk.api.bean.WebActMessage;
import com.webact.sdk.api.bean.WebActNotice;

import tv.athena.activity.api.IWebActService;
import com.yy.a.velrilor.basesdk.giftsrv.GiftTendencyProvider;
import com.yy.a.velrilor.basesdk.giftsrv.bean.GiftTendencyDataBean;
import com.yy.a.velrilor.basesdk.giftsrv.event.GiftListResult;
import com.yy.a.velrilor.basesdk.pay.PayCallback;
import com.yy.a.velrilor.basesdk.pay.bean.BalanceInfo;
import com.yy.a.velrilor.basesdk.pk.guess.GuessWordCallback;
import com.yy.a.velrilor.basesdk.pk.guess.holder.GuessWordPairHolder;
import com.yy.a.velrilor.basesdk.pk.guess.holder.GuessWordStateHolder;
import com.yy.a.velrilor.widget.gift.ComboGiftInfo;
import com.yy.actmidwareui.ActBarInfoParser;
import com.yy.actmidwareui.model.JsResult2;
import com.yy.actmidwareui.model.PageParams;
import com.yy.a.velrilor.basesdk.giftsrv.event.GiftBroadcastEvent;
import com.yy.a.velrilor.basesdk.giftsrv.event.GiftSendRequest;
import com.yy.a.velrilor.basesdk.pk.PkIdEvent;
import com.yy.a.velrilor.basesdk.pk.data.PkGiftSentEvent;
import com.yy.a.velrilor.basesdk.pk.data.anchor.PkAnchorId;
import com.yy.a.velrilor.basesdk.pk.data.combat.PkBeanHolder;
import com.yy.a.velrilor.basesdk.pk.data.combat.PkTimeWindow;
import com.yy.a.velrilor.basesdk.pk.data.combat.PkUserStat;
import com.yy.a.velrilor.basesdk.pk.event.AnchorListEvent;
import com.yy.a.velrilor.basesdk.pk.event.PkActBarInfoEvent;
import com.yy.a.velrilor.basesdk.pk.event.PkAnchorInfoEvent;
import com.yy.a.velrilor.basesdk.pk.event.PkBannerUpdateEvent;
import com.yy.a.velrilor.basesdk.pk.event.PkBroEvent;
import com.yy.a.velrilor.basesdk.pk.event.PkCommonActEvent;
import com.yy.a.velrilor.basesdk.pk.event.PkProgressEvent;
import com.yy.a.velrilor.basesdk.pk.event.PkResultEvent;
import com.yy.a.velrilor.basesdk.pk.event.PkSyncEvent;
import com.yy.a.velrilor.basesdk.pk.event.PkTouchuanEvent;
import com.yy.a.velrilor.basesdk.pk.guess.GuessWordCallback;
import com.yy.a.velrilor.basesdk.webgame.bean.WebGameItemBean;
import com.yy.a.velrilor.basesdk.webgame.event.WebGameListEvent;
import com.yy.app.velrilor.basesdk.data.params.ActivityInfoParam;
import com.yy.app.velrilor.basesdk.data.params.TitleParam;
import com.yy.app.velrilor.basesdk.data.params.UrlParam;
import com.yy.app.velrilor.basesdk.pk.bean.GuildBannerEffects;
import com.yy.a.velrilor.utils.lifecycle.SingleLiveEvent;
import com.yy.a.velrilor.widget.gift.ComboGiftInfo;
import com.yy.a.velrilor.basesdk.pk.data.combat.PkExtra;
import com.yy.a.velrilor.basesdk.pk.data.combat.PkInfoHolder;
import com.yy.a.velrilor.basesdk.pk.data.combat.PkTimeWindow;
import com.yy.a.velrilor.basesdk.pk.data.combat.PkUserStat;
import com.yy.a.velrilor.basesdk.pk.event.AnchorListEvent;
import com.yy.a.velrilor.basesdk.pk.event.PkResultEvent2;
import com.yy.a.velrilor.basesdk.pk.event.PkTextMessage;
import com.yy.app.velrilor.basesdk.pk.bean.MedalInfo;
import com.yy.app.velrilor.basesdk.pk.bean.PkUser;
import com.yy.a.velrilor.channel.channelpk.arp.ArPacketData;

/**
 * Bus subscriptions live in four Disposable arrays. eventDisposables and giftPanelDisposables are
 * filled by registerPkEvents and dropped in release. roomEventDisposables and teamEventDisposables
 * are created on demand by their getters and dropped in onCleared. Moving a subscription between
 * groups therefore also moves it to the other teardown path.
 */
public class PkChannelViewModel extends ChannelViewModel {

    public boolean ready;
    /**
     * Created eagerly, so getArpState and getArpInfo never return or read a null holder. Only
     * arpConfigCallback writes its arpConfig.
     */
    ArpState arpState = new ArpState();
    /**
     * Built by each showGiftPanel call, replacing the previous one. It stays null until the first
     * gift is sent.
     */
    GiftPanelData giftPanelData;
    /**
     * Written together with pkType, and only by pkTypeCallback, from the Pair the gift service
     * returns. It stays 0 until that callback succeeds.
     */
    long pkId;
    /**
     * While this is 0, getGiftInfoForPkType starts an asynchronous query instead of looking the
     * gift up directly. pkTypeCallback then replaces the value.
     */
    int pkType;
    /**
     * Starts as JoinTeam.NUL rather than null. getJoinTeam therefore only returns null after
     * setJoinTeam(null).
     */
    JoinTeam joinTeam = JoinTeam.NUL;
    /**
     * 总分
     */
    long totalScore = 0;
    /**
     * Only changed through setLastScore. No handler here updates it, unlike totalScore.
     */
    long lastScore = 0;
    public PkFragmentListener fragmentListener;
    /**
     * Reached both directly and through getFirstBanner/setFirstBanner. Both paths read and write
     * this one field.
     */
    public GiftInfo currentGift;
    /**
     * Reached both directly and through getSecondBanner/setSecondBanner, which share this field.
     */
    public GiftInfo pendingGift;
    /**
     * Public paging values with defaults 1 and 10. setPageSize writes pageSize; page has no setter
     * here, so callers assign it directly.
     */
    public int page = 1;
    public int pageSize = 10;
    /**
     * The anchor the gift panels send for; null until one is picked.
     */
    private SenderBean currentSender;
    /**
     * Stored by activityPackCallback after the show decision is made. While it is null,
     * getActivityPack starts a request and returns null.
     */
    ActivityPack01 activityPack;
    /**
     * Replaced as a whole by each successful requestActEffect. It is null until the first success,
     * and errors leave the previous map in place.
     */
    Map<Long, PkActEffectResponse> actEffectMap;
    /**
     * registerPkEvents writes slots 1 through 38, one per event type. release passes the whole
     * array to eventBus.unsubscribe.
     */
    private Disposable[] eventDisposables = new Disposable[39];
    /**
     * Each service field is resolved once in initServices and may be null when the registry lacks
     * that component. Most wrappers below test for null and then silently do nothing.
     */
    private PkService pkService;
    private GiftQueryService giftService;
    private PkGiftService pkGiftService;
    private PkSyncCallback pkTimerService;
    private PkGiftBagService pkGiftBagService;
    private PkActivityService pkActivityService;
    private PkPayService payApi;
    private ChannelRecentService channelRecentService;

    /**
     * Used by requestGiftBanners. A success replaces the banner list on pkGiftBannerLiveData; a
     * failure posts nothing, so observers keep the previous list.
     */
    private SimpleCallback<List<PkGiftBannerData>> giftBannerCallback = new SimpleCallback<List<PkGiftBannerData>>() {
        @Override
        public void onSuccess(List<PkGiftBannerData> results) {
            pkGiftBannerLiveData.setValue(results);
        }

        @Override
        public void onFailure(String message) {

        }
    };

    // 送礼超时未收到结果时上报
    private Runnable resetGiftRunnable = new Runnable() {
        @Override
        public void run() {
            // showGiftPanel posts this with a 5000 ms delay, and onSendGiftRes removes it. It
            // therefore only runs when no SendGiftResEvent arrives within that window, and it then
            // reports 5000L with "-1".
            HiidoReporter.reportGiftSendResult(5000L, "-1");
        }
    };

    /**
     * Each of the following streams is fed by one subscription in registerPkEvents. Nothing
     * arrives on them before that method has run.
     */
    private MutableLiveData<PkNobleEnterChannelEvent> nobleEnterLiveData = new MutableLiveData<>();
    private MutableLiveData<SendGiftBroEvent> sendGiftBroLiveData = new MutableLiveData<>();
    private MutableLiveData<PkInfoData> pkInfoBroLiveData = new MutableLiveData<>();
    private MutableLiveData<JoinCombatTeamEvent> joinCombatLiveData = new MutableLiveData<>();
    private MutableLiveData<GiftUpdateEvent> giftUpdateLiveData = new MutableLiveData<>();
    private MutableLiveData<SendGiftResEvent> sendGiftResLiveData = new MutableLiveData<>();
    private MutableLiveData<PkInfoResEvent> pkInfoResLiveData = new MutableLiveData<>();
    private MutableLiveData<JoinAnchorTeamResultEvent> joinAnchorTeamLiveData = new MutableLiveData<>();
    private MutableLiveData<NobleJoinAnchorTeamResultEvent> nobleJoinAnchorTeamLiveData = new MutableLiveData<>();
    private MutableLiveData<QueryTeamBankEvent> queryTeamBankLiveData = new MutableLiveData<>();
    private MutableLiveData<PkTeamBankEvent> pkTeamBankLiveData = new MutableLiveData<>();
    private MutableLiveData<PkRecommendEvent> pkRecommendLiveData = new MutableLiveData<>();
    private MutableLiveData<UserConcernResEvent> userConcernResLiveData = new MutableLiveData<>();
    private MutableLiveData<PkStopEvent> pkStopLiveData = new MutableLiveData<>();
    private MutableLiveData<PkLineEvent> pkLineLiveData = new MutableLiveData<>();
    private MutableLiveData<List<PkGiftBannerData>> pkGiftBannerLiveData = new MutableLiveData<>();
    private MutableLiveData<PkStatusEvent> pkStatusLiveData = new MutableLiveData<>();
    private MutableLiveData<PkJoinEvent> pkJoinLiveData = new MutableLiveData<>();
    private MutableLiveData<GiftInfo> pkGiftInfoLiveData = new MutableLiveData<>();
    private MutableLiveData<PkInfo> pkInfoLiveData = new MutableLiveData<>();
    private MutableLiveData<PkAnchorEvent> pkAnchorLiveData = new MutableLiveData<>();
    private MutableLiveData<PkBroadcastEvent> pkBroadcastLiveData = new MutableLiveData<>();
    private MutableLiveData<PkAnchorEvent2> pkAnchor2LiveData = new MutableLiveData<>();
    private MutableLiveData<PkMatchEvent> pkMatchLiveData = new MutableLiveData<>();
    private MutableLiveData<ChannelShowMessage> channelShowLiveData = new MutableLiveData<>();
    private MutableLiveData<PkActivityEvent> pkActivityLiveData = new MutableLiveData<>();
    private MutableLiveData<PkLiveEvent> pkLiveLiveData = new MutableLiveData<>();
    private MutableLiveData<Boolean> refreshFlagLiveData = new MutableLiveData<>();
    private MutableLiveData<Integer> pendingIntLiveData = new MutableLiveData<>();
    private LiveData2<Integer> intLiveData = new LiveData2<>();
    private LiveData2<Boolean> pkStartFlagData = new LiveData2<>();
    private LiveData2<Boolean> pkEndFlagData = new LiveData2<>();
    private LiveData2<Void> refreshLiveData = new LiveData2<>();
    private LiveData2<ArpState> arpStateLiveData = new LiveData2<>();
    private LiveData2<ARPConfig> arpConfigLiveData = new LiveData2<>();
    private LiveData2<GiftInfo> giftInfoLiveData = new LiveData2<>();
    private LiveData2<PlayTabContent> playTabLiveData = new LiveData2<>();
    private LiveData2<PkDetailEvent> pkDetailLiveData = new LiveData2<>();
    private MutableLiveData<PkNoticeEvent> pkNoticeLiveData = new MutableLiveData<>();
    private MutableLiveData<SignalStateEvent> signalStateLiveData = new MutableLiveData<>();

    /**
     * Answer to pkGiftService.queryGiftCounts, started by getGiftInfoForPkType while pkType is 0.
     * The Pair carries the id in first and the type in second.
     */
    private SimpleCallback<Pair<Long, Integer>> pkTypeCallback = new SimpleCallback<Pair<Long, Integer>>() {
        @Override
        public void onSuccess(Pair<Long, Integer> result) {
            // The type is stored before the lookup below because the lookup reads this field.
            pkType = result.second;
            pkId = result.first;

            // Without a gift service, only the two fields change and no gift is posted.
            if (giftService != null) {
                GiftInfo giftInfo = giftService.findGift(pkType, 11);
                // The lookup uses pkType as the first argument with type 11. Its result, which can
                // be null, is what getGiftInfoForPkType could not return synchronously.
                pkGiftInfoLiveData.setValue(giftInfo);
            }
        }

        @Override
        public void onFailure(String message) {
        }
    };
    private MutableLiveData<TeamListEvent> teamListEventLiveData = new MutableLiveData<>();
    private MutableLiveData<TeamStatusEvent> teamStatusEventLiveData = new MutableLiveData<>();

    private SimpleCallback<PkAnnualActivityCfg> annualCfgCallback = new SimpleCallback<PkAnnualActivityCfg>() {
        @Override
        public void onSuccess(PkAnnualActivityCfg result) {
        }

        @Override
        public void onFailure(String message) {
        }
    };

    /**
     * Answer to queryGiftCount from checkAwardInfo. The Integer is resolved as a gift id through
     * getGiftInfo.
     */
    private SimpleCallback<Integer> awardCallback = new SimpleCallback<Integer>() {
        @Override
        public void onSuccess(Integer result) {
            GiftInfo giftInfo = getGiftInfo(result);
            // An id with no matching gift, or a missing gift service, posts nothing. Observers
            // then keep their previous gift.
            if (giftInfo != null) {
                giftInfoLiveData.setValue(giftInfo);
            }
        }

        @Override
        public void onFailure(String message) {
        }
    };

    /**
     * On success the config goes into arpState before it is posted. Observers and later getArpInfo
     * calls therefore see the same config.
     */
    private SimpleCallback<ARPConfig> arpConfigCallback = new SimpleCallback<ARPConfig>() {
        @Override
        public void onSuccess(ARPConfig result) {
            arpState.arpConfig = result;
            arpConfigLiveData.setValue(result);
        }

        @Override
        public void onFailure(String message) {
        }
    };

    /**
     * Answer to requestActivityPack. Failures are only logged, and activityPack and the show flag
     * are left unchanged.
     */
    private SimpleCallback<ActivityPack01> activityPackCallback = new SimpleCallback<ActivityPack01>() {
        @Override
        public void onSuccess(ActivityPack01 result) {
            // The show decision is made before the pack is stored. shouldShowActPack also records
            // today's timestamp when it returns true, so a second response on the same day yields
            // false.
            boolean shouldShow = shouldShowActPack(result);
            activityPack = result;
            packShowFlagData.setValue(shouldShow);
        }

        @Override
        public void onFailure(String message) {
            Logger.error(this, message);
        }
    };

    /**
     * Answer to loadPlayTab. Errors are ignored, so playTabLiveData keeps its last content.
     */
    private ErrorAwareCallback<PlayTabContent> playTabCallback = new ErrorAwareCallback<PlayTabContent>() {
        @Override
        public void onSuccess(PlayTabContent content) {
            playTabLiveData.setValue(content);
        }

        @Override
        public void onError(int code, String msg) {
        }
    };

    private LiveData2<PkStatusChangeEvent> pkStatusChangeLiveData = new LiveData2<>();
    private LiveData2<Boolean> pkStateFlagData = new LiveData2<>();
    private LiveData2<WebActMessage> webActSendResultLiveData = new LiveData2<>();
    private LiveData2<WebActNotice> webActQueryResultLiveData = new LiveData2<>();
    private LiveData2<com.webact.sdk.api.bean.WebActEvent> webActUpdateResultLiveData = new LiveData2<>();
    private MutableLiveData<Integer> actBarTypeLiveData = new MutableLiveData<>();

    private MutableLiveData<ChannelSignalEvent2> channelSignal2LiveData = new MutableLiveData<>();
    private MutableLiveData<PkUpdateEvent> pkUpdateLiveData = new MutableLiveData<>();
    /** Follow actions made in one view of the room, shown as texts by another. */
    private LiveData2<FollowReport> followReportLiveData = new LiveData2<>();

    /**
     * Shared by the three WebAct bus subscriptions. Results are routed by which callback method
     * fires, not by which request was sent. Each result, null included, is reported through
     * WebActReporter and then handed to postValue, unlike the bus handlers, which use setValue.
     */
    private WebActCallback webActCallback = new WebActCallback() {
        @Override
        public void onMessage(@Nullable WebActMessage result) {
            WebActReporter.report(result);
            webActSendResultLiveData.postValue(result);
        }

        @Override
        public void onNotice(@Nullable WebActNotice result) {
            WebActReporter.report(result);
            webActQueryResultLiveData.postValue(result);
        }

        @Override
        public void onEvent(@Nullable com.webact.sdk.api.bean.WebActEvent result) {
            WebActReporter.report(result);
            webActUpdateResultLiveData.postValue(result);
        }
    };
    private LiveData2<ChannelSignalEvent> channelSignalLiveData = new LiveData2<>();
    private TeamListService teamListService;
    private BannerConfigService bannerConfigService;

    /**
     * Written by PkInfoData events and by loadPkInfo, and read by isPkRunning. getPkInfo() does
     * not use this field; it asks the PK service each time.
     */
    PkInfo pkInfo;

    /**
     * Stays null when the constructor gets a null application. refreshPkCount then still posts the
     * new act bar type but skips persisting it.
     */
    PreferenceStore prefsHelper;
    private UserService accountManager;
    private ChannelInfo channelManager;

    /**
     * Services are resolved before anything else, so every later call sees them or null. The act
     * bar type is restored from the "PkPrefs" store under "act_bar_type_key", with 1 when no value
     * was saved.
     */
    public PkChannelViewModel(Application application, IChannelPtr channelPtr) {
        super(application, channelPtr);
        initServices();
        if (null != application) {
            prefsHelper = new PreferenceStore(application, "PkPrefs");
            actBarTypeLiveData.setValue(prefsHelper.getInt("act_bar_type_key", 1));
        } else {
            // Without an application there is no preference store. The default 1 goes through
            // postValue here, while the branch above uses setValue.
            actBarTypeLiveData.postValue(1);
        }
    }

    /**
     * The getters from here on return the same instance every time. An observer attached before
     * registerPkEvents runs simply receives nothing until the subscription exists.
     */
    public MutableLiveData<PkNobleEnterChannelEvent> getNobleEnterLiveData() {
        return nobleEnterLiveData;
    }

    public MutableLiveData<SendGiftBroEvent> getSendGiftBroLiveData() {
        return sendGiftBroLiveData;
    }

    public MutableLiveData<PkInfoData> getPkInfoBroLiveData() {
        return pkInfoBroLiveData;
    }

    public MutableLiveData<JoinCombatTeamEvent> getJoinCombatLiveData() {
        return joinCombatLiveData;
    }

    public MutableLiveData<GiftUpdateEvent> getGiftUpdateLiveData() {
        return giftUpdateLiveData;
    }

    public MutableLiveData<SendGiftResEvent> getSendGiftResLiveData() {
        return sendGiftResLiveData;
    }

    public MutableLiveData<NobleJoinAnchorTeamResultEvent> getNobleJoinAnchorTeamLiveData() {
        return nobleJoinAnchorTeamLiveData;
    }

    public MutableLiveData<QueryTeamBankEvent> getQueryTeamBankLiveData() {
        return queryTeamBankLiveData;
    }

    public MutableLiveData<PkTeamBankEvent> getPkTeamBankLiveData() {
        return pkTeamBankLiveData;
    }

    public MutableLiveData<JoinAnchorTeamResultEvent> getJoinAnchorTeamLiveData() {
        return joinAnchorTeamLiveData;
    }

    public MutableLiveData<PkInfoResEvent> getPkInfoResLiveData() {
        return pkInfoResLiveData;
    }

    public MutableLiveData<PkRecommendEvent> getPkRecommendLiveData() {
        return pkRecommendLiveData;
    }

    public MutableLiveData<UserConcernResEvent> getUserConcernLiveData() {
        return userConcernResLiveData;
    }

    public MutableLiveData<PkStopEvent> getPkStopLiveData() {
        return pkStopLiveData;
    }

    public MutableLiveData<PkLineEvent> getPkLineLiveData() {
        return pkLineLiveData;
    }

    public MutableLiveData<List<PkGiftBannerData>> getPkGiftBannerLiveData() {
        return pkGiftBannerLiveData;
    }

    public MutableLiveData<PkStatusEvent> getPkStatusLiveData() {
        return pkStatusLiveData;
    }

    public MutableLiveData<PkJoinEvent> getPkJoinLiveData() {
        return pkJoinLiveData;
    }

    public MutableLiveData<GiftInfo> getPkGiftInfoLiveData() {
        return pkGiftInfoLiveData;
    }

    public MutableLiveData<PkInfo> getPkInfoLiveData() {
        return pkInfoLiveData;
    }

    public MutableLiveData<PkAnchorEvent> getPkAnchorLiveData() {
        return pkAnchorLiveData;
    }

    public MutableLiveData<PkBroadcastEvent> getPkBroadcastLiveData() {
        return pkBroadcastLiveData;
    }

    public MutableLiveData<PkAnchorEvent2> getPkAnchor2LiveData() {
        return pkAnchor2LiveData;
    }

    public MutableLiveData<PkMatchEvent> getPkMatchLiveData() {
        return pkMatchLiveData;
    }

    public MutableLiveData<ChannelShowMessage> getChannelShowLiveData() {
        return channelShowLiveData;
    }

    public MutableLiveData<PkLiveEvent> getPkLiveLiveData() {
        return pkLiveLiveData;
    }

    public MutableLiveData<PkActivityEvent> getPkActivityLiveData() {
        return pkActivityLiveData;
    }

    public MutableLiveData<Boolean> getRefreshFlagLiveData() {
        return refreshFlagLiveData;
    }

    public LiveData2<GiftInfo> getGiftInfoLiveData() {
        return giftInfoLiveData;
    }

    public LiveData2<Integer> getIntLiveData() {
        return intLiveData;
    }

    public LiveData2<Boolean> getPkStartFlagData() {
        return pkStartFlagData;
    }

    public LiveData2<Boolean> getPkEndFlagData() {
        return pkEndFlagData;
    }

    public LiveData2<Void> getRefreshLiveData() {
        return refreshLiveData;
    }

    public LiveData2<ArpState> getArpStateLiveData() {
        return arpStateLiveData;
    }

    public LiveData2<ARPConfig> getArpConfigLiveData() {
        return arpConfigLiveData;
    }

    public LiveData2<PlayTabContent> getPlayTabLiveData() {
        return playTabLiveData;
    }

    public LiveData2<PkDetailEvent> getPkDetailLiveData() {
        return pkDetailLiveData;
    }

    public MutableLiveData<TeamListEvent> getTeamListEventLiveData() {
        return teamListEventLiveData;
    }

    public MutableLiveData<TeamStatusEvent> getTeamStatusEventLiveData() {
        return teamStatusEventLiveData;
    }

    private LiveData2<Boolean> packShowFlagData = new LiveData2<>();

    public LiveData2<Boolean> getPackShowFlagData() {
        return packShowFlagData;
    }

    public LiveData2<PkStatusChangeEvent> getPkStatusChangeLiveData() {
        return pkStatusChangeLiveData;
    }

    public LiveData2<Boolean> getPkStateFlagData() {
        return pkStateFlagData;
    }

    public LiveData2<WebActMessage> getWebActSendResultLiveData() {
        return webActSendResultLiveData;
    }

    public LiveData2<WebActNotice> getWebActQueryResultLiveData() {
        return webActQueryResultLiveData;
    }

    public MutableLiveData<Integer> getActBarTypeLiveData() {
        return actBarTypeLiveData;
    }

    public LiveData2<ChannelSignalEvent> getChannelSignalLiveData() {
        return channelSignalLiveData;
    }

    public MutableLiveData<PkNoticeEvent> getPkNoticeLiveData() {
        return pkNoticeLiveData;
    }

    public MutableLiveData<SignalStateEvent> getSignalStateLiveData() {
        return signalStateLiveData;
    }

    public MutableLiveData<ChannelSignalEvent2> getChannelSignal2LiveData() {
        return channelSignal2LiveData;
    }

    public MutableLiveData<PkUpdateEvent> getPkUpdateLiveData() {
        return pkUpdateLiveData;
    }

    public LiveData2<FollowReport> getFollowReportLiveData() {
        return followReportLiveData;
    }

    /**
     * Each getComponentById call takes a registry id and the interface class, and any of them may
     * yield null. pkGiftService is assigned twice with the same lookup.
     */
    private void initServices() {
        accountManager = ComMgrImpl.getInstance().getComponentById(2, UserService.class);
        channelManager = ComMgrImpl.getInstance().getComponentById(2, ChannelInfo.class);
        pkService = ComMgrImpl.getInstance().getComponentById(100,
                PkService.class);
        pkGiftService = ComMgrImpl.getInstance().getComponentById(100,
                PkGiftService.class);
        pkTimerService = ComMgrImpl.getInstance().getComponentById(100,
                PkSyncCallback.class);
        pkGiftBagService = ComMgrImpl.getInstance().getComponentById(100,
                PkGiftBagService.class);
        pkActivityService = ComMgrImpl.getInstance().getComponentById(100,
                PkActivityService.class);

        giftService = ComMgrImpl.getInstance().getComponentById(5,
                GiftQueryService.class);
        pkGiftService = ComMgrImpl.getInstance().getComponentById(100,
                PkGiftService.class);
        payApi = ComMgrImpl.getInstance().getComponentById(100,
                PkPayService.class);
        channelRecentService = ComMgrImpl.getInstance().getComponentById(7,
                ChannelRecentService.class);
        teamListService = ComMgrImpl.getInstance().getComponentById(100,
                TeamListService.class);
        bannerConfigService = ComMgrImpl.getInstance().getComponentById(7, BannerConfigService.class);
    }

    /**
     * Does nothing when the inherited eventBus is null. Each call stores fresh disposables in the
     * same slots, and release only drops what is stored at that point, so a second call would
     * leave the first subscriptions in place.
     */
    public void registerPkEvents() {
        if (null != eventBus) {
            //注册NobleEnterEvent
            eventDisposables[1] = eventBus
                    .subscribe(PkNobleEnterChannelEvent.class, new Consumer<PkNobleEnterChannelEvent>() {
                        @Override
                        public void accept(PkNobleEnterChannelEvent bean) throws Exception {
                            Logger.info("PkChannelViewModel",
                                    "onPkNobleEnterChannelEvent");
                            nobleEnterLiveData.setValue(bean);
                        }
                    }, true);
            //注册SendGiftBroEvent
            eventDisposables[2] = eventBus
                    .subscribe(SendGiftBroEvent.class, new Consumer<SendGiftBroEvent>() {
                        @Override
                        public void accept(SendGiftBroEvent sendGiftBroEvent) throws Exception {
                            Logger.info("PkChannelViewModel", "onSendGiftBroEvent");
                            // The event's GiftBroInfo is modified in place before observers see
                            // it. They can therefore read setAnchorType's 1, 2 or 0 directly.
                            fillAnchorType(sendGiftBroEvent.giftBroInfo);
                            sendGiftBroLiveData.setValue(sendGiftBroEvent);
                        }
                    }, true);
            //注册PkInfoBroEvent
            eventDisposables[3] = eventBus
                    .subscribe(PkInfoData.class, new Consumer<PkInfoData>() {
                        @Override
                        public void accept(PkInfoData pkInfoBroEvent) throws Exception {
                            Logger.info("PkChannelViewModel", "onPkInfoBroadcastEvent");
                            // pkInfo is updated before posting, so isPkRunning already reflects
                            // this broadcast when observers react to it.
                            pkInfo = pkInfoBroEvent.getPkInfo();
                            pkInfoBroLiveData.setValue(pkInfoBroEvent);
                        }
                    }, true);
            //注册JoinCombatBroEvent
            eventDisposables[4] = eventBus
                    .subscribe(JoinCombatTeamEvent.class, new Consumer<JoinCombatTeamEvent>() {
                        @Override
                        public void accept(JoinCombatTeamEvent joinCombatBroEvent) throws Exception {
                            Logger.info("PkChannelViewModel", "onPkJoinCombatBroEvent");
                            // Joins made by the current user are not relayed. getCurrentUid
                            // returns 0 without an account service, and events carrying uid 0 are
                            // then dropped as well.
                            if (joinCombatBroEvent.uid != getCurrentUid()) {
                                joinCombatLiveData.setValue(joinCombatBroEvent);
                            }
                        }
                    }, true);
            eventDisposables[5] = eventBus
                    .subscribe(GiftUpdateEvent.class, new Consumer<GiftUpdateEvent>() {
                        @Override
                        public void accept(GiftUpdateEvent event) throws Exception {
                            Logger.info("PkChannelViewModel", "onGiftUpdateEvent");
                            giftUpdateLiveData.setValue(event);
                        }
                    }, true);
            eventDisposables[6] = eventBus
                    .subscribe(SendGiftResEvent.class, new Consumer<SendGiftResEvent>() {
                        @Override
                        public void accept(SendGiftResEvent event) throws Exception {
                            Logger.info("PkChannelViewModel", "onSendGiftResEvent");
                            // Handled in onSendGiftRes, which also updates the score and cancels
                            // the send timeout.
                            onSendGiftRes(event);
                        }
                    }, true);

            //注册PkInfoResEvent
            eventDisposables[7] = eventBus
                    .subscribe(PkInfoResEvent.class, new Consumer<PkInfoResEvent>() {
                        @Override
                        public void accept(PkInfoResEvent event) throws Exception {
                            Logger.info("PkChannelViewModel", "onGetPkInfoResEvent");
                            // The score info is dereferenced without a null check, so each
                            // PkInfoResEvent must carry one.
                            PkScoreInfo scoreInfo = event.getScoreInfo();
                            // This resets the running total to the sum of both sides' absolute
                            // scores; left -120 and right 80 give 200. Later gift results add to
                            // it through addScore until the next PkInfoResEvent overwrites it.
                            totalScore = Math.abs(scoreInfo.getLeftScore()) + Math.abs(scoreInfo.getRightScore());
                            pkInfoResLiveData.setValue(event);
                        }
                    }, true);

            //注册JoinAnchorTeamResultEvent
            eventDisposables[8] = eventBus
                    .subscribe(JoinAnchorTeamResultEvent.class,
                            new Consumer<JoinAnchorTeamResultEvent>() {
                                @Override
                                public void accept(JoinAnchorTeamResultEvent joinPkResultEvent)
                                        throws Exception {
                                    Logger.info("PkChannelViewModel", "onJoinAnchorTeamResultEvent");
                                    joinAnchorTeamLiveData.setValue(joinPkResultEvent);

                                }
                            },
                            true);

            //注册NobleJoinAnchorTeamResultEvent
            eventDisposables[9] = eventBus
                    .subscribe(NobleJoinAnchorTeamResultEvent.class,
                            new Consumer<NobleJoinAnchorTeamResultEvent>() {
                                @Override
                                public void accept(
                                        NobleJoinAnchorTeamResultEvent nobleJoinAnchorTeamResultEvent)
                                        throws Exception {
                                    Logger.info("PkChannelViewModel",
                                            "onNobleJoinAnchorTeamResultEvent");
                                    nobleJoinAnchorTeamLiveData.setValue(nobleJoinAnchorTeamResultEvent);
                                }
                            }, true);

            //注册QueryTeamBankEvent
            eventDisposables[10] = eventBus
                    .subscribe(QueryTeamBankEvent.class, new Consumer<QueryTeamBankEvent>() {
                        @Override
                        public void accept(QueryTeamBankEvent event) throws Exception {
                            Logger.info("PkChannelViewModel", "onQueryTeamBankEvent");
                            queryTeamBankLiveData.setValue(event);
                        }
                    }, true);

            //注册PkTeamBankEvent
            eventDisposables[11] = eventBus
                    .subscribe(PkTeamBankEvent.class, new Consumer<PkTeamBankEvent>() {
                        @Override
                        public void accept(PkTeamBankEvent event) throws Exception {
                            Logger.info("PkChannelViewModel", "onPkTeamBankEvent");
                            pkTeamBankLiveData.setValue(event);
                        }
                    }, true);

            //注册PkRecommendEvent
            eventDisposables[12] = eventBus
                    .subscribe(PkRecommendEvent.class, new Consumer<PkRecommendEvent>() {
                        @Override
                        public void accept(PkRecommendEvent event) throws Exception {
                            Logger.info("PkChannelViewModel", "onPkRecommendEvent");
                            pkRecommendLiveData.setValue(event);
                        }
                    }, true);

            //注册UserConcernResEvent
            eventDisposables[13] = eventBus
                    .subscribe(UserConcernResEvent.class, new Consumer<UserConcernResEvent>() {
                        @Override
                        public void accept(UserConcernResEvent event) throws Exception {
                            Logger.info("PkChannelViewModel", "onPkUserConcernResEvent");
                            userConcernResLiveData.setValue(event);
                        }
                    }, true);

            //注册PkStopEvent
            eventDisposables[14] = eventBus
                    .subscribe(PkStopEvent.class, new Consumer<PkStopEvent>() {
                        @Override
                        public void accept(PkStopEvent event) throws Exception {
                            Logger.info("PkChannelViewModel", "onPkStopEvent");
                            pkStopLiveData.setValue(event);
                        }
                    }, true);

            //注册PkLineEvent
            eventDisposables[15] = eventBus
                    .subscribe(PkLineEvent.class, new Consumer<PkLineEvent>() {
                        @Override
                        public void accept(PkLineEvent event) throws Exception {
                            pkLineLiveData.setValue(event);
                        }
                    }, true);

            //注册PkStatusEvent
            eventDisposables[16] = eventBus
                    .subscribe(PkStatusEvent.class, new Consumer<PkStatusEvent>() {
                        @Override
                        public void accept(PkStatusEvent pkStateEvent) throws Exception {
                            pkStatusLiveData.setValue(pkStateEvent);
                        }
                    }, true);

            //注册PkJoinEvent
            eventDisposables[17] = eventBus
                    .subscribe(PkJoinEvent.class, new Consumer<PkJoinEvent>() {
                        @Override
                        public void accept(PkJoinEvent pkStateEvent) throws Exception {
                            pkJoinLiveData.setValue(pkStateEvent);
                        }
                    }, true);

            //注册PkAnchorEvent
            eventDisposables[18] = eventBus
                    .subscribe(PkAnchorEvent.class, new Consumer<PkAnchorEvent>() {
                        @Override
                        public void accept(PkAnchorEvent pkAnchorEvent) throws Exception {
                            pkAnchorLiveData.setValue(pkAnchorEvent);
                        }
                    }, true);

            //注册PkBroadcastEvent
            eventDisposables[19] = eventBus
                    .subscribe(PkBroadcastEvent.class, new Consumer<PkBroadcastEvent>() {
                        @Override
                        public void accept(PkBroadcastEvent event) throws Exception {
                            pkBroadcastLiveData.setValue(event);
                        }
                    }, true);

            //注册PkAnchorEvent2
            eventDisposables[20] = eventBus
                    .subscribe(PkAnchorEvent2.class, new Consumer<PkAnchorEvent2>() {
                        @Override
                        public void accept(PkAnchorEvent2 pkAnchor2Event) throws Exception {
                            pkAnchor2LiveData.setValue(pkAnchor2Event);
                        }
                    }, true);

            //注册PkLiveEvent
            eventDisposables[21] = eventBus
                    .subscribe(PkLiveEvent.class, new Consumer<PkLiveEvent>() {
                        @Override
                        public void accept(PkLiveEvent event) throws Exception {
                            pkLiveLiveData.setValue(event);
                        }
                    }, true);

            //注册PkActivityEvent
            eventDisposables[22] = eventBus
                    .subscribe(PkActivityEvent.class, new Consumer<PkActivityEvent>() {
                        @Override
                        public void accept(PkActivityEvent event) throws Exception {
                            pkActivityLiveData.setValue(event);
                        }
                    }, true);

            //注册ChannelShowEvent
            eventDisposables[23] = eventBus
                    .subscribe(ChannelShowMessage.class, new Consumer<ChannelShowMessage>() {
                        @Override
                        public void accept(ChannelShowMessage bean) throws Exception {
                            Logger.info("ChannelShowService", "view model receive ChannelShowBroEvent");
                            channelShowLiveData.setValue(bean);
                        }
                    }, true);

            //注册PkMatchEvent
            eventDisposables[24] = eventBus
                    .subscribe(PkMatchEvent.class, new Consumer<PkMatchEvent>() {
                        @Override
                        public void accept(PkMatchEvent bean) throws Exception {
                            pkMatchLiveData.setValue(bean);
                        }
                    }, true);

            //注册ARPLoadEvent
            eventDisposables[25] = eventBus
                    .subscribe(ARPLoadEvent.class, new Consumer<ARPLoadEvent>() {
                        @Override
                        public void accept(ARPLoadEvent event) throws Exception {
                        }
                    }, true);

            //注册PkDetailEvent
            eventDisposables[26] = eventBus
                    .subscribe(PkDetailEvent.class, new Consumer<PkDetailEvent>() {
                        @Override
                        public void accept(PkDetailEvent event) throws Exception {
                            pkDetailLiveData.setValue(event);
                        }
                    }, true);

            //注册TeamListEvent
            eventDisposables[27] = eventBus
                    .subscribe(TeamListEvent.class, new Consumer<TeamListEvent>() {
                        @Override
                        public void accept(TeamListEvent event) throws Exception {
                            teamListEventLiveData.setValue(event);
                        }
                    }, true);

            //注册TeamStatusEvent
            eventDisposables[28] = eventBus
                    .subscribe(TeamStatusEvent.class, new Consumer<TeamStatusEvent>() {
                        @Override
                        public void accept(TeamStatusEvent event) throws Exception {
                            teamStatusEventLiveData.setValue(event);
                        }
                    }, true);

            //注册PkStatusChangeEvent
            eventDisposables[29] = eventBus
                    .subscribe(PkStatusChangeEvent.class, new Consumer<PkStatusChangeEvent>() {
                        @Override
                        public void accept(PkStatusChangeEvent event) throws Exception {
                            pkStatusChangeLiveData.setValue(event);
                        }
                    }, true);

            eventDisposables[30] = eventBus
                    .subscribe(PkStateEvent.class, new Consumer<PkStateEvent>() {
                        @Override
                        public void accept(PkStateEvent event) throws Exception {
                            // The flag is true only for result 0 with a non-empty team list.
                            // Result 0 with no teams, or any other result, posts false.
                            pkStateFlagData.setValue(event.getResult() == 0 && !CollectionUtils.isEmpty(event.teams));
                        }
                    }, true);

            eventDisposables[31] = eventBus
                    .subscribe(WebActEvent.class, new Consumer<WebActEvent>() {
                        @Override
                        public void accept(WebActEvent event) throws Exception {
                            // These three WebAct subscriptions use the two-argument subscribe,
                            // unlike the rest. Each event fetches IWebActService through Axis and
                            // sends its data with the shared webActCallback; this one uses
                            // sendData.
                            tv.athena.core.a.Axis.Companion.getService(IWebActService.class).sendData(event.getData(), webActCallback);
                        }
                    });

            eventDisposables[32] = eventBus
                    .subscribe(WebActUpdateEvent.class, new Consumer<WebActUpdateEvent>() {
                        @Override
                        public void accept(WebActUpdateEvent event) throws Exception {
                            // Same path as above, but through sendPacket; the answer still comes
                            // back through webActCallback.
                            tv.athena.core.a.Axis.Companion.getService(IWebActService.class).sendPacket(event.getData(), webActCallback);
                        }
                    });

            eventDisposables[33] = eventBus
                    .subscribe(WebActQueryEvent.class, new Consumer<WebActQueryEvent>() {
                        @Override
                        public void accept(WebActQueryEvent event) throws Exception {
                            // Same path again, using sendRequest.
                            tv.athena.core.a.Axis.Companion.getService(IWebActService.class).sendRequest(event.getData(), webActCallback);
                        }
                    });

            eventDisposables[34] = eventBus
                    .subscribe(ChannelSignalEvent.class, new Consumer<ChannelSignalEvent>() {
                        @Override
                        public void accept(ChannelSignalEvent event) throws Exception {
                            channelSignalLiveData.setValue(event);
                        }
                    }, true);

            eventDisposables[35] = eventBus
                    .subscribe(PkNoticeEvent.class, new Consumer<PkNoticeEvent>() {
                        @Override
                        public void accept(PkNoticeEvent event) throws Exception {
                            pkNoticeLiveData.setValue(event);
                        }
                    }, true);

            eventDisposables[36] = eventBus
                    .subscribe(SignalStateEvent.class, new Consumer<SignalStateEvent>() {
                        @Override
                        public void accept(SignalStateEvent event) throws Exception {
                            signalStateLiveData.setValue(event);
                        }
                    }, true);

            eventDisposables[37] = eventBus
                    .subscribe(ChannelSignalEvent2.class, new Consumer<ChannelSignalEvent2>() {
                        @Override
                        public void accept(ChannelSignalEvent2 event) throws Exception {
                            channelSignal2LiveData.setValue(event);
                        }
                    }, true);

            eventDisposables[38] = eventBus
                    .subscribe(PkUpdateEvent.class, new Consumer<PkUpdateEvent>() {
                        @Override
                        public void accept(PkUpdateEvent event) throws Exception {
                            pkUpdateLiveData.setValue(event);
                        }
                    }, true);

            // Runs only inside the eventBus null check above, so registerGiftPanelEvents never
            // sees a null bus.
            registerGiftPanelEvents();

        }
    }

    /**
     * Adds one gift result to totalScore. The gift's score is taken from the string returned by
     * getIconUrl, with one leading "+" stripped. An unknown gift id changes nothing, and text that
     * is not a number counts as 0.
     */
    private void addScore(int giftId, int times) {
        GiftInfo giftInfo = getGiftInfo(giftId);
        if (giftInfo != null) {
            String giftScoreStr = giftInfo.getIconUrl();
            if (giftScoreStr.startsWith("+")) {
                giftScoreStr = giftScoreStr.substring(1, giftScoreStr.length());
            }
            int score = 0;
            try {
                // "+30" becomes "30" and parses to 30. "-5" keeps its sign and parses to -5. A
                // non-numeric string throws here, is logged, and leaves score at 0.
                score = Integer.valueOf(giftScoreStr);
            } catch (NumberFormatException e) {
                Logger.info(this, e);
            }
            // Both factors are made positive, so the total only grows. "+30" with times 2 adds 60;
            // "-5" with times 3 adds 15.
            totalScore += (Math.abs(score) * Math.abs(times));
        }
    }

    /**
     * Returns 0 when the account service is missing. Callers comparing uids, such as the
     * JoinCombatTeamEvent handler, then compare against 0.
     */
    public long getCurrentUid() {
        return accountManager != null ? accountManager.getMyInfo().uid : 0;
    }

    /**
     * The base release runs first. Afterwards the main and gift panel subscriptions are dropped,
     * and the banner config entry with the same app and key used by requestBannerConfig and
     * loadGuildBannerEffects is removed. The room and team groups are dropped in onCleared, not
     * here.
     */
    @Override
    public void release() {
        super.release();
        if (null != eventBus) {
            eventBus.unsubscribe(eventDisposables);
            eventBus.unsubscribe(giftPanelDisposables);
        }
        if (null != bannerConfigService){
            bannerConfigService.removeConfig("yyliveworld", "yuezhan_channel_banner");
        }
    }

    /**
     * The score is added before posting, so observers that read getTotalScore already see the new
     * total. The pending timeout is then removed, so the "-1" report from resetGiftRunnable cannot
     * follow this result.
     */
    private void onSendGiftRes(SendGiftResEvent event) {
        addScore(event.getGiftId(), event.getCount());
        sendGiftResLiveData.setValue(event);
        handler.removeCallbacks(resetGiftRunnable);
        // Result -500 is reported with code "-500". Every other result, including other failures,
        // is reported as "0"; both reports use 500L.
        if (event.getResult() != -500) {
            HiidoReporter.reportGiftSendResult(500L, "0");
        } else {
            HiidoReporter.reportGiftSendResult(500L, "-500");
        }
    }

    /**
     * Only a logged-in user triggers a list request. Missing services or no login return without
     * any callback. This variant passes false, while requestGiftList passes true.
     */
    public void requestGiftListWithFlag() {
        if (accountManager == null || giftService == null) {
            return;
        }
        if (accountManager.isLoggedIn()) {
            long uid = accountManager.getMyInfo()
                    .uid;
            giftService.listGiftsFor(uid, 11, false);
        }
    }

    /**
     * Broadcasts the send through sendGiftBro first, then records the panel data and restarts the
     * timeout. The expand JSON therefore reads the PK state at the moment of sending.
     */
    public void showGiftPanel(long to, String toNick, int facade, int price,
                              int giftType, boolean isFree) {
        sendGiftBro(to, toNick, facade, price, isFree, "");
        this.giftPanelData = GiftPanelData.GiftPanelDataBuilder.newBuilder()
                .setTo(to)
                .setToNick(toNick)
                .setFacade(facade)
                .setPrice(price)
                .setGiftType(giftType)
                .setFree(isFree)
                .build();
        // Removing before posting keeps at most one timeout pending. Each new send restarts the
        // 5000 ms window from now.
        handler.removeCallbacks(resetGiftRunnable);
        handler.postDelayed(resetGiftRunnable, 5000);
    }

    /**
     * Builds the broadcast info with type 11 and the expand JSON, then hands it to the gift
     * service. Without a gift service nothing is sent and no error is raised.
     */
    public void sendGiftBro(long uid, String ucNick, int giftId,
                            int price, boolean fromPkPanel, String combPkCode) {
        if (giftService != null) {
            GiftBroInfoData giftBroInfoData = GiftBroInfoData.GiftBroInfoBuilder.newBuilder().targetUid(uid).giftName(ucNick)
                    .giftId(giftId).giftCount(price).type(11).expand(buildGiftExpand(getPkInfo(), getPkUserInfo(), combPkCode)).noble(fromPkPanel).build();
            giftService.dispatchEvent(giftBroInfoData);
        }
    }

    /**
     * Returns "" when either input is null or any step throws. Otherwise it returns one JSON
     * object whose "pkinfo" holds the pk id, an anchors array, the sender block and combPkCode
     * under "exp", followed by top-level client fields.
     */
    private String buildGiftExpand(PkInfo pkInfo, PkUserInfo userExtendInfo, String combPkCode) {
        String giftExpand = "";
        if (pkInfo == null || userExtendInfo == null) {
            Logger.error("PkChannelViewModel", "error to construction gift expand null pkInfo or null userExtendInfo");
            return giftExpand;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            JSONObject pkInfoObj = new JSONObject();
            pkInfoObj.put("pkid", pkInfo.getPkId());
            JSONArray anchorsArray = new JSONArray();
            // The array order is fixed: index 0 holds the first anchor, 1 the second anchor and 2
            // the host. Readers of the expand depend on these positions.
            anchorsArray.put(0, pkInfo.getAnchor1Uid());
            anchorsArray.put(1, pkInfo.getAnchor2Uid());
            anchorsArray.put(2, pkInfo.getHostUid());
            pkInfoObj.put("anchors", anchorsArray);

            JSONObject senderObj = new JSONObject();
            // vip, viplevel and pkvalue are always sent as the string "0". Only nobleId and the
            // medals come from the user info.
            senderObj.put("vip", "0");
            senderObj.put("viplevel", "0");
            senderObj.put("pkvalue", "0");
            senderObj.put("nobleId", userExtendInfo.nobleId);
                JSONArray medalsArray = new JSONArray();
            // Each medal becomes {type, iconId, platform 0}. The loop reads userExtendInfo.medals
            // directly, so that list must be non-null; a null list throws, and the whole method
            // returns "".
            for (PkMedalInfo m : userExtendInfo.medals) {
                JSONObject medalInfoObj = new JSONObject();
                    medalInfoObj.put("type", m.type);
                    medalInfoObj.put("iconId", m.iconId);
                    medalInfoObj.put("platform", 0);
                    medalsArray.put(medalInfoObj);
            }
            senderObj.put("medalIcons", medalsArray);
            UserInfo userInfo = accountManager.getUserInfo(getCurrentUid());
            // An unknown user gives an empty avatar string rather than leaving out the key.
            senderObj.put("senderAvatarUrl", userInfo != null ? userInfo.getAvatarLogo() : "");
            pkInfoObj.put("sender", senderObj);
            pkInfoObj.put("exp", combPkCode);
            jsonObject.put("pkinfo", pkInfoObj);
            jsonObject.put("clienttype", "2");
            jsonObject.put("playType", 0);
            // hdid comes from the HiidoSDK instance and appFrom from the app's channel name, both
            // read on every call.
            jsonObject.put("hdid", HiidoSDK.a().c(getApplication()));
            jsonObject.put("appFrom", AppInfoUtils.getChannel(getApplication()));
            // giftExpand is assigned only after the full object is built. An exception part way
            // through therefore still returns "", never a partial JSON.
            giftExpand = jsonObject.toString();
        } catch (Exception e) {
            Logger.info(this, e);
        }
        return giftExpand;
    }

    /**
     * Null, not an empty list, when the gift service is missing. getGiftListNoSpecial turns both
     * cases into an empty list.
     */
    public List<GiftInfo> getGiftInfoList() {
        return giftService != null ? giftService.listGifts(11) : null;
    }

    /**
     * Reads the service's current PK config on each call, unlike the cached pkInfo field that
     * broadcasts update.
     */
    public PkInfo getPkInfo() {
        return pkService != null ? pkService.getPkConfig() : null;
    }

    public PkUserInfo getPkUserInfo() {
        return pkService != null ? pkService.getPkUserInfo() : null;
    }

    /**
     * The three timer wrappers below forward to onSyncStart, onSyncUser and onSyncEnd. Each does
     * nothing when the sync component is missing.
     */
    public void resetPkTimer() {
        if (pkTimerService != null) {
            pkTimerService.onSyncStart();
        }
    }

    public void startPkTimer(long seconds) {
        if (pkTimerService != null) {
            pkTimerService.onSyncUser(seconds);
        }
    }

    public void stopPkTimer(long seconds) {
        if (pkTimerService != null) {
            pkTimerService.onSyncEnd(seconds);
        }
    }

    public String getCurrentUserNick() {
        return accountManager != null ? accountManager.getMyInfo().nickName : "";
    }

    /**
     * Reads the account service twice by getMyUid. It returns "" when the service is missing or
     * has no info for that uid.
     */
    public String getCurrentChannelNick() {
        return accountManager != null && accountManager.getUserInfo(accountManager.getMyUid()) != null ?
                accountManager.getUserInfo(accountManager.getMyUid()).nickName : "";
    }

    public boolean isUserLoggedIn() {
        return accountManager != null && accountManager.isLoggedIn();
    }

    /**
     * Forwards the three values unchanged to onSyncScore; quitPk does the same with onSyncResult.
     */
    public void joinPk(long seconds, long interval, int type) {
        if (pkTimerService != null) {
            pkTimerService.onSyncScore(seconds, interval, type);
        }
    }

    public void quitPk(long seconds, long interval, int type) {
        if (pkTimerService != null) {
            pkTimerService.onSyncResult(seconds, interval, type);
        }
    }

    public void refreshGiftBag() {
        if (pkGiftBagService != null) {
            pkGiftBagService.refresh();
        }
    }

    /**
     * The pk id and type are the caller's arguments, not the pkId and pkType fields.
     */
    public void loadGiftBag(long pkId, int pkType) {
        if (pkGiftBagService != null) {
            pkGiftBagService.load(pkId, pkType);
        }
    }

    public PkChannelInfo getPkChannelInfo(int pkId, int pkType) {
        return pkService != null ? pkService.getPkChannelInfo(pkId, pkType) : null;
    }

    /**
     * When pkType is still 0 this starts queryGiftCounts and returns null. The answer arrives
     * later on pkGiftInfoLiveData through pkTypeCallback. Otherwise it looks the gift up
     * synchronously with pkType as the first argument.
     */
    public GiftInfo getGiftInfoForPkType() {
        GiftInfo giftInfo = null;
        if (pkType == 0 && pkGiftService != null) {
            pkGiftService.queryGiftCounts(pkTypeCallback);
        } else {
            giftInfo = giftService.findGift(pkType, 11);
        }
        return giftInfo;
    }

    /**
     * Looks up by gift id with type 11. It returns null for an unknown id or a missing service;
     * addScore and awardCallback rely on that null.
     */
    public GiftInfo getGiftInfo(int giftId) {
        return giftService != null ? giftService.findGift(giftId, 11) : null;
    }

    public long getPkId() {
        return pkId;
    }

    public GiftPanelData getGiftPanelData() {
        return giftPanelData;
    }

    public Map<Long, PkActEffectResponse> getActEffectMap() {
        return actEffectMap;
    }

    /**
     * Labels the target of a gift broadcast against the service's current PK config. With anchor1
     * uid 100 and anchor2 uid 200, a gift to 200 gets type 2, and a gift to 300, or any gift while
     * the config is null, gets 0.
     */
    private void fillAnchorType(GiftBroInfo giftBroInfo) {
        if (pkService == null) {
            return;
        }
        PkInfo info = pkService.getPkConfig();
        long targetUid = giftBroInfo.getTargetUid();
        if (info != null && targetUid == info.getAnchor1Uid()) {
            giftBroInfo.setAnchorType(1);
        } else if (info != null && targetUid == info.getAnchor2Uid()) {
            giftBroInfo.setAnchorType(2);
        } else {
            giftBroInfo.setAnchorType(0);
        }
    }

    /**
     * The result arrives on pkGiftBannerLiveData through giftBannerCallback.
     */
    public void requestGiftBanners() {
        if (pkGiftService != null) {
            pkGiftService.onPkEvent(giftBannerCallback);
        }
    }

    public ArpState getArpState() {
        return arpState;
    }

    /**
     * Returns null when the service or its ChannelShowService interface is unavailable.
     */
    public ChannelShowBanner getChannelShowAct(int index) {
        if (pkService != null) {
            ChannelShowService channelShowQuery = pkService.getComponent(ChannelShowService.class);
            if (channelShowQuery != null) {
                return channelShowQuery.getBanner(index);
            }
        }
        return null;
    }

    /**
     * Returns null when the service or its ChannelShowService interface is unavailable.
     */
    public ChannelShowStyle getChannelShowItem(int index) {
        if (pkService != null) {
            ChannelShowService channelShowQuery = pkService.getComponent(ChannelShowService.class);
            if (channelShowQuery != null) {
                return channelShowQuery.getStyle(index);
            }
        }
        return null;
    }

    /**
     * Forwards to queryGiftName with the channel sid. The callback is never called when the gift
     * service is missing.
     */
    public void queryPkData(long channelSid, SimpleCallback<String> callback) {
        if (pkGiftService != null) {
            pkGiftService.queryGiftName(channelSid, callback);
        }
    }

    public void requestAnnualCfg(SimpleCallback<PkAnnualActivityCfg> callback) {
        if (pkActivityService != null) {
            pkActivityService.requestAnnualCfg(callback);
        }
    }

    /**
     * Queries the award only for a logged-in user whose stored timestamp is not from today. The
     * store is named after this class's simple name, and the key is "KeyGetAwardInfo" plus the
     * uid, defaulting to -1. This method never writes that key, so it queries on every call until
     * other code stores a timestamp.
     */
    public void checkAwardInfo(Context context) {
        if (isUserLoggedIn()) {
            PreferenceStore prefsHelper = new PreferenceStore(context, getClass().getSimpleName());
            long uid = getCurrentUid();
            long ts = prefsHelper.getLong("KeyGetAwardInfo" + uid, -1);
            if (!TimeUtils.isSameDay(ts, System.currentTimeMillis())) {
                pkGiftService.queryGiftCount(uid, awardCallback);
            }
        }
    }

    public void postPkStartFlag(boolean param) {
        pkStartFlagData.setValue(param);
    }

    public void postPkEndFlag(boolean param) {
        pkEndFlagData.setValue(param);
    }

    public void postRefresh() {
        // The null value carries no data; each set is only a refresh signal to observers.
        refreshLiveData.setValue(null);
    }

    /**
     * Requests only for a logged-in user. The answer goes through activityPackCallback, which
     * stores the pack and posts the show flag.
     */
    public void requestActivityPack() {
        if (pkActivityService != null && accountManager.isLoggedIn()) {
            pkActivityService.requestActivityPack(activityPackCallback);
        }
    }

    /**
     * While no pack is stored, this starts a request and returns null, so callers must handle null
     * and listen on getPackShowFlagData. Once a response arrives, later calls return the stored
     * pack without asking again.
     */
    public ActivityPack01 getActivityPack() {
        if (null == activityPack) {
            requestActivityPack();
            return null;
        }
        return activityPack;
    }

    public void reloadPkActivity() {
        if (pkActivityService != null) {
            pkActivityService.reload();
        }
    }

    public void loadPlayTab() {
        if (pkService != null) {
            pkService.requestPlayTabs(playTabCallback);
        }
    }

    public void queryPayMap(ErrorAwareCallback<Map<String, Double>> callback) {
        if (payApi != null) {
            payApi.queryPayMap(callback);
        }
    }

    public void checkPayStatus(ErrorAwareCallback<Boolean> callback) {
        if (payApi != null) {
            payApi.getPayStatus(callback);
        }
    }

    /**
     * The visit is recorded on the shared executor, off the calling thread. The parameters are
     * captured by the Runnable, so they are read when it runs.
     */
    public void updateChannelLogo(TypeInfo.ChannelInfo channelInfo, String logo) {
        SchedulerProvider.getInstance().getExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                channelRecentService.recordChannelVisit(channelInfo, logo);
            }
        });
    }

    /**
     * On success the whole map replaces actEffectMap, which getActEffectMap returns.
     * getActEffectFromService reads the service's copy instead.
     */
    public void requestActEffect() {
        if (pkActivityService != null) {
            pkActivityService.requestActEffect(new ErrorAwareCallback<Map<Long, PkActEffectResponse>>() {
                @Override
                public void onSuccess(Map<Long, PkActEffectResponse> data) {
                    actEffectMap = data;
                }

                @Override
                public void onError(int code, String message) {

                }
            });
        }
    }

    public Map<Long, PkActEffectResponse> getActEffectFromService() {
        return pkActivityService != null ? pkActivityService.getActEffect() : null;
    }

    public void postRefreshFlag() {
        refreshFlagLiveData.setValue(true);
    }

    /**
     * Queries by the sid of the current channel. Nothing is sent, and the callback is never
     * called, when there is no current channel or no activity service.
     */
    public void queryChannelPk(ErrorAwareCallback<Boolean> callback) {
        if (pkActivityService != null && channelManager.getCurrentChannel() != null) {
            pkActivityService.queryChannelPk(channelManager.getCurrentChannel().sid, callback);
        }
    }

    /**
     * Returns "" only when the channel manager is missing; otherwise it returns the manager's name
     * as is.
     */
    public String getChannelTitle() {
        return channelManager == null ? "" : channelManager.getChannelName();
    }

    /**
     * Same as requestGiftListWithFlag, but it passes true as the last argument.
     */
    public void requestGiftList() {
        if (accountManager == null || giftService == null) {
            return;
        }
        if (accountManager.isLoggedIn()) {
            long uid = accountManager.getMyInfo()
                    .uid;
            giftService.listGiftsFor(uid, 11, true);
        }
    }

    public boolean isPkRunning() {
        // Uses only the pkInfo stored from PkInfoData, not the service. It counts as running
        // when the id is greater than 1 and the stage is 5 or lower.
        return pkInfo != null && pkInfo.getPkId() > 1 && pkInfo.getPkType() <= 5;
    }

    public boolean isTeamListEnabled() {
        return null != teamListService && teamListService.isEnabled();
    }

    /**
     * A pack with obtained equal to 1 is never shown. Otherwise the pack is shown at most once per
     * calendar day per uid, tracked in the "actPack" preferences under "actPkShowTime_" plus the
     * uid.
     */
    private boolean shouldShowActPack(ActivityPack01 activityPack) {
        if (activityPack.obtained != 1) {
            String key = "actPkShowTime_" + accountManager.getMyUid();
            Context context = getApplication();
            long now = System.currentTimeMillis();
            SharedPreferences prefs = context.getSharedPreferences("actPack", Context.MODE_PRIVATE);
            long ts = prefs.getLong(key, 0);
            boolean expired = !TimeUtils.isSameDay(ts, System.currentTimeMillis());
            // A stored 0 means the pack was never shown for this uid, so it counts as due. A
            // timestamp from an earlier day counts as expired, while one from today gives false.
            boolean show = (ts == 0) || expired;
            if (show) {
                // The current time is written only when showing, so a false result leaves the
                // stored day unchanged.
                prefs.edit().putLong(key, now).apply();
            }
            return show;
        }
        return false;
    }

    public JoinTeam getJoinTeam() {
        return joinTeam;
    }

    public void setJoinTeam(JoinTeam team) {
        this.joinTeam = team;
    }

    public long getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(long totalScore) {
        this.totalScore = totalScore;
    }

    public long getLastScore() {
        return lastScore;
    }

    public void setLastScore(long lastScore) {
        this.lastScore = lastScore;
    }

    /**
     * Calls getTeamList for its effect on the service and discards the returned list.
     */
    public void refreshTeamList() {
        if (null != teamListService) {
            teamListService.getTeamList();
        }
    }

    /**
     * Linear scan of the service's team list that returns the first item whose uid equals the
     * argument. uid must be non-null. An empty list, a null list or a missing service gives null.
     */
    public PkStateItem findPkStateItem(String uid) {
        List<PkStateItem> stateItemList = teamListService != null ? teamListService.getTeamList() : null;
        if (CollectionUtils.isEmpty(stateItemList)) {
            return null;
        }
        for (PkStateItem item : stateItemList) {
            if (uid.equals(item.uid)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Reads the service entry "DRAGON_SCORE_TIMES" and parses its value. A missing service, a
     * missing entry or a non-numeric value leaves the default 1, while "3" gives 3.
     */
    public int getDragonScoreTimes() {
        int ret = 1;
        if (pkService != null) {
            PkConfig item = pkService.getAnchorInfo("DRAGON_SCORE_TIMES");
            if (item != null) {
                try {
                    ret = Integer.valueOf(item.value);
                } catch (NumberFormatException e) {
                    Logger.info(this, e);
                }
            }
        }
        return ret;
    }

    public boolean hasTeamList() {
        return !CollectionUtils.isEmpty(teamListService.getTeamList());
    }

    /**
     * Sends the stats through IWebActService with the channel's id and sid. The bytes it returns
     * are forwarded to pkService.sendPkData. Nothing is reported when the PK service is missing,
     * since it is needed to forward the answer.
     */
    public void reportPkStats(Map<String, Long> longVals, Map<String, String> strVals) {
        if (pkService != null) {
            IWebActService webActService = tv.athena.core.a.Axis.Companion.getService(IWebActService.class);
            webActService.reportStats(getChannelId(), getChannelSid(), longVals, strVals, new WebActByteCallback() {
                @Override
                public void onResult(@Nullable byte[] bytes) {
                    pkService.sendPkData(bytes);
                }
            });
        }
    }

    /**
     * Fetches the act bar type, posts it, and saves it under the key the constructor restores. The
     * next view model instance therefore starts from the last fetched value.
     */
    public void refreshPkCount() {
        if (null != pkActivityService) {
            pkActivityService.requestActBarType(new SimpleCallback<Integer>() {
                @Override
                public void onSuccess(Integer value) {
                    actBarTypeLiveData.setValue(value);
                    if (null != prefsHelper) {
                        prefsHelper.putInt("act_bar_type_key", value);
                    }
                }

                @Override
                public void onFailure(String message) {
                }
            });
        }
    }

    /**
     * Requests BannerConfig with a max age of 12 * 60 * 60 * 1000, which is 43,200,000. Without
     * the config service the callback fails at once with "api not found!".
     */
    public void requestBannerConfig(SimpleCallback<BannerConfig> callback) {
        if (null != bannerConfigService) {
            bannerConfigService.requestConfig("yyliveworld", "yuezhan_channel_banner", BannerConfig.class, 12 * 60 * 60 * 1000, callback);
        } else  {
            callback.onFailure("api not found!");
        }
    }

    public void refreshPkService() {
        if (null != pkService){
            pkService.refresh();
        }
    }

    public SenderBean getCurrentSender() {
        return currentSender;
    }

    public void setCurrentSender(SenderBean sender) {
        currentSender = sender;
    }

    /**
     * Builds the pay targets in a fixed order: host first, flagged true, then the first and the
     * second anchor. Only uids above 0 are included. Without PK info the list is empty, never
     * null.
     */
    public ArrayList<TargetAnchor> getPayItems(){

        PkInfo info = getPkInfo();
        ArrayList<TargetAnchor> list = new ArrayList<>();
        if (null == info){
            return list;
        }

        if (info.getHostUid() > 0){
            // The host's nick is read from the third anchor info, and the anchors' nicks from
            // their own infos.
            list.add(new TargetAnchor(info.getHostUid(), info.getAnchor3Info().nick, true));
        }
        if (info.getAnchor1Uid() > 0){
            list.add(new TargetAnchor(info.getAnchor1Uid(), info.getAnchor1Info().nick, false));
        }
        if (info.getAnchor2Uid() > 0){
            list.add(new TargetAnchor(info.getAnchor2Uid(), info.getAnchor2Info().nick, false));
        }
        return list;
    }

    public void releasePkService(){
        if (null != pkService) {
            pkService.release();
        }
    }

    /**
     * Subscriptions of the gift panels, made at the end of registerPkEvents and dropped in
     * release() together with eventDisposables.
     */
    private Disposable[] giftPanelDisposables = new Disposable[3];
    private MutableLiveData<GiftListResult> giftListLiveData = new MutableLiveData<>();
    private MutableLiveData<GuessWordPairHolder> guessPairLiveData = new MutableLiveData<>();
    private MutableLiveData<GuessWordStateHolder> guessStateLiveData = new MutableLiveData<>();
    /**
     * True while the live is parked by the hook action; the template shows its overlay and writes
     * false when the user resumes.
     */
    private MutableLiveData<Boolean> hookLiveData = new MutableLiveData<>();
    /**
     * Whether the gift picked from the lists (currentGift) is an attack gift.
     */
    private boolean started;
    /**
     * Set when the landscape gift button was tapped without a login.
     */
    private boolean vipFlag;

    /**
     * Sticky, so a panel opened later gets the last gift list and guess-word state.
     */
    private void registerGiftPanelEvents() {
        // Called only from registerPkEvents, after its eventBus check. Each call overwrites the
        // three slots.
        giftPanelDisposables[0] = eventBus.subscribe(GiftListResult.class, new Consumer<GiftListResult>() {
            @Override
            public void accept(GiftListResult event) throws Exception {
                giftListLiveData.setValue(event);
            }
        }, true);
        giftPanelDisposables[1] = eventBus.subscribe(GuessWordPairHolder.class, new Consumer<GuessWordPairHolder>() {
            @Override
            public void accept(GuessWordPairHolder event) throws Exception {
                guessPairLiveData.setValue(event);
            }
        }, true);
        giftPanelDisposables[2] = eventBus.subscribe(GuessWordStateHolder.class, new Consumer<GuessWordStateHolder>() {
            @Override
            public void accept(GuessWordStateHolder event) throws Exception {
                guessStateLiveData.setValue(event);
            }
        }, true);
    }

    /**
     * Sends count gifts of giftId to the anchor uid through showGiftPanel and keeps them as the
     * combo gift. anchorIndex is the anchor's side (0 first, 1 second, 2 host); fromList is true
     * for gifts from the panel lists and false for package gifts.
     */
    public void sendGift(long uid, String nick, int count, int giftId, int anchorIndex, boolean fromList) {
        // count is passed as showGiftPanel's price, anchorIndex as its gift type and fromList as
        // its free flag. The combo entry is created after the send, so it always describes the
        // most recent send from here.
        showGiftPanel(uid, nick, giftId, count, anchorIndex, fromList);
        comboGift = new ComboGiftInfo(uid, nick, count, giftId, anchorIndex);
    }

    public MutableLiveData<GiftListResult> getGiftListLiveData() {
        return giftListLiveData;
    }

    public MutableLiveData<Boolean> hookLiveData() {
        return hookLiveData;
    }

    public MutableLiveData<GuessWordPairHolder> getGuessPairLiveData() {
        return guessPairLiveData;
    }

    public MutableLiveData<GuessWordStateHolder> getGuessStateLiveData() {
        return guessStateLiveData;
    }

    /**
     * The gift picked from the support and attack lists.
     */
    public GiftInfo getFirstBanner() {
        return currentGift;
    }

    public void setFirstBanner(GiftInfo gift) {
        currentGift = gift;
    }

    /**
     * The gift picked from the package.
     */
    public GiftInfo getSecondBanner() {
        return pendingGift;
    }

    public void setSecondBanner(GiftInfo gift) {
        pendingGift = gift;
    }

    /**
     * The gift count shared by the gift panels; 1 until a value has been set or restored.
     */
    public int getActBarType() {
        // Reads the act bar type stream and falls back to 1 before any value is set. The
        // constructor and refreshPkCount write the same stream.
        Integer count = actBarTypeLiveData.getValue();
        return count != null ? count : 1;
    }

    public void setActBarType(int count) {
        actBarTypeLiveData.setValue(count);
    }

    /**
     * The row picked in the gift amount list.
     */
    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public boolean isStarted() {
        return started;
    }

    public void setStarted(boolean started) {
        this.started = started;
    }

    /**
     * True while a guess-word PK runs; its pair and state events make the gift panels re-read it.
     */
    public boolean isPkRoomReady() {
        // Looks the component up again on each call. It returns false when the component is
        // missing.
        GuessWordCallback guessWord = ComMgrImpl.getInstance().getComponentById(100, GuessWordCallback.class);
        return guessWord != null && guessWord.isEnabled();
    }

    public void setVipFlag(boolean vipFlag) {
        this.vipFlag = vipFlag;
    }

    /**
     * Null when the gift component is missing or has no tendency data yet.
     */
    public GiftTendencyDataBean getGiftTendency() {
        // The provider is fetched from the registry on each call rather than cached.
        GiftTendencyProvider provider = ComMgrImpl.getInstance().getComponentById(5, GiftTendencyProvider.class);
        return provider != null ? provider.getTendencyData() : null;
    }

    /**
     * The gift list without the special (package) gifts; empty, never null.
     */
    public List<GiftInfo> getGiftListNoSpecial() {
        // Copies the list, leaving out gifts whose isSpecial is true. A null source list gives an
        // empty result.
        List<GiftInfo> gifts = getGiftInfoList();
        List<GiftInfo> result = new ArrayList<>();
        if (gifts != null) {
            for (GiftInfo gift : gifts) {
                if (!gift.isSpecial()) {
                    result.add(gift);
                }
            }
        }
        return result;
    }

    /**
     * Loads the user's noble info into NoblePageManager; callback may be null.
     */
    public void loadNobleInfo(ErrorAwareCallback<Boolean> callback) {
        // Forwards to payApi.getPayResult. When the pay component is missing nothing is called, so
        // a non-null callback would wait forever.
        if (payApi != null) {
            payApi.getPayResult(callback);
        }
    }

    /**
     * Answers with the user's Zbs balance (rate type 1 of the pay component).
     */
    public void subscribeBalance(final ErrorAwareCallback<BalanceInfo> callback) {
        // Uses getPayService, not the payApi field. The Double from onRateLoaded is wrapped in a
        // BalanceInfo, and errors pass through unchanged. callback must be non-null, and it is
        // never called when the pay service is missing.
        PayCallback balanceService = getPayService();
        if (balanceService != null) {
            balanceService.onRateLoaded(1, new ErrorAwareCallback<Double>() {
                @Override
                public void onSuccess(Double balance) {
                    callback.onSuccess(new BalanceInfo(balance));
                }

                @Override
                public void onError(int code, String message) {
                    callback.onError(code, message);
                }
            });
        }
    }

    /**
     * The gift the combo button resends; null until a gift is sent from a panel.
     */
    ComboGiftInfo comboGift;
    /**
     * Resolved on demand by getWebGames and kept once found.
     */
    private GuessWordCallback webGameService;
    private MutableLiveData<GiftBroadcastEvent> giftBroadcastLiveData = new MutableLiveData<>();
    private MutableLiveData<GiftSendRequest> giftSendLiveData = new MutableLiveData<>();
    private MutableLiveData<PkBannerUpdateEvent> pkBannerUpdateLiveData = new MutableLiveData<>();
    private MutableLiveData<PkBeanHolder> pkBeanLiveData = new MutableLiveData<>();
    private MutableLiveData<PkAnchorId> anchorIdLiveData = new MutableLiveData<>();
    private MutableLiveData<PkIdEvent> pkIdLiveData = new MutableLiveData<>();
    private MutableLiveData<PkGiftSentEvent> pkGiftSentLiveData = new MutableLiveData<>();
    private MutableLiveData<PkBroEvent> pkBroLiveData = new MutableLiveData<>();
    private MutableLiveData<PkProgressEvent> pkProgressLiveData = new MutableLiveData<>();
    private MutableLiveData<PkResultEvent> pkResultLiveData = new MutableLiveData<>();
    /** True when the web game list arrived with code 0 and at least one game. */
    private MutableLiveData<Boolean> webGameFlagLiveData = new MutableLiveData<>();
    private MutableLiveData<PkSyncEvent> revenueBannerLiveData = new MutableLiveData<>();
    private MutableLiveData<PkCommonActEvent> commonActLiveData = new MutableLiveData<>();
    /** Size changes the activity web pages ask for. */
    private MutableLiveData<UrlParam> actViewSizeLiveData = new MutableLiveData<>();
    private MutableLiveData<PageParams> actBarInfoLiveData = new MutableLiveData<>();
    private MutableLiveData<JsResult2> actBarMessageLiveData = new MutableLiveData<>();
    /** Red packet showers: anchor uid, shower length and local arrival time. */
    private MutableLiveData<PkAnchorInfoEvent> redPacketLiveData = new MutableLiveData<>();
    private MutableLiveData<ActivityInfoParam> actWindowOpenLiveData = new MutableLiveData<>();
    private MutableLiveData<TitleParam> actWindowCloseLiveData = new MutableLiveData<>();
    /** True holds the gift animation queues, false lets them play again. */
    private MutableLiveData<Boolean> pkVisibleLiveData = new MutableLiveData<>();
    private SingleLiveEvent<Boolean> portraitGiftPanelEvent = new SingleLiveEvent<>();
    private SingleLiveEvent<Boolean> landscapeGiftPanelEvent = new SingleLiveEvent<>();
    /** Each emission opens the chat input. */
    private SingleLiveEvent<Void> showInputEvent = new SingleLiveEvent<>();
    /**
     * Bus subscriptions behind the LiveData above, made once on the first call to one of their
     * getters.
     */
    private Disposable[] roomEventDisposables;

    /**
     * Creates the room subscriptions once, on the first call to one of their getters. Without an
     * event bus it returns without creating the array, so a later call tries again.
     */
    private void registerRoomEvents() {
        if (roomEventDisposables != null || eventBus == null) {
            return;
        }
        // All 19 slots are filled in order 0 to 18, and onCleared unsubscribes the whole array.
        roomEventDisposables = new Disposable[19];
        roomEventDisposables[0] = eventBus.subscribe(GiftBroadcastEvent.class, event -> giftBroadcastLiveData.setValue(event), true);
        roomEventDisposables[1] = eventBus.subscribe(GiftSendRequest.class, event -> giftSendLiveData.setValue(event), true);
        roomEventDisposables[2] = eventBus.subscribe(PkBannerUpdateEvent.class, event -> pkBannerUpdateLiveData.setValue(event), true);
        roomEventDisposables[3] = eventBus.subscribe(PkBeanHolder.class, event -> pkBeanLiveData.setValue(event), true);
        roomEventDisposables[4] = eventBus.subscribe(PkAnchorId.class, event -> anchorIdLiveData.setValue(event), true);
        roomEventDisposables[5] = eventBus.subscribe(PkIdEvent.class, event -> pkIdLiveData.setValue(event), true);
        roomEventDisposables[6] = eventBus.subscribe(PkGiftSentEvent.class, event -> pkGiftSentLiveData.setValue(event), true);
        roomEventDisposables[7] = eventBus.subscribe(PkBroEvent.class, event -> pkBroLiveData.setValue(event), true);
        roomEventDisposables[8] = eventBus.subscribe(PkProgressEvent.class, event -> pkProgressLiveData.setValue(event), true);
        roomEventDisposables[9] = eventBus.subscribe(PkResultEvent.class, event -> pkResultLiveData.setValue(event), true);
        roomEventDisposables[10] = eventBus.subscribe(WebGameListEvent.class,
                event -> webGameFlagLiveData.setValue(event.getCode() == 0 && !CollectionUtils.isEmpty(event.getGames())), true);
        roomEventDisposables[11] = eventBus.subscribe(PkSyncEvent.class, event -> revenueBannerLiveData.setValue(event), true);
        roomEventDisposables[12] = eventBus.subscribe(PkCommonActEvent.class, event -> commonActLiveData.setValue(event), true);
        roomEventDisposables[13] = eventBus.subscribe(UrlParam.class, event -> actViewSizeLiveData.setValue(event), true);
        roomEventDisposables[14] = eventBus.subscribe(PkActBarInfoEvent.class,
                event -> actBarInfoLiveData.setValue(ActBarInfoParser.INSTANCE.parseActBarInfo(event.data)), true);
        roomEventDisposables[15] = eventBus.subscribe(PkTouchuanEvent.class,
                event -> actBarMessageLiveData.setValue(ActBarInfoParser.INSTANCE.parseTouchuanMsg(event.data)), true);
        roomEventDisposables[16] = eventBus.subscribe(PkAnchorInfoEvent.class, event -> redPacketLiveData.setValue(event), true);
        roomEventDisposables[17] = eventBus.subscribe(ActivityInfoParam.class, event -> actWindowOpenLiveData.setValue(event), true);
        roomEventDisposables[18] = eventBus.subscribe(TitleParam.class, event -> actWindowCloseLiveData.setValue(event), true);
    }

    /**
     * Each room getter below calls registerRoomEvents first, so asking for any one stream starts
     * all 19 subscriptions.
     */
    public MutableLiveData<GiftBroadcastEvent> getGiftBroadcastLiveData() {
        registerRoomEvents();
        return giftBroadcastLiveData;
    }

    public MutableLiveData<GiftSendRequest> getGiftSendLiveData() {
        registerRoomEvents();
        return giftSendLiveData;
    }

    public MutableLiveData<PkBannerUpdateEvent> getPkBannerUpdateLiveData() {
        registerRoomEvents();
        return pkBannerUpdateLiveData;
    }

    public MutableLiveData<PkBeanHolder> getPkBeanLiveData() {
        registerRoomEvents();
        return pkBeanLiveData;
    }

    public MutableLiveData<PkAnchorId> getAnchorIdLiveData() {
        registerRoomEvents();
        return anchorIdLiveData;
    }

    public MutableLiveData<PkIdEvent> getPkIdLiveData() {
        registerRoomEvents();
        return pkIdLiveData;
    }

    public MutableLiveData<PkGiftSentEvent> getPkGiftSentLiveData() {
        registerRoomEvents();
        return pkGiftSentLiveData;
    }

    public MutableLiveData<PkBroEvent> getPkBroLiveData() {
        registerRoomEvents();
        return pkBroLiveData;
    }

    public MutableLiveData<PkProgressEvent> getPkProgressLiveData() {
        registerRoomEvents();
        return pkProgressLiveData;
    }

    public MutableLiveData<PkResultEvent> getPkResultLiveData() {
        registerRoomEvents();
        return pkResultLiveData;
    }

    public MutableLiveData<Boolean> getGameLiveData() {
        registerRoomEvents();
        return webGameFlagLiveData;
    }

    public MutableLiveData<PkSyncEvent> getNobleEvent() {
        registerRoomEvents();
        return revenueBannerLiveData;
    }

    public MutableLiveData<PkCommonActEvent> getBenefitEvent() {
        registerRoomEvents();
        return commonActLiveData;
    }

    public MutableLiveData<UrlParam> getBannerEvent() {
        registerRoomEvents();
        return actViewSizeLiveData;
    }

    public MutableLiveData<PageParams> getActMidwareUiA() {
        registerRoomEvents();
        return actBarInfoLiveData;
    }

    public MutableLiveData<JsResult2> getActMidwareUiB() {
        registerRoomEvents();
        return actBarMessageLiveData;
    }

    public MutableLiveData<PkAnchorInfoEvent> getRedPacketData() {
        registerRoomEvents();
        return redPacketLiveData;
    }

    public MutableLiveData<ActivityInfoParam> getActivityInfoData() {
        registerRoomEvents();
        return actWindowOpenLiveData;
    }

    public MutableLiveData<TitleParam> getChannelEvent() {
        registerRoomEvents();
        return actWindowCloseLiveData;
    }

    /**
     * Not backed by the bus; only callers write this stream.
     */
    public MutableLiveData<Boolean> getPkVisibleLiveData() {
        return pkVisibleLiveData;
    }

    /** Each emission shows the portrait gift panel. */
    public SingleLiveEvent<Boolean> getPortraitGiftEvent() {
        return portraitGiftPanelEvent;
    }

    /** Each emission shows the landscape gift panel. */
    public SingleLiveEvent<Boolean> getLandscapeGiftEvent() {
        return landscapeGiftPanelEvent;
    }

    public SingleLiveEvent<Void> getShowInputEvent() {
        return showInputEvent;
    }

    public ComboGiftInfo getComboGift() {
        return comboGift;
    }

    /**
     * Uid of the anchor whose team the user supports, set through setEndTime; 0 when none.
     */
    public long getEndTime() {
        return endTime;
    }

    /**
     * Same config app and key as the multi-PK room. Fails at once with "api not found!" when the
     * config service is missing.
     */
    public void loadGuildBannerEffects(SimpleCallback<GuildBannerEffects> callback) {
        if (null != bannerConfigService) {
            bannerConfigService.requestConfig("yyliveworld", "yuezhan_channel_banner", GuildBannerEffects.class, 12 * 60 * 60 * 1000, callback);
        } else {
            callback.onFailure("api not found!");
        }
    }

    /**
     * The PK web game list; empty until fetched. An empty list starts a fetch whose result arrives
     * through getGameLiveData().
     */
    private List<WebGameItemBean> getWebGames() {
        // The component is cached once found. While the lookup returns null, each call tries again
        // and the method returns null, which hasPkRoom and getWebGameItem treat as empty.
        if (webGameService == null) {
            webGameService = ComMgrImpl.getInstance().getComponentById(100, GuessWordCallback.class);
        }
        return webGameService != null ? webGameService.getAnchorStates() : null;
    }

    /**
     * False when the component is missing or its list is null or empty.
     */
    public boolean hasPkRoom() {
        return !CollectionUtils.isEmpty(getWebGames());
    }

    /**
     * First game with the given id, null when there is none.
     */
    public WebGameItemBean getWebGameItem(String gameId) {
        // Returns the first game whose gameId equals the argument. gameId must be non-null, and a
        // missing or empty list gives null.
        List<WebGameItemBean> games = getWebGames();
        if (!CollectionUtils.isEmpty(games)) {
            for (WebGameItemBean game : games) {
                if (gameId.equals(game.gameId)) {
                    return game;
                }
            }
        }
        return null;
    }

    private MutableLiveData<PkExtra> pkExtraLiveData = new MutableLiveData<>();
    private MutableLiveData<PkInfoHolder> pkInfoHolderLiveData = new MutableLiveData<>();
    private MutableLiveData<PkTimeWindow> timeWindowLiveData = new MutableLiveData<>();
    private MutableLiveData<PkUserStat> userStatLiveData = new MutableLiveData<>();
    private MutableLiveData<PkTextMessage> pkTextLiveData = new MutableLiveData<>();
    private MutableLiveData<AnchorListEvent> anchorListLiveData = new MutableLiveData<>();
    private MutableLiveData<PkResultEvent2> followResultLiveData = new MutableLiveData<>();
    private MutableLiveData<PkStateEvent> pkStateLiveData = new MutableLiveData<>();
    /**
     * Bus subscriptions behind the LiveData above. They are made once, on the first call to one
     * of their getters, and dropped in onCleared.
     */
    private Disposable[] teamEventDisposables;
    /**
     * Uid of the anchor whose team the user supports in the current PK, 0 when none.
     */
    private long endTime;

    /**
     * Creates the eight team subscriptions once, on the first team getter call. Like
     * registerRoomEvents, a missing bus leaves the array null so a later call can retry.
     */
    private void registerTeamEvents() {
        if (teamEventDisposables != null || eventBus == null) {
            return;
        }
        teamEventDisposables = new Disposable[8];
        teamEventDisposables[0] = eventBus.subscribe(PkExtra.class, new Consumer<PkExtra>() {
            @Override
            public void accept(PkExtra event) throws Exception {
                pkExtraLiveData.setValue(event);
            }
        }, true);
        teamEventDisposables[1] = eventBus.subscribe(PkInfoHolder.class, new Consumer<PkInfoHolder>() {
            @Override
            public void accept(PkInfoHolder event) throws Exception {
                pkInfoHolderLiveData.setValue(event);
            }
        }, true);
        teamEventDisposables[2] = eventBus.subscribe(PkTimeWindow.class, new Consumer<PkTimeWindow>() {
            @Override
            public void accept(PkTimeWindow event) throws Exception {
                timeWindowLiveData.setValue(event);
            }
        }, true);
        teamEventDisposables[3] = eventBus.subscribe(PkUserStat.class, new Consumer<PkUserStat>() {
            @Override
            public void accept(PkUserStat event) throws Exception {
                userStatLiveData.setValue(event);
            }
        }, true);
        teamEventDisposables[4] = eventBus.subscribe(PkTextMessage.class, new Consumer<PkTextMessage>() {
            @Override
            public void accept(PkTextMessage event) throws Exception {
                pkTextLiveData.setValue(event);
            }
        }, true);
        teamEventDisposables[5] = eventBus.subscribe(AnchorListEvent.class, new Consumer<AnchorListEvent>() {
            @Override
            public void accept(AnchorListEvent event) throws Exception {
                anchorListLiveData.setValue(event);
            }
        }, true);
        teamEventDisposables[6] = eventBus.subscribe(PkResultEvent2.class, new Consumer<PkResultEvent2>() {
            @Override
            public void accept(PkResultEvent2 event) throws Exception {
                followResultLiveData.setValue(event);
            }
        }, true);
        teamEventDisposables[7] = eventBus.subscribe(PkStateEvent.class, new Consumer<PkStateEvent>() {
            @Override
            public void accept(PkStateEvent event) throws Exception {
                // PkStateEvent is also subscribed in registerPkEvents, where it is reduced to
                // pkStateFlagData. This stream carries the raw event.
                pkStateLiveData.setValue(event);
            }
        }, true);
    }

    /**
     * The base class runs first. Each lazy group is unsubscribed only if its getters created it;
     * the main and gift panel groups are dropped in release.
     */
    @Override
    public void onCleared() {
        super.onCleared();
        if (eventBus != null && teamEventDisposables != null) {
            eventBus.unsubscribe(teamEventDisposables);
        }
        if (eventBus != null && roomEventDisposables != null) {
            eventBus.unsubscribe(roomEventDisposables);
        }
    }

    /**
     * Each team getter below calls registerTeamEvents first, so asking for any one stream starts
     * all eight subscriptions.
     */
    public MutableLiveData<PkExtra> getPkExtraLiveData() {
        registerTeamEvents();
        return pkExtraLiveData;
    }

    public MutableLiveData<PkInfoHolder> getPkInfoHolderLiveData() {
        registerTeamEvents();
        return pkInfoHolderLiveData;
    }

    public MutableLiveData<PkTimeWindow> getTimeWindowLiveData() {
        registerTeamEvents();
        return timeWindowLiveData;
    }

    public MutableLiveData<PkUserStat> getUserStatLiveData() {
        registerTeamEvents();
        return userStatLiveData;
    }

    public MutableLiveData<PkTextMessage> getPkTextLiveData() {
        registerTeamEvents();
        return pkTextLiveData;
    }

    public MutableLiveData<AnchorListEvent> getAnchorListEvent() {
        registerTeamEvents();
        return anchorListLiveData;
    }

    /**
     * Follow results; errorId 0 is a success.
     */
    public MutableLiveData<PkResultEvent2> getPkResultEvent() {
        registerTeamEvents();
        return followResultLiveData;
    }

    public MutableLiveData<PkStateEvent> getPkStateEvent() {
        registerTeamEvents();
        return pkStateLiveData;
    }

    /**
     * The login user's noble data for the current PK; null without the PK service.
     */
    public PkUser getPkInfoBean() {
        // Reads getRecommendConfig on each call, with no caching here.
        return pkService != null ? pkService.getRecommendConfig() : null;
    }

    /**
     * Medal of the given type and icon id, null when unknown.
     */
    public MedalInfo getPkBean(int type, int iconId) {
        // Forwards type and iconId to getAnchorStatus; it returns null without the service.
        return pkService != null ? pkService.getAnchorStatus(type, iconId) : null;
    }

    public void setEndTime(long anchorUid) {
        endTime = anchorUid;
    }

    /**
     * state 1 follows the anchor, 0 unfollows; the outcome arrives through getPkResultEvent().
     */
    public void changeFollow(long anchorUid, int state) {
        // Nothing happens, and no result is posted, when the gift bag service is missing.
        if (pkGiftBagService != null) {
            pkGiftBagService.follow(anchorUid, state);
        }
    }

    /**
     * Forgets the anchor picked in the gift panels, so they pick again from the current PK.
     */
    public void resetPkSender() {
        setCurrentSender(null);
    }

    /** Both sides' AR packet progress for the action area. */
    private LiveData2<ArPacketData> arPacketLiveData = new LiveData2<>();

    public LiveData2<ArPacketData> getArPacketData() {
        return arPacketLiveData;
    }

    /**
     * The last posted packets with the config arpConfigCallback stored, so readers get the same
     * urls the config observers were given.
     */
    public ArPacketData getArpInfo() {
        // Always returns a new object, so changing it leaves the stored packets untouched. The
        // packet fields are copied from the last posted value (null before any post), and the
        // config from arpState, which may also be null before arpConfigCallback succeeds.
        ArPacketData data = new ArPacketData();
        ArPacketData last = arPacketLiveData.getValue();
        if (last != null) {
            data.primaryInfo = last.primaryInfo;
            data.secondaryInfo = last.secondaryInfo;
        }
        data.config = arpState.arpConfig;
        return data;
    }

    /**
     * Posts the PK service's current info on the PkInfoData stream, as a broadcast would, so a
     * view set up later starts from it.
     */
    public void loadPkInfo() {
        // Does nothing when the service has no PK config. Otherwise it updates pkInfo the same way
        // the PkInfoData handler does, so isPkRunning agrees with what observers are shown.
        PkInfo info = getPkInfo();
        if (info != null) {
            pkInfo = info;
            pkInfoBroLiveData.setValue(new PkInfoData(info));
        }
    }
}
