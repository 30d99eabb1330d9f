/*
 * Drives the mobile live room screen for both anchor and viewer. After inflation it shows either
 * the anchor's preview layer or the room layer, then observes view-model live data for start,
 * finish, heartbeat, service state, punishment and kick events. Once a start succeeds, a
 * main-thread Handler sends a heartbeat every 30 s while the app is in the foreground. A service
 * disconnect arms a timer that ends the session 150 s after the last good heartbeat. The started
 * flag and last heartbeat time are saved in the instance state and restored after recreation.
 */
package com.yy.a.velrilor.mobilelive;

import androidx.lifecycle.Observer;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.yy.a.velrilor.R;
import com.yy.a.velrilor.app.AppVisibility;
import com.yy.a.velrilor.base.FragmentVisibility;
import com.yy.a.velrilor.basesdk.channel.event.ChannelKickedEvent;
import com.yy.a.velrilor.basesdk.mobilelive.event.AnchorPunishEvent;
import com.yy.a.velrilor.basesdk.mobilelive.event.HeartBeatResEvent;
import com.yy.a.velrilor.basesdk.mobilelive.event.LiveFinishBroEvent;
import com.yy.a.velrilor.basesdk.mobilelive.event.LiveFinishEvent;
import com.yy.a.velrilor.basesdk.mobilelive.result.LiveStartResult;
import com.yy.a.velrilor.basesdk.service.result.ServiceResult;
import com.yy.a.velrilor.channel.channelbase.LayoutChannelTemplate;
import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.core.velrilor.frameworks.utils.NetworkUtils2;
import com.yy.core.velrilor.frameworks.utils.PhoneStateMonitor;
import com.yy.a.velrilor.mobilelive.livepreview.MobileLivePreviewLayer;
import com.yy.a.velrilor.mobilelive.liveroom.MobileLiveRoomLayer;
import com.yy.a.velrilor.mobilelive.viewmodel.MobileLiveChannelViewModel;
import com.yy.a.velrilor.mobilelive.widget.BeautyFaceToolBox;
import com.yy.a.velrilor.base.ActivityUtils;
import com.yy.a.velrilor.utils.dialog.ConfirmDialog;
import com.yy.mediaframework.YYCamera;
import com.yy.velrilor.utils.ToastUtil;

