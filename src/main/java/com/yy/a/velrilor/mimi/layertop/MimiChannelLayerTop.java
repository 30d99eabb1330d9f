/*
 * Builds the top overlay of a mini channel room: it inflates and binds the bottom action bar, gift
 * banner area, combo and fast-gift buttons, sync banner, SVGA effect container and activity web
 * containers, then subscribes to many LiveData streams on the shared GameViewModel. Each stream is
 * routed to one view or helper: gift lists, balances and effects go to the lazily created gift
 * panel, send results drive the combo button or an error dialog, and activity messages drive the
 * web controller or popup. User taps are mostly gated by LoginGuard and read state back from the
 * view model. The combo flow relies on buildComboGift storing the last gift in the view model so
 * onComboRestart can resend it.
 */
package com.yy.a.velrilor.mimi.layertop;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.MessageQueue;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.yy.velrilor.R;
import com.yy.app.velrilor.basesdk.data.params.ActivityInfoParam;
import com.yy.app.velrilor.basesdk.data.params.TitleParam;
import com.yy.app.velrilor.basesdk.data.params.UrlParam;
import com.yy.a.velrilor.basesdk.business.act.ActivityPack01;
import com.yy.a.velrilor.basesdk.channel.event.ChannelUserListMessage;
import com.yy.a.velrilor.basesdk.login.LoginApi;
import com.yy.a.velrilor.basesdk.mimi.event.DragonActBannerEvent;
import com.yy.a.velrilor.basesdk.mimi.event.MimiTimedEvent;
import com.yy.a.velrilor.basesdk.mimi.bean.MimiBabyDetail;
import com.yy.a.velrilor.basesdk.mimi.bean.MimiBabyInfo;
import com.yy.a.velrilor.basesdk.mimi.bean.MimiGiftEffectConfig;
import com.yy.a.velrilor.basesdk.mimi.fastgift.event.BabyInfoEvent;
import com.yy.a.velrilor.basesdk.mimi.fastgift.event.FastGiftCfgEvent;
import com.yy.a.velrilor.basesdk.mimi.fastgift.event.FastGiftNoticeEvent;
import com.yy.a.velrilor.basesdk.mimi.fastgift.event.GiftListEvent;
import com.yy.a.velrilor.basesdk.mimi.fastgift.event.GiftSentEvent;
import com.yy.a.velrilor.basesdk.mimi.guessword.event.GuessWordGameEvent;
import com.yy.a.velrilor.basesdk.pk.bean.pay.RedShellBalanceInfo;
import com.yy.a.velrilor.channel.channelbase.ChannelTemplate;
import com.yy.velrilor.channel.channelpk.widget.LiveRoomActivityFloatingView;
import com.yy.a.velrilor.channel.widget.ActWebPopWindow;
import com.yy.a.velrilor.commgr.ComMgrImpl;
import com.yy.core.velrilor.frameworks.utils.ScreenUtils;
import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.a.velrilor.mimi.bannerview.MimiSyncBannerView;
import com.yy.velrilor.mimi.GameViewModel;
import com.yy.app.velrilor.mimi.gift.MimiFastGiftView;
import com.yy.app.velrilor.mimi.gift.MimiGiftPanel;
import com.yy.app.velrilor.mimi.gift.GiftBroadcastManager;
import com.yy.app.velrilor.mimi.gift.GiftBannerProcessor;
import com.yy.a.velrilor.svga.widget.MimiSvgaContainer;
import com.yy.velrilor.utils.DialogControl;
import com.yy.velrilor.utils.ActivityNavigator;
import com.yy.velrilor.utils.LoginGuard;
import com.yy.velrilor.utils.ResourceUtil;
import com.yy.velrilor.utils.ToastUtil;
import com.yy.a.velrilor.utils.dialog.CommonDialog;
import com.yy.a.velrilor.widget.PopupWebWindow;
import com.yy.a.velrilor.widget.gift.GiftComboButton;
import com.yy.a.velrilor.widget.gift.GiftInfo;
import com.yy.a.velrilor.widget.syncbannerview.BannerItem;
import com.yy.a.velrilor.channel.text.ChannelInputController;
import com.yy.a.velrilor.hiido.HiidoReporter;
import com.yy.a.velrilor.svga.loader.SvgaUrlParser;
import com.yy.a.velrilor.mimi.bannerview.model.BannerData;
import com.yy.a.velrilor.frameworks.threads.SchedulerProvider;
import com.yy.actmidwareui.model.PageParams;
import com.yy.actmidwareui.model.JsResult2;
import com.yy.actmidwareui.ui.controller.ActWebViewController;
import com.yy.actmidwareui.ui.controller.WebConfig;
import com.yy.actmidwareui.ui.container.ActContainer;
import com.yy.actmidwareui.ui.container.ActWebViewContainer2;
import com.yy.actmidwareui.ui.container.ContainerFactory;
import com.yy.actmidwareui.javascript.ApiProvider;
import com.yy.actmidwareui.javascript.api.Module;
import com.yy.a.velrilor.utils.javascript.JsMethodRegistry;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 迷你频道顶层
 * <p>
 * 主要：礼物栏目、聊天栏、顶部公告
 */
