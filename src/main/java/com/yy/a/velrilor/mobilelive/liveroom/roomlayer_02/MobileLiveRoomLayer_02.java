/*
 * Builds the overlay that sits on top of a mobile live channel: the info bar, the bottom bar,
 * chat, gift widgets, praise bubbles, network tips and the finish and exit flows. The view models
 * are fetched in onCreate. The views are then bound and wired in onCreateView, and only after that
 * do the LiveData observers start pushing updates into them. User actions from the child views
 * come back through the listener methods and turn into view-model calls. The touch and gesture
 * listeners call switchRoomByFling and showFinishView on this class. currentIndex, liveId and
 * imeShown are the state shared between those callbacks.
 */
package com.yy.a.velrilor.mobilelive.liveroom.roomlayer_02;

import android.app.Activity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.appcompat.app.AppCompatActivity;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.yy.a.velrilor.R;
import com.yy.a.velrilor.base.ActivityUtils;
import com.yy.a.velrilor.basesdk.common.error.ErrorCodeTips;
import com.yy.a.velrilor.basesdk.giftsrv.GiftInfo;
import com.yy.a.velrilor.basesdk.giftsrv.bean.GiftBroInfo;
import com.yy.a.velrilor.basesdk.giftsrv.event.SendGiftResEvent;
import com.yy.a.velrilor.basesdk.mobilelive.bean.GiftPacket;
import com.yy.a.velrilor.basesdk.mobilelive.bean.MobileLiveBean;
import com.yy.a.velrilor.basesdk.mobilelive.bean.MobileLiveFinishBean;
import com.yy.a.velrilor.basesdk.mobilelive.config.PraiseConfig;
import com.yy.a.velrilor.basesdk.mobilelive.event.FollowStateChange;
import com.yy.a.velrilor.basesdk.mobilelive.event.FollowStateUpdate;
import com.yy.a.velrilor.basesdk.mobilelive.event.GiftPackageUpdateEvent;
import com.yy.a.velrilor.basesdk.mobilelive.event.GiftReceiveEvent;
import com.yy.a.velrilor.basesdk.mobilelive.event.BeautyEvent;
import com.yy.a.velrilor.basesdk.mobilelive.event.LiveInfoEvent;
import com.yy.a.velrilor.basesdk.mobilelive.model.LiveListResult;
import com.yy.a.velrilor.basesdk.mobilelive.event.NetQualityEvent;
import com.yy.a.velrilor.basesdk.mobilelive.event.QueueEvent;
import com.yy.a.velrilor.channel.channelbase.ChannelTemplate;
import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.core.velrilor.frameworks.utils.NetworkUtils2;
import com.yy.a.velrilor.frameworks.utils.prefs.AppPrefs;
import com.yy.a.velrilor.mobilelive.liveroom.roomlayer_02.audiencelist.MobileLiveAudienceListFragment;
import com.yy.a.velrilor.mobilelive.liveroom.roomlayer_02.bottom.ClientBottomFunView;
import com.yy.a.velrilor.mobilelive.liveroom.roomlayer_02.chat.ChannelTextFragment;
import com.yy.a.velrilor.mobilelive.liveroom.roomlayer_02.finish.MobileLiveFinishAnchorFragment;
import com.yy.a.velrilor.mobilelive.liveroom.roomlayer_02.finish.MobileLiveFinishAudienceFragment;
import com.yy.a.velrilor.mobilelive.liveroom.roomlayer_02.gift.GiftBroadcastManager;
import com.yy.a.velrilor.mobilelive.liveroom.roomlayer_02.gift.LiveGiftPanelAudience;
import com.yy.a.velrilor.mobilelive.liveroom.roomlayer_02.liveinfo.MobileLiveInfoContainer;
import com.yy.a.velrilor.mobilelive.liveroom.roomlayer_02.livetask.LiveTaskFragment;
import com.yy.a.velrilor.mobilelive.liveroom.roomlayer_02.sharedialog.MobileLiveShareDialog;
import com.yy.a.velrilor.mobilelive.praise.widget.BubblingAnimView;
import com.yy.a.velrilor.mobilelive.viewmodel.MobileLiveChannelViewModel;
import com.yy.a.velrilor.mobilelive.viewmodel.MobileLiveMainViewModel;
import com.yy.a.velrilor.mobilelive.widget.AnchorExitPopup;
import com.yy.a.velrilor.mobilelive.widget.AudienceExitPopup;
import com.yy.a.velrilor.mobilelive.widget.FreeGiftController;
import com.yy.a.velrilor.hiido.HiidoReporter;
import com.yy.velrilor.utils.ActivityNavigator;
import com.yy.velrilor.utils.ResourceUtil;
import com.yy.velrilor.utils.ToastUtil;
import com.yy.a.velrilor.utils.dialog.ConfirmDialog;
import com.yy.a.velrilor.widget.gift.GiftComboButton;

