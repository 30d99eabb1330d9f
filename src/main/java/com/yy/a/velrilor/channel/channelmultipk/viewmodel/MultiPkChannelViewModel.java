/*
 * Backs the multi-anchor PK channel screen by subscribing to PK, gift, channel and user events on
 * the inherited event bus and republishing each one through a LiveData that views observe. It also
 * wraps lookups and actions on services taken from the component manager. Beyond forwarding, it
 * keeps shared state. The latest anchor-list event in pkEndLive feeds gift payloads, pay targets
 * and anchor lists. PkCombatEvent and PkLockEvent drive a combat state machine, and gift
 * broadcasts received while that machine is idle add up to per-target cost totals. The
 * two-argument constructor resolves services before registering subscriptions, and release() drops
 * them again.
 */
package com.yy.a.velrilor.channel.channelmultipk.viewmodel;

import android.app.Application;
import android.arch.lifecycle.MutableLiveData;
import android.util.LongSparseArray;
import android.util.Pair;

import com.yy.a.velrilor.app.AppInfoUtils;
import com.yy.a.velrilor.basesdk.channel.TypeInfo;
import com.yy.a.velrilor.basesdk.channel.event.ChannelMembersEvent;
import com.yy.a.velrilor.basesdk.commbean.UserInfo;
import com.yy.a.velrilor.basesdk.user.UserService;
import com.yy.a.velrilor.basesdk.user.event.DataCardEvent;
import com.yy.a.velrilor.basesdk.pk.event.PkStateEvent;
import com.yy.a.velrilor.basesdk.giftsrv.GiftInfo;
import com.yy.a.velrilor.basesdk.giftsrv.GiftService;
import com.yy.a.velrilor.basesdk.giftsrv.bean.GiftBroInfoData;
import com.yy.a.velrilor.basesdk.giftsrv.event.GiftUpdateEvent;
import com.yy.a.velrilor.basesdk.giftsrv.event.SendGiftBroEvent;
import com.yy.a.velrilor.basesdk.giftsrv.event.SendGiftResEvent;
import com.yy.a.velrilor.basesdk.pk.event.MultiPkAnchorListEvent;
import com.yy.a.velrilor.basesdk.pk.event.PkCombatEvent;
import com.yy.a.velrilor.basesdk.pk.event.PkEvent;
import com.yy.a.velrilor.basesdk.pk.event.CombatInfoEvent;
import com.yy.a.velrilor.basesdk.pk.event.PkInfoData;
import com.yy.a.velrilor.basesdk.pk.event.PkJoinEvent;
import com.yy.a.velrilor.basesdk.pk.event.PkLineEvent;
import com.yy.a.velrilor.basesdk.pk.event.PkLiveEvent;
import com.yy.a.velrilor.basesdk.pk.event.PkLockEvent;
import com.yy.a.velrilor.basesdk.pk.event.PkRecommendEvent;
import com.yy.a.velrilor.basesdk.pk.event.PkStatusChangeEvent;
import com.yy.a.velrilor.basesdk.pk.event.PkStatusEvent;
import com.yy.a.velrilor.basesdk.pk.event.JoinCombatTeamEvent;
import com.yy.a.velrilor.basesdk.pk.event.PkNobleEnterChannelEvent;
import com.yy.a.velrilor.basesdk.pk.event.UserConcernResEvent;
import com.yy.a.velrilor.basesdk.pk.PkService;
import com.yy.a.velrilor.basesdk.pk.team.TeamListService;
import com.yy.a.velrilor.basesdk.pk.bean.BannerConfig;
import com.yy.a.velrilor.basesdk.pk.bean.CombatTimeInfo;
import com.yy.app.velrilor.basesdk.pk.bean.MultiPkAnchorInfo;
import com.yy.app.velrilor.basesdk.pk.bean.MultiPkCombatState;
import com.yy.app.velrilor.basesdk.pk.bean.PkActEffectResponse;
import com.yy.a.velrilor.basesdk.pk.bean.PkChannelInfo;
import com.yy.a.velrilor.basesdk.pk.bean.PkCombatInfo;
import com.yy.app.velrilor.basesdk.pk.bean.PkInfo;
import com.yy.a.velrilor.basesdk.pk.bean.PkMedalInfo;
import com.yy.a.velrilor.basesdk.pk.bean.PkUserInfo;
import com.yy.a.velrilor.basesdk.pk.PkActivityService;
import com.yy.a.velrilor.basesdk.pk.channelshow.ChannelShowMessage;
import com.yy.a.velrilor.basesdk.pk.channelshow.ChannelShowBanner;
import com.yy.a.velrilor.basesdk.pk.channelshow.ChannelShowService;
import com.yy.a.velrilor.basesdk.pk.channelshow.ChannelShowStyle;
import com.yy.a.velrilor.basesdk.pk.PkGiftBagService;
import com.yy.a.velrilor.basesdk.pk.gift.PkGiftService;
import com.yy.a.velrilor.basesdk.config.BannerConfigService;
import com.yy.a.velrilor.basesdk.pay.PayBalanceService;
import com.yy.a.velrilor.channel.channelbase.IChannelPtr;
import com.yy.a.velrilor.channel.channelbase.viewmodel.ChannelViewModel;
import com.yy.a.velrilor.channel.channelmultipk.gift.MultiPkGiftView;
import com.yy.a.velrilor.channel.channelmultipk.gift.SelectedPageType;
import com.yy.a.velrilor.channel.channelmultipk.gift.helper.GiftPanelHelper;
import com.yy.a.velrilor.channel.channelmultipk.pkplugins.CombatStateEvent;
import com.yy.a.velrilor.config.channelrecent.ChannelRecentService;
import com.yy.a.velrilor.frameworks.callback.AppContext;
import com.yy.a.velrilor.frameworks.callback.SimpleCallback;
import com.yy.a.velrilor.frameworks.task.TaskExecutor;
import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.a.velrilor.pk.pay.PayApi;
import com.yy.a.velrilor.pk.pay.manager.PayItem;
import com.yy.a.velrilor.utils.TimeUtils;
import com.yy.a.velrilor.utils.livedata.LiveData2;
import com.yy.a.velrilor.widget.gift.GiftPanelData;
import com.yy.a.velrilor.commgr.ComMgrImpl;
import com.yy.hiidostatis.api.HiidoSDK;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MultiPkChannelViewModel extends ChannelViewModel {

    private static final String TAG = MultiPkChannelViewModel.class.getSimpleName();

    private PkService pkBattleService;

    private GiftService giftService;

    private PkGiftBagService pkRoomService;

    private PkGiftService pkGiftService;

    private PkActivityService pkActEffectService;

    private TeamListService pkBannerService;

    private ChannelRecentService channelRecentService;

    private BannerConfigService configService;

    private PayApi payManager;

    /**
     * One slot per event subscription made in registerEventHandlers, at indices 0 to 22, so
     * release() can unsubscribe the whole array in a single call.
     */
    private Disposable[] disposables2 = new Disposable[23];

    /**
     * Last gift passed to sendGift, rebuilt as panel data with type 0; it is recorded even when no
     * gift service exists, and stays null until the first send.
     */
    private GiftPanelData lastWidgetGift;

    /**
     * Cache filled only by a successful loadPkActEffects callback; it stays null before that, and
     * a failed load keeps the previous value.
     */
    private Map<Long, PkActEffectResponse> pkActEffects;

    private GiftPanelHelper giftPanelHelper = null;

    /**
     * Gift count and page chosen in the gift panel, stored here so they outlive the views that
     * read and write them; the count starts at 1.
     */
    private int selectedCount = 1;

    private SelectedPageType selectedPageType = SelectedPageType.NORMAL;

    /**
     * Zero means the default anchor is not known yet, which makes getGiftInfo ask pkGiftService
     * for it; pairCallback then overwrites this value.
     */
    private int anchorIndex;

    /**
     * Written by pairCallback together with anchorIndex, from the first element of the returned
     * pair.
     */
    private long anchorUid;

    private MutableLiveData<MultiPkGiftView.GiftPageData> giftPageOneLive = new MutableLiveData<>();

    private MutableLiveData<MultiPkGiftView.GiftPageData> giftPageTwoLive = new MutableLiveData<>();

    private MutableLiveData<Boolean> anyFlagLive = new MutableLiveData<>();

    private MutableLiveData<SendGiftResEvent> giftReceiveLive = new MutableLiveData<>();

    private MutableLiveData<Boolean> giftFlagLive = new MutableLiveData<>();

    private MutableLiveData<GiftInfo> giftListLive = new MutableLiveData<>();

    private MutableLiveData<PkLiveEvent> linkStateLive = new MutableLiveData<>();

    /**
     * Holds the most recent anchor-list event, which is keyed by seat position. getAnchorList,
     * buildPayAnchors, buildGiftExpand and getAnchorNick all read it, and onJoinEvent re-sets it
     * to notify observers of score changes.
     */
    MutableLiveData<MultiPkAnchorListEvent> pkEndLive = new MutableLiveData<>();

    MutableLiveData<PkLineEvent> pkStartLive = new MutableLiveData<>();

    MutableLiveData<PkInfoData> pkUserLive = new MutableLiveData<>();

    MutableLiveData<ChannelMembersEvent> pkJoinLive = new MutableLiveData<>();

    MutableLiveData<Boolean> flagLive = new MutableLiveData<>();

    /**
     * Receives the balance returned by requestPayBalance through scoreCallback.
     */
    LiveData2<Double> pkScoreLive = new LiveData2<>();

    private MutableLiveData<PkRecommendEvent> recommendLive = new MutableLiveData<>();

    private LiveData2<UserConcernResEvent> userConcernLive = new LiveData2<>();

    private MutableLiveData<GiftUpdateEvent> giftSendLive = new MutableLiveData<>();

    private MutableLiveData<PkNobleEnterChannelEvent> nobleLive = new MutableLiveData<>();

    private MutableLiveData<SendGiftBroEvent> sendGiftBroLive = new MutableLiveData<>();

    private MutableLiveData<JoinCombatTeamEvent> joinCombatLive = new MutableLiveData<>();

    public MutableLiveData<PkInfoData> pkInfoLive = new MutableLiveData<>();

    public MutableLiveData<PkEvent> pkEventLive = new MutableLiveData<>();

    MutableLiveData<DataCardEvent> dataCardLive = new MutableLiveData<>();

    MutableLiveData<GiftUpdateEvent> giftLive = new MutableLiveData<>();

    private LiveData2<Void> refreshLive = new LiveData2<>();

    private LiveData2<Boolean> giftBannerLive = new LiveData2<>();

    private MutableLiveData<PkStatusEvent> rankLive = new MutableLiveData<>();

    private MutableLiveData<CombatInfoEvent> combatInfoLive = new MutableLiveData<>();

    private LiveData2<PkStatusChangeEvent> pkCombatLive = new LiveData2<>();

    private MutableLiveData<ChannelShowMessage> channelShowLive = new MutableLiveData<>();

    private MutableLiveData<PkCombatInfo> pkPlanLive = new MutableLiveData<>();

    private MutableLiveData<CombatStateEvent> pluginLive = new MutableLiveData<>();

    private MutableLiveData<PkLockEvent> lockLive = new MutableLiveData<>();

    private MutableLiveData<PkJoinEvent> pkStateBroLive = new MutableLiveData<>();

    private UserService userService;

    /**
     * Current combat phase, starting at IDLE. Only updateCombatState changes it, and the score
     * totals are collected only while it is IDLE.
     */
    private MultiPkCombatState combatState = MultiPkCombatState.IDLE;

    /**
     * Running gift cost per target uid, added to by onJoinEvent. updateCombatState clears it
     * whenever the phase moves into or out of IDLE.
     */
    private LongSparseArray<Long> userScoreMap = new LongSparseArray<>();

    /**
     * Result handler for the balance query: a success is pushed into pkScoreLive, and an error is
     * dropped with no value posted.
     */
    private AppContext<Double> scoreCallback = new AppContext<Double>() {

        @Override
        public void onSuccess(Double aDouble) {
            pkScoreLive.setValue(aDouble);
        }

        @Override
        public void onError(int code, String msg) {
        }
    };

    /**
     * Completes the default-anchor lookup started by getGiftInfo. The pair's second element
     * becomes anchorIndex and its first becomes anchorUid, and the gift info for that index is
     * then published to giftListLive.
     */
    private SimpleCallback<Pair<Long, Integer>> pairCallback = new SimpleCallback<Pair<Long, Integer>>() {
        @Override
        public void onSuccess(Pair<Long, Integer> pair) {
            anchorIndex = pair.second;
            anchorUid = pair.first;
            if (giftService != null) {
                // Uses the same gift type 11 as getGiftList, refreshUserUid and sendGift, so the
                // lookups all refer to one gift set.
                GiftInfo giftInfo = giftService.getGiftInfo(anchorIndex, 11);
                giftListLive.setValue(giftInfo);
            }
        }

        @Override
        public void onError(String msg) {

        }
    };

    /**
     * Order matters here: services must be resolved before the handlers are registered, because
     * handlers such as the combat ones call methods that use those fields.
     */
    public MultiPkChannelViewModel(@android.support.annotation.NonNull Application application, IChannelPtr channelManager) {
        super(application, channelManager);
        initServices();
        registerEventHandlers();
    }

    /**
     * Resolves no services and registers no handlers, so every service field stays null and the
     * null-guarded methods return null, 0, false or an empty string.
     */
    public MultiPkChannelViewModel(@android.support.annotation.NonNull Application application) {
        super(application);
    }

    public MutableLiveData<DataCardEvent> getDataCardLive() {
        return dataCardLive;
    }

    public MutableLiveData<PkEvent> getPkEventLive() {
        return pkEventLive;
    }

    public MutableLiveData<PkInfoData> getPkInfoLive() {
        return pkInfoLive;
    }

    public MutableLiveData<ChannelShowMessage> getChannelShowLive() {
        return channelShowLive;
    }

    public LiveData2<Void> getRefreshLive() {
        return refreshLive;
    }

    public MutableLiveData<MultiPkAnchorListEvent> getPkEndLive() {
        return pkEndLive;
    }

    public MutableLiveData<PkLineEvent> getPkStartLive() {
        return pkStartLive;
    }

    public MutableLiveData<PkInfoData> getPkUserLive() {
        return pkUserLive;
    }

    public MutableLiveData<Boolean> getFlagLive() {
        return flagLive;
    }

    public LiveData2<Double> getPkScoreLive() {
        return pkScoreLive;
    }

    public MutableLiveData<PkRecommendEvent> getRecommendLive() {
        return recommendLive;
    }

    public LiveData2<UserConcernResEvent> getConcernLive() {
        return userConcernLive;
    }

    public MutableLiveData<GiftUpdateEvent> getGiftLive() {
        return giftLive;
    }

    public MutableLiveData<GiftUpdateEvent> getGiftSendLive() {
        return giftSendLive;
    }

    public MutableLiveData<SendGiftResEvent> getGiftReceiveLive() {
        return giftReceiveLive;
    }

    public MutableLiveData<PkNobleEnterChannelEvent> getNobleLive() {
        return nobleLive;
    }

    public MutableLiveData<SendGiftBroEvent> getSendGiftBroLive() {
        return sendGiftBroLive;
    }

    public MutableLiveData<JoinCombatTeamEvent> getJoinCombatLive() {
        return joinCombatLive;
    }

    public MutableLiveData<Boolean> getGiftFlagLive() {
        return giftFlagLive;
    }

    public MutableLiveData<GiftInfo> getGiftListLive() {
        return giftListLive;
    }

    public MutableLiveData<PkLiveEvent> getLinkStateLive() {
        return linkStateLive;
    }

    public LiveData2<Boolean> getGiftBannerLive() {
        return giftBannerLive;
    }

    public MutableLiveData<PkStatusEvent> getRankLive() {
        return rankLive;
    }

    public MutableLiveData<CombatInfoEvent> getCombatInfoLive() {
        return combatInfoLive;
    }

    public LiveData2<PkStatusChangeEvent> getPkCombatLive() {
        return pkCombatLive;
    }

    public MutableLiveData<PkCombatInfo> getPkPlanLive() {
        return pkPlanLive;
    }

    public MutableLiveData<CombatStateEvent> getPluginLive() {
        return pluginLive;
    }

    public MutableLiveData<PkLockEvent> getLockLive() {
        return lockLive;
    }

    public MutableLiveData<PkJoinEvent> getPkStateBroLive() {
        return pkStateBroLive;
    }

    public MutableLiveData<Boolean> getAnyFlagLive() {
        return anyFlagLive;
    }

    @Override
    public void release() {
        super.release();
        // Unsubscribes the array filled by registerEventHandlers; when eventBus is null the
        // unsubscribe is skipped.
        if (eventBus != null) {
            eventBus.unsubscribe(disposables2);
        }
        if (configService != null) {
            // Cancels the request issued by requestBanner, and so must use the same two keys it
            // passes.
            configService.cancelRequest("yyliveworld", "yuezhan_channel_banner");
        }
    }

    /**
     * Looks up each service by numeric component id and interface type. Several interfaces share
     * one id, and the methods below check each field for null before using it.
     */
    private void initServices() {
        pkBattleService = ComMgrImpl.getInstance().getComponentById(100, PkService.class);
        giftService = ComMgrImpl.getInstance().getComponentById(5, GiftService.class);
        userService = ComMgrImpl.getInstance().getComponentById(2, UserService.class);

        pkRoomService = ComMgrImpl.getInstance().getComponentById(100, PkGiftBagService.class);
        pkGiftService = ComMgrImpl.getInstance().getComponentById(100, PkGiftService.class);
        pkActEffectService = ComMgrImpl.getInstance().getComponentById(100, PkActivityService.class);
        pkBannerService = ComMgrImpl.getInstance().getComponentById(100, TeamListService.class);
        channelRecentService = ComMgrImpl.getInstance().getComponentById(7, ChannelRecentService.class);
        configService = ComMgrImpl.getInstance().getComponentById(7, BannerConfigService.class);
        payManager = ComMgrImpl.getInstance().getComponentById(100, PayApi.class);

        // Seeds both gift pages with empty page data, a null list and 0, so observers get a value
        // before any real page is posted.
        giftPageOneLive.b(new MultiPkGiftView.GiftPageData(null, 0));
        giftPageTwoLive.b(new MultiPkGiftView.GiftPageData(null, 0));
    }

    /**
     * Every handler stores its subscription at a fixed index of disposables2. Most handlers only
     * copy the event into their LiveData; the ones that also change state or filter input are
     * commented where that happens.
     */
    public void registerEventHandlers() {
        disposables2[0] = eventBus.subscribe(MultiPkAnchorListEvent.class, new Consumer<MultiPkAnchorListEvent>() {
            @Override
            public void accept(MultiPkAnchorListEvent pkAnchorStateEvent) throws Exception {
                pkEndLive.setValue(pkAnchorStateEvent);
            }
        }, true);
        disposables2[1] = eventBus.subscribe(PkLineEvent.class, new Consumer<PkLineEvent>() {
            @Override
            public void accept(PkLineEvent pkLineEvent) throws Exception {
                pkStartLive.setValue(pkLineEvent);
            }
        }, true);
        disposables2[2] = eventBus.subscribe(PkInfoData.class, new Consumer<PkInfoData>() {
            @Override
            public void accept(PkInfoData pkInfoBroEvent) throws Exception {
                pkUserLive.setValue(pkInfoBroEvent);
            }
        }, true);
        // After forwarding the member event, records the channel in the recent-channel list, but
        // only when the inherited getTypeInfo returns a type.
        disposables2[3] = eventBus.subscribe(ChannelMembersEvent.class, new Consumer<ChannelMembersEvent>() {
            @Override
            public void accept(ChannelMembersEvent event) throws Exception {
                pkJoinLive.setValue(event);
                TypeInfo.ChannelType type = getTypeInfo();
                if (type != null) {
                    postChannelInfo(type, channelManager.getChannelId());
                }
            }
        }, true);
        disposables2[4] = eventBus.subscribe(DataCardEvent.class, new Consumer<DataCardEvent>() {
            @Override
            public void accept(DataCardEvent dataCardEvent) throws Exception {
                dataCardLive.setValue(dataCardEvent);
            }
        }, true);
        disposables2[5] = eventBus.subscribe(PkRecommendEvent.class, new Consumer<PkRecommendEvent>() {
            @Override
            public void accept(PkRecommendEvent event) throws Exception {
                Logger.debug(TAG, "onPkRecommendEvent");
                recommendLive.setValue(event);
            }
        }, true);
        disposables2[6] = eventBus.subscribe(UserConcernResEvent.class, new Consumer<UserConcernResEvent>() {
            @Override
            public void accept(UserConcernResEvent event) throws Exception {
                Logger.debug(TAG, "onPkUserConcernResEvent");
                userConcernLive.setValue(event);
            }
        }, true);
        disposables2[7] = eventBus.subscribe(GiftUpdateEvent.class, new Consumer<GiftUpdateEvent>() {
            @Override
            public void accept(GiftUpdateEvent event) throws Exception {
                giftSendLive.setValue(event);
            }
        }, true);
        disposables2[8] = eventBus.subscribe(SendGiftResEvent.class, new Consumer<SendGiftResEvent>() {
            @Override
            public void accept(SendGiftResEvent event) throws Exception {
                giftReceiveLive.setValue(event);
            }
        }, true);
        disposables2[9] = eventBus.subscribe(PkNobleEnterChannelEvent.class, new Consumer<PkNobleEnterChannelEvent>() {
            @Override
            public void accept(PkNobleEnterChannelEvent event) throws Exception {
                Logger.debug(TAG, "onPkNobleEnterChannelEvent");
                nobleLive.setValue(event);
            }
        }, true);
        disposables2[10] = eventBus.subscribe(SendGiftBroEvent.class, new Consumer<SendGiftBroEvent>() {
            @Override
            public void accept(SendGiftBroEvent event) throws Exception {
                Logger.debug(TAG, "onSendGiftBroEvent");
                sendGiftBroLive.setValue(event);
                onJoinEvent(event);
            }
        }, true);
        disposables2[11] = eventBus.subscribe(PkLiveEvent.class, new Consumer<PkLiveEvent>() {
            @Override
            public void accept(PkLiveEvent event) throws Exception {
                linkStateLive.setValue(event);
            }
        }, true);
        disposables2[12] = eventBus.subscribe(PkStateEvent.class, new Consumer<PkStateEvent>() {
            @Override
            public void accept(PkStateEvent event) throws Exception {
                // The banner flag is true only when the result code is 0 and the team list is
                // non-empty; any other result code, or an empty or missing list, posts false.
                giftBannerLive.setValue(event.getResult() == 0 && !CollectionUtils.isEmpty(event.teams));
            }
        }, true);
        disposables2[13] = eventBus.subscribe(PkStatusEvent.class, new Consumer<PkStatusEvent>() {
            @Override
            public void accept(PkStatusEvent event) throws Exception {
                rankLive.setValue(event);
            }
        }, true);
        disposables2[14] = eventBus.subscribe(CombatInfoEvent.class, new Consumer<CombatInfoEvent>() {
            @Override
            public void accept(CombatInfoEvent event) throws Exception {
                combatInfoLive.setValue(event);
            }
        }, true);
        disposables2[15] = eventBus.subscribe(PkStatusChangeEvent.class, new Consumer<PkStatusChangeEvent>() {
            @Override
            public void accept(PkStatusChangeEvent event) throws Exception {
                pkCombatLive.setValue(event);
            }
        }, true);
        disposables2[16] = eventBus.subscribe(ChannelShowMessage.class, new Consumer<ChannelShowMessage>() {
            @Override
            public void accept(ChannelShowMessage event) throws Exception {
                Logger.debug("ChannelShowService", "view model receive ChannelShowBroEvent");
                channelShowLive.setValue(event);
            }
        }, true);
        disposables2[17] = eventBus.subscribe(JoinCombatTeamEvent.class, new Consumer<JoinCombatTeamEvent>() {
            @Override
            public void accept(JoinCombatTeamEvent event) throws Exception {
                Logger.debug(TAG, "onPkJoinCombatBroEvent");
                // Drops broadcasts about the current user's own join, so only other users' joins
                // reach joinCombatLive.
                if (event.uid != getSelfUid()) {
                    joinCombatLive.setValue(event);
                }
            }
        }, true);
        disposables2[18] = eventBus.subscribe(PkCombatEvent.class, new Consumer<PkCombatEvent>() {
            @Override
            public void accept(PkCombatEvent event) throws Exception {
                // The plan is published before the state is derived, so pkPlanLive already holds
                // this time info when later lock events or resetCombat read it.
                pkPlanLive.setValue(event.combatInfo);
                handleCombatState(event.combatInfo);
            }
        }, true);
        disposables2[19] = eventBus.subscribe(PkLockEvent.class, new Consumer<PkLockEvent>() {
            @Override
            public void accept(PkLockEvent event) throws Exception {
                lockLive.setValue(event);
                // A lock forces the LOCKED phase whatever the remaining time is. It reuses the
                // last plan's time info, or passes null when no plan has arrived yet.
                CombatTimeInfo current = pkPlanLive.getValue() != null ? pkPlanLive.getValue().timeInfo : null;
                updateCombatState(MultiPkCombatState.LOCKED, current);
            }
        }, true);
        disposables2[20] = eventBus.subscribe(PkInfoData.class, new Consumer<PkInfoData>() {
            @Override
            public void accept(PkInfoData event) throws Exception {
                pkInfoLive.setValue(event);
            }
        }, true);
        disposables2[21] = eventBus.subscribe(PkEvent.class, new Consumer<PkEvent>() {
            @Override
            public void accept(PkEvent event) throws Exception {
                pkEventLive.setValue(event);
            }
        }, true);
        disposables2[22] = eventBus.subscribe(PkJoinEvent.class, new Consumer<PkJoinEvent>() {
            @Override
            public void accept(PkJoinEvent event) throws Exception {
                pkStateBroLive.setValue(event);
            }
        }, true);
    }

    /**
     * Looks the battle service up again instead of using pkBattleService, so this also works on an
     * instance built with the one-argument constructor.
     */
    public void releaseBattle() {
        PkService pkService = ComMgrImpl.getInstance().getComponentById(100, PkService.class);
        if (pkService != null) {
            pkService.releaseBattle();
        }
    }

    public void cancelMatch() {
        if (pkBattleService != null) {
            pkBattleService.cancelMatch();
        }
    }

    public PkInfo getPkInfo() {
        return pkBattleService != null ? pkBattleService.getPkInfo() : null;
    }

    /**
     * The balance arrives later through scoreCallback and ends up in pkScoreLive. Nothing happens
     * when the pay balance component is missing.
     */
    public void requestPayBalance(int source) {
        PayBalanceService payBalanceService = ComMgrImpl.getInstance().getComponentById(104, PayBalanceService.class);
        if (payBalanceService != null) {
            payBalanceService.queryBalance(source, scoreCallback);
        }
    }

    public GiftPanelHelper getGiftPanelHelper() {
        return giftPanelHelper;
    }

    public void setGiftPanelHelper(GiftPanelHelper giftPanelHelper) {
        this.giftPanelHelper = giftPanelHelper;
    }

    public int getSelectedCount() {
        return selectedCount;
    }

    public void setSelectedCount(int selectedCount) {
        this.selectedCount = selectedCount;
    }

    public SelectedPageType getSelectedPageType() {
        return selectedPageType;
    }

    public void setSelectedPageType(SelectedPageType selectedPageType) {
        this.selectedPageType = selectedPageType;
    }

    /**
     * Returns null when no gift service is present; the list is always fetched for gift type 11.
     */
    public List<GiftInfo> getGiftList() {
        return giftService != null ? giftService.getGiftList(11) : null;
    }

    public MutableLiveData<MultiPkGiftView.GiftPageData> getGiftPageOneLive() {
        return giftPageOneLive;
    }

    public void postGiftPageOne(MultiPkGiftView.GiftPageData data) {
        giftPageOneLive.b(data);
    }

    public MutableLiveData<MultiPkGiftView.GiftPageData> getGiftPageTwoLive() {
        return giftPageTwoLive;
    }

    public void postGiftPageTwo(MultiPkGiftView.GiftPageData data) {
        giftPageTwoLive.b(data);
    }

    /**
     * Refreshes the type-11 gift list for the logged-in uid. It does nothing when logged out or
     * when either service is missing.
     */
    public void refreshUserUid() {
        if (userService != null && giftService != null && userService.isLoggedIn()) {
            long uid = TimeUtils.parseLong(userService.getLoginInfo().uid);
            giftService.refreshGifts(uid, 11);
        }
    }

    public UserInfo getUserInfo(long uid) {
        return userService != null ? userService.getUserInfo(uid) : null;
    }

    public void stopPkPoll() {
        if (pkRoomService != null) {
            pkRoomService.stopPoll();
        }
    }

    public void reportPkVote(long uid, int times) {
        if (pkRoomService != null) {
            pkRoomService.reportVote(uid, times);
        }
    }

    public boolean isLoggedIn2() {
        return userService != null ? userService.isLoggedIn() : false;
    }

    /**
     * Sends the gift through the gift service, then records the same choice as widget panel data
     * that getWidgetGift returns.
     */
    public void sendGift(long anchorId, String giftName, int giftId, int giftCnt, boolean noble) {
        if (giftService != null) {
            // The expand payload is built from the current PK info, the user's PK info and the
            // latest anchor list; it becomes an empty string when any of the three is missing.
            GiftBroInfoData data = GiftBroInfoData.GiftBroInfoBuilder.newBuilder().targetUid(anchorId).giftName(giftName).giftId(giftId).giftCount(giftCnt).type(11).expand(buildGiftExpand(getPkInfo(), getPkRoomInfo(), pkEndLive.getValue())).noble(noble).build();
            giftService.sendGift(data);
        }
        lastWidgetGift = GiftPanelData.GiftPanelDataBuilder.newBuilder().targetUid(anchorId).giftName(giftName).giftId(giftId).giftCount(giftCnt).type(0).noble(noble).build();
    }

    public GiftPanelData getWidgetGift() {
        return lastWidgetGift;
    }

    /**
     * Builds the JSON string attached to a gift send. Any exception thrown while building it is
     * logged, and expand stays at its empty initial value, so callers get "" on failure as well as
     * on missing input.
     */
    private String buildGiftExpand(PkInfo pkInfo, PkUserInfo pkUserInfo, MultiPkAnchorListEvent pkAnchorStateEvent) {
        if (pkInfo != null && pkUserInfo != null && pkAnchorStateEvent != null) {
            String expand = "";
            try {
                JSONObject json = new JSONObject();
                JSONObject is = new JSONObject();
                is.put("pkid", pkInfo.getPkId());
                JSONArray array = new JSONArray();
                // Anchor slots are looked up by position key, not by uid, so the array order
                // follows seat order.
                Map<Long, MultiPkAnchorInfo> map = pkAnchorStateEvent.anchorInfoMap;
                // slots 1-6 hold the anchors, slot 7 the host
                for (int i = 1; i < 8; i++) {
                    // For example, if only positions 1 and 3 are filled, the array becomes [uid1,
                    // 0, uid3, 0, 0, 0, hostUid], always seven entries.
                    if (i != 7) {
                        MultiPkAnchorInfo pkInfo1 = map.get((long) i);
                        if (pkInfo1 != null) {
                            array.put(pkInfo1.getUid());
                        } else {
                            array.put(0);
                        }
                    } else {
                        array.put(pkInfo.getHostUid());
                    }
                }
                is.put("anchors", array);
                JSONObject sender = new JSONObject();
                // The vip, viplevel and pkvalue fields are always sent as the string "0"; only
                // nobleId and the medals come from pkUserInfo.
                sender.put("vip", "0");
                sender.put("viplevel", "0");
                sender.put("pkvalue", "0");
                sender.put("nobleId", pkUserInfo.nobleId);
                JSONArray medalIcons = new JSONArray();
                // Each medal becomes an object holding its type, its icon id and a platform fixed
                // at 0.
                for (PkMedalInfo infos : pkUserInfo.medals) {
                    JSONObject icon = new JSONObject();
                    icon.put("type", infos.type);
                    icon.put("iconId", infos.iconId);
                    icon.put("platform", 0);
                    medalIcons.put(icon);
                }
                sender.put("medalIcons", medalIcons);
                // The avatar URL falls back to an empty string when the user service has no info
                // for the current uid.
                UserInfo userInfo = userService.getUserInfo(getSelfUid());
                sender.put("senderAvatarUrl", userInfo != null ? userInfo.avatarUrl : "");
                is.put("sender", sender);
                is.put("exp", "");
                json.put("pkinfo", is);
                json.put("clienttype", "2");
                json.put("playType", 1);
                json.put("hdid", HiidoSDK.a().c(getApplication()));
                json.put("appFrom",  AppInfoUtils.getAppFrom(getApplication()));
                expand = json.toString();
            } catch (Exception e) {
                Logger.error(this, e);
            }

            return expand;
        } else {
            Logger.error(TAG, "error to construction gift expand null pkInfo or null userExtendInfo");
            return "";
        }
    }

    /**
     * Parses the uid from the login info, and returns 0 when no user service exists.
     */
    public long getSelfUid() {
        return userService != null ? TimeUtils.parseLong(userService.getLoginInfo().uid) : 0;
    }

    public PkUserInfo getPkRoomInfo() {
        return pkBattleService != null ? pkBattleService.getPkUserInfo() : null;
    }

    /**
     * The list starts with the host, flagged true and added only when a host uid above 0 exists.
     * It then holds the occupied anchor seats 1 to 6 in seat order, flagged false. With no host
     * and no anchor list the list is empty, never null.
     */
    public ArrayList<PayItem> buildPayAnchors() {
        ArrayList<PayItem> payItems = new ArrayList<>();
        PkInfo pkInfo = getPkInfo();
        if (pkInfo != null && pkInfo.getHostUid() > 0) {
            PayItem a = new PayItem(pkInfo.getHostUid(), pkInfo.getHostInfo().nick, true);
            payItems.add(a);
        }

        if (pkEndLive.getValue() != null) {
            Map<Long, MultiPkAnchorInfo> map = pkEndLive.getValue().anchorInfoMap;
            for (int i = 1; i < 7; i++) {
                MultiPkAnchorInfo pkInfo1 = map.get((long) i);
                if (pkInfo1 != null) {
                    PayItem b = new PayItem(pkInfo1.getUid(), pkInfo1.getNick(), false);
                    payItems.add(b);
                }
            }
        }
        return payItems;
    }

    public PkChannelInfo getPkChannelInfo(int position, int pageSize) {
        return pkBattleService != null ? pkBattleService.getPkChannelInfo(position, pageSize) : null;
    }

    public String getCurrentNick() {
        return userService != null && userService.getUserInfo(userService.getCurrentUid()) != null ? userService.getUserInfo(userService.getCurrentUid()).nickName : "";
    }

    /**
     * A first call with anchorIndex 0 starts the asynchronous default-anchor query and returns
     * null; the result arrives later in giftListLive through pairCallback. After that, calls read
     * the gift info for the cached index directly.
     */
    public GiftInfo getGiftInfo() {
        // When pkGiftService is missing, the query is skipped and the gift info for index 0 is
        // read instead.
        if (anchorIndex == 0 && pkGiftService != null) {
            pkGiftService.queryDefaultAnchor(pairCallback);
            return null;
        } else {
            return giftService != null ? giftService.getGiftInfo(anchorIndex, 11) : null;
        }
    }

    /**
     * Returns null when no anchor list has arrived yet. Otherwise it returns the occupied seats 1
     * to 6 in order, so with every seat empty the list is empty rather than null.
     */
    public List<MultiPkAnchorInfo> getAnchorList() {
        List<MultiPkAnchorInfo> data = null;
        if (pkEndLive.getValue() != null) {
            data = new ArrayList<>();
            Map<Long, MultiPkAnchorInfo> map = pkEndLive.getValue().anchorInfoMap;
            for (int i = 1; i < 7; i++) {
                MultiPkAnchorInfo pkInfo1 = map.get((long) i);
                if (pkInfo1 != null) {
                    data.add(pkInfo1);
                }
            }
        }
        return data;
    }

    public Map<Long, PkActEffectResponse> getPkActEffects() {
        return pkActEffectService != null ? pkActEffectService.getActEffects() : null;
    }

    /**
     * Fills the pkActEffects cache asynchronously; getPkActEffects asks the service directly each
     * time, while getPkActEffectsCache returns only what this load stored.
     */
    public void loadPkActEffects() {
        if (pkActEffectService != null) {
            pkActEffectService.loadActEffects(new AppContext<Map<Long, PkActEffectResponse>>() {
                @Override
                public void onSuccess(Map<Long, PkActEffectResponse> longPkActEffectResponseMap) {
                    pkActEffects = longPkActEffectResponseMap;
                }

                @Override
                public void onError(int i, String s) {

                }
            });
        }
    }

    public Map<Long, PkActEffectResponse> getPkActEffectsCache() {
        return pkActEffects;
    }

    /**
     * True only when the team list exists and is non-empty; loadBanner makes the same call but
     * discards the result.
     */
    public boolean hasBanner() {
        return pkBannerService != null && !CollectionUtils.isEmpty(pkBannerService.getTeamList());
    }

    public void loadBanner() {
        if (pkBannerService != null) {
            pkBannerService.getTeamList();
        }
    }

    /**
     * Returns the phase to IDLE using the last plan's time info, which also clears the score
     * totals if the phase was not already IDLE.
     */
    public void resetCombat() {
        CombatTimeInfo info = pkPlanLive.getValue() != null ? pkPlanLive.getValue().timeInfo : null;
        updateCombatState(MultiPkCombatState.IDLE, info);
    }

    public void requestBanner(SimpleCallback<BannerConfig> callback) {
        if (configService != null) {
            // The cache argument 12 * 60 * 60 * 1000 equals 43,200,000, twelve hours in
            // milliseconds. The same two keys are cancelled in release().
            configService.requestConfig("yyliveworld", "yuezhan_channel_banner", BannerConfig.class, 12 * 60 * 60 * 1000, callback);
            return;
        }

        // Without the config service the callback is answered with an error immediately instead of
        // being dropped.
        callback.onError("api not found!");
    }

    /**
     * Runs the recent-channel write on the shared task executor, so the event handler that calls
     * it does not wait for it.
     */
    private void postChannelInfo(final TypeInfo.ChannelType type, final String channel) {
        TaskExecutor.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                channelRecentService.addRecent(type, channel);
            }
        });
    }

    /**
     * Resolves the show service through the battle service on each call, and returns null when
     * either of them is missing.
     */
    public ChannelShowStyle getChannelShowInfo(int page) {
        if (pkBattleService != null) {
            ChannelShowService showService = pkBattleService.getComponent(ChannelShowService.class);
            if (showService != null) {
                return showService.getStyle(page);
            }
        }
        return null;
    }

    public ChannelShowBanner getChannelShowDetail(int index) {
        if (pkBattleService != null) {
            ChannelShowService showService = pkBattleService.getComponent(ChannelShowService.class);
            if (showService != null) {
                return showService.getBanner(index);
            }
        }
        return null;
    }

    public void setPayCallback(AppContext<Boolean> callback) {
        if (payManager != null) {
            payManager.registerCallback(callback);
        }
    }

    /**
     * Nothing changes unless time info exists and both duration and remaining are above zero. For
     * remaining 20 the phase is COMBATING, for 10 it is COUNTDOWN (6 to 15), and for 3 it is
     * LOCKED (1 to 5). The remaining value is cast to int before the comparison.
     */
    private void handleCombatState(PkCombatInfo info) {
        if (info.timeInfo != null && info.timeInfo.duration > 0 && info.timeInfo.remaining > 0) {
            // the remaining value selects the combat phase
            int diff = (int) info.timeInfo.remaining;
            if (diff > 15) {
                updateCombatState(MultiPkCombatState.COMBATING, info.timeInfo);
            } else if (diff > 5){
                updateCombatState(MultiPkCombatState.COUNTDOWN, info.timeInfo);
            } else {
                updateCombatState(MultiPkCombatState.LOCKED, info.timeInfo);
            }
        }
    }

    private void updateCombatState(MultiPkCombatState state, CombatTimeInfo info) {
        // The event is handed to pluginLive on every call, even when the phase does not change, so
        // plugins also receive fresh time info.
        pluginLive.b(new CombatStateEvent(state, info));
        if (combatState != state) {
            // Totals are cleared only when crossing IDLE. For example, IDLE to COMBATING clears
            // them, COMBATING to COUNTDOWN keeps them, and LOCKED to IDLE clears them again.
            if (combatState == MultiPkCombatState.IDLE || state == MultiPkCombatState.IDLE) {
                userScoreMap.clear();
            }
            combatState = state;
        }
    }

    /**
     * Scans every entry of the latest anchor list, not only seats 1 to 6, and returns an empty
     * string when the uid is absent or no list has arrived.
     */
    public String getAnchorNick(long uid) {
        if (pkEndLive.getValue() != null) {
            for (Map.Entry<Long, MultiPkAnchorInfo> entry : pkEndLive.getValue().anchorInfoMap.entrySet()) {
                if (entry.getValue().getUid() == uid) {
                    return entry.getValue().getNick();
                }
            }
        }
        return "";
    }

    /**
     * Adds a broadcast gift's cost to its target's total, but only while the combat phase is IDLE;
     * broadcasts during any other phase are ignored here.
     */
    private void onJoinEvent(SendGiftBroEvent event) {


        if (combatState == MultiPkCombatState.IDLE) {
            // a price containing "+" carries it as the first character
            String name = event.data.getGift().getPrice();
            int count = event.data.getGiftCount();
            long cost;
            // For example, a price of "+100" with a count of 3 adds 300, and a price of "50" with
            // a count of 2 adds 100.
            if (name.contains("+")) {
                cost = count * TimeUtils.parseLong(name.substring(1));
            } else {
                cost = count * TimeUtils.parseLong(name);
            }

            // Missing targets start from 0, so the first gift to a uid stores just its own cost.
            long score = userScoreMap.get(event.data.getTargetUid(), 0l);
            userScoreMap.put(event.data.getTargetUid(), score + cost);

            MultiPkAnchorListEvent e = pkEndLive.getValue();
            if (e != null) {
                // The same event object is marked and set again so that observers of pkEndLive
                // re-read the scores even though the anchor list itself did not change.
                e.propChanged = true;
                pkEndLive.setValue(e);
            }
        }

    }

    /**
     * Returns 0 for any uid that has received no counted gift since the totals were last cleared.
     */
    public long getUserScore(long uid) {
        return userScoreMap.get(uid, 0l);
    }
}