public class MimiChannelLayerTop extends ChannelTemplate<GameViewModel> implements
        ChannelInputController.OnSendListener, MimiFastGiftView.FastGiftListener, MimiGiftPanel.GiftSentListener, GiftComboButton.Listener {

    @BindView(R.id.mimi_activity_floating_view)
    LiveRoomActivityFloatingView activityFloatingView;
    /**
     * Set by ButterKnife.bind in onCreateView and released in onDestroyView after the helper views
     * have been torn down.
     */
    Unbinder unbinder;
    @BindView(R.id.btn_gift)
    ImageView btnGift;
    @BindView(R.id.mimi_gift_banner_container)
    ViewGroup giftBannerArea;
    @BindView(R.id.mimi_send_combo_gift_button)
    GiftComboButton giftComboButton;
    @BindView(R.id.mimi_gift_panel_container)
    ViewGroup giftPanelArea;
    @BindView(R.id.mimi_svga_container)
    MimiSvgaContainer mMimiSvgaContainer;
    @BindView(R.id.mimi_fast_gift_view)
    MimiFastGiftView mimiFastGiftView;
    @BindView(R.id.mimi_sync_banner)
    MimiSyncBannerView syncBannerView;
    @BindView(R.id.btn_game)
    ImageView imgBtnGame;
    @BindView(R.id.btn_act)
    ImageView imgAct;
    /**
     * Created in initChatInput and attached to rootView, so it only exists after the layout has
     * been inflated.
     */
    ChannelInputController chatInputPanel;
    /**
     * Stays null until the user first opens the gift panel; every observer that touches it checks
     * for null, so events delivered earlier are not applied to it.
     */
    MimiGiftPanel giftPanel;
    /**
     * Fed baby-info updates by showGiftEffect and shut down in onDestroyView.
     */
    GiftBroadcastManager giftBannerManager;
    /**
     * Created once in initWebView; the activity event handlers return early while it is still
     * null.
     */
    ActWebViewController actWebManager;
    @BindView(R.id.act_web_popwindow)
    ActWebPopWindow webPopWindow;
    @BindView(R.id.rl_web_view_container)
    RelativeLayout mWebViewContainer;

    @BindView(R.id.view_ime_control)
    View imeCtrl;

    View rootView;

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the fragment;
     * onSend uses it to post the delayed chat send.
     */
    Handler handler = new Handler();

    public static MimiChannelLayerTop newInstance() {
        return new MimiChannelLayerTop();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Assigned here so that every use in onCreateView, which runs after onCreate, finds the
        // view model ready.
        viewModel = getViewModel(GameViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is not attached to the container here; the fragment framework adds the
        // returned view itself.
        rootView = inflater.inflate(R.layout.fragment_mimi_channel_layer_top, container, false);
        // Must run before any @BindView field below is touched, otherwise those fields are still
        // null.
        unbinder = ButterKnife.bind(this, rootView);


        activityFloatingView.setBabyRoom(true);


        // Both processors draw into the same giftBannerArea with the current uid and differ only
        // in the last argument, 0 or 1.
        giftBannerManager = new GiftBroadcastManager(viewModel.getCurrentUid());
        giftBannerManager.addProcessor(new GiftBannerProcessor(getActivity(), viewModel.getCurrentUid(), giftBannerArea,
                0));
        giftBannerManager.addProcessor(new GiftBannerProcessor(getActivity(), viewModel.getCurrentUid(), giftBannerArea,
                1));

        // Needs rootView, because the input controller is added as a child of it.
        initChatInput();

        mimiFastGiftView.setListener(this);

        giftComboButton.setListener(this);

        syncBannerView.setViewModel(viewModel);


        viewModel.getAllGifts();
        viewModel.refreshGifts();


        // 礼物列表事件
        viewModel.getGiftEvents().observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object giftListEvent) {
                // The raw Observer hands over an Object, so the cast assumes this stream only ever
                // carries GiftListEvent values; a null value passes the cast and is dropped by the
                // check below.
                handleGiftList((GiftListEvent) giftListEvent);
            }

            public void handleGiftList(@Nullable GiftListEvent event) {
                if (event != null) {
                    if (giftPanel != null) {
                        giftPanel.setGifts(event.getGifts());
                    }
                }
            }
        });
        // 送礼结果事件
        viewModel.getPkEvents().observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object fastGiftNoticeEvent) {
                handleSendGiftResult((FastGiftNoticeEvent) fastGiftNoticeEvent);
            }

            public void handleSendGiftResult(@Nullable FastGiftNoticeEvent event) {
                if (event != null) {
                    // A type11 of 0 is treated as a successful send; any other value counts as a
                    // failure and is reported and shown to the user.
                    if (event.type11 == 0) {
                        if (giftComboButton != null) {
                            // buildComboGift also stores the gift in the view model, which is
                            // where onComboRestart later reads it back for a resend.
                            giftComboButton.setGift(buildComboGift(event));
                        }
                        HiidoReporter.reportEvent("babybroadcastroom_sendgiftpanel_clicksend_success");
                    } else {
                        HiidoReporter.reportEvent("babybroadcastroom_sendgiftpanel_clicksend_fail");
                        // 金额不足
                        if (event.type11 == 772) {
                            showRechargeDialog();
                        } else if (event.type11 == 6209) {// 手机号码没有绑定
                            showBindPhoneDialog();
                        } else {
                            ToastUtil.showShortToast(getContext(), event.text);
                        }
                    }
                    Logger.info("MimiSendGiftResp", "result code = %d, msg = %s", event.type11, event.text);
                }
            }
        });

        // 宝宝信息事件
        viewModel.getRoomStatusEvents().observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object babyInfoEvent) {
                handleBabyInfo((BabyInfoEvent) babyInfoEvent);
            }

            public void handleBabyInfo(@Nullable BabyInfoEvent event) {
                // A non-null event both queues a gift banner and may play an SVGA effect for the
                // baby detail it carries.
                if (event != null) {
                    // 收到礼物动画
                    showGiftEffect(event.getBabyInfo());
                }
            }
        });

        // 频道用户事件
        viewModel.getKickLiveData().observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object channelUserListMessage) {
                handleChannelUsers((ChannelUserListMessage) channelUserListMessage);
            }

            public void handleChannelUsers(@Nullable ChannelUserListMessage event) {
                if (event != null) {
                    if (giftPanel != null) {
                        // Refreshing the sender list keeps the panel in step with the channel's
                        // user list whenever a new list arrives.
                        giftPanel.refreshSenders();
                    }
                }
            }
        });

        // 快速送礼配置事件
        viewModel.getGameEvents().observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object fastGiftCfgEvent) {
                handleFastGiftCfg((FastGiftCfgEvent) fastGiftCfgEvent);
            }

            public void handleFastGiftCfg(@Nullable FastGiftCfgEvent event) {
                if (event != null && mimiFastGiftView != null) {
                    // The config only carries a gift id; the full gift is looked up in the view
                    // model, and onFastGiftClick and onComboEnd later depend on the view having
                    // received it.
                    mimiFastGiftView.setGiftInfo(viewModel.getGiftById(event.getCfg().giftID));
                }
            }
        });

        viewModel.getGameStateEvents().observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object guessWordGameEvent) {
                handleGuessWordGame((GuessWordGameEvent) guessWordGameEvent);
            }

            public void handleGuessWordGame(@Nullable GuessWordGameEvent event) {
                if (event != null && giftPanel != null) {
                    // Passes false here, while showGiftPanel passes true for the same call when it
                    // opens the panel.
                    giftPanel.setBalanceRecord(event.getGameInfo(), false);
                }
            }
        });

        //活动开关事件
        viewModel.getSwitchEvents().observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object aBoolean) {
                handleSwitch((Boolean) aBoolean);
            }

            public void handleSwitch(@Nullable Boolean state) {
                // The activity icon is shown on every switch event, but the activity popup is
                // opened only when the state is true.
                imgAct.setVisibility(View.VISIBLE);
                if (state) {
                    showActivityPack();
                }
            }
        });

        // 活动条幅事件
        viewModel.getGiftPanelEvents().observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object dragonActBannerEvent) {
                handleDragonBanner((DragonActBannerEvent) dragonActBannerEvent);
            }

            public void handleDragonBanner(@Nullable DragonActBannerEvent event) {
                if (event != null) {
                    syncBannerView.onDragonActBanner(event);
                }
            }
        });

        // 游戏开关事件
        viewModel.getShowFlagEvents().observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object aBoolean) {
                handleShowFlag((Boolean) aBoolean);
            }

            public void handleShowFlag(@Nullable Boolean state) {
                // Both this stream and the idle handler registered below drive the same layout
                // update for the game button.
                updateGameLayout(state);
            }
        });

        viewModel.getCountdownEvents().observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object giftSentEvent) {
                handleGiftSent((GiftSentEvent) giftSentEvent);
            }

            public void handleGiftSent(@Nullable GiftSentEvent event) {
                if (event != null) {
                    if (giftPanel != null) {
                        // Forwards the sent gift id and count so the open panel can play its
                        // effect.
                        giftPanel.dispatchEffect(event.giftId, event.count);
                    }
                }
            }
        });

        // 活动页面尺寸变化
        viewModel.getGameInfoEvents().observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object hostParam) {
                handleActUrl((UrlParam) hostParam);
            }

            public void handleActUrl(@Nullable UrlParam hostParam) {
                if (hostParam != null) {
                    // The JSON inside the param carries the activity id and its new size; see
                    // onActViewSizeChangeEvent.
                    onActViewSizeChangeEvent(hostParam);
                }
            }
        });

        viewModel.getChannelEvents().observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object actSysMsg) {
                handleActPage((PageParams) actSysMsg);
            }

            public void handleActPage(@Nullable PageParams actSysMsg) {
                // onActEvent does its own null checks on both the event and the web controller.
                onActEvent(actSysMsg);
            }
        });

        viewModel.getRankEvents().observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object actTagMsg) {
                handleActTag((JsResult2) actTagMsg);
            }

            public void handleActTag(@Nullable JsResult2 actTag) {
                onActTagEvent(actTag);
            }
        });

        ((GameViewModel) viewModel).getRedShellBalance().observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object redShellBalanceInfo) {
                handleRedShell((RedShellBalanceInfo) redShellBalanceInfo);
            }

            public void handleRedShell(@Nullable RedShellBalanceInfo info) {
                if (info != null && giftPanel != null) {
                    // Only updates an already created panel; the balance is not stored here for
                    // later use.
                    giftPanel.setBalance(info.getBalance());
                }
            }
        });

        viewModel.getDataEvents().observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object mimiTimedEvent) {
                handleMimiTimed((MimiTimedEvent) mimiTimedEvent);
            }

            public void handleMimiTimed(@Nullable MimiTimedEvent event) {
                // The banner is only shown when the timed event has a config and that config
                // declares an Android part.
                if (event != null && syncBannerView != null && event.config != null && event.config.hasAndroidConfig()) {
                    syncBannerView.onMimiCommonActBanner(event);

                }
            }
        });


        viewModel.getEffectEvents().observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object activityInfoParam) {
                handleActInfo((ActivityInfoParam) activityInfoParam);
            }

            public void handleActInfo(@Nullable ActivityInfoParam param) {
                if (param != null && webPopWindow != null) {
                    // The info from the param opens a web view inside the popup window.
                    webPopWindow.showWebView(param.getInfo());
                }
            }
        });

        viewModel.getFinishEvents().observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object titleParam) {
                handleActTitle((TitleParam) titleParam);
            }

            public void handleActTitle(@Nullable TitleParam titleParam) {
                if (titleParam != null && webPopWindow != null) {
                    try {
                        // The value is parsed as JSON and the activity is removed by its actId,
                        // which falls back to an empty string when the key is missing; malformed
                        // JSON is only logged and nothing is removed.
                        JSONObject jsonObject = new JSONObject(titleParam.getValue());
                        String actId = jsonObject.optString("actId", "");
                        webPopWindow.removeWebView(actId);
                    } catch (JSONException e) {
                        Logger.error(MimiChannelLayerTop.this, e);
                    }
                }
            }
        });

        // Deferred to the first idle moment of the main message queue, so refreshing games and
        // laying out the game button does not hold up view creation.
        SchedulerProvider.getInstance().getMainExecutor().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                viewModel.refreshGames();

                updateGameLayout(viewModel.hasGames());

                // Returning false unregisters the idle handler, so this block runs only once per
                // view creation.
                return false;
            }
        });

        // Must come after binding, because the web controller is given mWebViewContainer.
        initWebView();

        return rootView;
    }

    /**
     * Does nothing when the fragment is not attached to an activity; cancel only closes the
     * dialog, and confirm opens the phone-binding page when a context is still available.
     */
    private void showBindPhoneDialog() {
        if (getActivity() != null) {
            new CommonDialog(getActivity()).showOkCancelTextDialog(ResourceUtil.getString3(R.string.string_rick_need_bind_phone), "确认", "取消", new CommonDialog.OnOkCancelListener() {
                @Override
                public void onCancel() {
                }

                @Override
                public void onOk2() {
                    if (getContext() != null) {
                        ActivityNavigator.openBindMobile(getContext());
                    } else {
                        Logger.error(this, "showGotoBindPhoneDialog getContext() ==null");
                    }
                }
            });
        }
    }

    /**
     * The banner manager gets every update, while the SVGA effect needs a non-null detail and an
     * effect list for the baby's nickname. The list is scanned from its last entry to its first,
     * and the first entry with a non-empty url whose item count is at most babyInfo.value wins.
     * For example, with counts 1, 10 and 100 and a value of 50, index 2 fails, index 1 plays, and
     * effectFind stops index 0 from playing as well.
     */
    private void showGiftEffect(MimiBabyDetail babyInfo) {
        if (giftBannerManager != null) {
            giftBannerManager.submit(babyInfo);
        }

        if (babyInfo != null) {
            List<MimiGiftEffectConfig> giftEffects = viewModel.getGiftEffects(babyInfo.nickName);

            if (giftEffects != null) {
                // The login component is needed only to compare the baby id with the current
                // user's uid.
                LoginApi loginApi = ComMgrImpl.getInstance().getComponentById(2, LoginApi.class);

                boolean effectFind = false;
                // 从高到低查找一个有效的礼物动画
                for (int i = giftEffects.size() - 1; i >= 0; i--) {
                    MimiGiftEffectConfig config = giftEffects.get(i);
                    if (!effectFind && !TextUtils.isEmpty(config.getUrl())) {
                        if (babyInfo.value >= config.getItemCount()) {
                            // The last argument is 1 when the baby id equals the logged-in uid and
                            // 0 otherwise.
                            mMimiSvgaContainer.show(
                                    SvgaUrlParser.parse(giftEffects.get(i).getUrl()).getUrl(),
                                    giftEffects.get(i),
                                    babyInfo.babyId == loginApi.getUid() ? 1 : 0
                            );

                            effectFind = true;
                        }
                    }
                }
            }
        }
    }

    /**
     * Maps the send result into a combo gift: event.time becomes the timestamp, event.extra the
     * gift name, and the long seq is narrowed by a cast to the int gift type. onComboRestart later
     * passes these three fields back to sendGift in the same order.
     */
    private GiftInfo buildComboGift(FastGiftNoticeEvent event) {
        GiftInfo comboGift = GiftInfo.Builder.create()
                .setTimestamp(event.time)
                .setGiftName(event.extra)
                .setGiftType((int) event.seq)
                .setAnonymous(true)
                .build();

        // Keeping the gift in the view model is what lets a later combo restart resend exactly
        // this gift.
        viewModel.setGiftPanel(comboGift);

        return comboGift;
    }


    /**
     * Helpers are released before super.onDestroyView and before unbinding, because unbinding
     * clears the bound view fields that these null checks read.
     */
    @Override
    public void onDestroyView() {
        if (giftBannerManager != null) {
            giftBannerManager.shutdown();
        }
        if (giftPanel != null) {
            giftPanel.onReset();
        }
        if (mimiFastGiftView != null) {
            mimiFastGiftView.release();
        }
        if (syncBannerView != null) {
            syncBannerView.release();
        }
        super.onDestroyView();
        // After this call the @BindView fields are cleared, so no view callback may touch them
        // until the next onCreateView.
        unbinder.unbind();
    }

    /**
     * One handler for all bottom-bar taps; the cases that need an account act only when
     * LoginGuard.checkLogin returns false.
     */
    @OnClick({R.id.btn_game, R.id.btn_gift, R.id.btn_comment, R.id.mimi_send_combo_gift_button,
            R.id.mimi_sync_banner, R.id.btn_act, R.id.view_ime_control})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_game:
                if (!LoginGuard.checkLogin(getActivity())) {
                    HiidoReporter.reportEvent("babycastroom_enterDragonpage_bottom");
                    String gameUrl = "";
                    ActivityNavigator.openWebGame(getActivity(), gameUrl, 1);
                }
                break;
            case R.id.btn_gift:
                if (!LoginGuard.checkLogin(getActivity())) {
                    showGiftPanel();
                }
                break;
            case R.id.btn_comment:
                // Skips the login check here because showChatInput runs its own.
                showChatInput();
                break;
            case R.id.mimi_send_combo_gift_button:
                if (giftComboButton != null) {
                    // Restarting the combo countdown goes through the combo button's own logic;
                    // the event is reported only when the button is bound.
                    giftComboButton.restartCountdown();
                    HiidoReporter.reportEvent("babybroadcastroom_clickcaromgift");
                }
                break;
            case R.id.mimi_sync_banner:
                onSyncBannerClick();
                break;
            case R.id.btn_act:
                showActivityPack();
                HiidoReporter.reportEvent("babybroadcastroom_clickactivitypacketicontime");
                break;
            // Tapping the keyboard-control area closes the chat input; it is the last case, so the
            // missing break has no effect.
            case R.id.view_ime_control:
                // 可以控制键盘顶空间的区域
                hideChatInput();
        }
    }

    /**
     * Only a currently playing banner of type 3 with non-null BannerData opens a page, using the
     * url stored in that data; every other banner tap is ignored.
     */
    private void onSyncBannerClick() {
        BannerItem item = syncBannerView.getCurrentPlayBanner();
        if (item != null) {
            if (item.type == 3) {
                BannerData data = (BannerData) item.data;
                if (data != null) {
                    ActivityNavigator.openWebGame(getActivity(), data.url, 1);
                }
            }
        }
    }

    /**
     * The input panel spans the full width and sticks to the bottom of the root; casting rootView
     * to ViewGroup requires the layout root to be a ViewGroup.
     */
    private void initChatInput() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);

        chatInputPanel = new ChannelInputController((ViewGroup) rootView, getChildFragmentManager(), params);
        chatInputPanel.setSendListener(this);
    }

    /**
     * Creates the panel on first use and, if no game state has arrived yet, asks the view model
     * for a room change using the current channel time. The panel is then filled from the latest
     * game state when one exists, or else from the full gift list, before it is shown.
     */
    private void showGiftPanel() {
        HiidoReporter.reportEvent("babybroadcastroom_clicksendgifticon");

        if (giftPanel == null) {
            giftPanel = new MimiGiftPanel(giftPanelArea, viewModel);
            giftPanel.setListener(this);

            if (viewModel.getGameStateEvents().getValue() == null) {
                viewModel.notifyRoomChange(viewModel.getCurrentChannelTime());
            }
        }

        // Reads the game state again because the notifyRoomChange call above may already have
        // filled it.
        if (viewModel.getGameStateEvents().getValue() != null) {
            giftPanel.setBalanceRecord(viewModel.getGameStateEvents().getValue().getGameInfo(), true);
        } else {
            giftPanel.setGifts(viewModel.getAllGifts());
        }

        giftPanel.show();
    }

    /**
     * The keyboard-control area is shown together with the input so that tapping outside the input
     * can close it through onViewClicked.
     */
    private void showChatInput() {
        HiidoReporter.reportEvent("babybroadcastroom_clickchaticon");
        if (!LoginGuard.checkLogin(getActivity())) {
            imeCtrl.setVisibility(View.VISIBLE);
            chatInputPanel.show();
        }
    }

    private void hideChatInput() {
        imeCtrl.setVisibility(View.GONE);
        chatInputPanel.hide();
    }

    /**
     * Hides the input first and posts the send 300 ms later on the handler; the text is captured
     * as final for the delayed runnable.
     */
    @Override
    public void onSend(final String text) {
        hideChatInput();

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                viewModel.sendMessage(text);
            }
        }, 300);
    }

    /**
     * Shown only while attached to an activity. The started flag, set by onFastGiftClick, decides
     * whether the stats events are reported.
     */
    private void showRechargeDialog() {
        if (getActivity() != null) {
            new CommonDialog(getActivity()).showOkCancelTextDialog(ResourceUtil.getString3(R.string.string_money_not_enough), "充值", "取消", new CommonDialog.OnOkCancelListener() {
                @Override
                public void onCancel() {
                    if (((GameViewModel) viewModel).getStarted()) {
                        HiidoReporter.reportEvent("babybroadcastroom_clickquickgift_rechargeWindow_clickcancel");
                    }
                }

                @Override
                public void onOk2() {
                    if (((GameViewModel) viewModel).getStarted()) {
                        HiidoReporter.reportEvent("babybroadcastroom_clickquickgift_rechargeWindow_clickconfirm");
                    }
                    if (getContext() != null) {
                        ActivityNavigator.openRedShellCharge(getContext());
                    } else {
                        Logger.error(this, "showGotoChargePage getContext() ==null");
                    }
                }
            });
            // The shown, cancel and confirm events are reported only after a fast gift send.
            // Confirm opens the charge page either way.
            if (((GameViewModel) viewModel).getStarted()) {
                HiidoReporter.reportEvent("babybroadcastroom_clickquickgift_rechargeWindow");
            }
        }

    }

    /**
     * Sends one fast gift only when the view already holds gift info, the user passes the login
     * check, a non-zero current channel time exists, and the room info for that time has type 0;
     * otherwise it returns or shows one of two toasts.
     */
    @Override
    public void onFastGiftClick() {
        // 快速礼物信息未就绪时不处理
        if (!mimiFastGiftView.hasGiftInfo()) {
            return;
        }

        if (LoginGuard.checkLogin(getActivity())) {
            return;
        }
        HiidoReporter.reportEvent("babybroadcastroom_clickquickgift");
        long currentChannelTime = viewModel.getCurrentChannelTime();
        if (currentChannelTime != 0) {
            MimiBabyInfo mimiRoomInfo = viewModel.getMimiRoomInfo(currentChannelTime);

            if (mimiRoomInfo != null && mimiRoomInfo.type == 0) {
                // Setting the started flag here is what lets showRechargeDialog tell that the
                // failure came from a fast gift.
                viewModel.setStarted(true);

                // Always sends a count of 1, using the gift id held by the fast gift view.
                viewModel.sendGift(currentChannelTime, mimiFastGiftView.getGiftInfo().id, 1);
            } else {
                ToastUtil.showShortToastRes(getActivity(), R.string.mimi_fast_gift_not_sign_anchor);
            }
        } else {
            ToastUtil.showShortToastRes(getActivity(), R.string.mimi_fast_gift_no_anchor);
        }
    }

    /**
     * The fast gift button is hidden for the duration of a combo.
     */
    @Override
    public void onComboStart() {
        if (mimiFastGiftView != null) {
            mimiFastGiftView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onComboEnd() {
        // Restored only when gift info is present, so a view that never received its config stays
        // hidden.
        if (mimiFastGiftView != null && mimiFastGiftView.hasGiftInfo()) {
            mimiFastGiftView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Resends the gift stored by buildComboGift, passing its timestamp, which came from
     * event.time, to the mic check; if that check fails, a toast is shown and the combo button is
     * hidden.
     */
    @Override
    public void onComboRestart() {
        GiftInfo giftInfo = viewModel.getGiftPanel();
        if (giftInfo != null) {
            if (viewModel.isUserOnMic(giftInfo.timestamp)) {
                viewModel.sendGift(giftInfo.timestamp, giftInfo.giftName, giftInfo.giftType);
            } else {
                ToastUtil.showLongToastRes(getActivity(), R.string.anchor_not_in_micq);
                giftComboButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sending from the gift panel hides the combo button.
     */
    @Override
    public void onGiftSent() {
        if (giftComboButton != null) {
            giftComboButton.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing when the view model has no activity pack.
     */
    private void showActivityPack() {
        final ActivityPack01 pack01 = viewModel.obtainActivityPack();
        if (pack01 != null) {
            showActivityWindow(pack01);
        }
    }

    /**
     * The popup gets two anchor points: the horizontal center and top edge of the activity icon
     * and of the gift button, in screen coordinates. For example, an icon rect with left 100,
     * width 40 and top 1800 gives the anchor (120, 1800), using integer division.
     */
    private void showActivityWindow(ActivityPack01 actPack01) {
        Rect actRect = new Rect();
        imgAct.getGlobalVisibleRect(actRect);
        Rect giftRect = new Rect();
        btnGift.getGlobalVisibleRect(giftRect);

        final PopupWebWindow window = PopupWebWindow.newInstance(
                actPack01.actUrl, actPack01.width, actPack01.height,
                actRect.left + actRect.width() / 2, actRect.top,
                giftRect.left + giftRect.width() / 2, giftRect.top
        );
        window.setListener(new PopupWebWindow.PopupWebWindowListener() {
            @Override
            public void onWindowClosed() {
                HiidoReporter.reportEvent("babybroadcastroom_activitypacket_close");
            }

            @Override
            public void onWindowDismissed() {
                // Dismissing the popup hides the activity icon until a later switch event makes it
                // visible again.
                imgAct.setVisibility(View.GONE);
            }
        });
        DialogControl.INSTANCE.show(window);

        HiidoReporter.reportEvent("babybroadcastroom_activitypackettime");
    }

    /**
     * 修改游戏布局
     */
    private void updateGameLayout(boolean show) {
        // For example, show set to true makes the game button visible and the activity icon's
        // params right-of btn_game; false hides the game button and targets btn_comment. When the
        // icon has no params yet, new ones sized from chat_panel_icon_size and top-aligned with
        // btn_comment are built first.
        imgBtnGame.setVisibility(show ? View.VISIBLE : View.GONE);

        RelativeLayout.LayoutParams activityParams = (RelativeLayout.LayoutParams) imgAct.getLayoutParams();
        if (activityParams == null) {
            int iconSize = getResources().getDimensionPixelOffset(R.dimen.chat_panel_icon_size);
            activityParams = new RelativeLayout.LayoutParams(iconSize, iconSize);
            activityParams.addRule(RelativeLayout.ALIGN_TOP, R.id.btn_comment);
        }

        int rightView = show ? R.id.btn_game : R.id.btn_comment;
        activityParams.addRule(RelativeLayout.RIGHT_OF, rightView);
    }


    /**
     * The controller is created only once. Its factory builds an ActWebViewContainer2 each time a
     * container is requested, with common, page and user JS modules taken from JsMethodRegistry's
     * UI, data and system method lists.
     */
    private void initWebView() {
        if (actWebManager == null) {
            actWebManager = new ActWebViewController(getActivity(), mWebViewContainer, new ContainerFactory() {
                @Override
                public ActContainer createContainer(int type) {
                    return new ActWebViewContainer2(getActivity(), new ApiProvider() {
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

        //send request
        viewModel.sendBridgeRequest((Map) null, (Map) null);
    }

    /**
     * The act name comes from the "tag_ActName" extra and stays empty when it is absent. Type 1
     * shows the page with caching on and enables it when the tag contains "pk", so a tag such as
     * "summer_pk" becomes enabled; any other type removes the page by its tag.
     */
    private void onActEvent(PageParams act) {
        if (act == null || actWebManager == null) {
            return;
        }

        String actTag = "";//这里的actTag是act的名字
        if (act.getExtras() != null && act.getExtras().get("tag_ActName") != null) {
            actTag = act.getExtras().get("tag_ActName");
        }

        boolean isActive = act.getType() == 1;
        if (isActive) {
            WebConfig webConfig = new WebConfig(act.getTitle(), act.getUrl(), actTag, act.getPriority());
            webConfig.cacheEnabled = true;
            if (actTag.contains("pk")) {
                webConfig.enabled = true;
            }

            actWebManager.showAct(webConfig, 0);
        } else {
            actWebManager.removeAct(actTag);
        }
    }

    /**
     * Updates the named page's JSON with the result message, but only when the data map is
     * non-empty and holds a non-empty "tag_ActName".
     */
    private void onActTagEvent(JsResult2 actTag) {
        if (actTag == null || actWebManager == null) {
            return;
        }
        if (!CollectionUtils.isEmpty(actTag.data)) {
            String actName = actTag.data.get("tag_ActName");
            if (!CollectionUtils.isEmpty(actName)) {
                actWebManager.updateActJson(actTag.getMessage(), actName);
            }
        }
    }


    //更改活动页面显示的尺寸
    private void onActViewSizeChangeEvent(UrlParam urlParam) {
        if (actWebManager != null) {
            String actName = "";
            int width = -1;
            int height = -1;
            try {
                JSONObject jsonObject = new JSONObject(urlParam.getValue());
                actName = jsonObject.optString("actId", "");
                int optWidth = jsonObject.optInt("w", -1);
                int optHeight = jsonObject.optInt("h", -1);

                if (optWidth >= 0) {
                    width = ScreenUtils.dpToPx(getContext(), optWidth);
                }
                if (optHeight >= 0) {
                    height = ScreenUtils.dpToPx(getContext(), optHeight);
                }

                Logger.debug("onActViewSizeChangeEvent", "actName = %s, width = %d, height = %d",
                        actName, width, height);

            } catch (JSONException e) {
                Logger.error(this, e);
            }

            actWebManager.resizeAct(actName, width, height);
        }
    }

}
