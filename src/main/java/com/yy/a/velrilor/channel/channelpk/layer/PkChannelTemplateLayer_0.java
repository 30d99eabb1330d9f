/*
 * Connects a PK live-room fragment to its view model: it turns LiveData streams into gift
 * animations, sync banners, quick-gift and combo-gift buttons, an activity web bar and guild combo
 * tips. onCreateView builds every helper and queue first, schedules a one-shot refresh after 2000
 * ms, and only then registers the observers that feed those helpers. Three fields tie the handlers
 * together: anchorUid, set from the anchor streams and read by the quick-gift click and tip logic;
 * comboActive, toggled by the combo callbacks and read by the guild tip logic; and
 * guildBannerEffectList, loaded once and sorted with the highest threshold first. Orientation
 * changes move and resize the views. Teardown is split: onDestroyView shuts the queues and
 * controllers, and onDestroy stops the animations, cancels pending work and unbinds the views.
 */
package com.yy.a.velrilor.channel.channelpk.layer;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.yy.velrilor.R;
import com.yy.a.velrilor.basesdk.giftsrv.bean.GiftBroInfo;
import com.yy.a.velrilor.basesdk.pk.channelshow.ColorMap;
import com.yy.a.velrilor.basesdk.pk.event.AnchorListEvent;
import com.yy.a.velrilor.basesdk.pk.event.PkBannerUpdateEvent;
import com.yy.a.velrilor.basesdk.pk.event.PkSyncEvent;
import com.yy.a.velrilor.basesdk.pk.data.PkGiftSentEvent;
import com.yy.a.velrilor.basesdk.pk.event.PkStatusEvent;
import com.yy.a.velrilor.basesdk.pk.event.PkCommonActEvent;
import com.yy.a.velrilor.basesdk.pk.event.PkProgressEvent;
import com.yy.a.velrilor.basesdk.pk.event.PkInfoData;
import com.yy.a.velrilor.basesdk.pk.event.PkBroEvent;
import com.yy.a.velrilor.basesdk.pk.PkIdEvent;
import com.yy.app.velrilor.basesdk.pk.bean.PkActEffectResponse;
import com.yy.app.velrilor.basesdk.pk.bean.GuildBannerEffects;
import com.yy.app.velrilor.basesdk.pk.bean.PkInfo;
import com.yy.a.velrilor.basesdk.pk.gift.PkGiftBannerData;
import com.yy.a.velrilor.basesdk.pk.activity.PkActivityData;
import com.yy.a.velrilor.basesdk.pk.activity.PkActivityEvent;
import com.yy.a.velrilor.basesdk.pk.activity.PkExtraParams;
import com.yy.a.velrilor.basesdk.pk.channelshow.ChannelShowMessage;
import com.yy.a.velrilor.basesdk.pk.data.combat.PkBeanHolder;
import com.yy.a.velrilor.basesdk.pk.data.combat.PkTimeWindow;
import com.yy.a.velrilor.basesdk.pk.data.combat.PkUserStat;
import com.yy.a.velrilor.basesdk.pk.data.anchor.PkAnchorId;
import com.yy.a.velrilor.basesdk.channel.event.ChannelLongIntRequest;
import com.yy.a.velrilor.basesdk.giftsrv.GiftInfo;
import com.yy.a.velrilor.basesdk.giftsrv.event.GiftBroadcastEvent;
import com.yy.a.velrilor.basesdk.giftsrv.event.GiftSendRequest;
import com.yy.a.velrilor.basesdk.login.LoginApi;
import com.yy.a.velrilor.commgr.ComMgrImpl;
import com.yy.app.velrilor.basesdk.data.params.UrlParam;
import com.yy.actmidwareui.model.PageParams;
import com.yy.actmidwareui.model.JsResult2;
import com.yy.actmidwareui.javascript.ApiProvider;
import com.yy.actmidwareui.javascript.api.Module;
import com.yy.actmidwareui.ui.container.ActContainer;
import com.yy.actmidwareui.ui.container.ActWebViewContainer2;
import com.yy.actmidwareui.ui.container.ContainerFactory;
import com.yy.actmidwareui.ui.controller.ActWebViewController;
import com.yy.actmidwareui.ui.controller.WebConfig;
import com.yy.a.velrilor.channel.channelbase.ChannelTemplate;
import com.yy.a.velrilor.channel.channelpk.activity.AnnualActivityPanel;
import com.yy.a.velrilor.channel.channelpk.showview.PkChannelShowController;
import com.yy.a.velrilor.channel.channelpk.showview.PkGiftPackView;
import com.yy.a.velrilor.channel.channelpk.viewmodel.PkChannelViewModel;
import com.yy.a.velrilor.channel.channelpk.gift.FloatingGiftManager;
import com.yy.app.velrilor.channel.channelpk.gift.FastGiftView;
import com.yy.app.velrilor.channel.channelpk.gift.GiftBroadcastDispatcher;
import com.yy.app.velrilor.channel.channelpk.gift.GiftFloatingTextView;
import com.yy.app.velrilor.channel.channelpk.gift.PkGiftBroadcastMgr;
import com.yy.app.velrilor.channel.channelpk.gift.PkGiftBannerPresenter;
import com.yy.app.velrilor.channel.channelpk.gift.PkSelfGiftProcessor;
import com.yy.app.velrilor.channel.channelpk.gift.PkNormalGiftBroadcastProcessor;
import com.yy.app.velrilor.channel.channelpk.gift.PkGiftToolTip;
import com.yy.a.velrilor.channel.channelpk.syncbanner.PkSyncBannerNew;
import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.appmodel.sdk.util.PreferenceStore;
import com.yy.core.velrilor.frameworks.utils.ScreenUtils;
import com.yy.a.velrilor.frameworks.callback.SimpleCallback;
import com.yy.a.velrilor.svga.model.SvgaLabel;
import com.yy.a.velrilor.svga.loader.SvgaUrlParser;
import com.yy.a.velrilor.svga.widget.PkSvgaContainer;
import com.yy.velrilor.utils.PlaceholderParseUtil;
import com.yy.velrilor.utils.ResourceUtil;
import com.yy.velrilor.utils.TextFormatter;
import com.yy.velrilor.utils.ToastUtil;
import com.yy.velrilor.utils.LoginGuard;
import com.yy.a.velrilor.utils.javascript.JsMethodRegistry;
import com.yy.a.velrilor.hiido.HiidoReporter;
import com.yy.a.velrilor.widget.gift.ComboGiftInfo;
import com.yy.a.velrilor.widget.gift.GiftComboButton;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is its own FastGiftView and GiftComboButton listener, so the quick-gift click and
 * the combo start, end and restart callbacks all arrive here. The viewModel field comes from
 * ChannelTemplate and is assigned in onCreate, before any view exists.
 */
