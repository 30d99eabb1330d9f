/*
 * Runs the app's main tabbed screen. Three tab fragments (live, message, mine) are created only
 * when first needed and share one container, where they are hidden and shown rather than replaced;
 * the call tab opens another screen instead. onCreate binds views, builds the action bars, removes
 * fragments the system restored, subscribes to the view model's LiveData and may show the privacy
 * dialog. The first tab is chosen only later, from a task posted on the find-anchor button, or
 * from onNewIntent. Push extras, tab taps and action-bar icons mostly pass the privacy-consent
 * check and then the teenager-mode check before they act, and push handling can wait on the shared
 * privacyDialog until the user agrees. Leaving needs two back presses less than 2 s apart and ends
 * by killing the process.
 */
package com.yy.app.velrilor.main;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.yy.velrilor.R;
import com.yy.a.velrilor.base.BaseActivity;
import com.yy.core.velrilor.frameworks.utils.AppInfoUtils;
import com.yy.a.velrilor.app.SingletonProvider;
import com.yy.a.velrilor.app.theme.ThemeConfig;
import com.yy.a.velrilor.base.ActivityUtils;
import com.yy.a.velrilor.base.BaseFragment;
import com.yy.a.velrilor.basesdk.call.bean.CallState;
import com.yy.a.velrilor.basesdk.channel.event.ChannelDataMessage;
import com.yy.a.velrilor.basesdk.channel.event.ChannelKickedEvent;
import com.yy.a.velrilor.basesdk.config.bean.AutoDialogInfo;
import com.yy.a.velrilor.basesdk.config.page.PageConfig;
import com.yy.app.velrilor.basesdk.api.SdkContext;
import com.yy.a.velrilor.basesdk.ent.event.EmptyEvent;
import com.yy.a.velrilor.basesdk.im.session.event.UnreadCountEvent;
import com.yy.a.velrilor.basesdk.login.LoginApi;
import com.yy.a.velrilor.basesdk.login.event.DescriptionEvent;
import com.yy.a.velrilor.basesdk.login.event.LoginResultEvent;
import com.yy.a.velrilor.basesdk.pk.PkActivityCallback;
import com.yy.app.velrilor.basesdk.pk.bean.LoginRewardInfo;
import com.yy.a.velrilor.basesdk.pk.event.PkStateEvent;
import com.yy.a.velrilor.channel.ChannelNavigator;
import com.yy.a.velrilor.channel.channelbase.FloatingViewHolder;
import com.yy.a.velrilor.commgr.ComMgrImpl;
import com.yy.a.velrilor.findanchor.FindAnchorButton;
import com.yy.a.velrilor.frameworks.callback.ErrorAwareCallback;
import com.yy.a.velrilor.frameworks.threads.SchedulerProvider;
import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.core.velrilor.frameworks.utils.ScreenUtils;
import com.yy.core.velrilor.frameworks.utils.TaskTimer;
import com.yy.a.velrilor.frameworks.utils.prefs.AppPrefs;
import com.yy.a.velrilor.hiido.HiidoReporter;
import com.yy.a.velrilor.im.MessageFragment;
import com.yy.a.velrilor.im.searchcontact.SearchContactFragment;
import com.yy.a.widget.MessageCountTextView;
import com.yy.a.velrilor.main.home.MainViewModel;
import com.yy.a.velrilor.main.live.fragment.LiveFragment;
import com.yy.a.velrilor.main.live_follow.fragment.LiveFollowFragment;
import com.yy.a.velrilor.main.live_follow.widget.FollowListPopup;
import com.yy.a.velrilor.main.search.fragment.SearchChannelMainFragment;
import com.yy.a.velrilor.main.wiget.BottomFunTab;
import com.yy.a.velrilor.mine.MineFragment;
import com.yy.a.velrilor.notification.service.AppLiveService;
import com.yy.a.velrilor.push.notification.NotificationMessage;
import com.yy.a.velrilor.teenagermode.TeenagerModeCore;
import com.yy.a.velrilor.teenagermode.TeenagerModeNotifyDialog;
import com.yy.a.velrilor.teenagermode.config.TeenagerModeSettings;
import com.yy.a.velrilor.update.AppUpdateManager;
import com.yy.velrilor.utils.ActivityNavigator;
import com.yy.velrilor.utils.DialogControl;
import com.yy.velrilor.utils.LoginGuard;
import com.yy.velrilor.utils.NotificationUtil;
import com.yy.velrilor.utils.ResourceUtil;
import com.yy.velrilor.utils.ToastUtil;
import com.yy.a.velrilor.utils.dialog.CommonDialog;
import com.yy.a.velrilor.utils.dialog.InputDialogs;
import com.yy.a.velrilor.widget.AdoptActionBar;
import com.yy.a.velrilor.widget.actionbar.LiveActionBar;
import com.yy.a.velrilor.widget.actionbar.MessageActionBar;
import com.yy.a.velrilor.widget.actionbar.base.TabsActionBar;
import com.yy.a.velrilor.widget.dialog.BaseDialog;
import com.yy.a.velrilor.widget.dialog.TimePickerListeners.OnTimeChangeListener;
import com.yy.a.velrilor.widget.signin.SignInDialog;
import com.yy.udbauth.AuthSDK;
import com.bratevik.outlet.IProtoMgr;
import com.yy.core.velrilor.frameworks.utils.VersionUtils;

