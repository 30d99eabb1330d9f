/*
 * Hosts the PK channel screen. onViewInflated binds the views, gets the view model, starts its
 * refreshes, fills eight container areas with child fragments and subscribes to five live-data
 * streams. Those streams drive the victory/defeat badges, the overlay with its elapsed-time
 * counter, the gift-send error dialogs and a delayed gift-list reload. Delayed work runs on one
 * main-thread handler, plus the scheduler's main executor for checkBalanceTask, and is cancelled
 * in onDestroyView. Orientation changes switch between two RelativeLayout arrangements and tell
 * the StarGiftManager which one is active; onResume, onPause and both layout methods dereference
 * that manager, so onViewInflated must run before them.
 */
package com.yy.a.velrilor.channel.channelpk;

import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.yy.velrilor.R;
import com.yy.a.velrilor.base.BaseFragmentActivity;
import com.yy.a.velrilor.base.ActivityUtils;
import com.yy.a.velrilor.base.FragmentVisibility;
import com.yy.app.velrilor.basesdk.data.ErrorMessages;
import com.yy.a.velrilor.basesdk.giftsrv.event.GiftSendRequest;
import com.yy.a.velrilor.basesdk.login.event.LoginResultEvent;
import com.yy.a.velrilor.basesdk.pk.event.PkResultEvent;
import com.yy.a.velrilor.basesdk.pk.event.PkInfoData;
import com.yy.app.velrilor.basesdk.pk.bean.PkInfo;
import com.yy.app.velrilor.basesdk.pk.bean.PkResult;
import com.yy.a.velrilor.channel.channelbase.LayoutChannelTemplate;
import com.yy.a.velrilor.channel.channelpk.fragment.ChannelBottomFragment;
import com.yy.a.velrilor.channel.channelpk.fragment.PkChannelTextFragment;
import com.yy.a.velrilor.channel.channelpk.fragment.PkCombatTeamFragment;
import com.yy.a.velrilor.channel.channelpk.gift.StarGiftManager;
import com.yy.a.velrilor.channel.channelpk.layer.PkChannelTemplateLayer_0;
import com.yy.a.velrilor.channel.channelpk.layer.PkChannelTemplateLayer_1;
import com.yy.a.velrilor.channel.channelpk.pkinfo.fragment.PkInfoFragment;
import com.yy.a.velrilor.channel.channelpk.pkmedia.PkMediaFragment;
import com.yy.a.velrilor.channel.channelpk.viewmodel.PkChannelViewModel;
import com.yy.a.velrilor.channel.media.PkActionFragment;
import com.yy.a.velrilor.hiido.HiidoReporter;
import com.yy.a.velrilor.listeners.SdkStarter;
import com.yy.a.velrilor.frameworks.threads.SchedulerProvider;
import com.yy.velrilor.utils.ActivityNavigator;
import com.yy.velrilor.utils.LoginGuard;
import com.yy.a.velrilor.utils.dialog.CommonDialog;
import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.core.velrilor.frameworks.utils.ScreenUtils;
import com.yy.velrilor.utils.ResourceUtil;
import com.yy.velrilor.utils.ToastUtil;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Owns the PK screen's views and child fragments; view fields are filled by ButterKnife binding
 * and cleared again on unbind.
 */
public class PkChannelTemplateUI extends LayoutChannelTemplate<PkChannelViewModel> {

    @BindView(R.id.fl_channel_text_area)
    public FrameLayout textArea;
    @BindView(R.id.fl_media_area)
    public FrameLayout mediaArea;
    @BindView(R.id.fl_action_area)
    public FrameLayout actionArea;
    @BindView(R.id.iv_minimize)
    public ImageView miniMize;
    @BindView(R.id.pk_result_left)
    public ImageView pkResultLeft;
    @BindView(R.id.pk_result_right)
    public ImageView pkResultRight;

    @BindView(R.id.hook_view)
    ViewStub viewStubHook;
    @BindView(R.id.btn_gift_landscape)
    ImageView btnGiftLandscape;

    /**
     * Latest PkInfo from the info broadcast stream; it stays null until the first broadcast
     * arrives, and until then handlePkResult ignores every result.
     */
    private PkInfo pkInfo;