public class MobileLiveChannelTemplateUI
        extends LayoutChannelTemplate<MobileLiveChannelViewModel>
        implements MobileLivePreviewLayer.StartLiveListener {

    /**
     * Delay between heartbeats, in ms (30 s).
     */
    private static final long CHANNEL_HEART_BEAT_TIME = 30000L;
    /**
     * How long the anchor may stay disconnected after the last good heartbeat before the session
     * is ended, in ms (150 s).
     */
    private static final long CHANNEL_LEAVE_MAX_TIME = 150000L;
    private static final String KEY_IS_START_LIVE = "key_is_start_live";
    private static final String KEY_LAST_BEAT_TIME = "key_last_beat_time";
    private static final String TAG = "mobilelive.MobileLiveChannelTemplateUI";

    @BindView(R.id.fl_mobile_live_preview)
    FrameLayout flMobileLivePreview;

    @BindView(R.id.fl_mobile_live_room)
    FrameLayout flMobileLiveRoom;
    @BindView(R.id.beauty_face_container)
    BeautyFaceToolBox beautyFaceToolBox;

    Unbinder unbinder;
    /**
     * True from a successful start result until a finish, kick or heartbeat failure; it is saved
     * so that a recreated fragment resumes heartbeats.
     */
    private boolean isStartLive;
    public MobileLiveRoomLayer mMobileLiveRoomLayer;
    private MobileLivePreviewLayer mobileLivePreviewLayer;
    /**
     * Wall-clock time of the last successful heartbeat response; 0 means none has arrived yet.
     */
    private long lastHearBeatTime;
    private Handler mainHandler;
    /**
     * Pauses the heartbeat loop while the app is in the background and restarts it immediately on
     * return to the foreground.
     */
    AppVisibility.VisibilityListener foregroundChangeListener = new AppVisibility.VisibilityListener() {
        @Override
        public void onForeground() {
            mainHandler.post(heartBeatRunnable);
        }

        @Override
        public void onBackground() {
            mainHandler.removeCallbacks(heartBeatRunnable);
        }
    };

    /**
     * When the call state goes off-hook the stream is stopped; idle and ringing do nothing.
     */
    PhoneStateMonitor.CallStateListener phoneStateChange = new PhoneStateMonitor.CallStateListener() {
        @Override
        public void onIdle() {

        }

        @Override
        public void onOffhook() {
            viewModel.stopLive();
        }

        @Override
        public void onRinging() {

        }
    };


    /**
     * Sends one heartbeat, then reposts itself, so a single post keeps beating every 30 s until
     * removeCallbacks cancels it.
     */
    Runnable heartBeatRunnable = new Runnable() {
        @Override
        public void run() {
            viewModel.sendHeartBeat();
            mainHandler.postDelayed(heartBeatRunnable, CHANNEL_HEART_BEAT_TIME);
        }
    };

    /**
     * Runs when the disconnect timer expires. If the device has network again, it only calls
     * follow for the anchor uid with 0; otherwise it tears the session down and closes the
     * activity.
     */
    Runnable networkDisconnectFinishLiveRunnable = new Runnable() {
        @Override
        public void run() {
            Logger.info(TAG, "networkDisconnectFinishLiveRunnable");
            isStartLive = false;
            ToastUtil.showShortToast(getContext(), getResources().getString(R.string.mobile_live_disconnect_time_out));
            if (NetworkUtils2.isNetworkConnected()) {
                viewModel.follow(viewModel.getAnchorUid(), 0);
            } else {
                //中断推流
                viewModel.stopLive();
                YYCamera.getInstance().releaseCamera();
                //finish页面
                viewModel.leaveChannel();
                getActivity().finish();
            }
        }
    };

    public static MobileLiveChannelTemplateUI newInstance() {
        return new MobileLiveChannelTemplateUI();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Handler is bound to the looper of the thread that runs onCreate, which is the main
        // thread for a fragment.
        mainHandler = new Handler();
        viewModel = getViewModel(MobileLiveChannelViewModel.class);
        if (savedInstanceState != null) {
            Logger.error(this, " onCreate(): savedInstanceState != null ,说明MobileLiveChannelTemplateUI 在异常销毁后恢复");
            isStartLive = savedInstanceState.getBoolean(KEY_IS_START_LIVE);
            // Heartbeats are restarted only for a session that had started; the restored beat time
            // lets a later disconnect timer count from the last real beat.
            if (isStartLive) {
                lastHearBeatTime = savedInstanceState.getLong(KEY_LAST_BEAT_TIME);
                mainHandler.post(heartBeatRunnable);
                AppVisibility.addListener(foregroundChangeListener);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mobile_ui_root;
    }

    @Override
    public void onViewInflated(View view) {
        getActivity().setTheme(R.style.ActionSheetStyleNew);
        unbinder = ButterKnife.bind(this, view);

        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();

        // An anchor first sees the preview layer, and the room layer is added only when the
        // preview reports a start; viewers get the room layer at once.
        if (viewModel.isAnchor()) {
            mobileLivePreviewLayer = MobileLivePreviewLayer.newInstance();
            mobileLivePreviewLayer.setStartLiveListener(this);
            transaction
                    .replace(R.id.fl_mobile_live_preview, mobileLivePreviewLayer);
        } else {
            transaction
                    .replace(R.id.fl_mobile_live_room, MobileLiveRoomLayer.newInstance());
        }

        // The toolbox shares this view model, so its values and the stored beauty parameters come
        // from one source.
        beautyFaceToolBox.setViewModel(viewModel);
        transaction.commit();

        initSubscribe();
        initBeautyFaceListener();

    }

    /**
     * Listener callback from the preview layer; it swaps in the room layer, while the private
     * onStartLive(LiveStartResult) handles the server result and heartbeats.
     */
    @Override
    public void onStartLive() {
        Logger.info(TAG, "start live success");
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        mMobileLiveRoomLayer = MobileLiveRoomLayer.newInstance();
        transaction.replace(R.id.fl_mobile_live_room, mMobileLiveRoomLayer);
        // commitAllowingStateLoss does not throw if the callback arrives after the state has been
        // saved.
        transaction.commitAllowingStateLoss();
    }

    private void initSubscribe() {
        // A true value opens the beauty-face toolbox; false or null is ignored.
        viewModel.getCameraSwitchEvent().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean aBoolean) {
                if (aBoolean != null && aBoolean) {
                    onBeautyFaceButtonClick();
                }
            }
        });

        viewModel.getLiveStartResult().observe(this, new Observer<LiveStartResult>() {
            @Override
            public void onChanged(@Nullable LiveStartResult liveStartEvent) {
                onStartLive(liveStartEvent);
            }
        });

        viewModel.getLiveFinish().observe(this, new Observer<LiveFinishEvent>() {
            @Override
            public void onChanged(@Nullable LiveFinishEvent liveFinishEvent) {
                if (liveFinishEvent != null) {
                    onLiveFinish(liveFinishEvent);
                }
            }
        });

        viewModel.getLiveFinishBro().observe(this, new Observer<LiveFinishBroEvent>() {
            @Override
            public void onChanged(@Nullable LiveFinishBroEvent liveFinishBroEvent) {
                if (liveFinishBroEvent != null) {
                    onLiveFinishBro(liveFinishBroEvent);
                }

            }
        });

        // The service channel's state: 2 is ready (connected), any other is down.
        viewModel.getServiceState().observe(this, new Observer<ServiceResult>() {
            @Override
            public void onChanged(@Nullable ServiceResult serviceState) {
                if (serviceState != null && serviceState.code == 2) {
                    onNetWorkConnect(serviceState.code);
                } else if (serviceState != null) {
                    onNetWorkDisconnect(serviceState.code);
                }
            }
        });

        viewModel.getAnchorPunish().observe(this, new Observer<AnchorPunishEvent>() {
            @Override
            public void onChanged(@Nullable AnchorPunishEvent anchorPunishEvent) {
                if (anchorPunishEvent != null) {
                    onAnchorPunish(anchorPunishEvent);
                }
            }
        });

        viewModel.getHeartBeat().observe(this, new Observer<HeartBeatResEvent>() {
            @Override
            public void onChanged(@Nullable HeartBeatResEvent heartResEvent) {
                if (heartResEvent != null) {
                    onHeartRes(heartResEvent);
                }
            }
        });

        viewModel.getKickOff().observe(this, new Observer<ChannelKickedEvent>() {
            // The handler runs for every value, including null, because onKickOff does not read
            // the event.
            @Override
            public void onChanged(@Nullable ChannelKickedEvent channelGiftEvent) {
               onKickOff(channelGiftEvent);
            }
        });
    }

    private void onKickOff(ChannelKickedEvent channelGiftEvent) {
       Logger.info(TAG, "onKickOff");
        // Stops the stream and frees the camera, but leaves the channel and the activity open.
        isStartLive = false;
        viewModel.stopLive();
        YYCamera.getInstance().releaseCamera();
    }

    /**
     * Slider and filter changes are forwarded only to the preview layer; for viewers that layer is
     * null, so the changes are dropped.
     */
    private void initBeautyFaceListener() {
        beautyFaceToolBox.setBeautyFaceConfigChangedListener(new BeautyFaceToolBox.ConfigChangedListener() {
            @Override
            public void onFilterStyleSelected(int index) {
                if (mobileLivePreviewLayer != null) {
                    mobileLivePreviewLayer.applyFilter(index);
                }
            }

            @Override
            public void onBeautyChanged(int value) {
                if (mobileLivePreviewLayer != null) {
                    mobileLivePreviewLayer.setBeautyLevel(value);
                }
            }

            @Override
            public void onThinChanged(int value) {
                if (mobileLivePreviewLayer != null) {
                    mobileLivePreviewLayer.setThinFaceLevel(value);
                }
            }
        });
    }

    /**
     * Shows the toolbox filled with the view model's current filter index and face parameters, so
     * it opens at the settings already in use.
     */
    private void onBeautyFaceButtonClick() {
        beautyFaceToolBox.setVisibility(View.VISIBLE);
        beautyFaceToolBox.setBeautyFaceFilterStyle(viewModel.getFilterIndexOrDefault());
        beautyFaceToolBox.setBeautyParamProgress(viewModel.getBeautyFaceParam());
        beautyFaceToolBox.setThinParamProgress(viewModel.getThinFaceParam());
    }

    private void onStartLive(LiveStartResult liveStartResult) {
        Logger.info(TAG, "onStartLive ret = %d", liveStartResult.ret);
        // Both ret 0 and ret 2 count as a started session; any other value leaves the heartbeat
        // off.
        if (liveStartResult.ret == 0 || liveStartResult.ret == 2) {
            isStartLive = true;
            mainHandler.post(heartBeatRunnable);
            AppVisibility.addListener(foregroundChangeListener);
        }
    }

    private void onHeartRes(HeartBeatResEvent heartResEvent) {
        // A beat counts only when ret is 0 and the live id is positive; for example, ret 0 with
        // live id 0 tears the session down.
        if (heartResEvent.getRet() == 0 && heartResEvent.getLiveId() > 0) {
            // This timestamp is what onNetWorkDisconnect measures the remaining grace period from.
            lastHearBeatTime = System.currentTimeMillis();
        } else {
            Logger.error(TAG, "onHeartRes error ret:%d ,live_id:%s", heartResEvent.getRet(), heartResEvent.getLiveId());
            ToastUtil.showShortToast(getContext(), getString(R.string.mobile_live_finish));
            isStartLive = false;
            viewModel.stopLive();
            viewModel.leaveChannel();
            YYCamera.getInstance().releaseCamera();
            getActivity().finish();
        }
    }

    private void onLiveFinish(LiveFinishEvent liveFinishEvent) {
        if(liveFinishEvent != null) {
            Logger.info(this, "MobileLiveChannelTemplateUI onLiveFinish liveFinishEvent.ret = %d,retMsg = %s",liveFinishEvent.ret,liveFinishEvent.retMsg);
        } else {
            Logger.info(this, "MobileLiveChannelTemplateUI onLiveFinish ");
        }
        // Stream, channel and camera are released whatever the result; only the follow-up depends
        // on ret.
        viewModel.stopLive();
        viewModel.leaveChannel();
        YYCamera.getInstance().releaseCamera();
        // On ret 0 the activity stays open and only the heartbeat loop and the background listener
        // stop; any other ret shows the server message in a toast and closes the activity.
        if (liveFinishEvent != null && liveFinishEvent.ret == 0) {
            removeAppBackgroundListener();
            isStartLive = false;
            mainHandler.removeCallbacks(heartBeatRunnable);
        } else {
            Logger.error(this, "onLiveFinish error ret:%d ,ret_msg:%s", liveFinishEvent.ret, liveFinishEvent.retMsg);
            ToastUtil.showShortToast(getContext(), getString(R.string.mobile_live_finish_live_fail, liveFinishEvent.retMsg));
            getActivity().finish();
        }
    }

    /**
     * Broadcast end of the live: the anchor also stops streaming, the camera and the heartbeats,
     * while every client leaves the channel.
     */
    private void onLiveFinishBro(LiveFinishBroEvent liveFinishBroEvent) {

        if(liveFinishBroEvent != null && liveFinishBroEvent.result != null) {
            Logger.info(this, "MobileLiveChannelTemplateUI onLiveFinishBro liveFinishBroEvent.ret = %d,retMsg = %s",liveFinishBroEvent.result.getRet(),liveFinishBroEvent.result.getRet_msg());
        } else {
            Logger.info(this, "MobileLiveChannelTemplateUI onLiveFinishBro ");
        }
        if (viewModel.isAnchor()) {
            isStartLive = false;
            viewModel.stopLive();
            YYCamera.getInstance().releaseCamera();
            mainHandler.removeCallbacks(heartBeatRunnable);
            removeAppBackgroundListener();
        }
        //结束直播后，退出频道
        viewModel.leaveChannel();

    }

    private void onAnchorPunish(AnchorPunishEvent anchorPunishEvent) {
        Logger.info(TAG, "onAnchorPunish content = %s", anchorPunishEvent.content);
        // An empty message shows no dialog; the dialog has only an OK button, and its callbacks do
        // nothing.
        if (!TextUtils.isEmpty(anchorPunishEvent.content)) {
            ConfirmDialog confirmDialog = new ConfirmDialog(getContext());
            confirmDialog.show(null, anchorPunishEvent.content, null, getString(R.string.ok), false, false, new ConfirmDialog.ConfirmCallback() {
                @Override
                public void onConfirm() {
                }

                @Override
                public void onCancel() {
                }
            });
        }
    }

    /**
     * Only the anchor arms the timer. For example, with the last beat 40 s ago the delay is 150000
     * − 40000 = 110000 ms; with no beat yet it is the full 150000 ms; a gap above 150 s gives a
     * negative delay, which the Handler runs without waiting.
     */
    private void onNetWorkDisconnect(int type) {
        Logger.info(TAG, "onNetWorkDisconnect type=%d", type);
        if (viewModel.isAnchor()) {
            long delayTime;
            if (lastHearBeatTime != 0) {
                delayTime = CHANNEL_LEAVE_MAX_TIME - (System.currentTimeMillis() - lastHearBeatTime);

            } else {
                delayTime = CHANNEL_LEAVE_MAX_TIME;
            }
            mainHandler.postDelayed(networkDisconnectFinishLiveRunnable, delayTime);
        }
        

    }

    /**
     * A reconnect before the timer expires cancels the pending end-of-session runnable.
     */
    private void onNetWorkConnect(int type) {
        Logger.info(TAG, "onNetWorkConnect type=%d", type);
        if (viewModel.isAnchor()) {
            mainHandler.removeCallbacks(networkDisconnectFinishLiveRunnable);
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both loops are cancelled here so that neither runs against a view whose bindings are
        // about to be cleared.
        mainHandler.removeCallbacks(heartBeatRunnable);
        mainHandler.removeCallbacks(networkDisconnectFinishLiveRunnable);
        unbinder.unbind();
        removeAppBackgroundListener();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the restore in onCreate; the beat time is saved even when no session has
        // started.
        outState.putBoolean(KEY_IS_START_LIVE, isStartLive);
        outState.putLong(KEY_LAST_BEAT_TIME, lastHearBeatTime);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The preview is released only when the fragment itself is destroyed, not with its view.
        if (viewModel != null) {
            viewModel.releasePreview();
        }
    }

    @Override
    public boolean onBackPressed() {
        return ActivityUtils.handleBackPressed(this);
    }

    @Override
    public void onHide() {
        // Children are told they are hidden while the IME shows and visible again when it hides.
        FragmentVisibility.dispatchVisibility(getChildFragmentManager(), false);
    }

    @Override
    public void onShow() {
        FragmentVisibility.dispatchVisibility(getChildFragmentManager(), true);
    }

    /**
     * Called from the finish paths and from onDestroyView, so the listener is removed more than
     * once on some paths.
     */
    private void removeAppBackgroundListener() {
        AppVisibility.removeListener(foregroundChangeListener);
    }


}