public class MainPageActivity extends BaseActivity<MainViewModel> implements
		TabsActionBar.OnActionIconClickListener{

    /**
     * Can be null, so every helper that touches it checks for null first.
     */
    private ActionBar actionBar;
    /**
     * Created in initActionBars. Taps on this bar's icons come back to onActionIconClick.
     */
    public LiveActionBar liveActionBar;
    public MessageActionBar messageActionBar;

    @BindView(R.id.ll_fun_tab_parent)
    LinearLayout llFunTabParent;
    @BindView(R.id.txt_live)
    BottomFunTab tabLive;
    @BindView(R.id.txt_call)
    BottomFunTab tabCall;
    @BindView(R.id.txt_message)
    BottomFunTab tabMessage;
    @BindView(R.id.txt_mine)
    BottomFunTab tabMine;
    @BindView(R.id.ll_live_follow_black_bg)
    LinearLayout llLiveFollowBlackBg;
    /**
     * Unread-message badge. It is driven only through updateMessageCount.
     */
    @BindView(R.id.msg_count)
    MessageCountTextView msgCountView;

	@BindView(R.id.iv_find_anchor_tip)
	ImageView ivFindAnchorTip;

    @BindView(R.id.rl_container)
    RelativeLayout rlContainer;

    @BindView(R.id.current_live_floating_view)
    CurrentLiveFloatingView currentLiveFloatingView;
    @BindView(R.id.find_anchor_view)
    FindAnchorButton findAnchorButton;
    @BindView(R.id.root_view)
	View rootView;

    /**
     * Released in onDestroy, after super.onDestroy().
     */
    private Unbinder unbinder;

    /**
     * Set both when restoreFragments finds an old instance by tag and when switchFragment creates
     * a new one.
     */
    LiveFragment liveFragment;
    MessageFragment messageFragment;
    MineFragment mineFragment;
    LiveFollowFragment liveFollowFragment;
    FollowListPopup liveFollowPopup;
    SearchChannelMainFragment searchFragment;

    /**
     * Main-looper handler. The delayed channel entry from a "liveStart"/"liveSid" push goes
     * through it.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Indexed 0 live, 1 message, 2 mine, the same order as bottomTabs. Slots are filled lazily in
     * switchFragment, so an index of 3 or more would throw here.
     */
    private Fragment[] fragments = new Fragment[3];
    private BottomFunTab[] bottomTabs;
    /**
     * -1 means no tab fragment is shown yet. The first switchFragment therefore always commits and
     * has nothing to hide.
     */
    private int currentFragmentIndex = -1;
    /**
     * Starts at 0, so when the intent has no "start_tab" extra, showMainPage selects the live tab.
     */
    private int currentTab;
    /**
     * 0 means no earlier back press. onBackPressed compares the next press against this value.
     */
    private long lastBackPressTime = 0L;
    /**
     * Lets onLoginState run its one-time work only on the first non-null login event.
     */
    private boolean firstLaunch = true;

    private SignInDialog signInDialog;
    SearchContactFragment searchContactFragment;
	/**
	 * Built once and reused by checkPrivacyOnCreate and showPrivacyIfNotAgreed. handlePushIntent
	 * hangs a listener on it so a held-back push is replayed when the user agrees.
	 */
	private PrivacyPolicyDialog privacyDialog;

    /**
     * Posted through View.post, so it runs on a later pass of the main thread rather than inside
     * onCreate.
     */
    private Runnable showMainPageTask = () -> showMainPage();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Closed by logElapsed in showMainPage, so it measures the time until the first tab is
        // chosen and the theme applied.
        TaskTimer.markStart("MainPage show");
        if (savedInstanceState != null) {
            Logger.error(this, " onCreate(): savedInstanceState != null ,说明MainPageActivity 在异常销毁后恢复");
        }

        // Must be set before observeViewModel and before any callback that reads viewModel.
        viewModel = ViewModelProviders.of(this).get(MainViewModel.class);
        TaskTimer.markStart("MainPage setContentView");
        setContentView(R.layout.activity_main_page);
        TaskTimer.logElapsed("MainPage setContentView");
        // Bound views are null until this call, so everything below must come after it.
        unbinder = ButterKnife.bind(this);

        initActionBars();
        // Builds bottomTabs, which switchFragment indexes, so it has to run before any selectTab.
        restoreFragments(savedInstanceState);

        observeViewModel();

        // May create privacyDialog. handlePushIntent, just below, depends on that to hold back
        // pushes that need consent.
        checkPrivacyOnCreate();
        setupFloatingViews();

        // handlePushIntent dereferences its argument, hence the null check here.
        if (getIntent() != null) {
            handlePushIntent(getIntent());
        }
    }

    /**
     * Waits 1 s and checks login again when it runs, so a logout in between skips the PK refresh.
     */
    private void scheduleLoginCheck() {
        SchedulerProvider.getInstance().getMainExecutor().postDelayed(
                () -> checkLoginAndRefresh(), 1000L);
    }

    private void checkLoginAndRefresh() {
        if (viewModel.isLoggedIn()) {
            viewModel.refreshPk();
        }
    }

    /**
     * After 5 s, requests the auto dialogs. The answers come back through getAutoDialogLiveData to
     * onAutoDialog.
     */
    private void scheduleStatusPoll() {
        SchedulerProvider.getInstance().getMainExecutor().postDelayed(
                () -> pollStatus(), 5000L);
    }

    private void pollStatus() {
        viewModel.fetchAutoDialogs();
    }

    private void setupFloatingViews() {
		// With a translucent status bar, the root is padded by the bar's height so content starts
		// below it.
		if (translucentStatusBar) {
			rootView.setPadding(0, getStatusBarHeight(), 0, 0);
		}

        currentLiveFloatingView.attachToActivity(this);
        // Publishes the floating view through a shared holder. onDestroy clears it again.
        FloatingViewHolder.getInstance().setView(currentLiveFloatingView);

        if (findAnchorButton != null) {
            findAnchorButton.setPosition(2);
            // The first tab selection and the theme run from this posted task, so both depend on
            // the button being bound.
            findAnchorButton.post(showMainPageTask);
        }
    }

    private void showMainPage() {
    	TaskTimer.logElapsed("MainPage show");
        if (getIntent() != null) {
            // Falls back to currentTab, unlike onNewIntent, which falls back to 0.
            selectTab(getIntent().getIntExtra("start_tab", currentTab));
        }
        applyTheme();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            // A new intent without "start_tab" always returns the user to the live tab.
            selectTab(intent.getIntExtra("start_tab", 0));
        }
        handlePushIntent(intent);
    }

    /**
     * 处理push相关的进入，比如自身的点击通知跳转
     * @param intent
     */
    private void handlePushIntent(Intent intent) {
        //主动清除系统通知栏所有通知
        NotificationUtil.cancelAllNotifications(getActivityContext());

        // Launched before and apart from any "push_notification" extra, so an intent can carry
        // both.
        Intent notifyIntent = intent.getParcelableExtra("notifyIntent");
        if (null != notifyIntent) {
            startActivity(notifyIntent);
        }

        // Handled only when this extra is present and has a non-empty type. Unknown types fall
        // through the switch and do nothing.
        NotificationMessage notificationMessage = intent.getParcelableExtra("push_notification");
        if (null != notificationMessage) {
            //处理消息
            if (CollectionUtils.isEmpty((CharSequence) notificationMessage.type)) {
                return;
            }
            // A push held back for the privacy consent is handled once the user agrees.
            if (privacyDialog != null) {
                // Agreeing replays the whole method with the same intent. That cancels
                // notifications again and launches notifyIntent again before the switch below is
                // retried.
                privacyDialog.setListener(new PrivacyPolicyDialog.PrivacyCallback() {
                    @Override
                    public void onAgree() {
                        handlePushIntent(intent);
                    }

                    @Override
                    public void onDisagree() {
                    }
                });
            }
            switch (notificationMessage.type) {

                case "appTalk":
                    // If the privacy dialog had to be shown, the push stops here and waits for the
                    // listener set above.
                    if (showPrivacyIfNotAgreed()) return;
                    if (TeenagerModeCore.INSTANCE.isTeenagerModeOpen()) {
                        TeenagerModeCore.INSTANCE.showExitDialog(this);
                        return;
                    }
                    // 邀请通知处理
                    if (viewModel.getCallState() == CallState.BEEN_CALLING) {
                        ActivityNavigator.openAstrolabeMatching(getActivityContext(), 2);
                    }
                    break;
                case "liveStart" :
                case "liveSid" :
                    Log.i("pushTest","main notification message:" + notificationMessage.message + ", payload tid:"
                            + notificationMessage.tid + ", , sid:"+ notificationMessage.ssid + ", + title:"+ notificationMessage.title);
                    if (showPrivacyIfNotAgreed()) return;
                    if (TeenagerModeCore.INSTANCE.isTeenagerModeOpen()) {
                        TeenagerModeCore.INSTANCE.showExitDialog(this);
                        return;
                    }
                    if (handler != null) {
                        // Enters the channel 800 ms later instead of at once. The lambda keeps the
                        // message and captures this activity until it runs.
                        handler.postDelayed(()->{
                            enterChannelFromPush(notificationMessage);
                        },800);
                    }
                    break;
                case "liveWeb":
                    Log.i("pushTest","notification url:" + notificationMessage.url);
                    if (showPrivacyIfNotAgreed()) return;
                    if (TeenagerModeCore.INSTANCE.isTeenagerModeOpen()) {
                        TeenagerModeCore.INSTANCE.showExitDialog(this);
                        return;
                    }
                    if (!CollectionUtils.isEmpty((CharSequence) notificationMessage.url)) {
                        ActivityNavigator.openWebView((Context) this, notificationMessage.url);
                    }
                    break;
                case "livePage":
                    Log.i("pushTest","notificationMessage:" + notificationMessage);
                    // A push for tab 0 (live) skips both the privacy and teenager checks; tabs 1
                    // and 2 need both.
                    if (notificationMessage.idx != 0) {
                        if (showPrivacyIfNotAgreed()) return;
                        if (TeenagerModeCore.INSTANCE.isTeenagerModeOpen()) {
                            TeenagerModeCore.INSTANCE.showExitDialog(this);
                            return;
                        }
                    }
                    // The message tab also needs a login. When checkLogin returns true the push
                    // stops, the same way the tab and icon handlers treat it.
                    if (notificationMessage.idx == 1 && LoginGuard.checkLogin(this)) {
                        return;
                    }
                    // Values 0 to 2 map to fragments. For example, idx 2 passes both checks and
                    // then selectTab(2) shows the mine tab; 3 or more is ignored.
                    if (notificationMessage.idx < 3) {
                        selectTab(notificationMessage.idx);
                    }
                    break;
            }
        }
    }

    /**
     * 处理推送进入PK房间跳转逻辑
     * @param notificationMessage
     */
    private void enterChannelFromPush(NotificationMessage notificationMessage) {
        // Forwards the push's tid and ssid with a source tag naming the push entry.
        ChannelNavigator.enterChannel(MainPageActivity.this, notificationMessage.tid, notificationMessage.ssid, "clickpushenterPKroom");

    }

    /**
     * Called once, from the first login event. A positive "key_skip2sid" wins; the web URL is
     * opened only when no sid is given.
     */
    private void handleSkipIntent() {
        int sid = getIntent().getIntExtra("key_skip2sid", 0);
        if (sid > 0) {
            ChannelNavigator.enterChannel(MainPageActivity.this, sid, 0L, "enter_channel_from_live");
            return;
        }
        String url = getIntent().getStringExtra("key_skip2web");
        if (!CollectionUtils.isEmpty((CharSequence) url)) {
        	ActivityNavigator.openWebView((Context) this, url);
		}
    }

    /**
     * Each LiveData is tied to this activity's lifecycle. getConnectionState is observed twice:
     * one observer drives the login logic and the other resets the unread badge.
     */
    private void observeViewModel() {
    	viewModel.getConnectionState().observe(this, loginResult -> onLoginState(loginResult));
    	viewModel.getEntLiveData().observe(this, entEvent -> onEntUpdate(entEvent));
    	viewModel.getChannelLiveData().observe(this, channelKicked -> onChannelKicked(channelKicked));
    	viewModel.getImReadyLiveData().observe(this, readyFlag -> onMessageBarRefresh(readyFlag));
    	viewModel.getSessionLiveData().observe(this, unreadCount -> onUnreadCountChanged(unreadCount));
    	viewModel.getNoticeLiveData().observe(this, descriptionEvent -> onDescriptionEvent(descriptionEvent));
    	viewModel.getConfigLiveData().observe(this, pageConfig -> onPageConfigChanged(pageConfig));
    	viewModel.getAutoDialogLiveData().observe(this, info -> onAutoDialog(info));
    	viewModel.getRoomLiveData().observe(this, channelMessage -> onKickOutMessage(channelMessage));
    	viewModel.getConnectionState().observe(this, loginResult -> onUserInfoUpdate(loginResult));
    	viewModel.getMainLiveData().observe(this, maintainerNotice -> onChannelKickOut(maintainerNotice));
    	viewModel.getTeenagerLiveData().observe(this, teenagerSettings -> onTeenagerModeChanged(teenagerSettings));
    }

    private void onLoginState(LoginResultEvent loginResult) {
		// A null event returns before firstLaunch is cleared, so the one-time work still waits for
		// a real event.
		if (loginResult == null) return;

		// Result 0 counts as success. Only then is the find-anchor button reloaded, and a type-0
		// login on first launch schedules the delayed PK refresh.
		if (loginResult.result == 0) {
			if (findAnchorButton != null) {
				findAnchorButton.load();
			}
			if (loginResult.type == 0 && firstLaunch) {
				scheduleLoginCheck();
			}
		}
		// Runs on the first event whatever the result: the 5 s auto-dialog poll and the
		// skip-intent jump each start once.
		if (firstLaunch) {
			scheduleStatusPoll();
			if (getIntent() != null) {
				handleSkipIntent();
			}
			firstLaunch = false;
		}
	}

	private void onEntUpdate(EmptyEvent entEvent) {
		if (entEvent != null) {
			showFindAnchorTip();
		}
	}

	private void onChannelKicked(ChannelKickedEvent channelKicked) {
		// Acts only while the view model still reports a connected channel, so a kick that arrives
		// after leaving shows nothing.
		if (channelKicked != null && viewModel.isChannelConnected()) {
			CommonDialog commonDialog = new CommonDialog(getActivityContext());
			commonDialog.showOkDialogEmptyTitle(ResourceUtil.getString3(R.string.message_channel_kicked_by_self), false, false, () -> onKickedConfirm());
			// Called after the dialog is shown. The floating view and the find-anchor button are
			// then updated from the channel state at this moment.
			viewModel.enableChannel();
			if (currentLiveFloatingView != null) {
				currentLiveFloatingView.setShown(false);
			}
			updateFindAnchorVisibility();
		}
	}

	private void onMessageBarRefresh(Boolean readyFlag) {
		// The flag is ignored. applyTheme also calls this to redraw the message bar with the new
		// theme.
		messageActionBar.refresh();
	}

	private void onUnreadCountChanged(UnreadCountEvent unreadCount) {
		if (unreadCount != null) {
			updateMessageCount(unreadCount.count);
		}
	}

	private void onPageConfigChanged(PageConfig pageConfig) {
		if (pageConfig != null) {
			// The theme is applied 1 s after a new page config arrives, not at once.
			SchedulerProvider.getInstance().getMainExecutor().postDelayed(
					() -> applyTheme(), 1000L);
		}
	}

	private void onAutoDialog(AutoDialogInfo info) {
		if (info != null) {
			showAutoDialog(info);
		}
	}

	private void onKickOutMessage(ChannelDataMessage channelMessage) {
		if (channelMessage != null && viewModel.isChannelConnected()) {
			CommonDialog commonDialog = new CommonDialog(getActivityContext());
			// Decodes the payload with the platform's default charset. An empty result falls back
			// to the stock kick-out text.
			String msg = new String(channelMessage.data);
			commonDialog.showOkDialogEmptyTitle(CollectionUtils.isEmpty((CharSequence) msg) ? ResourceUtil
					.getString3(R.string.channel_kick_out) : msg, false, false, () -> onKickOutConfirm());
			viewModel.enableChannel();
			if (currentLiveFloatingView != null) {
				currentLiveFloatingView.setShown(false);
			}
			updateFindAnchorVisibility();
		}
	}

	private void onUserInfoUpdate(LoginResultEvent o) {
		// The event is ignored; every connection-state change zeroes and hides the badge.
		updateMessageCount(0);
	}

	private void onDescriptionEvent(DescriptionEvent descriptionEvent) {
		if (descriptionEvent != null) {
			// A description event sends the user back to the live tab and clears the badge.
			selectTab(0);
			updateMessageCount(0);
		}
	}

	private void onChannelKickOut(MaintainerNoticeEvent maintainerNotice) {
		// Despite its name, this only shows the teenager-mode notice when one is due and logs
		// whether another dialog is up.
		if (TeenagerModeCore.INSTANCE.needShowTeenagerModeTips()) {
			TeenagerModeNotifyDialog.Launcher.show(this);
			updateOtherDialogState(true);
		} else {
			updateOtherDialogState(false);
		}
	}

	private void onTeenagerModeChanged(TeenagerModeSettings teenagerSettings) {
		// The settings are ignored; this only logs that no other dialog is showing.
		updateOtherDialogState(false);
	}

	/**
     * 打印其他弹窗的展示状态
     *
     * @param needOtherDialogShow 是否有其他弹窗正在展示
     */
    private void updateOtherDialogState(boolean needOtherDialogShow) {
        // Only logs the state. Nothing else reads it.
        Logger.info("MainPageActivity", "updateOtherDialogShowState = %s", needOtherDialogShow);
    }

    private void showAutoDialog(AutoDialogInfo autoDialog) {
        // A loginUserOnly of 1 limits the dialog to logged-in users. AutoDialogManager then
        // decides whether this dialog should show at all.
        if (autoDialog.getLoginUserOnly() == 1 && !viewModel.isLoggedIn())
            return;
        if (!AutoDialogManager.getInstance(this).shouldShowDialog(autoDialog))
            return;
        if (autoDialog.getJumpType() == 1) {
            // The cancel label is empty unless canCancel is 1. The listener's onHourSelected
            // serves as confirm and onMinuteSelected as cancel.
            InputDialogs.showConfirmDialog(autoDialog.getTitle(), autoDialog.getContent(), autoDialog.getCanCancel() == 1 ?
                    getString(R.string.cancel) : "", new OnTimeChangeListener() {
                @Override
                public void onHourSelected(int confirm) {
                    ActivityNavigator.openWebView((Context) MainPageActivity.this, autoDialog.getJumpUrl());
                }

                @Override
                public void onMinuteSelected(int cancel) {
                    DialogControl.INSTANCE.dismiss();
                }
            });
        } else if (autoDialog.getJumpType() == 2) {
            // Jump type 2 leads to binding a mobile number. It is skipped when the current PK
            // state belongs to this logged-in user and has result 0; types other than 1 and 2 show
            // nothing.
            PkStateEvent pkStatus = viewModel.getPkLiveData().getValue();
            if (viewModel.isLoggedIn() && (pkStatus != null && pkStatus.uid == viewModel.getUid() &&
                    pkStatus.getResult() == 0)) {
                return;
            }
			InputDialogs.showConfirmDialog(autoDialog.getTitle(), autoDialog.getContent(),
					autoDialog.getCanCancel() == 1 ? getString(R.string.cancel) : "",
					new OnTimeChangeListener() {
						@Override
						public void onHourSelected(int confirm) {
							ActivityNavigator.openBindMobile((Context) MainPageActivity.this);
						}

						@Override
						public void onMinuteSelected(int cancel) {
							DialogControl.INSTANCE.dismiss();
						}
					});
        }
    }

    private void updateMessageCount(int count) {
        msgCountView.setMessageCount(count);
        // Zero also hides the badge. A non-zero count is passed on without calling
        // setMsgHideShow(true) here.
        if (count == 0){
            msgCountView.setMsgHideShow(false);
        }
    }

    /**
     * 展示找主播引导提示语
     */
	private void showFindAnchorTip() {
        // The button's scheduleShow runs even when no tip is placed.
        if(findAnchorButton != null) {
            boolean showTipForFindAnchor = shouldShowFindAnchorTip();
            boolean isChannelConnected = viewModel.isChannelConnected();
            // The tip is placed only when the once-only check passes and no channel is connected.
            // shouldShowFindAnchorTip is called first, so the check is used up even if the tip is
            // not shown.
            if (showTipForFindAnchor && !isChannelConnected && ivFindAnchorTip != null) {
                findAnchorButton.setRelateTip(ivFindAnchorTip);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivFindAnchorTip.getLayoutParams();
                // A button in the right half gets the right-pointing tip, aligned so its right
                // edge meets the button's right edge. For example, x=900, button width 120 and tip
                // bitmap width 400 give a left margin of 900-400+120=620, so the tip spans 620 to
                // 1020.
                if (findAnchorButton.getX() > rootView.getWidth() / 2) {
                    Bitmap showBg = BitmapFactory.decodeResource(getResources(), R.drawable.tip_find_anchor);
                    layoutParams.setMargins((int) findAnchorButton.getX() - showBg.getWidth() + findAnchorButton.getWidth(), 0, 0, 0);
                    ivFindAnchorTip.setImageBitmap(showBg);
                } else {
                    ivFindAnchorTip.setImageResource(R.drawable.tip_find_anchor_left);
                    // In the left half, the left-pointing tip starts at the button's x.
                    layoutParams.setMargins((int) (findAnchorButton.getX()), 0, 0, 0);
                }
                ivFindAnchorTip.setLayoutParams(layoutParams);
                ivFindAnchorTip.setVisibility(View.VISIBLE);
            }
            findAnchorButton.scheduleShow();
        }
	}

    /**
     * Hides the find-anchor guide tip before its own 5 s timer or a touch on the button does.
     */
    public void hideGuideTip() {
        if (ivFindAnchorTip != null) {
            ivFindAnchorTip.setVisibility(View.GONE);
        }
    }

    /**
     * 是否需要展示提示语
     *
     * @return true需要展示，false不需要
     */
    private boolean shouldShowFindAnchorTip() {
        AppPrefs appPrefs = AppPrefs.getInstance(getActivityContext());
        // Calling this uses up the check: the stored count goes up by one on every call. It
        // returns true only when the count was 0, so the first call returns true and stores 1, and
        // every later call returns false.
        int shakeTime = appPrefs.getInt("float_btn_shake_count", 0);
        boolean show = shakeTime == 0;
        appPrefs.setInt("float_btn_shake_count", shakeTime + 1);
        return show;
    }

    @Override
    protected void onResume() {
        super.onResume();
        SdkContext sdkContext = ComMgrImpl.getInstance().getComponentById(0, SdkContext.class);
        // The keep-alive service starts on each resume unless the SDK context reports the service
        // disabled.
        if (getBaseContext() != null && !sdkContext.isServiceDisabled()) {
            //启动APP保活服务
            AppLiveService.start(getBaseContext());
        }

        if (findAnchorButton != null) {
            findAnchorButton.load();
        }
        // The floating view and the find-anchor button are re-synced with the channel state on
        // every resume, because the channel may have changed while the activity was away.
        updateFloatingView();
        updateFindAnchorVisibility();

        checkUpdateIfNeeded();
    }

	private void checkPrivacyOnCreate() {
		AppPrefs appPrefs = AppPrefs.getInstance(getActivityContext());
		// Both keys end in the app's version string, so each new version asks again. The "read"
		// key decides whether to show the dialog; the "agree" key gates the teenager notice.
		String yz_privacy_read_key = "yz_privacy_read_key" + VersionUtils.getLocalVersion(getActivityContext()).toVersionString();
		String privacy_agree_key = "YZ_PRIVACY_AGREE_KEY" + VersionUtils.getLocalVersion(getActivityContext()).toVersionString();
		boolean yzPrivacyRead = appPrefs.getBoolean(yz_privacy_read_key, false);
		// While the policy is unread for this version, the dialog is shown and the teenager notice
		// is skipped for this launch.
		if (!yzPrivacyRead) {
			BaseDialog.Builder builder = new BaseDialog.Builder();
			// The size follows the screen: on a 1080×2340 screen, 0.84×1080 is cut to 907 px wide
			// and 0.7×2340 gives 1638 px high.
			builder.setWidth((int) (0.840 * ScreenUtils.getScreenWidth(getBaseContext())))
					.setHeight((int) (0.7 * ScreenUtils.getScreenHeight(getBaseContext()))).setCancelable(true)
					.setCanceledOnTouchOutside(false);

			if (privacyDialog == null) {
				privacyDialog = builder.build(PrivacyPolicyDialog.class);
			}
			privacyDialog.show(this);
			updateOtherDialogState(true);
			return;
		}
		if (!TeenagerModeCore.INSTANCE.needShowTeenagerModeTips()) {
			return;
		}
		// The teenager notice is shown only after consent for this version, so it never appears on
		// top of the privacy dialog.
		boolean YZPrivacyAgree = appPrefs.getBoolean(privacy_agree_key, false);
		if (YZPrivacyAgree) {
			TeenagerModeNotifyDialog.Launcher.show(this);
			updateOtherDialogState(true);
		}
	}

	/**
	 * @return 返回true表示当前弹出隐私协议弹窗
	 */
	private boolean showPrivacyIfNotAgreed() {
		AppPrefs appPrefs = AppPrefs.getInstance(getActivityContext());
		// Checks only the "agree" key, not the "read" key. Returns true after showing the dialog
		// so the caller stops the current action.
		String privacy_agree_key = "YZ_PRIVACY_AGREE_KEY" + VersionUtils.getLocalVersion(getActivityContext()).toVersionString();
		boolean YZPrivacyAgree = appPrefs.getBoolean(privacy_agree_key, false);
		if (!YZPrivacyAgree) {
			BaseDialog.Builder builder = new BaseDialog.Builder();
			builder.setWidth((int) (0.840 * ScreenUtils.getScreenWidth(getBaseContext())))
					.setHeight((int) (0.7 * ScreenUtils.getScreenHeight(getBaseContext()))).setCancelable(true)
					.setCanceledOnTouchOutside(false);
			if (privacyDialog == null) {
				privacyDialog = builder.build(PrivacyPolicyDialog.class);
			}
			privacyDialog.show(this);
			return true;
		}
		return false;
	}

    private void updateFloatingView() {
        if (viewModel == null || currentLiveFloatingView == null) {
            return;
        }
        // Keeps the floating view visible exactly while a channel is connected.
        if (viewModel.isChannelConnected()) {
            currentLiveFloatingView.setShown(true);
        } else {
            currentLiveFloatingView.setShown(false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request 9, result 1 selects the message tab (index 1), but only once the login API
        // reports a user; other results change nothing.
        if ( requestCode == 9 ) {
            LoginApi loginApi = ComMgrImpl.getInstance().getComponentById(2, LoginApi.class);
            if ( resultCode == 1 ) {
                if ( loginApi.isLoggedIn() ) {
                    selectTab(resultCode);
                }
            }
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        if (currentLiveFloatingView != null) {
            // Media is stopped here on every stop and released only in onDestroy.
            currentLiveFloatingView.stopMedia();
        }
    }

    public void initActionBars() {
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setHomeButtonEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setIcon(R.drawable.actionbar_logo);
        }

        liveActionBar = new LiveActionBar(this);
        messageActionBar = new MessageActionBar(this);
        liveActionBar.setActionIconClickListener(this);
        messageActionBar.setActionIconClickListener(this);

        // currentTab is still 0 at this point, so the live action bar is installed first.
        updateActionBarForTab();
    }

    private void restoreFragments(Bundle savedInstanceState) {
        // Same order as fragments, so one index picks both the fragment and its bottom tab. The
        // call tab has no slot.
        bottomTabs = new BottomFunTab[]{tabLive, tabMessage, tabMine};

        if (savedInstanceState != null) {
            // After a restore, fragments is empty, so old tab fragments are found by the simple
            // class-name tags switchFragment gave them and removed. switchFragment then adds fresh
            // ones rather than stacking duplicates.
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

            liveFragment = (LiveFragment) getSupportFragmentManager()
                    .findFragmentByTag(LiveFragment.class.getSimpleName());
            if (liveFragment != null) {
                transaction.remove(liveFragment);
            }

            messageFragment = (MessageFragment) getSupportFragmentManager()
                    .findFragmentByTag(MessageFragment.class.getSimpleName());
            if (messageFragment != null) {
                transaction.remove(messageFragment);
            }

            mineFragment = (MineFragment) getSupportFragmentManager()
                    .findFragmentByTag(MineFragment.class.getSimpleName());
            if (mineFragment != null) {
                transaction.remove(mineFragment);
            }

            // Allowing state loss keeps this commit from throwing if state was already saved.
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    protected boolean shouldDrawStatusBar() {
        return true;
    }

    @OnClick({R.id.txt_live, R.id.txt_call, R.id.txt_message, R.id.txt_mine  })
    public void onViewClicked(View view) {
        // Stays true unless the tap opens another screen or waits for login, in which case the
        // visible tab is left as it was.
        boolean show = true;
        switch (view.getId()) {
            case R.id.txt_live:
                currentTab = 0;
                break;
            case R.id.txt_call:
                // The call tab never becomes the selected tab; after the checks it only opens the
                // call screen.
                if (showPrivacyIfNotAgreed()) return;
				if (TeenagerModeCore.INSTANCE.isTeenagerModeOpen()) {
					TeenagerModeCore.INSTANCE.showExitDialog(this);
					return;
				}
                ActivityNavigator.openAstrolabeCallMain(getActivityContext());
                show = false;
                break;
            case R.id.txt_message:
                if (showPrivacyIfNotAgreed()) return;
				if (TeenagerModeCore.INSTANCE.isTeenagerModeOpen()) {
					TeenagerModeCore.INSTANCE.showExitDialog(this);
					return;
				}
                HiidoReporter.reportEvent("clickmessage");
                // When checkLoginForResult returns true, the user is sent to log in and the tab is
                // not switched; onActivityResult can select it later.
                if (!LoginGuard.checkLoginForResult(this, 1)) {
                    currentTab = 1;
                }else{
                    show = false;
                }
                break;
            case R.id.txt_mine:
                if (showPrivacyIfNotAgreed()) return;
                if (TeenagerModeCore.INSTANCE.isTeenagerModeOpen()) {
                    TeenagerModeCore.INSTANCE.showExitDialog(this);
                    return;
                }
                currentTab = 2;
                HiidoReporter.reportEvent("clickminetab");
                break;
        }

        if (show) {
            selectTab(currentTab);
        }
    }

    /**
     * Choosing any tab, even the current one, also closes the follow popup and both search
     * overlays.
     */
    private void selectTab(final int index) {
        currentTab = index;
        updateActionBarForTab();
        switchFragment(index);
        hideLiveFollowPopup();
        hideSearchFragment();
        hideSearchContactFragment();
    }

    private void switchFragment(final int index) {
        // Selecting the tab that is already shown does not commit anything. Only the live tab
        // reacts to this, by refreshing its content.
        if (currentFragmentIndex != index) {
            if (fragments[index] == null) {
                BaseFragment fragment = null;
                switch (index) {
                    case 0:
                        liveFragment = new LiveFragment();
                        fragment = liveFragment;
                        break;
                    case 1:
                        messageFragment = new MessageFragment();
                        fragment = messageFragment;
                        break;
                    case 2:
                        mineFragment = new MineFragment();
                        fragment = mineFragment;
                        break;
                }
                // The slot keeps this instance for later switches, so each tab's fragment and its
                // state survive hide and show.
                fragments[index] = fragment;
            }

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // Skipped on the first switch, when the index is still -1.
            if (currentFragmentIndex >= 0 && currentFragmentIndex < fragments.length) {
                transaction.hide(fragments[currentFragmentIndex]);
                bottomTabs[currentFragmentIndex].setSelected(false);
            }
            if (!fragments[index].isAdded()) {
                // Tagged with the class simple name, the tag restoreFragments searches for after a
                // restore.
                transaction.add(R.id.rl_container, fragments[index], fragments[index].getClass().getSimpleName());
            } else {
                transaction.show(fragments[index]);
            }
            // Allowing state loss lets late callers, such as delayed push handling, switch tabs
            // without throwing after state is saved.
            transaction.commitAllowingStateLoss();

            bottomTabs[index].setSelected(true);
            currentFragmentIndex = index;
            // The find-anchor button's visibility is rechecked after each real switch.
            updateFindAnchorVisibility();
        } else if (currentFragmentIndex == 0 && fragments[0] != null && fragments[0] instanceof LiveFragment) {
            ((LiveFragment) fragments[0]).refresh();
        }
    }

    public void updateActionBarForTab(){
        // The mine tab and any unknown value turn the custom bar off and show a plain title
        // instead.
        switch (currentTab){
            case 0:
                setActionBarEnabled(true);
                setActionBarCustom(liveActionBar, R.string.app_name);
                break;
            case 1:
                setActionBarEnabled(true);
                setActionBarCustom(messageActionBar,R.string.message);
                break;
            case 2:
                setActionBarEnabled(false);
                setActionBarCustom(null, R.string.profile);
                break;
            default:
            	setActionBarEnabled(false);
            	setActionBarCustom(null, R.string.app_name);
        }
    }

    public void setActionBarEnabled(boolean enabled) {
        if (actionBar != null) {
            // The custom view and the title are shown in turn: enabling one disables the other.
            actionBar.setDisplayShowCustomEnabled(enabled);
            actionBar.setDisplayShowTitleEnabled(!enabled);
        }
    }

    public void setActionBarCustom(TabsActionBar bar, int resId) {
        if (actionBar != null) {
            // A null bar keeps whatever custom view was set before, and a resId of 0 keeps the old
            // title.
            if (bar != null) {
                actionBar.setCustomView(bar);
            }
            if (resId != 0) {
                actionBar.setTitle(resId);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The floating view's media is released and the shared holder cleared before the base
        // teardown. The views stay bound until after super.onDestroy().
        if (currentLiveFloatingView != null) {
            currentLiveFloatingView.releaseMedia();
        }
        FloatingViewHolder.getInstance().clearView();
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void onActionIconClick(View view) {
        // The live, message and adopt bars all send their icon taps here; each action needs
        // privacy consent and teenager mode off.
        switch (view.getId()) {
            case R.id.iv_action_bar_icon_sign:
                if (showPrivacyIfNotAgreed()) return;
                if (TeenagerModeCore.INSTANCE.isTeenagerModeOpen()) {
                    TeenagerModeCore.INSTANCE.showExitDialog(this);
                    return;
                }
                onSignInClick();
                break;
            case R.id.ll_action_bar_icon_bell:
                if (showPrivacyIfNotAgreed()) return;
                if (TeenagerModeCore.INSTANCE.isTeenagerModeOpen()) {
                    TeenagerModeCore.INSTANCE.showExitDialog(this);
                    return;
                }
                // The follow list also needs a login. When checkLogin returns true, nothing opens.
                if (LoginGuard.checkLogin(this)) {
                    return;
                }
                showLiveFollowPopup();
                break;
            case R.id.ll_search_channel:
                if (showPrivacyIfNotAgreed()) return;
                if (TeenagerModeCore.INSTANCE.isTeenagerModeOpen()) {
                    TeenagerModeCore.INSTANCE.showExitDialog(this);
                    return;
                }
                showSearchFragment();
                break;
            default:
                break;
        }

    }

    private void onSignInClick() {
        // Runs only when the login check passes. The dialog is built once and shown again on later
        // taps.
        if (!LoginGuard.checkLogin(this)) {
            HiidoReporter.reportEvent("homepage_signin");
            if (signInDialog == null) {
                signInDialog = new SignInDialog(getActivityContext(), "", true);
            }
            signInDialog.show();

                // When this component is missing, the dialog just shown is dismissed at once with
                // an error toast.
                PkActivityCallback mPkActivityCallback = ComMgrImpl.getInstance().getComponentById(100, PkActivityCallback.class);
            if (mPkActivityCallback != null) {
                mPkActivityCallback.onLoginReward(AppInfoUtils.getChannel(getApplicationContext()), new ErrorAwareCallback<LoginRewardInfo>() {
                    @Override
                    public void onSuccess(LoginRewardInfo info) {
                        // Both callbacks act only while the dialog is still showing, so a reply
                        // that comes after the user closed it is dropped.
                        if (signInDialog != null && signInDialog.isShowing()) {
                            // Appends the ticket with "&", so fullPageUrl is expected to already
                            // carry a query string.
                            String targetUrl = info.fullPageUrl + "&ticket=" + AuthSDK.d("5034");
                            signInDialog.loadUrl(targetUrl);
                        }
                    }

                    @Override
                    public void onError(int code, String errorMsg) {
                        if (signInDialog != null && signInDialog.isShowing()) {
                            signInDialog.dismiss();
                            ToastUtil.showLongToastRes(getApplicationContext(), R.string.login_award_error);
                        }
                    }
                });
            } else {
                signInDialog.dismiss();
                ToastUtil.showLongToastRes(getApplicationContext(), R.string.login_award_error);
            }
        }
    }

    private void showSearchFragment() {
        // One instance is kept and reused. Showing it while it is already added does nothing.
        if (searchFragment == null) {
            searchFragment = new SearchChannelMainFragment();
        }
        if (searchFragment.isAdded()) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Replace swaps out whatever sits in search_container, including the contact search
        // fragment, since both share that container.
        transaction.replace(R.id.search_container, searchFragment);
        transaction.commit();
    }

    public void hideSearchFragment() {
        if (searchFragment != null && searchFragment.isAdded()) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // Removed, but the instance is kept for the next showSearchFragment.
            transaction.remove(searchFragment);
            transaction.commit();
        }
    }

    /**
     * Uses the same container as the channel search, so showing one takes the other's place.
     */
    public void showSearchContactFragment(){
        if (searchContactFragment == null) {
            searchContactFragment = new SearchContactFragment();
        }
        if (searchContactFragment.isAdded()) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.search_container, searchContactFragment);
        transaction.commit();
    }

    public void hideSearchContactFragment() {
        if (searchContactFragment != null && searchContactFragment.isAdded()) {
        	FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.remove(searchContactFragment);
            transaction.commit();
        }
    }

    public void showLiveFollowPopup() {
        // Does nothing while the activity is finishing or destroyed, so the popup is never
        // attached to a window that is going away.
        if (isPageFinishing() || isPageDestroyed()) {
			return;
		}
		if (currentLiveFloatingView != null) {
			// The floating view is hidden while the popup is up. The dismiss listener brings it
			// back only if a channel is still connected.
			currentLiveFloatingView.hideFloating();
		}

        HiidoReporter.reportEvent("broadcastnotice_enterlivelist");

        if (liveFollowPopup == null) {
            // Built once. The dismiss listener is set here and so is attached only once.
            liveFollowPopup = new FollowListPopup(this);
            liveFollowPopup.setOnDismissListener(() -> onLiveFollowEnter());
        }

        if (translucentStatusBar) {
            // With a translucent status bar, the popup is offset by the bar's height so it starts
            // below it.
            liveFollowPopup.showAtLocation(rootView, 0, getStatusBarHeight());
        } else {
            liveFollowPopup.showAtLocation(rootView, 0, 0);
        }
    }

	private void onLiveFollowEnter() {
		if (currentLiveFloatingView != null && viewModel.isChannelConnected()) {
			currentLiveFloatingView.showFloating();
		}
	}

	public void hideLiveFollowPopup() {
        // Dismisses only when the popup exists and is showing.
        if (liveFollowPopup != null && liveFollowPopup.isPopupShowing()) {
            liveFollowPopup.dismiss2();
        }
    }

    public void hideLiveFollowFragment() {
        if (liveFollowFragment != null && liveFollowFragment.isAdded()) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.remove(liveFollowFragment);
            // commitNow removes the fragment synchronously, so the backdrop is hidden together
            // with it.
            transaction.commitNow();
            llLiveFollowBlackBg.setVisibility(View.GONE);
        }
    }

    private void applyTheme() {
        ThemeConfig theme = SingletonProvider.getHandlerInstance().getTheme();
        // With no theme, nothing is restyled.
        if (theme == null) return;
        ColorStateList colorStateList = theme.getBottomTextColors();
        if (liveActionBar != null) {
            liveActionBar.setLiveFollowTipTheme(theme);
        }
        if (tabLive != null) {
            // Theme icon indexes follow the four visible tabs (0 live, 1 call, 2 message, 3 mine).
            // They differ from fragment indexes, where message is 1.
            tabLive.setThemeDrawable(theme.getTabIcon(0));
            tabLive.setTextColor(colorStateList);
        }
        if (tabCall != null) {
            tabCall.setThemeDrawable(theme.getTabIcon(1));
            tabCall.setTextColor(colorStateList);
        }
        if (tabMessage != null) {
            tabMessage.setThemeDrawable(theme.getTabIcon(2));
            tabMessage.setTextColor(colorStateList);
        }
        if (tabMine != null) {
            tabMine.setThemeDrawable(theme.getTabIcon(3));
            tabMine.setTextColor(colorStateList);
        }
        if (llFunTabParent != null) {
            // setBackground exists from API 16; older versions fall back to setBackgroundDrawable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                llFunTabParent.setBackground(theme.getBottomBarBackground());
            } else {
                llFunTabParent.setBackgroundDrawable(theme.getBottomBarBackground());
            }
        }
        setActionBarIcon(theme.getTopBarBackground());
        // Ends by redrawing the message bar, which may pick up theme values.
        onMessageBarRefresh(true);
    }

    private void scheduleUpdateCheck() {
        // The update check starts 1 s later on the main executor.
        SchedulerProvider.getInstance().getMainExecutor().postDelayed(new Runnable() {
            @Override
            public void run() {
                AppUpdateManager.instance.checkForUpdate();
            }
        }, 1000L);
    }

    private void checkUpdateIfNeeded() {
        // Schedules a check only when tryAcquireChecking returns true, so a resume does not always
        // start a check.
        if (AppUpdateManager.tryAcquireChecking()) {
            scheduleUpdateCheck();
        }
    }

    @OnClick(R.id.ll_live_follow_black_bg)
    public void onViewClicked() {
        hideLiveFollowFragment();
    }

    @Override
    protected boolean shouldHideToolbar() {
        return true;
    }

    @Override
    public boolean isBackInterceptEnabled() {
        return true;
    }

    /**
     * 第一次按下 按钮，记录点击的时间，给出提示
     * 第二次，判断是不是短时间内连续点击2次
     * 如果是真的关闭应用，否则更新下点击时间，可以有两次，关闭APP的机会
     */
    @Override
    public void onBackPressed() {
        // The activity's interception hook gets the back press first; if it consumes it, the exit
        // logic does not run.
        if (ActivityUtils.interceptBackPressed(this)) {
            return;
        }
        long current = System.currentTimeMillis();
        // Each press saves its time at the end, so a slow second press only shows the toast again.
        // For example, presses at 10000 and 11500 ms are 1500 ms apart, which is under 2000, so
        // the app exits; presses at 10000 and 12500 ms are 2500 ms apart, so the toast shows
        // again.
        if (lastBackPressTime == 0L) {
            ToastUtil.showLongToast(getApplicationContext(), "再按一次返回键退出！");
        } else if (current - lastBackPressTime < 2000){
            // Before exiting, the keep-alive service is stopped and notifications are cleared.
            AppLiveService.stop(getApplicationContext());
            NotificationUtil.cancelAllNotifications(getActivityContext());

            // 退出前在后台线程关闭连接组件
            SchedulerProvider.getInstance().getExecutorService().execute(new Runnable() {
                @Override
                public void run() {
                    IProtoMgr.instance().deInit();
                }
            }) ;

            // From API 21, finishAndRemoveTask also drops the task from recents; older versions
            // use finishAffinity.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                finishAndRemoveTask();
            } else {
                finishAffinity();
            }
            // The process is killed right away. Nothing waits for the background deInit to finish.
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        } else {
            ToastUtil.showLongToast(getApplicationContext(), "再按一次返回键退出！");
        }
        lastBackPressTime = current;
    }

    private void updateFindAnchorVisibility() {
        if (findAnchorButton == null) {
            return;
        }
        // The find-anchor button is visible exactly while no channel is connected.
        boolean connected = viewModel.isChannelConnected();
        if (connected) {
            findAnchorButton.setVisibility(View.GONE);
        } else {
            findAnchorButton.setVisibility(View.VISIBLE);
        }
    }

	/**
	 * Passed as the OK callback of the kick dialog; it does nothing more.
	 */
	private static void onKickedConfirm() {
	}

	/**
	 * Passed as the OK callback of the kick-out dialog; it does nothing more.
	 */
	private static void onKickOutConfirm() {
	}

    /**
     * Created lazily by getAdoptActionBar.
     */
    private AdoptActionBar adoptActionBar;

    /**
     * The adopt pages' tab bar, made on first ask like the live and message bars (its icon taps
     * come here too).
     */
    public AdoptActionBar getAdoptActionBar() {
        if (adoptActionBar == null) {
            adoptActionBar = new AdoptActionBar(this);
            adoptActionBar.setActionIconClickListener(this);
        }
        return adoptActionBar;
    }
}