    /**
     * Bound to the main looper so posted tasks may touch views; every task posted here is removed
     * in onDestroyView.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Inflated from viewStubHook on the first showHookView and reused afterwards, because a
     * ViewStub can be inflated only once.
     */
    private View hookView;
    private boolean hookShown = false;
    /**
     * Reset on every showHookView call, so the counter restarts at 00:00 each time the overlay
     * appears, even when the view already exists.
     */
    private long hookStartTime;
    /**
     * Reloads the gift list; posted 500 ms after inflation and again after each login event.
     */
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            if (viewModel != null) {
                viewModel.requestGiftList();
            }
        }
    };
    /**
     * Hides both result badges; showPkResult schedules it 2 s after each result.
     */
    private Runnable hidePkResultTask = new Runnable() {
        @Override
        public void run() {
            pkResultLeft.setVisibility(View.GONE);
            pkResultRight.setVisibility(View.GONE);
        }
    };
    /**
     * Created on the first showHookView, so it is null until the overlay has been shown once.
     */
    private Runnable hookCounterTask;
    /**
     * Created at the end of onViewInflated; started and stopped with resume/pause and told of each
     * orientation switch.
     */
    private StarGiftManager layoutController;
    /**
     * Kept so onDestroy can unbind, which nulls every bound view field.
     */
    private Unbinder unbinder;


    public static PkChannelTemplateUI createInstance() {
        return new PkChannelTemplateUI();
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_pk_channel_ui;
    }

    @Override
    public void onViewInflated(View rootView) {
        Logger.info("PkChannelTemplateUI", "initView");
        // Paired with SdkStarter.stop in onDestroy.
        SdkStarter.start();
        getActivity().setTheme(R.style.ActionSheetStyleNew);
        // Binding must come before setupPortraitMedia and observeViewModel, which read mediaArea,
        // actionArea and the badge views.
        unbinder = ButterKnife.bind(this, rootView);

        viewModel = getViewModel(PkChannelViewModel.class);
        // The view model has to exist before the refresh calls below and before observeViewModel
        // subscribes to its streams.
        viewModel.resetPkTimer();

        viewModel.registerPkEvents();
        viewModel.refreshGiftBag();
        viewModel.refreshPkService();

        viewModel.refreshPkCount();

        // The gift-list request waits 500 ms instead of running with the other refreshes.
        handler.postDelayed(refreshTask, 500L);

        // A single commit places all eight child fragments; the layout methods later find the
        // bottom and combat-team fragments by these container ids.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.fl_media_view_area, PkMediaFragment.newInstance(0));
        transaction.replace(R.id.fl_action_area, PkActionFragment.newInstance());
        transaction.replace(R.id.fl_channel_text_area, PkChannelTextFragment.newInstance());
        transaction.replace(R.id.fl_bottom_area, ChannelBottomFragment.newInstance());
        transaction.replace(R.id.fl_combat_team_area, PkCombatTeamFragment.newInstance());
        transaction.replace(R.id.fl_info_area, PkInfoFragment.newInstance());
        transaction.replace(R.id.fl_channel_template_layer_0, PkChannelTemplateLayer_0.newInstance());
        transaction.replace(R.id.fl_channel_template_layer_1, PkChannelTemplateLayer_1.newInstance());
        transaction.commit();

        observeViewModel();

        setupPortraitMedia();

        // Runs checkBalanceTask once, 2000 ms after inflation, on the scheduler's executor rather
        // than on handler.
        SchedulerProvider.getInstance().getMainExecutor().postDelayed(checkBalanceTask, 2*1000);

        // Created last, after the view is bound; onResume calls start on it without a null check.
        layoutController = new StarGiftManager(getActivity(), (ViewGroup) rootView);
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.info("PkChannelTemplateUI", "onResume");
        layoutController.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        layoutController.stop();
    }

    @Override
    public void onDestroyView() {
        // Cancels every pending handler and executor task so none runs after the view is torn
        // down; hookCounterTask may still be null at this point.
        handler.removeCallbacks(refreshTask);
        handler.removeCallbacks(hidePkResultTask);
        handler.removeCallbacks(hookCounterTask);
        SchedulerProvider.getInstance().getMainExecutor().removeCallbacks(checkBalanceTask);

        super.onDestroyView();
        Logger.info("PkChannelTemplateUI", "onDestroyView");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.info("PkChannelTemplateUI", "onDestroy");
        SdkStarter.stop();
        if (viewModel != null) {
            // The view model's cleanup is called directly here when the fragment is destroyed.
            viewModel.onCleared();
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
    }


    /**
     * Observers are tied to this fragment's lifecycle, so they stop receiving values once it is
     * destroyed.
     */
    private void observeViewModel() {
        viewModel.getGiftSendLiveData().observe(this, new Observer<GiftSendRequest>() {
            @Override
            public void onChanged(@NonNull GiftSendRequest sendRequest) {
                if (sendRequest != null) {
                    handleGiftResult(sendRequest);
                }
            }
        });

        viewModel.getPkResultLiveData().observe(this, new Observer<PkResultEvent>() {
            @Override
            public void onChanged(@NonNull PkResultEvent resultEvent) {
                if (resultEvent != null) {
                    handlePkResult(resultEvent.result);
                }
            }
        });

        viewModel.getPkInfoBroLiveData().observe(this, new Observer<PkInfoData>() {
            @Override
            public void onChanged(@NonNull PkInfoData infoData) {
                if (infoData != null) {
                    pkInfo = infoData.getPkInfo();
                }
            }
        });

        // Only a true value shows the overlay; resumeFromHook posts false, which this observer
        // ignores.
        viewModel.hookLiveData().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@NonNull Boolean isHook) {
                if (isHook != null && isHook) {
                    showHookView();
                }
            }
        });

        viewModel.getLoginEventLiveData().observe(this, new Observer<LoginResultEvent>() {
            @Override
            public void onChanged(@NonNull LoginResultEvent loginResultEvent) {
                if (loginResultEvent != null) {
                    // Removing before reposting collapses a burst of login events into one
                    // gift-list request 500 ms after the last event.
                    handler.removeCallbacks(refreshTask);
                    handler.postDelayed(refreshTask, 500L);
                }
            }
        });
    }

    private void showHookView() {
        hookStartTime = System.currentTimeMillis();
        // The first call inflates the stub and wires its listeners; later calls only restart the
        // counter and show the existing view.
        if (!hookShown && hookView == null) {
            hookShown = true;
            hookView = viewStubHook.inflate();
            // Consumes clicks so the views below the overlay stay inactive
            hookView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {}
            });
            final TextView counterView = hookView.findViewById(R.id.tv_hook_counter);
            hookCounterTask = new Runnable() {
                @Override
                public void run() {
                    // The task removes itself before reposting, so only one copy is ever pending
                    // and the counter ticks once a second.
                    handler.removeCallbacks(this);
                    updateHookCounter(counterView);
                    handler.postDelayed(this, TimeUnit.SECONDS.toMillis(1));
                }
            };

            ((TextView) hookView.findViewById(R.id.tv_btn_resume)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    resumeFromHook();
                }
            });
        }
        // Restarting the ticker right away makes the restarted counter appear at once instead of a
        // second later.
        handler.removeCallbacks(hookCounterTask);
        handler.post(hookCounterTask);
        hookView.setVisibility(View.VISIBLE);
    }

    private void resumeFromHook() {
        // Leaving the overlay disables speaking, restarts streaming and live, and stops the
        // ticker.
        viewModel.disableSpeaking();
        viewModel.startStreaming();
        handler.removeCallbacks(hookCounterTask);
        hookView.setVisibility(View.GONE);
        // Resetting the stream to false keeps the overlay from showing again when the fragment
        // re-observes the last value.
        viewModel.hookLiveData().setValue(false);
        viewModel.startLive();
    }

    private void updateHookCounter(TextView counter) {
        // Elapsed time since showHookView, split into h/m/s: 125 s gives 00 h 02 m 05 s and shows
        // "02:05"; 3725 s gives 1 h 2 m 5 s and shows "01:02:05".
        long totalSeconds = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - hookStartTime);
        long seconds = totalSeconds % 60L;
        long totalMinutes = totalSeconds / 60L;
        long minutes = totalMinutes % 60L;
        long hours = totalMinutes / 60L;

        if (hours == 0) {
            // Locale.ENGLISH keeps ASCII digits whatever the device locale; the hours field
            // appears only once an hour has passed.
            counter.setText(String.format(Locale.ENGLISH, "%02d:%02d", minutes, seconds));
        } else {
            counter.setText(String.format(Locale.ENGLISH, "%02d:%02d:%02d", hours, minutes, seconds));
        }
    }

    private void setupPortraitMedia() {
        int mediaWidth = ScreenUtils.getScreenWidth(getActivity());
        // The media area is three quarters of the screen width, e.g. 1080 px wide gives 810 px
        // high.
        int mediaHeight = (int) (mediaWidth * (0.75f));
        Log.d("PkChannelTemplateUI", "" + mediaHeight);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mediaArea.getLayoutParams();

        params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        params.height = mediaHeight;
        params.setMargins(0, ScreenUtils.dpToPx(getContext(), 50), 0, 0);
        mediaArea.setLayoutParams(params);

        // The action area gets the same height so it lines up with the media area.
        params = (RelativeLayout.LayoutParams) actionArea.getLayoutParams();
        params.height = mediaHeight;
        actionArea.setLayoutParams(params);
    }

    /**
     * Starts the view model's PK timer only when the current PkInfo reports a pk time of 1 or
     * less, passing that value on.
     */
    private Runnable checkBalanceTask = new Runnable() {
        @Override
        public void run() {
            if(viewModel.getPkInfo().getPkTime() <= 1) {
                viewModel.startPkTimer(viewModel.getPkInfo().getPkTime());
            }
        }
    };

    /**
     * Nothing is shown until pkInfo has arrived. Both sides show defeat when value2 and value4 are
     * both at most 2000, or when value5 is under 600; otherwise value3 is matched to an anchor
     * uid. Example: value2 2500, value4 100, value5 600, value3 equal to anchor2Uid gives left
     * defeat, right victory.
     */
    private void handlePkResult(PkResult result) {
        if (pkInfo != null) {
            if (result.value2 <= 2000 && result.value4 <= 2000) {
                showPkResult(false, false);
            } else {
                if (result.value5 < 600) {
                    showPkResult(false, false);
                } else {
                    if (result.value3 == pkInfo.getAnchor1Uid()) {
                        showPkResult(true, false);
                    } else if (result.value3 == pkInfo.getAnchor2Uid()) {
                        showPkResult(false, true);
                    } else {
                        showPkResult(false, false);
                    }
                }
            }
        }
    }

    /**
     * A side that is not the winner always gets the defeat image; both badges are then shown.
     */
    private void showPkResult(boolean isLeftWin, boolean isRightWin) {
        pkResultLeft.setImageResource(isLeftWin ? R.drawable.pk_victory : R.drawable.pk_defeat);
        pkResultRight.setImageResource(isRightWin ? R.drawable.pk_victory : R.drawable.pk_defeat);
        pkResultLeft.setVisibility(View.VISIBLE);
        pkResultRight.setVisibility(View.VISIBLE);
        // Removing first means each new result keeps the badges up for 2 s after the latest one.
        handler.removeCallbacks(hidePkResultTask);
        handler.postDelayed(hidePkResultTask, 2000L);
    }

    /**
     * The gift id carries a result code here: -603 opens the bind-phone dialog, -13 and -6 show
     * the not-enough-gifts toast, 1 and -505 show nothing, -3 offers a recharge dialog, and any
     * other code is turned into a toast through ErrorMessages with the request's expand data.
     */
    private void handleGiftResult(GiftSendRequest sendRequest) {
        switch (sendRequest.getGiftId()) {
            case -603: {
                showBindPhoneDialog();
                break;
            }
            case -13:
            case -6: {
                ToastUtil.showLongToastRes(getContext(), R.string.not_enough_gifts);
                break;
            }
            case 1: {
                break;
            }
            case -505:
                break;
            case -3: {
                CommonDialog comonDialog = new CommonDialog(getActivity());
                comonDialog.showOkCancelTextDialog(ResourceUtil.getString3(R.string.string_money_not_enough),
                        "充值", "取消", new CommonDialog.OnOkCancelListener() {
                            @Override
                            public void onOk2() {
                                // The click can come after the fragment is detached, when
                                // getActivity() would return null.
                                if (isAdded() && !isDetached()) {
                                    ActivityNavigator.openZbsRecharge(getActivity());
                                }
                            }

                            @Override
                            public void onCancel() {

                            }
                        });

                break;
            }
            default: {
                ToastUtil.showLongToast(getContext(), ErrorMessages.MessageLookup.getMessage(sendRequest.getGiftId(), sendRequest.getExpand()));
                break;
            }
        }
    }
    private void showBindPhoneDialog() {
        // Without an activity there is no window to host the dialog, so the dialog is skipped.
        if (getActivity() != null) {
            CommonDialog commonDialog = new CommonDialog(getActivity());
            commonDialog.showOkCancelTextDialog(ResourceUtil.getString3(R.string.string_rick_need_bind_phone), "确认", "取消", new CommonDialog.OnOkCancelListener() {
                @Override
                public void onOk2() {
                    if (getContext() != null) {
                        ActivityNavigator.openBindMobile(getContext());
                    } else {
                        Logger.error(this, "showGotoBindPhoneDialog getContext() ==null");
                    }
                }

                @Override
                public void onCancel() {

                }
            });
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Skipped while finishing or after state is saved, because committing a fragment
        // transaction then throws IllegalStateException.
        if (getActivity().isFinishing() || ((BaseFragmentActivity)getActivity()).isInstanceStateSaved()) {
            return;
        }
        Logger.info("PkChannel", "onConfigurationChanged newOrientation = %d", newConfig.orientation);

        // The current resources configuration decides the layout, not newConfig; any orientation
        // other than landscape or portrait leaves the layout unchanged.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

            //横屏
            applyLandscapeLayout();
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            //竖屏
            applyPortraitLayout();
        }
    }

    /**
     * Undoes applyLandscapeLayout: hides the landscape buttons, shows the two bottom fragments
     * again, restores the 3:4 media area and puts the chat back below the media.
     */
    private void applyPortraitLayout() {
        miniMize.setVisibility(View.GONE);
        btnGiftLandscape.setVisibility(View.GONE);

        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.show(fragmentManager.findFragmentById(R.id.fl_bottom_area));
        transaction.show(fragmentManager.findFragmentById(R.id.fl_combat_team_area));
        transaction.commit();

        // Same 0.75 ratio as setupPortraitMedia, so returning to portrait restores the first
        // layout.
        int mediaWidth = ScreenUtils.getScreenWidth(getActivity());
        int mediaHeight = (int) (mediaWidth * (0.75f));

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mediaArea.getLayoutParams();
        layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        layoutParams.height = mediaHeight;
        layoutParams.setMargins(0, ScreenUtils.dpToPx(getContext(), 50), 0, 0);
        mediaArea.setLayoutParams(layoutParams);

        layoutParams = (RelativeLayout.LayoutParams) textArea.getLayoutParams();
        layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        layoutParams.setMargins(0, getResources().getDimensionPixelOffset(R.dimen.pk_channel_chat_margin_top), 0, getResources().getDimensionPixelOffset(R.dimen.chat_panel_height));
        // Chat sits below the media area in portrait; the left/bottom alignment from landscape has
        // to be cleared or it would conflict.
        layoutParams.addRule(RelativeLayout.BELOW, R.id.fl_media_area);

        // removeRule is only available from API 17; older versions clear a rule by adding it with
        // 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
        } else {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
        }

        textArea.setLayoutParams(layoutParams);
        layoutController.setLandscape(false);
    }

    /**
     * Media fills the whole parent and the chat shrinks to a fixed box pinned bottom-left with 5
     * dp margins; the bottom and combat-team fragments are hidden.
     */
    private void applyLandscapeLayout() {
        miniMize.setVisibility(View.VISIBLE);
        btnGiftLandscape.setVisibility(View.VISIBLE);

        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.hide(fragmentManager.findFragmentById(R.id.fl_bottom_area));
        transaction.hide(fragmentManager.findFragmentById(R.id.fl_combat_team_area));
        transaction.commit();

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mediaArea.getLayoutParams();
        layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        layoutParams.setMargins(0, 0, 0, 0);
        mediaArea.setLayoutParams(layoutParams);

        layoutParams = (RelativeLayout.LayoutParams) textArea.getLayoutParams();
        layoutParams.width = getResources().getDimensionPixelOffset(R.dimen.pk_channel_chat_width_landscape);
        layoutParams.height = getResources().getDimensionPixelOffset(R.dimen.pk_channel_chat_height_landscape);
        layoutParams.setMargins(ScreenUtils.dpToPx(getContext(), 5), 0, 0, ScreenUtils.dpToPx(getContext(), 5));

        // BELOW must be cleared, or the chat box would stay under the now full-height media area.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            layoutParams.removeRule(RelativeLayout.BELOW);
        } else {
            layoutParams.addRule(RelativeLayout.BELOW, 0);
        }

        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        textArea.setLayoutParams(layoutParams);

        layoutController.setLandscape(true);
    }

    /**
     * Both buttons are only visible in landscape; minimize asks the view model to switch back to
     * portrait.
     */
    @OnClick({R.id.iv_minimize, R.id.btn_gift_landscape})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_minimize:
                viewModel.changeToPortrait();
                break;
            case R.id.btn_gift_landscape:
                onGiftLandscapeClick();
                break;
            default:
                break;
        }
    }

    /**
     * Reports the click; when the login check fails the view model's vip flag is set, and a
     * logged-in user gets nothing further from this method.
     */
    private void onGiftLandscapeClick() {
        HiidoReporter.reportEvent("broadcastroom_crossscreen_clickgifticon");
        boolean isLogin = LoginGuard.checkLogin(getActivity());
        if (!isLogin) {
            viewModel.setVipFlag(true);
        }
    }

    @Override
    public boolean onBackPressed() {
        return ActivityUtils.handleBackPressed(this);
    }

    /**
     * Passes the hidden/shown state on to every child fragment.
     */
    @Override
    public void onHide() {
        FragmentVisibility.dispatchVisibility(getChildFragmentManager(), false);
    }

    @Override
    public void onShow() {

        FragmentVisibility.dispatchVisibility(getChildFragmentManager(), true);
    }
}