public class PkChannelTemplateLayer_0 extends ChannelTemplate<PkChannelViewModel> implements FastGiftView.FastGiftClickListener,
        GiftComboButton.Listener {
    /**
     * Entry button for the activity page; it is visible in portrait and onShow, and gone in
     * landscape and onHide.
     */
    @BindView(R.id.fbtn_pk_enter_web)
    View actButton;
    /**
     * Plays full-size animations; onGiftReceived passes 1 or 0 as the last show() argument, and
     * playPkEffect passes 2.
     */
    @BindView(R.id.pk_svga_container)
    PkSvgaContainer pkSvgaContainer;
    /**
     * A single container shared by giftBannerLayer, both normal broadcast processors and
     * pkBannerHelper, so their banners are drawn into the same parent.
     */
    @BindView(R.id.pk_gift_banner_container)
    RelativeLayout mPkGiftBannerContainer;
    @BindView(R.id.rl_web_view_container)
    RelativeLayout mWebViewContainer;
    /**
     * Receives noble, gift-progress, revenue-trigger and common-activity banners; it is given
     * guildBannerEffectList once that list is loaded or replaced with an empty one.
     */
    @BindView(R.id.pk_sync_banner)
    PkSyncBannerNew syncBannerView;
    /**
     * Its height is set by adjustValueAnimHeight, and it hosts the two floating value texts built
     * in initGiftViews.
     */
    @BindView(R.id.rl_pk_value_anim_contain)
    RelativeLayout rlPkValueAnimContain;
    /**
     * Shown only while a combo runs and the current user is the sender; onComboEnd hides it again.
     */
    @BindView(R.id.tv_guild_banner_combo_tips)
    TextView tvGuildBannerComboTips;
    @BindView(R.id.fast_gift_view)
    FastGiftView fastGiftView;
    @BindView(R.id.pk_send_combo_gift_button)
    GiftComboButton giftComboButton;
    /**
     * Created lazily by ensureGuildBannerHelper on the first onPkGiftSent that passes its checks,
     * so anchor-list updates that arrive before then are dropped.
     */
    private PkGiftPackView guildBannerHelper;
    /**
     * Inflated from a ViewStub; it is fed by dispatchActivityChange and hidden by
     * refreshAnnualPanel and by act-bar mode 1.
     */
    private AnnualActivityPanel annualPanel;
    /**
     * Stays null while the act-bar mode is null or 0; initActBar creates it, and mode 0 releases
     * it and sets it back to null. Every user checks for null first.
     */
    private ActWebViewController activityWebBar;
    private PkChannelShowController pkBannerHelper;
    /**
     * Stopped in every onPause; onGiftType receives the anchor uid narrowed to an int.
     */
    private FloatingGiftManager pkTemplateHelper;
    /**
     * Holds the two normal broadcast processors, built with index 0 and 1; it is drained when the
     * visibility stream reports true and unblocked when it reports false.
     */
    private PkSelfGiftProcessor giftAnimQueue = new PkSelfGiftProcessor();
    private PkGiftBannerPresenter giftBannerLayer;
    private PkNormalGiftBroadcastProcessor giftBannerPrimary;
    private PkNormalGiftBroadcastProcessor giftBannerSecondary;
    private GuildBannerEffects guildBannerEffectList; //PK公会牌匾信息
    /**
     * Holds giftBannerLayer; the visibility stream pauses it on true and unpauses it on false.
     */
    private PkGiftBroadcastMgr giftSvgaQueue = new PkGiftBroadcastMgr();
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that creates
     * the fragment; here it only runs delayedUpdateTask.
     */
    private Handler uiHandler = new Handler();
    /**
     * Paused in landscape and unpaused in portrait; updateGiftCountdown gives it the two anchor
     * uids.
     */
    protected GiftBroadcastDispatcher pkValueAnimManager;
    protected GiftFloatingTextView valueAnimMine;
    protected GiftFloatingTextView valueAnimOther;
    Unbinder unbinder;
    private View rootView;
    private PkGiftToolTip giftTipView;
    /**
     * A value of 0 or less means no anchor has been chosen; onFastGiftClick then sends to anchor
     * 1, and updateAnchor uses the first theme.
     */
    private long anchorUid; //用户选择的要加速的主播UID
    /**
     * True from onComboStart until onComboEnd; updateGuildBannerTips shows tips only while it is
     * set.
     */
    private AtomicBoolean comboActive = new AtomicBoolean(false);
    /**
     * Posted once, 2000 ms after the view is created, and removed in onDestroy so it cannot run
     * after the fragment is gone.
     */
    private Runnable delayedUpdateTask = new Runnable() {
        @Override
        public void run() {
            refreshAfterDelay();
        }
    };

    public static PkChannelTemplateLayer_0 newInstance() {
        return new PkChannelTemplateLayer_0();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view model has to exist before onCreateView, because the helpers built there take it
        // or read its current uid.
        viewModel = getViewModel(PkChannelViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the layout's root does not get its XML layout params from
        // a container; the caller attaches the returned view.
        rootView = inflater.inflate(R.layout.fragment_pk_template_layer_0, null);
        // Binding has to come before anything below that touches an @BindView field, such as the
        // containers passed to the processors.
        unbinder = ButterKnife.bind(this, rootView);
        // The banner presenter goes into giftSvgaQueue, and the two normal processors, index 0 and
        // 1, go into giftAnimQueue; onGiftReceived submits each broadcast to both queues.
        giftBannerLayer = new PkGiftBannerPresenter(getActivity(), mPkGiftBannerContainer);
        giftSvgaQueue.addProcessor(giftBannerLayer);
        giftBannerPrimary = new PkNormalGiftBroadcastProcessor(getActivity(), mPkGiftBannerContainer, 0);
        giftBannerSecondary = new PkNormalGiftBroadcastProcessor(getActivity(), mPkGiftBannerContainer, 1);
        giftAnimQueue.addProcessor(giftBannerPrimary);
        giftAnimQueue.addProcessor(giftBannerSecondary);
        giftComboButton.setListener(this);
        pkTemplateHelper = new FloatingGiftManager(getContext(), (ViewGroup) rootView);
        fastGiftView.setListener(this);
        fastGiftView.setTheme(true);
        // The current uid is read once here, so pkBannerHelper keeps the uid that was current when
        // the view was created.
        pkBannerHelper = new PkChannelShowController(viewModel.getCurrentUid(), mPkGiftBannerContainer, viewModel);
        annualPanel = new AnnualActivityPanel((ViewStub) rootView.findViewById(R.id.vs_annual_activity), viewModel);
        giftTipView = new PkGiftToolTip(getContext(), (ViewGroup) rootView);
        // Helpers and views are all built before the observers are registered, because the
        // observer callbacks use giftBannerLayer, pkValueAnimManager, fastGiftView and
        // activityWebBar directly.
        uiHandler.postDelayed(delayedUpdateTask, 2000);
        initGiftViews();
        adjustValueAnimHeight();
        initActBar();
        observeLiveData();
        loadGuildBannerEffects();
        return rootView;
    }

    /**
     * Sends a request only while guildBannerEffectList is null. Success stores the data and sorts
     * it; failure stores an empty set, so later calls, including the ones from
     * updateGuildBannerTips, make no new request.
     */
    private void loadGuildBannerEffects() {
        if (viewModel == null) {
            return;
        }
        if (guildBannerEffectList == null) {
            viewModel.loadGuildBannerEffects(new SimpleCallback<GuildBannerEffects>() {
                @Override
                public void onSuccess(GuildBannerEffects data) {
                    Logger.info("PkChannel", "getGuildBannerEffectList on success!");
                    guildBannerEffectList = data;
                    // Sorting happens before the list is handed on, so every consumer sees each
                    // group's levels from the highest pkValue to the lowest, the order
                    // findTargetLevel needs.
                    sortGuildLevels();
                    if (syncBannerView != null) {
                        syncBannerView.setGuildBannerEffectList(guildBannerEffectList);
                    }
                }

                @Override
                public void onFailure(String message) {
                    Logger.info("PkChannel", "getGuildBannerEffectList on fail!");
                    guildBannerEffectList = GuildBannerEffects.empty();
                    if (syncBannerView != null) {
                        syncBannerView.setGuildBannerEffectList(guildBannerEffectList);
                    }
                }
            });
        }

    }

    /**
     * All observers are tied to the view lifecycle, so they stop when the view is destroyed and
     * are registered again with each new view.
     */
    private void observeLiveData() {
        viewModel.getGiftBroadcastLiveData().observe(getViewLifecycleOwner(), new Observer<GiftBroadcastEvent>() {
            @Override
            public void onChanged(@Nullable GiftBroadcastEvent giftBroadcastEvent) {
                // Broadcasts whose info reports itself unavailable are ignored before any queue
                // sees them.
                if (giftBroadcastEvent != null && giftBroadcastEvent.broadcastInfo.isAvailable()) {
                    onGiftReceived(giftBroadcastEvent.broadcastInfo);
                }
            }
        });
        viewModel.getPkGiftBannerLiveData().observe(getViewLifecycleOwner(), new Observer<List<PkGiftBannerData>>() {
            @Override
            public void onChanged(@Nullable List<PkGiftBannerData> pkGiftBannerData) {
                giftBannerLayer.setBanners(pkGiftBannerData);
            }
        });

        viewModel.getGiftSendLiveData().observe(getViewLifecycleOwner(), new Observer<GiftSendRequest>() {
            @Override
            public void onChanged(@Nullable GiftSendRequest giftSendRequest) {
                // Of the four values passed on, onSendGiftResult only checks the gift id.
                onSendGiftResult(giftSendRequest.getGiftId(), giftSendRequest.getGiftCount(), giftSendRequest.getPlayType(), giftSendRequest.getSenderName());
            }
        });

        viewModel.getPkStatusLiveData().observe(getViewLifecycleOwner(), new Observer<PkStatusEvent>() {
            @Override
            public void onChanged(@Nullable PkStatusEvent pkStatusEvent) {
                if (pkStatusEvent != null) {
                    // Status events and banner-update events both end up as noble broadcasts with
                    // the same three fields.
                    syncBannerView.addNobleBroadcast(pkStatusEvent.nobleType, pkStatusEvent.userName, pkStatusEvent.message);
                }
            }
        });

        viewModel.getPkBannerUpdateLiveData().observe(getViewLifecycleOwner(), new Observer<PkBannerUpdateEvent>() {
            @Override
            public void onChanged(@Nullable PkBannerUpdateEvent pkBannerUpdateEvent) {
                if (pkBannerUpdateEvent != null) {
                    syncBannerView.addNobleBroadcast(pkBannerUpdateEvent.nobleType, pkBannerUpdateEvent.userName, pkBannerUpdateEvent.message);
                }
            }
        });

        viewModel.getPkGiftInfoLiveData().observe(getViewLifecycleOwner(), new Observer<GiftInfo>() {
            @Override
            public void onChanged(@Nullable GiftInfo giftInfo) {
                fastGiftView.setFastGift(giftInfo);
            }
        });

        viewModel.getTimeWindowLiveData().observe(getViewLifecycleOwner(), new Observer<PkTimeWindow>() {
            @Override
            public void onChanged(@Nullable PkTimeWindow pkTimeWindow) {
                if (pkTimeWindow != null) {
                    // The time-window, user-stat and bean streams all call updateAnchor, and only
                    // their anchorUid values are used.
                    updateAnchor(pkTimeWindow.uid, pkTimeWindow.anchorUid);
                }
            }
        });

        viewModel.getUserStatLiveData().observe(getViewLifecycleOwner(), new Observer<PkUserStat>() {
            @Override
            public void onChanged(@Nullable PkUserStat pkUserStat) {
                if (pkUserStat != null) {
                    updateAnchor(pkUserStat.uid, pkUserStat.anchorUid);
                }
            }
        });

        viewModel.getPkBeanLiveData().observe(getViewLifecycleOwner(), new Observer<PkBeanHolder>() {
            @Override
            public void onChanged(@Nullable PkBeanHolder pkBeanHolder) {
                if (pkBeanHolder != null) {
                    updateAnchor(pkBeanHolder.getBean().uid, pkBeanHolder.getBean().anchorUid);
                }
            }
        });

        viewModel.getPkInfoLiveData().observe(getViewLifecycleOwner(), new Observer<PkInfo>() {
            @Override
            public void onChanged(@Nullable PkInfo pkInfo) {
                updateFastGiftTip(pkInfo);
            }
        });

        viewModel.getAnchorIdLiveData().observe(getViewLifecycleOwner(), new Observer<PkAnchorId>() {
            @Override
            public void onChanged(@Nullable PkAnchorId pkAnchorId) {
                if (pkAnchorId != null && pkTemplateHelper != null) {
                    // The anchor uid is narrowed from long to int before it reaches the
                    // floating-gift manager.
                    pkTemplateHelper.onGiftType((int) pkAnchorId.getUid());
                }
            }
        });

        viewModel.getPkIdLiveData().observe(getViewLifecycleOwner(), new Observer<PkIdEvent>() {
            @Override
            public void onChanged(@Nullable PkIdEvent pkIdEvent) {
                if (pkIdEvent != null) {
                    // showPackageError shows a toast only for ids 2 and 3; any other id is
                    // ignored.
                    showPackageError(pkIdEvent.id);
                }
            }
        });

        viewModel.getPkGiftSentLiveData().observe(getViewLifecycleOwner(), new Observer<PkGiftSentEvent>() {
            @Override
            public void onChanged(@Nullable PkGiftSentEvent pkGiftSentEvent) {
                onPkGiftSent(pkGiftSentEvent.senderUid, pkGiftSentEvent.anchorUid, pkGiftSentEvent.mode);
            }
        });

        viewModel.getAnchorListEvent().observe(getViewLifecycleOwner(), new Observer<AnchorListEvent>() {
            @Override
            public void onChanged(@Nullable AnchorListEvent anchorListEvent) {
                if (guildBannerHelper != null && anchorListEvent != null) {
                    guildBannerHelper.setUserList(anchorListEvent.getAnchorList());
                }
            }
        });

        viewModel.getChannelShowLiveData().observe(getViewLifecycleOwner(), new Observer<ChannelShowMessage>() {
            @Override
            public void onChanged(@Nullable ChannelShowMessage channelShowMessage) {
                Logger.info("ChannelShowService", "ui receive ChannelShowBroEvent");
                onChannelShowEvent(channelShowMessage);
            }
        });

        viewModel.getPkBroLiveData().observe(getViewLifecycleOwner(), new Observer<PkBroEvent>() {
            @Override
            public void onChanged(@Nullable PkBroEvent pkBroEvent) {
                playPkEffect(pkBroEvent);
            }
        });

        viewModel.getPkInfoBroLiveData().observe(getViewLifecycleOwner(), new Observer<PkInfoData>() {
            @Override
            public void onChanged(@Nullable PkInfoData pkInfoData) {
                // Each PK info broadcast resets the two uids that the value animations compare
                // against.
                updateGiftCountdown(pkInfoData.getPkInfo());
            }
        });

        viewModel.getPkActivityLiveData().observe(getViewLifecycleOwner(), new Observer<PkActivityEvent>() {
            @Override
            public void onChanged(@Nullable PkActivityEvent pkActivityEvent) {
                // The event is cast to PkActivityData, so only that subtype can be posted on this
                // stream.
                PkActivityData pkActivityData = (PkActivityData) pkActivityEvent;
                dispatchActivityChange(pkActivityData.leftData, pkActivityData.rightData, pkActivityData.count);
            }
        });

        viewModel.getPkVisibleLiveData().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean visible) {
                // True pauses the gift-banner queue and drains the normal-banner queue; false
                // resumes both. A null value changes nothing.
                if (visible != null) {
                    if (visible) {
                        giftSvgaQueue.pause();
                        giftAnimQueue.drainQueue();
                    } else {
                        giftSvgaQueue.unpause();
                        giftAnimQueue.unblock();
                    }
                }
            }
        });

        viewModel.getUserLiveData().observe(getViewLifecycleOwner(), new Observer<ChannelLongIntRequest>() {
            @Override
            public void onChanged(@Nullable ChannelLongIntRequest channelLongIntRequest) {
                // Only requests with mode 200 hide the annual panel.
                if (channelLongIntRequest != null && channelLongIntRequest.mode == 200) {
                    refreshAnnualPanel();
                }
            }
        });

        viewModel.getGiftInfoLiveData().observe(getViewLifecycleOwner(), new Observer<GiftInfo>() {
            @Override
            public void onChanged(@Nullable GiftInfo giftInfo) {
                onGiftInfoChanged(giftInfo);
            }
        });

        viewModel.getPkProgressLiveData().observe(getViewLifecycleOwner(), new Observer<PkProgressEvent>() {
            @Override
            public void onChanged(@Nullable PkProgressEvent progress) {
                if (progress != null && syncBannerView != null) {
                    syncBannerView.addGiftBanner(progress.anchorUid, progress.value, progress.userNick, progress.expend);
                }
            }
        });

        viewModel.getBannerEvent().observe(getViewLifecycleOwner(), new Observer<UrlParam>() {
            @Override
            public void onChanged(@Nullable UrlParam uiData) {
                if (uiData != null) {
                    onActViewSizeChange(uiData);
                }
            }
        });

        viewModel.getActMidwareUiA().observe(getViewLifecycleOwner(), new Observer<PageParams>() {
            @Override
            public void onChanged(@Nullable PageParams uiData) {
                if (uiData != null) {
                    updateActBar(uiData);
                }
            }
        });
        viewModel.getActMidwareUiB().observe(getViewLifecycleOwner(), new Observer<JsResult2>() {
            @Override
            public void onChanged(@Nullable JsResult2 uiData) {
                if (uiData != null) {
                    updateActData(uiData);
                }
            }
        });

        viewModel.getActBarTypeLiveData().observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer uiData) {
                if (uiData != null) {
                    onActBarModeChanged(uiData);
                }
            }
        });

        viewModel.getNobleEvent().observe(getViewLifecycleOwner(), new Observer<PkSyncEvent>() {
            @Override
            public void onChanged(@Nullable PkSyncEvent uiData) {
                // When the sync banner has no effect list yet, because the load callback has not
                // arrived, it gets an empty one before the revenue-trigger banner is added.
                if (uiData != null) {
                    if (syncBannerView != null) {
                        if (guildBannerEffectList == null) {
                            guildBannerEffectList = GuildBannerEffects.empty();
                            syncBannerView.setGuildBannerEffectList(guildBannerEffectList);
                        }
                        syncBannerView.addRevenueTriggerBanner(uiData);
                    }
                }
            }
        });

        viewModel.getBenefitEvent().observe(getViewLifecycleOwner(), new Observer<PkCommonActEvent>() {
            @Override
            public void onChanged(@Nullable PkCommonActEvent uiData) {
                if (uiData != null) {
                    if (syncBannerView != null) {
                        // Activity events whose actInfo is missing or not valid are dropped.
                        if (uiData.actInfo != null && uiData.actInfo.isValid()) {
                            syncBannerView.addPkCommonActBanner(uiData);
                        }
                    }
                }
            }
        });

    }


    /**
     * Does nothing while the act-bar mode is null or 0. Otherwise it builds the web controller
     * once, giving it a factory whose containers expose the UI, data and system method lists from
     * JsMethodRegistry. It then reports stats every time it gets past the mode check.
     */
    private void initActBar() {
        Integer mode = viewModel.getActBarTypeLiveData().getValue();
        if (mode == null || mode == 0) {
            return;
        }
        if (activityWebBar == null) {
            activityWebBar = new ActWebViewController(getContext(), mWebViewContainer, new ContainerFactory() {
                @Override
                public ActContainer createContainer(int caze) {
                    return new ActWebViewContainer2(getContext(), new ApiProvider() {
                        @Override
                        public List<Module.Method2> getCommonModules() {
                            return JsMethodRegistry.createUiMethods();
                        }

                        @Override
                        public List<Module.Method2> getPageModules() {
                            return JsMethodRegistry.createDataMethods();
                        }

                        @Override
                        public List<Module.Method2> getUserModules() {
                            return JsMethodRegistry.createSystemMethods();
                        }
                    });
                }
            });
        }
        viewModel.reportPkStats(null, null);
    }


    /**
     * Type 1 shows or updates the activity named by the "tag_ActName" extra, and any other type
     * removes it. Example: type 1 with name "pk_rank" shows a config with caching on and enabled
     * set; a name without "pk" leaves enabled at its default. With no extra the name is "", and
     * that empty name is what gets shown or removed.
     */
    private void updateActBar(PageParams uiData) {
        if (uiData == null) {
            return;
        }
        if (activityWebBar == null) {
            return;
        }
        String actName = "";
        if (uiData.getExtras() != null && uiData.getExtras().get("tag_ActName") != null) {
            actName = uiData.getExtras().get("tag_ActName");
        }
        boolean hasActivity = uiData.getType() == 1;
        Logger.debug("ActBarUpdate", "hasActivity = %s, url = %s",
                hasActivity, uiData.getTitle());
        if (hasActivity) {
            WebConfig config = new WebConfig(uiData.getTitle(), uiData.getUrl(), actName, uiData.getPriority());
            Logger.debug("ActBarUpdate", "actName = %s, jsonData = %s", config.title, config.name);
            config.cacheEnabled = true;
            if (actName.contains("pk")) {
                config.enabled = true;
            }
            activityWebBar.showAct(config, 0);
        } else {
            activityWebBar.removeAct(actName);
        }
    }

    /**
     * Updates only an activity that is named by a non-empty "tag_ActName" entry in the data map;
     * the message is passed through as that activity's JSON.
     */
    private void updateActData(JsResult2 uiData) {
        if (uiData == null || activityWebBar == null) {
            return;
        }
        if (!CollectionUtils.isEmpty(uiData.data)) {
            String actName = uiData.data.get("tag_ActName");
            if (!CollectionUtils.isEmpty(actName)) {
                activityWebBar.updateActJson(uiData.getMessage(), actName);
            }
        }
    }


    /**
     * Reads actId, w and h from a JSON payload, with sizes given in dp. A missing or negative size
     * becomes -1, so {"actId":"a","w":100,"h":-5} gives dpToPx(100) wide and -1 high. If the
     * payload is not valid JSON, the constructor throws before any field is read, and resizeAct
     * still runs with "" and -1, -1.
     */
    private void onActViewSizeChange(UrlParam message) {
        if (activityWebBar != null) {
            String actName = "";
            int width, height;
            width = height = -1;
            try {
                JSONObject input = new JSONObject(message.getValue());
                actName = input.optString("actId", "");
                width = input.optInt("w", -1);
                width = width >= 0 ? ScreenUtils.dpToPx(getActivity(), width) : -1;
                height = input.optInt("h", -1);
                height = height >= 0 ? ScreenUtils.dpToPx(getActivity(), height) : -1;

                Logger.debug("onActViewSizeChangeEvent", "actName = %s, width = %d, height = %d", actName, width, height);
            } catch (JSONException e) {
                Logger.error(this, e);
            }
            activityWebBar.resizeAct(actName, width, height);
        }

    }

    private void initGiftViews() {
        pkValueAnimManager = new GiftBroadcastDispatcher();
        // The true flag marks the view for the current user's values and false the one for the
        // other side; both draw into the same container.
        valueAnimMine = new GiftFloatingTextView(getActivity(), rlPkValueAnimContain, true);
        pkValueAnimManager.addProcessor(valueAnimMine);
        valueAnimOther = new GiftFloatingTextView(getActivity(), rlPkValueAnimContain, false);
        pkValueAnimManager.addProcessor(valueAnimOther);
    }

    /**
     * Only hides the panel; it loads no new data.
     */
    public void refreshAnnualPanel() {
        if (annualPanel != null) {
            annualPanel.hide();
        }
    }

    private void adjustValueAnimHeight() {
        // Height is 0.75 of the screen width plus 60 dp; for example, 1080 px wide at density 3
        // gives 810 + 180 = 990 px, while the width fills the parent.
        int height = (int) (ScreenUtils.getScreenWidth(getContext()) * 0.75f);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rlPkValueAnimContain.getLayoutParams();
        params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        params.height = height + ScreenUtils.dpToPx(60);
        rlPkValueAnimContain.setLayoutParams(params);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The award info is checked again every time the fragment resumes.
        viewModel.checkAwardInfo(getContext());
    }


    @Override
    public void onPause() {
        super.onPause();
        // Floating gifts are stopped on every pause.
        pkTemplateHelper.stop();
    }

    /**
     * Portrait resumes the value animations, uses wide, non-centered banners and shows the act
     * button; landscape does the opposite. Any other orientation value leaves those views as they
     * are but uses the portrait margins. Web acts are all hidden in landscape.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (syncBannerView != null) {
            syncBannerView.onConfigChanged();
        }
        boolean landscape = false;
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            pkValueAnimManager.unpause();
            giftBannerLayer.setCentered(false);
            giftBannerPrimary.setWideLayout(true);
            giftBannerSecondary.setWideLayout(true);
            actButton.setVisibility(View.VISIBLE);
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            pkValueAnimManager.pause();
            giftBannerLayer.setCentered(true);
            giftBannerPrimary.setWideLayout(false);
            giftBannerSecondary.setWideLayout(false);
            actButton.setVisibility(View.GONE);
            landscape = true;
        } //横屏

        updateFastGiftMargin(landscape);
        updateGiftComboMargin(landscape);

        pkBannerHelper.moveTo(landscape, (ViewGroup) rootView);

        if (activityWebBar != null) {
            activityWebBar.setAllHidden(landscape);
        }
    }

    /**
     * Bottom margin is 100 dp in landscape and 50 dp in portrait; the combo button below uses 95
     * and 45, which keeps it 5 dp lower than this view.
     */
    private void updateFastGiftMargin(boolean landscape) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) fastGiftView.getLayoutParams();
        if (landscape) {
            lp.bottomMargin = ScreenUtils.dpToPx(100);
        } else {
            lp.bottomMargin = ScreenUtils.dpToPx(50);
        }
        fastGiftView.setLayoutParams(lp);
    }

    private void updateGiftComboMargin(boolean landscape) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) giftComboButton.getLayoutParams();
        if (landscape) {
            lp.bottomMargin = ScreenUtils.dpToPx(95);
        } else {
            lp.bottomMargin = ScreenUtils.dpToPx(45);
        }
        giftComboButton.setLayoutParams(lp);
    }


    @OnClick
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pk_send_combo_gift_button:
                // A click on the combo button restarts its countdown and reports an event whose
                // name depends on whether the screen is in landscape or portrait.
                giftComboButton.restartCountdown();
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    HiidoReporter.reportEvent("broadcastroom_crossscreen_clickcaromgift");
                } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    HiidoReporter.reportEvent("room_clicksendgiftcountdown");
                }
                break;
        }
    }

    @Override
    public void onComboStart() {
        // The quick-gift view gives way to the combo button and comes back in onComboEnd only if
        // it still has a gift.
        if (fastGiftView.hasFastGift) {
            fastGiftView.setVisibility(View.GONE);
        }
        comboActive.set(true);
        if (tvGuildBannerComboTips.getVisibility() == View.GONE) {
            // The latest broadcast counts only if the current user sent it, to the combo's target,
            // at combo hit 1. If that broadcast was handled before comboActive was set,
            // updateGuildBannerTips skipped it, and replaying it here shows the tip right away.
            GiftBroadcastEvent lastGiftBroadcast = viewModel.getGiftBroadcastLiveData().getValue();
            ComboGiftInfo currentCombo = viewModel.getComboGift();
            //是否出现过点连击按钮然后送出礼物，如果有，则需要更新公会VIP提示
            if (lastGiftBroadcast != null && currentCombo != null) {
                if (lastGiftBroadcast.broadcastInfo.getSenderUid() == viewModel.getCurrentUid()
                        && lastGiftBroadcast.broadcastInfo.getTargetUid() == currentCombo.targetUid
                        && lastGiftBroadcast.broadcastInfo.getGiftExpand().comboInfo.comboHits == 1) {
                    updateGuildBannerTips(lastGiftBroadcast.broadcastInfo);
                }
            }

        }
    }

    @Override
    public void onComboEnd() {
        if (fastGiftView != null && fastGiftView.hasFastGift) {
            fastGiftView.setVisibility(View.VISIBLE);
        }
        comboActive.set(false);
        if (tvGuildBannerComboTips != null) {
            tvGuildBannerComboTips.setVisibility(View.GONE);
        }
    }

    @Override
    public void onComboRestart() {
        // Sends the same target, pay type, count and anchor index again; nothing is sent when
        // there is no combo gift.
        ComboGiftInfo currentCombo = viewModel.getComboGift();
        if (currentCombo != null) { // 送出礼物链接点击
            viewModel.sendGift(
                    currentCombo.targetUid,
                    currentCombo.targetName,
                    currentCombo.payType,
                    currentCombo.giftCount,
                    currentCombo.anchorIndex,
                    true
            );
        }
    }


    @Override
    public void onFastGiftClick() {
        HiidoReporter.reportEvent("room_clickquicksendgifticon");
        // Returns early when checkLogin returns true, and does so before the PK-state and gift
        // checks.
        if (LoginGuard.checkLogin(getContext())) {
            return;
        }

        if (viewModel.isPkRunning()) {
            ToastUtil.showLongToast(getContext(), getString(R.string.pk_locked_result));
            return;
        }
        if (fastGiftView.hasFastGift) {
            // Defaults to anchor 1 with 0 in the fifth argument. A chosen anchorUid equal to
            // anchor 2 switches to anchor 2 with 1, and any other positive uid clears the target.
            // Example: anchorUid 0 sends to anchor 1; an unknown uid gives uid 0 and the
            // not-on-mic toast.
            PkInfo pkInfo = viewModel.getPkInfo();
            long uid = pkInfo.getAnchor1Uid();
            String name = pkInfo.getAnchor1Info().nick;
            int anonymous = 0;
            if (anchorUid > 0) {
                if (anchorUid == uid) {
                    anonymous = 0;
                } else if (anchorUid == pkInfo.getAnchor2Uid()) {
                    uid = anchorUid;
                    anonymous = 1;
                    name = pkInfo.getAnchor2Info().nick;
                } else {
                    uid = 0;
                    name = "";
                }
            }
            if (uid == 0 || CollectionUtils.isEmpty(name)) {
                ToastUtil.showLongToastRes(getActivity(), R.string.anchor_not_in_micq);
                return;
            }
            // The third argument is fixed at 1, in the slot where onComboRestart passes the
            // combo's pay type, and the count comes from the quick-gift view.
            viewModel.sendGift(uid, name, 1, fastGiftView.giftCount, anonymous, true);
        }
    }

    @Override
    public void onHide() {
        // onHide and onShow are a pair; onShow slides the combo button back in only if its
        // countdown is still running.
        actButton.setVisibility(View.GONE);
        fastGiftView.setVisibility(View.GONE);
        giftComboButton.setVisibility(View.GONE);
    }

    @Override
    public void onShow() {

        actButton.setVisibility(View.VISIBLE);
        fastGiftView.setVisibility(View.VISIBLE);
        giftComboButton.slideInIfCounting();
    }

    /**
     * The second parameter is stored as anchorUid even when there is no PK info, and the first is
     * never read. Theme true covers no choice or anchor 1, false covers anchor 2, and any other
     * uid leaves the theme unchanged.
     */
    private void updateAnchor(long uid, long name) {
        anchorUid = name;
        PkInfo pkInfo = viewModel.getPkInfo();
        if (pkInfo == null) {
            return;
        }
        if ((anchorUid <= 0) || (anchorUid == pkInfo.getAnchor1Uid())) {
            fastGiftView.setTheme(true);
        } else if (anchorUid == pkInfo.getAnchor2Uid()) {
            fastGiftView.setTheme(false);
        }
    }

    private void updateFastGiftTip(PkInfo pkInfo) {
        // Shows a tip only when the chosen anchor is behind. Example: anchor 1 chosen with values
        // 300 to 500 gives the purple tip, and anchor 2 chosen while anchor 1 leads gives the blue
        // one. Equal values or no choice show nothing.
        if (pkInfo.getAnchor1Uid() > 0 && anchorUid == pkInfo.getAnchor1Uid()
                && pkInfo.getAnchor1Value() < pkInfo.getAnchor2Value()) {
            fastGiftView.showTip(pkInfo.getPkId(), getContext()
                    .getString(R.string.send_fast_gift_tip, getContext().getString(R.string.purple_anchor)),
                    R.drawable.liveroom_pp_send_bg);
        } else if (pkInfo.getAnchor2Uid() > 0 && anchorUid == pkInfo.getAnchor2Uid()
                && pkInfo.getAnchor1Value() > pkInfo.getAnchor2Value()) {
            fastGiftView.showTip(pkInfo.getPkId(), getContext()
                            .getString(R.string.send_fast_gift_tip, getContext().getString(R.string.blue_anchor)),
                    R.drawable.liveroom_blue_send_bg);
        }

    }


    /**
     * Dispatch to multiple gift display views
     *
     * @param giftBroInfo gift info
     */
    private void onGiftReceived(GiftBroInfo giftBroInfo) {
        // 播放礼物飞机
        giftSvgaQueue.submit(giftBroInfo);
        // 播放普通礼物Banner
        giftAnimQueue.submit(giftBroInfo);
        // 显示连击数
        pkValueAnimManager.submit(giftBroInfo);
        // 播放SVGA动画
        boolean showed = false;
        // Component id 2 is looked up on every broadcast. Its getUid value is compared with
        // the sender uid to choose the last show() argument, 1 or 0.
        LoginApi loginApi = ComMgrImpl.getInstance().getComponentById(2, LoginApi.class);
        // Time items are scanned from last to first, and the first one with a non-empty start time
        // and a gift count at or above its timestamp is played. Example: timestamps [1, 10, 66] in
        // list order with count 20 skip 66 and play 10. If none matches, the gift's tag is used as
        // the animation source.
        List<GiftInfo.GiftTimeItem> timeItems = giftBroInfo.getGift().getTimeItems();
        if (timeItems != null) {
            for (int i = giftBroInfo.getGift().getTimeItems().size() - 1; i >= 0; i--) {
                GiftInfo.GiftTimeItem timeItem = giftBroInfo.getGift().getTimeItems().get(i);
                if (!showed
                        && !TextUtils.isEmpty(timeItem.getStartTime())
                        && giftBroInfo.getGiftCount() >= timeItem.getTimestamp()) {
                    // The start-time string is what gets parsed into the animation URL.
                    pkSvgaContainer.show(SvgaUrlParser.parse(timeItem.getStartTime()).getUrl(),
                            timeItem,
                            giftBroInfo.getSenderUid() == loginApi.getUid() ? 1 : 0);
                    showed = true;
                    break;
                }
            }
        }
        if (!showed && !TextUtils.isEmpty(giftBroInfo.getGift().getTag())) {
            pkSvgaContainer.show(SvgaUrlParser.parse(giftBroInfo.getGift().getTag()).getUrl(),
                    giftBroInfo.getGift(),
                    giftBroInfo.getSenderUid() == loginApi.getUid() ? 1 : 0);
        }
        // Tips are updated for every broadcast; updateGuildBannerTips itself decides whether this
        // sender and combo state qualify.
        updateGuildBannerTips(giftBroInfo);
    }

    private void onPkGiftSent(long senderUid, long targetUid, long mode) {
        // Only the current user's own sends with mode 0 start the gift-pack view, and only while
        // the gift tooltip is not showing.
        if (!viewModel.isUserLoggedIn()) {
            return;
        }

        if (senderUid != viewModel.getCurrentUid() || mode != 0 || giftTipView.isShowing()) {
            return;
        }
        PkInfo pkInfo = viewModel.getPkInfo();
        if (pkInfo != null) {
            // The name is anchor 1's nick when the target matches anchor 1, and anchor 2's nick in
            // every other case.
            String name = pkInfo.getAnchor1Uid() == targetUid ? pkInfo.getAnchor1Info().nick : pkInfo.getAnchor2Info().nick;
            ensureGuildBannerHelper();
            guildBannerHelper.startShow(name, targetUid);
        }
    }

    private void onChannelShowEvent(ChannelShowMessage stateMsg) {
        // Index 0 goes to the normal show handler, and any other index goes to the activity show
        // handler.
        if (stateMsg.index == 0) {
            pkBannerHelper.onPkChannelShow(stateMsg.data);
        } else {
            pkBannerHelper.onPkChannelActShow(stateMsg.data);
        }
    }

    private void dispatchActivityChange(PkExtraParams left, PkExtraParams right, int activityCount) {
        Integer mode = viewModel.getActBarTypeLiveData().getValue();
        // Data reaches the annual panel only while the act-bar mode is set and is not 1; mode 1
        // also hides the panel in onActBarModeChanged.
        if (annualPanel != null && mode != null && mode != 1) {
            annualPanel.onDataChanged(left, right, activityCount);
        }
    }

    private void updateGiftCountdown(PkInfo info) {
        pkValueAnimManager.setUids(info.getAnchor1Uid(), info.getAnchor2Uid());
    }

    public void playPkEffect(PkBroEvent event) {
        // Plays only when the effect map has an entry for the event's uid; the label takes that
        // entry's width, height and colored text, and the show() call uses mode 2.
        if (viewModel.getActEffectMap() != null && viewModel.getActEffectMap().containsKey(event.uid)) {
            PkActEffectResponse effectResponse = viewModel.getActEffectMap().get(event.uid);
            SpannableStringBuilder txt = buildEffectText(event, effectResponse);
            pkSvgaContainer.show(effectResponse.getMovieUrl(), new SvgaLabel.Builder()
                    .setWidth(effectResponse.getWidth())
                    .setHeight(effectResponse.getHeight())
                    .setText(txt)
                    .build(), 2);
        }
    }

    private SpannableStringBuilder buildEffectText(PkBroEvent event, PkActEffectResponse effectResponse) {
        // The six tokens and six colors are paired by position, so their order here sets which
        // placeholder gets which color; both nicknames are cut to 5 characters first.
        String[] tokens = new String[]{
                TextFormatter.truncate(event.nick, 5),
                TextFormatter.truncate(event.anchorNick, 5),
                event.count + "",
                effectResponse.getGiftName(),
                effectResponse.getAchievementText(),
                effectResponse.getExtText()
        };
        ColorMap colorMap = effectResponse.getColorMap();
        String[] colors = new String[]{
                colorMap.getColor1(),
                colorMap.getColor2(),
                colorMap.getColor3(),
                colorMap.getColor4(),
                colorMap.getColor5(),
                colorMap.getColor6()
        };
        return PlaceholderParseUtil.replacePlaceholders(effectResponse.getText(), tokens, colors);

    }

    //是否显示连击公会VIP提示
    private void updateGuildBannerTips(GiftBroInfo broadcastInfo) {
        //要确保早已获取公会VIP赠送配置
        if (broadcastInfo.getSenderUid() == viewModel.getCurrentUid() && comboActive.get()
                && guildBannerEffectList != null && broadcastInfo.getGift().getLevels() != null) {
            // Only the group with type 2 drives these tips, and a missing group or one with no
            // levels leaves the text unchanged.
            GuildBannerEffects.EffectGroup groupLevel = findPkGuildLevel();
            if (groupLevel != null && !CollectionUtils.isEmpty(groupLevel.bannerLevels)) {
                // Current value is price × count × combo hits / 10 in integer math; for example,
                // price 100, count 1 and 3 hits give 30.
                long currentTotalPkValue = currentPkValue(broadcastInfo);
                if (currentTotalPkValue == -1) {
                    Logger.error(this, "updatePkGuildBannerText fail, currentTotalPkValue == -1!");
                    return;
                }
                // Because the levels are sorted from highest to lowest, this is the lowest
                // threshold above the current value, or the highest level once all of them are
                // passed.
                GuildBannerEffects.EffectItem targetLevel = findTargetLevel(groupLevel, currentTotalPkValue);
                if (targetLevel == null) {
                    Logger.error(this, "updatePkGuildBannerText fail, targetLevel == null");
                    return;
                }
                // The value added by each hit: price 100 and count 1 give 10.
                long perComboPkValue = perComboValue(broadcastInfo);
                //如果已达到最高VIP等级，则不需要显示
                if (currentTotalPkValue >= targetLevel.pkValue) {
                    if (tvGuildBannerComboTips.getVisibility() == View.VISIBLE) {
                        tvGuildBannerComboTips.setVisibility(View.GONE);
                    }
                    return;
                }
                // Example: target 100, current 30 and 10 per hit give 7 more hits. When the
                // per-hit value is 0 (price 5, count 1), the division gives infinity, the cast
                // yields Integer.MAX_VALUE, and the 1000 check returns.
                double needComboHits = (targetLevel.pkValue - currentTotalPkValue) / (double) perComboPkValue;
                int ceilingComboHits = (int) Math.ceil(needComboHits);
                //超过一千连击，不显示
                if (ceilingComboHits >= 1000) {
                    return;
                }
                String tips = ResourceUtil.getFormattedString(R.string.guild_banner_combo_tips,
                        ceilingComboHits,
                        targetLevel.level,
                        targetLevel.name);
                // Colors the first occurrence of the hit count, plus one character two positions
                // after it, so the spans follow where guild_banner_combo_tips places its
                // arguments.
                String changable = String.valueOf(ceilingComboHits);
                SpannableString spannableTips = new SpannableString(tips);
                int changableStart = tips.indexOf(changable);
                int changableEnd = changableStart + changable.length();
                spannableTips.setSpan(new ForegroundColorSpan(Color.parseColor("#E1BBFF")),
                        changableStart, changableEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableTips.setSpan(new ForegroundColorSpan(Color.parseColor("#E1BBFF")),
                        changableEnd + 2, changableEnd + 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                tvGuildBannerComboTips.setText(spannableTips);

                if (tvGuildBannerComboTips.getVisibility() == View.GONE) {
                    tvGuildBannerComboTips.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // Reached when the sender is someone else, no combo is running, the list is missing or
            // the gift has no levels. The call requests effects only while the list is still null.
            loadGuildBannerEffects();
        }
    }

    //按当前送出贡献值，寻找比当前值刚好大的等级
    private GuildBannerEffects.EffectItem findTargetLevel(GuildBannerEffects.EffectGroup groupLevel, long currentTotalPkValue) {
        // Walks from the end, where the smallest threshold is, toward the front. Example: levels
        // [500, 200, 100] and current 150 skip 100 and return 200; current 600 falls through to
        // 500.
        for (int i = groupLevel.bannerLevels.size() - 1; i >= 0; i--) {
            GuildBannerEffects.EffectItem effectItem = groupLevel.bannerLevels.get(i);
            if (effectItem.pkValue > currentTotalPkValue) {
                return effectItem;
            }
        }
        return groupLevel.bannerLevels.get(0);
    }

    /**
     * Returns the first group whose type is 2, or null when the list is missing, empty or has no
     * such group.
     */
    private GuildBannerEffects.EffectGroup findPkGuildLevel() {
        if (guildBannerEffectList == null || CollectionUtils.isEmpty(guildBannerEffectList.bannerStyles)) {
            return null;
        }
        for (GuildBannerEffects.EffectGroup effectGroup : guildBannerEffectList.bannerStyles) {
            if (effectGroup.type == 2) {
                return effectGroup;
            }
        }
        return null;
    }

    private long currentPkValue(GiftBroInfo broInfo) {
        GiftInfo gift = broInfo.getGift();
        if (gift == null) {
            return -1;
        }
        // -1 signals a missing gift; the caller logs it and stops.
        return (gift.getPrice() * broInfo.getGiftCount() * broInfo.getGiftExpand().comboInfo.comboHits) / 10;
    }

    private long perComboValue(GiftBroInfo broInfo) {
        GiftInfo gift = broInfo.getGift();
        if (gift == null) {
            return -1;
        }
        // The same formula without the combo hits, so it gives the value of one hit at this count.
        return (gift.getPrice() * broInfo.getGiftCount()) / 10;
    }

    //按阈值大小降序排序
    private void sortGuildLevels() {
        if (guildBannerEffectList == null || CollectionUtils.isEmpty(guildBannerEffectList.bannerStyles)) {
            return;
        }
        for (GuildBannerEffects.EffectGroup group : guildBannerEffectList.bannerStyles) {
            if (!CollectionUtils.isEmpty(group.bannerLevels)) {
                // Orders levels by pkValue from highest to lowest, comparing the difference after
                // it is cast to int.
                Collections.sort(group.bannerLevels, new Comparator() {
                    @Override
                    public int compare(Object o1, Object o2) {
                        GuildBannerEffects.EffectItem e1 = (GuildBannerEffects.EffectItem) o1;
                        GuildBannerEffects.EffectItem e2 = (GuildBannerEffects.EffectItem) o2;
                        return (int) (e2.pkValue - e1.pkValue);
                    }
                });
            }
        }
    }

    private void refreshAfterDelay() {
        // Sets the quick gift only when the view model has one for this PK type; the two requests
        // run either way.
        GiftInfo giftInfo = viewModel.getGiftInfoForPkType();
        if (giftInfo != null) {
            fastGiftView.setFastGift(giftInfo);
        }
        viewModel.requestGiftList();
        viewModel.requestActEffect();
        // Runs once from the delayed task: it restores the current quick gift, loads the gift list
        // and the effect map, then clears the fragment listener.
        viewModel.fragmentListener = null;
    }


    private void ensureGuildBannerHelper() {
        if (guildBannerHelper == null) {
            // Built once, with the nick that is current at that moment, and reused by every later
            // onPkGiftSent.
            guildBannerHelper = new PkGiftPackView((ViewGroup) rootView, viewModel.getCurrentUserNick(), viewModel);
        }
    }


    @Override
    public void onDestroyView() {
        // Queues, the value animations, the tooltip, the banner controller and the web bar are all
        // released here, before super.onDestroyView(). Helpers that outlive the view are cleaned
        // up in onDestroy.
        giftSvgaQueue.shutdown();
        giftAnimQueue.shutdown();
        if (pkValueAnimManager != null) {
            pkValueAnimManager.shutdown();
        }
        if (giftTipView != null) {
            giftTipView.dismiss();
        }
        if (pkBannerHelper != null) {
            pkBannerHelper.release();
        }

        if (activityWebBar != null) {
            activityWebBar.release();
        }

        super.onDestroyView();
    }

    private void showPackageError(int id) {
        // Id 2 shows the over-limit toast and id 3 the general error toast; every other id is
        // ignored.
        switch (id) {
            case 2:
                ToastUtil.showLongToastRes(getActivity(), R.string.pk_acquire_giftpackage_over_num);
                return;

            case 3:
                ToastUtil.showLongToastRes(getActivity(), R.string.pk_acquire_giftpackage_error);
                return;

            default: break;
        }
    }


    private void onActBarModeChanged(Integer uiData) {
        // Mode 0 releases the web bar, and modes 1 and 2 create it if it is missing, with mode 1
        // also hiding the annual panel. initActBar reads the same LiveData value, so it only
        // builds when that value is nonzero.
        switch (uiData) {
            case 0: {
                if (activityWebBar != null) {
                    activityWebBar.release();
                    activityWebBar = null;
                }
            }
            break;
            case 1: {
                if (activityWebBar == null) {
                    initActBar();
                }
                annualPanel.hide();
            }
            break;
            case 2: {
                if (activityWebBar == null) {
                    initActBar();
                }
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (giftComboButton != null) {
            giftComboButton.startBreathing();
        }
        if (fastGiftView != null) {
            fastGiftView.stopBreathing();
        }
        if (syncBannerView != null) {
            syncBannerView.release();
        }
        if (annualPanel != null) {
            annualPanel.cancelPending();
        }
        if (guildBannerHelper != null) {
            guildBannerHelper.cancelTimers();
        }
        // Removing the delayed task keeps refreshAfterDelay from running once the fragment is
        // destroyed, and unbinding comes last because the lines above still use bound views.
        uiHandler.removeCallbacks(delayedUpdateTask);
        unbinder.unbind();
    }


    public void onGiftInfoChanged(GiftInfo uiData) {
        // The timestamp is written on every change, null included, under a per-user key in a store
        // named after the view model class. The tooltip appears only when the remaining count is
        // above 0.
        new PreferenceStore(getContext(), PkChannelViewModel.class.getSimpleName()).putLong("KeyGetAwardInfo" + viewModel.getCurrentUid(), System.currentTimeMillis());
        if (uiData != null && uiData.getRemainingCount() > 0) {
            giftTipView.show(R.drawable.bg_right_bottom_tip, uiData);
        }
    }


    private void onSendGiftResult(int uiData, int uiData2, int uiData3, String expend) {
        Logger.debug("onSendGiftRes", "expend = %s", expend);

        // Only gift id 1 updates the combo button, using the view model's current combo gift; the
        // other three values are not used.
        if (uiData == 1) { //连击礼物
            giftComboButton.setGift(viewModel.getComboGift());
        }
    }
}