import java.util.Collection;
import java.util.List;
import java.util.Random;

/**
 * Room overlay for a mobile live channel, shared by anchor and audience. Role comes from
 * viewModel.isAnchor(); a null view model counts as audience.
 */
public class MobileLiveRoomLayer_02 extends ChannelTemplate<MobileLiveChannelViewModel>
        implements ClientBottomFunView.ClientBottomFunViewListener, LiveGiftPanelAudience.GiftSendListener,
        MobileLiveInfoContainer.MobileLiveInfoListener, FreeGiftController.FreeGiftListener, GiftComboButton.Listener {
    private static final String TAG = MobileLiveRoomLayer_02.class.getSimpleName();
    private View rootView;
    private Unbinder unbinder;
    private MobileLiveMainViewModel mainViewModel;
    /**
     * This is the position in the audience room list of the room being watched. A new list sets it
     * to -1, so the next upward fling lands on index 0.
     */
    private int currentIndex = 0;
    /**
     * The value -1 means no live id has been seen yet. updateLiveInfo uses it to tell a first
     * event from a change to another live.
     */
    private long liveId = -1L;
    private Random random = new Random();
    /**
     * This is set by onHide and cleared by onShow. While it is true, incoming praise icons are not
     * drawn.
     */
    private boolean imeShown = false;
    /**
     * The touch listener hands every event to this detector.
     */
    GestureDetector gestureDetector;
    /**
     * This makes sure the live task fragment is added only once per view.
     */
    private boolean hasLiveTask = false;
    /**
     * The delayed audience reset and the delayed exit are posted here. onDestroyView removes only
     * the exit runnable.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    @BindView(R.id.rl_mobile_live_info_container)
    MobileLiveInfoContainer rlMobileLiveInfoContainer;
    @BindView(R.id.bottom_view)
    ClientBottomFunView bottomView;
    @BindView(R.id.mobile_live_send_combo_gift_button)
    GiftComboButton giftComboButton;
    @BindView(R.id.tv_net_tips)
    TextView tvNetTips;
    @BindView(R.id.bubbling_anim_view)
    BubblingAnimView bubblingAnimView;
    @BindView(R.id.fl_mobile_live_free_gift)
    FrameLayout mFlMobileLiveFreeGift;

    FreeGiftController overlayView;

    private GiftBroadcastManager giftManager;

    public static MobileLiveRoomLayer_02 newInstance() {
        return new MobileLiveRoomLayer_02();
    }

    private List<MobileLiveBean> liveRoomList;

    /**
     * All observers are bound to this fragment's view lifecycle and touch views and giftManager, so
     * setupChildViews must run first.
     */
    private void observeViewModels() {
        // A non-null new room list restarts fling navigation from the top of that list.
        mainViewModel.getAudienceLiveData().observe(getViewLifecycleOwner(), new Observer<LiveListResult>() {
            @Override
            public void onChanged(@Nullable LiveListResult liveListResult) {
                if (null != liveListResult) {
                    currentIndex = -1;
                }
            }
        });
        viewModel.getFollowStateChange().observe(getViewLifecycleOwner(), new Observer<FollowStateChange>() {
            @Override
            public void onChanged(@Nullable FollowStateChange followStateChange) {
                if (null != followStateChange && null != rlMobileLiveInfoContainer) {
                    rlMobileLiveInfoContainer.updateFollowButton(followStateChange);
                }
            }
        });
        viewModel.getConfigGifts().observe(getViewLifecycleOwner(), new Observer<List<GiftInfo>>() {
            @Override
            public void onChanged(@Nullable List<GiftInfo> giftInfoList) {
                bottomView.setShowGift(giftInfoList);
            }
        });
        viewModel.getFreeGifts().observe(getViewLifecycleOwner(), new Observer<List<GiftInfo>>() {
            @Override
            public void onChanged(@Nullable List<GiftInfo> giftInfoList) {
                bottomView.setMyPackShowGift(giftInfoList);
            }
        });
        // Both this observer and the media status observer below feed updateNetTips with one
        // integer level.
        viewModel.getNetQuality().observe(getViewLifecycleOwner(), new Observer<NetQualityEvent>() {
            @Override
            public void onChanged(@Nullable NetQualityEvent praiseEvent) {
                if (praiseEvent != null) {
                    updateNetTips(praiseEvent.quality);
                }
            }
        });
        viewModel.getLiveInfoEvent().observe(getViewLifecycleOwner(), new Observer<LiveInfoEvent>() {
            @Override
            public void onChanged(@Nullable LiveInfoEvent liveInfoEvent) {
                if (liveInfoEvent != null) {
                    updateLiveInfo(liveInfoEvent);
                }
            }
        });
        viewModel.getBalance().observe(getViewLifecycleOwner(), new Observer<Double>() {
            @Override
            public void onChanged(@Nullable Double balance) {
                if (null != balance) {
                    bottomView.setGiftScale(balance);
                }
            }
        });
        viewModel.getSendGiftResult().observe(getViewLifecycleOwner(), new Observer<SendGiftResEvent>() {
            @Override
            public void onChanged(@Nullable SendGiftResEvent event) {
                // On success, onGiftResult loads the last gift into the combo button. It then
                // shows the error mapping for the code.
                onGiftResult(event.getResult(), event.getGiftId(), event.getPrice(), event.getMessage());
            }
        });
        viewModel.getGiftBroadcast().observe(getViewLifecycleOwner(), new Observer<GiftBroInfo>() {
            @Override
            public void onChanged(@Nullable GiftBroInfo giftBroInfo) {
                // This needs giftManager, which setupChildViews creates.
                giftManager.addGiftBroadcast(giftBroInfo);
            }
        });
        viewModel.getGiftReceive().observe(getViewLifecycleOwner(), new Observer<GiftReceiveEvent>() {
            @Override
            public void onChanged(@Nullable GiftReceiveEvent liveStateEvent) {
                if (null != liveStateEvent) {
                    bottomView.setGiftReceive(liveStateEvent.getGiftReceive());
                }
            }
        });
        viewModel.getFollowStateUpdate().observe(getViewLifecycleOwner(), new Observer<FollowStateUpdate>() {
            @Override
            public void onChanged(@Nullable FollowStateUpdate followStateUpdate) {
                if (null != followStateUpdate) {
                    rlMobileLiveInfoContainer.updateFollowButton(followStateUpdate);
                }
            }
        });
        viewModel.getMediaStatus().observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer v) {
                updateNetTips(v);
            }
        });
        viewModel.getQueueEvent().observe(getViewLifecycleOwner(), new Observer<QueueEvent>() {
            @Override
            public void onChanged(@Nullable QueueEvent praiseQueueEvent) {
                // The praise count becomes that many random bubble icons, unless the keyboard is
                // shown.
                showPraiseIcons(praiseQueueEvent.getCount(), praiseQueueEvent.getUid());
            }
        });
        viewModel.getPackageUpdate().observe(getViewLifecycleOwner(), new Observer<GiftPackageUpdateEvent>() {
            @Override
            public void onChanged(@Nullable GiftPackageUpdateEvent anchorStatusEvent) {
                onPackageUpdated(anchorStatusEvent);
            }
        });
    }

    /**
     * The info container is updated before liveId changes. An audience member who already saw one
     * live and now gets a different non-zero id triggers refreshLive. For example, liveId 100
     * followed by an event with 200 refreshes, while the first event after start (liveId -1) does
     * not. The id is stored even when it is 0.
     */
    private void updateLiveInfo(LiveInfoEvent liveInfoEvent) {
        if (rlMobileLiveInfoContainer != null) {
            rlMobileLiveInfoContainer.updateInfo(liveInfoEvent.getLiveInfo());
        }
        if (liveInfoEvent.getLiveInfo() != null) {
            if (liveInfoEvent.getLiveInfo().live_id != 0L) {
                if (!viewModel.isAnchor() && liveId != -1L && liveInfoEvent.getLiveInfo().live_id != liveId) {
                    //切换到另一场直播，刷新直播信息
                    viewModel.refreshLive();
                }
            }
            liveId = liveInfoEvent.getLiveInfo().live_id;
        }
        // The live task fragment is added only from Lollipop on, and only the first time a
        // non-zero live id arrives.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (!hasLiveTask) {
                if (liveInfoEvent.getLiveInfo() != null && liveInfoEvent.getLiveInfo().live_id != 0L) {
                    hasLiveTask = true;
                    getChildFragmentManager().beginTransaction().replace(R.id.fl_live_task,
                                                                   LiveTaskFragment.Companion.newInstance()).commit();
                }
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle state) {
        super.onCreate(state);
        // Both view models must exist before onCreateView, because initViews uses viewModel
        // straight away.
        initViewModels();
    }

    private void initViewModels() {
        // This model is scoped to this fragment. The channel model comes from the template's
        // getViewModel.
        mainViewModel = ViewModelProviders.of(this).get(MobileLiveMainViewModel.class);
        viewModel = getViewModel(MobileLiveChannelViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle state) {
        rootView = inflater.inflate(R.layout.fragment_mobile_room_layer_02, parent, false);
        // Views must be bound before initViews, which dereferences every @BindView field.
        unbinder = ButterKnife.bind(this, rootView);
        initViews();
        return rootView;
    }


    private void initViews() {
        setupChildViews();
        observeViewModels();
        // The bottom bar starts from the free gift list already held by the view model. The
        // LiveData observers then replace it.
        bottomView.setShowGift(viewModel.getFreeGiftList());
        // The audience list is reset once, one second after the view is built, on the main looper.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                viewModel.resetAudiences();
            }
        }, 1000L);
    }

    /**
     * Each child view gets the channel view model and this fragment as its listener. The gift
     * broadcast manager and the free gift overlay both draw into rootView.
     */
    private void setupChildViews() {
        final Context context = getContext();
        getChildFragmentManager().beginTransaction()
                .replace(R.id.fl_channel_text_area,
                        ChannelTextFragment.newInstance())
                .commit();
        rlMobileLiveInfoContainer.setViewModel(viewModel);
        rlMobileLiveInfoContainer.setListener(this);
        rlMobileLiveInfoContainer.startTimer();
        bottomView.setViewModel(viewModel);
        bottomView.setListener(this);
        bottomView.setFragmentManager(getChildFragmentManager());
        giftComboButton.setListener(this);
        giftManager = new GiftBroadcastManager(getActivity(), (ViewGroup) rootView);
        overlayView = new FreeGiftController(context, (ViewGroup) rootView, mFlMobileLiveFreeGift, this.viewModel, this);
    }

    @Override
    public void updateCountDown() {
        // bottomView can be absent once the bindings have been cleared, so the null check keeps
        // this callback harmless then.
        if (bottomView != null) {
            bottomView.updateCountDown();
        }
    }

    /**
     * This is posted one second after an audience member confirms exit, once stopStreaming has
     * run. It leaves the channel and finishes the host activity if the fragment still has a
     * context.
     */
    Runnable exitRunnable = new Runnable() {
        @Override
        public void run() {
            viewModel.leaveChannel();
            if (getContext() != null) {
                ((Activity) getContext()).finish();
            }
        }
    };

    /**
     * The room list is read fresh from mainViewModel on each fling. The current channel is left
     * before the next one is joined. Index movement wraps around the list. With size 3, an upward
     * fling from 2 gives 3 % 3 = 0. A downward fling from 0 gives -1 % 3 = -1, and adding 3 gives
     * 2. An empty or missing list does nothing.
     */
    void switchRoomByFling(float velocityY) {
        if (mainViewModel != null && mainViewModel.getAudienceLiveData() != null
                && mainViewModel.getAudienceLiveData().getValue() != null
                && ((LiveListResult) mainViewModel.getAudienceLiveData().getValue()).liveList != null) {
            liveRoomList = ((LiveListResult) mainViewModel.getAudienceLiveData().getValue()).liveList;
            int size = liveRoomList.size();
            if (size > 0) {
                viewModel.leaveChannel();
                //上滑
                if (velocityY < 0f) {
                    currentIndex = ++currentIndex % size;
                    viewModel.joinLive(liveRoomList.get(currentIndex).getSid());
                }//下滑
                else {
                    currentIndex = --currentIndex % size;
                    if (currentIndex < 0) {
                        // Java's % keeps the dividend's sign, so a negative remainder is shifted
                        // back into range.
                        currentIndex += size;
                    }
                    viewModel.joinLive(liveRoomList.get(currentIndex).getSid());
                }
            }
        }
    }

    private void onGiftResult(int result, int giftId, int price, String message) {
        // Result 1 is success. showGiftError also runs for it but does nothing for code 1.
        if (result == 1) {
            giftComboButton.setGift(viewModel.getLastGiftInfo());
            HiidoReporter.reportEvent("mobilecasting_successgifting");
        }
        showGiftError(result);
    }

    //是否为直播间观众角色
    private boolean isAudience() {
        return viewModel == null || !viewModel.isAnchor();
    }

    @OnClick({R.id.mobile_live_send_combo_gift_button, R.id.root_view})
    public void onClick(View view) {
        // A tap on the combo button restarts its countdown. A tap anywhere on the root sends one
        // praise, unless the view model blocks praising.
        switch (view.getId()) {
            case R.id.mobile_live_send_combo_gift_button:
                giftComboButton.restartCountdown();
                break;
            case R.id.root_view:
                //点赞
                if (!viewModel.isPraiseBlocked()) {
                    sendPraise();
                }
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The bubble animation is hidden while the fragment is paused and shown again on resume.
        bubblingAnimView.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        bubblingAnimView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroyView() {
        //离开直播间，删除倒计时消息
        if (rlMobileLiveInfoContainer != null) {
            // Everything is released before super.onDestroyView. Unbinding comes last because the
            // lines above still use bound views. Only the exit runnable is removed from the
            // handler.
            rlMobileLiveInfoContainer.release();
        }
        giftManager.release();
        mainHandler.removeCallbacks(exitRunnable);
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void sendMessage(String text) {
        // The channel answers a too long text with its length-limit tip.
        viewModel.sendChat(text, false);
    }

    @Override
    public void onGiftSend(int uid, int count) {
        // Gifts need a live session with a non-zero liveId. Without one, the user only sees a
        // toast.
        if (viewModel.getLiveSession() == null || viewModel.getLiveSession().liveId == 0) {
            ToastUtil.showShortToast(getContext(),
                         getResources().getString(R.string.mobile_live_cannot_send_gift));
        } else {
            viewModel.sendGift(uid, count);
        }
    }

    /**
     * After a payment the free gifts and the balance are read again.
     */
    public void onPayCallback() {
        viewModel.queryFreeGifts();
        viewModel.queryBalance();
    }

    @Override
    public void onCameraSwitch() {
        viewModel.switchCamera();
    }

    @Override
    public void sendGiftPacket(GiftPacket packet) {
        // The free gift overlay shows the packet.
        overlayView.show(packet);
    }

    public void onHotWordClick() {

    }

    public void onEmotionClick() {

    }

    @Override
    public void onComboRestart() {
        // A combo restart resends the last gift through the view model.
        viewModel.resendGift();
    }

    @Override
    public void onComboStart() {
    }

    @Override
    public void onComboEnd() {
    }

    @Override
    public void showAudienceGiftPanel() {
        // The audience's panel shows the balance.
        viewModel.queryBalance();
        viewModel.showGiftPanel();
    }

    @Override
    public void showAnchorGiftPanel() {
        viewModel.showGiftPanel();
    }

    @Override
    public void onBeauty() {
        // The template UI holds the beauty panel.
        viewModel.getBeautyEvent().setValue(new BeautyEvent());
    }

    @Override
    public void onShare() {
        // The cover and title stay null when there is no live session. The share dialog is opened
        // with the fragment's context cast to AppCompatActivity.
        String imgUrl = null;
        String title = null;
        if (viewModel.getLiveSession() != null) {
            imgUrl = viewModel.getLiveSession().cover;
            title = viewModel.getLiveSession().title;
        }
        MobileLiveShareDialog.show2((AppCompatActivity) getContext(),
                                    viewModel.getChannelId(), viewModel.getAnchorUid(), imgUrl,
                                    title, viewModel.isAnchor(), viewModel.getAnchorNick());
    }

    /**
     * A bean with no image borrows the session cover. A null bean, as from a double tap, is passed
     * to the fragment as is. The role picks the audience or anchor finish fragment for the same
     * container. After that, the bubbles, the free gift overlay and the bottom countdown are
     * stopped.
     */
    public void showFinishView(MobileLiveFinishBean finishBean) {
        Logger.info(this, "MobileLiveRoomLayer_02 showFinishView");
        if (finishBean != null && CollectionUtils.isEmpty(finishBean.getImg())) {
            if (viewModel.getLiveSession() != null) {
                finishBean.setImg(viewModel.getLiveSession().cover);
            }
        }
        FragmentManager fm = getChildFragmentManager();
        if (isAudience()) {
            MobileLiveFinishAudienceFragment f =
                    MobileLiveFinishAudienceFragment.newInstance();
            f.setFinishBean(finishBean);
            fm.beginTransaction().replace(R.id.fl_mobile_live_finish, f).commit();
        } else {
            MobileLiveFinishAnchorFragment f =
                    MobileLiveFinishAnchorFragment.newInstance();
            f.setFinishBean(finishBean);
            fm.beginTransaction().replace(R.id.fl_mobile_live_finish, f).commit();
        }
        bubblingAnimView.stopBubbleAnimation(false);
        if (overlayView != null) {
            overlayView.dismiss();
        }
        bottomView.cancelCountDown();
    }

    @Override
    public void onHide() {
        // Input focus moves to the bottom bar, bubbles stop, and the combo button is hidden. While
        // imeShown is true, showPraiseIcons draws nothing.
        imeShown = true;
        bottomView.requestInputFocus();
        bubblingAnimView.stopBubbleAnimation(false);
        giftComboButton.setVisibility(View.GONE);
    }

    @Override
    public void onShow() {
        imeShown = false;
        bottomView.clearInputFocus();
        // The combo button returns only if its countdown is still running.
        giftComboButton.slideInIfCounting();
    }

    @Override
    public boolean onBackPressed() {
        // Back first closes the input. If no input was shown, child handlers get the event next.
        // Only if none of them takes it does the exit flow start. The method always returns true,
        // so back is always consumed here.
        if (!bottomView.hideInputIfShown()) {
            if (!ActivityUtils.handleBackPressed(this)) {
                onExitClicked();
            }
        }
        return true;
    }

    @Override
    public void onExitClicked() {
        if (viewModel != null) {
            // An anchor with no network or no active live stops and leaves at once and closes the
            // activity. Otherwise a popup asks, and choosing finish calls leaveRoom with the
            // session's liveId. An audience member always gets a popup. Choosing finish stops
            // streaming and schedules exitRunnable one second later. The report event fires in
            // every case, including a null view model.
            if (viewModel.isAnchor()) {
                if (!NetworkUtils2.isNetworkConnected() ||
                        viewModel.getLiveSession() == null || viewModel.getLiveSession().liveId == 0) {
                    viewModel.stopLive();
                    viewModel.leaveChannel();
                    getActivity().finish();
                } else {
                    final AnchorExitPopup dialog =
                            new AnchorExitPopup((Activity) getContext());
                    dialog.showCentered(rootView);
                    dialog.setOnClickListener(R.id.tv_live_continue, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismissPopup();
                        }
                    });
                    dialog.setOnClickListener(R.id.tv_live_finish, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismissPopup();
                            if (viewModel.getLiveSession() != null) {
                                viewModel.leaveRoom(viewModel.getLiveSession().liveId);
                            }
                        }
                    });
                }
            } else {
                final AudienceExitPopup dialog =
                        new AudienceExitPopup((Activity) getContext());
                dialog.showCentered(rootView);
                dialog.setOnClickListener(R.id.tv_live_continue, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismissPopup();
                    }
                });
                dialog.setOnClickListener(R.id.tv_live_finish, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismissPopup();
                        viewModel.stopStreaming();
                        mainHandler.postDelayed(exitRunnable, 1000L);
                    }
                });
            }
        }
        HiidoReporter.reportEvent("mobilecasting_closecastroom");
    }

    @Override
    public void onAudienceListClicked() {
        FragmentManager fm = getChildFragmentManager();
        MobileLiveAudienceListFragment f = MobileLiveAudienceListFragment.newInstance();
        // commitAllowingStateLoss lets a click that arrives after the state is saved still show
        // the list without throwing.
        fm.beginTransaction().replace(R.id.fl_mobile_live_audience_list, f).commitAllowingStateLoss();
    }

    /**
     * Level 0 hides the tip. Level 1 shows the blocked text to the audience only. Every other
     * non-zero level, and level 1 for an anchor, shows the poor network text.
     */
    private void updateNetTips(int level) {
        tvNetTips.setVisibility(level == 0 ? View.GONE : View.VISIBLE);
        if (level == 1 && !viewModel.isAnchor()) {
            tvNetTips.setText(R.string.mobile_live_block);
        } else {
            tvNetTips.setText(R.string.mobile_live_network_poor_tips);
        }
    }

    private void showGiftError(int code) {
        // Codes 1 and -505 stay silent. Codes -13 and -6 show the not-enough-gifts toast. Code -3
        // reports a failure and offers a dialog whose confirm button opens recharge. Every other
        // code shows the tip that ErrorCodeTips gives for it.
        switch (code) {
            case 1:
                break;
            case -505:
                break;
            case -13:
            case -6:
                ToastUtil.showShortToastRes(getContext(), R.string.not_enough_gifts);
                break;
            case -3:
                HiidoReporter.reportEvent("mobilecasting_failgifting");
                new ConfirmDialog(getActivity()).show(
                        null, ResourceUtil.getString3(R.string.string_money_not_enough), "取消", "充值", true, true,
                        new ConfirmDialog.ConfirmCallback() {
                            @Override
                            public void onCancel() {

                            }

                            @Override
                            public void onConfirm() {
                                ActivityNavigator.openZbsRecharge(getContext());
                            }
                        });
                break;
            default:
                ToastUtil.showShortToast(getContext(), ErrorCodeTips.getTip(code));
        }
    }

    /**
     * One random icon from the praise config is bubbled locally, and then the praise is sent. With
     * no config or no icons, nothing is sent.
     */
    private void sendPraise() {
        PraiseConfig config = viewModel.getPraiseConfig();
        if (null != config) {
            List<String> icons = config.getIcons();
            if (!CollectionUtils.isEmpty((Collection) icons)) {
                int size = icons.size();
                int v = random.nextInt(size);
                bubblingAnimView.addImageUrl(icons.get(v));
                viewModel.praise();
            }
        }
    }

    /**
     * Each of the count bubbles picks its icon independently at random. A count of zero or less
     * adds none. Nothing is drawn while the keyboard is shown.
     */
    private void showPraiseIcons(int count, long uid) {
        PraiseConfig config = viewModel.getPraiseConfig();
        if (null != config) {
            if (!imeShown) {
                List<String> icons = config.getIcons();
                if (!CollectionUtils.isEmpty((Collection) icons)) {
                    int size = icons.size();
                    for (int i = 0; i < count; ++i) {
                        int v = random.nextInt(size);
                        bubblingAnimView.addImageUrl(icons.get(v));
                    }
                }
            }
        }
    }

    /**
     * The free gifts are queried again. The package red-point preference is set to true if it was
     * still false. After that, the bottom bar's audience gift display is stopped.
     */
    private void onPackageUpdated(GiftPackageUpdateEvent event) {
        viewModel.queryFreeGifts();
        AppPrefs helper = AppPrefs.getInstance(getContext());
        boolean val = helper.getBoolean("key_package_red_point", false);
        if (!val) {
            helper.setBoolean("key_package_red_point", true);
        }
        bottomView.stopAudienceGifts();
    }
}
