/*
 * Runs one single-live room, as a guest watching or as the anchor broadcasting, chosen by an
 * intent extra that defaults to guest. initViews binds the views, reads the extras, sets up
 * fragments and status views, and registers phone-call and network listeners. The lifecycle and
 * those listeners then drive the anchor's live through startLive, pauseLive, resumeLive and
 * stopLive. Flags record whether the live is on, paused, or has its camera prepared. A main-thread
 * Handler runs delayed actions: a 5000 ms start timeout that stops and exits, an 8000 ms exit
 * after stopping, and an auto-hide that stops the info preview.
 */
package com.yy.a.velrilor.activity.singlelive;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.Fragment;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.a.appmodel.AppModel;
import com.yy.a.appmodel.SingleLiveModel;
import com.yy.a.appmodel.singlelive.model.SingleLiveInfo;
import com.yy.a.appmodel.notification.callback.SingleLiveCallback;
import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
import com.yy.velrilor.utils.KeyboardUtils;
import com.yy.appmodel.util.Logger2;
import com.yy.core.velrilor.frameworks.utils.PhoneStateMonitor;
import com.yy.a.velrilor.R;
import com.yy.a.velrilor.base.BaseFragmentActivity;
import com.yy.a.velrilor.activity.singlelive.status.SingleLiveStatusManager;
import com.yy.a.velrilor.activity.singlelive.status.SingleLiveStatusView;
import com.yy.a.velrilor.util.LiveSettings;
import com.yy.yylivekit.utils.NetworkUtils;
import com.yy.a.velrilor.widget.dialog.DefaultConfirmDialog;
import com.yy.a.velrilor.widget.singlelive.GiftPopup;
import com.yy.a.velrilor.widget.singlelive.MenuPopup;
import com.yy.a.velrilor.widget.singlelive.TipsPopup;
import com.yy.a.velrilor.widget.BadgeView;
import com.yy.a.widget.ImeAwareRelativeLayout;
import com.yy.a.widget.ToastUtil;
import com.yy.a.velrilor.widget.dialog.ConfirmDialog;
import com.yy.androidlib.di.InjectBean;
import com.yy.androidlib.util.network.NetworkMonitor;
import com.yy.sdk.ChannelModel;
import com.yy.sdk.SelfInfoModel;
import com.yy.velrilor.utils.ActivityNavigator;

/**
 * 单视频直播Activity
 */
public class SingleLiveChannelActivity extends BaseFragmentActivity implements View.OnClickListener,
        PopupWindow.OnDismissListener, SingleLiveCallback.SingleLiveChannel, PhoneStateMonitor.CallStateListener,
        SingleLiveSettingFragment.OnFragmentInteractionListener, StopLiveFragment.StopLiveListener,
        VideoPreviewFragment.ViewPreviewListener, ImeAwareRelativeLayout.ImeListener, NetworkMonitor.NetworkChanged {
    /**
     * Keys written by start() and read back in initViews.
     */
    public static final String EXTRA_SID = "SID";
    public static final String EXTRA_SUB_SID = "SUB_SID";
    public static final String EXTRA_GUEST = "GUEST";
    public static final int ACTION_DELAY_MS = 5 * 1000;

    @InjectBean
    private SingleLiveModel liveService = AppModel.INSTANCE.getSingleLiveModel();

    /**
     * initViews overwrites this from EXTRA_GUEST, which also defaults to true, so a missing extra
     * means guest mode.
     */
    private boolean isGuest = true;

    long sid;

    long uid;

    private long subSid;
    /**
     * Stays true between pauseLive and resumeLive. isLiveOn stays true during a pause.
     */
    private boolean isPausedLive = false;
    private boolean isLiveOn = false;
    /**
     * Makes prepareCamera and unPrepareCamera safe to call repeatedly; each acts only on a state
     * change.
     */
    private boolean cameraPrepared = false;
    /**
     * Set on an incoming ring and cleared in onIdle.
     */
    private boolean resumeAfterCall = false;

    private FrameLayout fragmentContainer;
    private RelativeLayout infoPanel;
    private View liveIndicator;
    private ImageView leftButton;
    private ImageView giftButton;
    private ImageView settingsButton;
    private View inputPanel;
    private EditText messageInput;
    private RelativeLayout inputContainer;
    private TextView sendButton;
    private TipsPopup tipsPopup;
    private GiftPopup giftPopup;
    private MenuPopup menuPopup;
    private BadgeView giftBadge;
    private ImeAwareRelativeLayout imeLayout;

    private SingleLiveStatusManager statusManager;

    /**
     * Created during construction on the main thread, so every posted runnable runs on the UI
     * thread.
     */
    Handler handler = new Handler();
    private SingleLiveInfoFragment infoFragment;

    public static void start(Context context, long sid, long subSid, boolean isGuest) {
        Intent intent = new Intent(context, SingleLiveChannelActivity.class);
        intent.putExtra(EXTRA_SID, sid);
        intent.putExtra(EXTRA_SUB_SID, subSid);
        intent.putExtra(EXTRA_GUEST, isGuest);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_live);
        initViews();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        initViews();
    }

    /**
     * Must run after the views are bound and isGuest is read, because the mode methods touch
     * leftButton, liveIndicator and infoPanel. The video preview is shown only to guests.
     */
    private void initFragmentsAndBadge() {
        if (isGuest) {
            enterGuestMode();
        } else {
            enterAnchorMode();
        }
        VideoPreviewFragment videoPreviewFragment = (VideoPreviewFragment)getSupportFragmentManager()
                .findFragmentById(R.id.video_preview_fragment);
        if (videoPreviewFragment != null) {
            videoPreviewFragment.setPreviewVisible(isGuest);
        }
        // This reference is the one autoHideRunnable and dismissPopups use; it is null if the
        // layout has no such fragment.
        infoFragment = (SingleLiveInfoFragment)getSupportFragmentManager()
                .findFragmentById(R.id.live_info_fragment);
        if (infoFragment != null) {
            infoFragment.setGuest(isGuest);
        }
        // The badge is attached to the gift button; showBadgePopup resets its count to 0.
        giftBadge = new BadgeView(this);
        giftBadge.setBackground(30, Color.parseColor("#ab66f4"));
        giftBadge.setTargetView(giftButton);
        giftBadge.setBadgeGravity(Gravity.TOP | Gravity.RIGHT);
        giftBadge.setBadgeMargin(0, 0, 0, 0);
    }

    public void enterGuestMode() {
        removeSettingFragment();
        liveIndicator.setVisibility(View.VISIBLE);

        // Guests get the info panel only when the anchor's live is known to be on. Otherwise they
        // get the stop screen.
        if (isAnchorLive()) {
            showInfoPanel();
        } else {
            showStopFragment();
        }
    }

    /**
     * In anchor mode the left button opens the menu (see onClick) and gets the topic-add icon. The
     * live indicator is hidden until the anchor starts.
     */
    public void enterAnchorMode() {
        showSettingFragment();
        leftButton.setImageResource(R.drawable.ic_topic_add_normal);
        liveIndicator.setVisibility(View.GONE);
        settingsButton.setImageResource(R.drawable.ic_more_normal);
    }

    /**
     * Order matters: views are bound first, uid is read before the status manager that needs it,
     * and the extras are read before initFragmentsAndBadge branches on isGuest.
     */
    public void initViews() {
        imeLayout = (ImeAwareRelativeLayout)findViewById(R.id.ime_layout);
        imeLayout.setImeListener(this);
        fragmentContainer = (FrameLayout)findViewById(R.id.single_live_container);
        infoPanel = (RelativeLayout)findViewById(R.id.layout_live_info);
        liveIndicator = findViewById(R.id.live_indicator);
        leftButton = (ImageView)findViewById(R.id.left_button);
        giftButton = (ImageView)findViewById(R.id.channel_menu_gift_button);
        settingsButton = (ImageView)findViewById(R.id.channel_menu_more_button);
        inputPanel = findViewById(R.id.bottom_bar);
        inputContainer = (RelativeLayout)findViewById(R.id.input_container);
        sendButton = (TextView)findViewById(R.id.channel_message_send_button);
        messageInput = (EditText)findViewById(R.id.channel_message_input_edit_text);

        leftButton.setOnClickListener(this);
        giftButton.setOnClickListener(this);
        inputPanel.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        settingsButton.setOnClickListener(this);

        uid = SelfInfoModel.uid();
        statusManager = new SingleLiveStatusManager(uid, this);
        // Two status views with indices 0 and 1 are attached to the same IME-aware root layout.
        statusManager.addStatusView(new SingleLiveStatusView(uid, this, (ViewGroup)findViewById(R.id.ime_layout), 0));
        statusManager.addStatusView(new SingleLiveStatusView(uid, this, (ViewGroup)findViewById(R.id.ime_layout), 1));

        isGuest = getIntent().getBooleanExtra(EXTRA_GUEST, true);
        sid = getIntent().getLongExtra(EXTRA_SID, 0);
        subSid = getIntent().getLongExtra(EXTRA_SUB_SID, 0);
        initFragmentsAndBadge();
        LiveSettings.init();

        liveService.update(0, "", false);
        AppModel.INSTANCE.getSingleLiveModel().init(uid);
        // These registrations are undone in releaseResources, called from onDestroy.
        PhoneStateMonitor.getInstance().addListener(this);
        NetworkMonitor.addMonitor(getApplicationContext(), this);
    }

    public void releaseResources() {
        if (giftPopup != null) {
            giftPopup.release();
        }
        if (tipsPopup != null) {
            tipsPopup.release();
        }
        PhoneStateMonitor.getInstance().removeListener(this);
        NetworkMonitor.removeMonitor(this);
    }

    /**
     * The numeric video parameters are passed through unchanged; the flag keeps onResume from
     * preparing twice.
     */
    private void prepareCamera() {
        if (!cameraPrepared) {
            Logger2.debug(this, "---prepareCamera---");
            ChannelModel.prepareVideoLive(4, 540, 960, 25, 1100, 2);
            cameraPrepared = true;
        }
    }

    private void unPrepareCamera() {
        if (cameraPrepared) {
            Logger2.debug(this, "---unPrepareCamera---");
            ChannelModel.unPrepareVideoLive();
            cameraPrepared = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The anchor always gets the camera back. resumeLive restarts streaming only if a pause
        // happened, while guests resume playback instead.
        if (!isGuest) {
            resumeLive();
        } else {
            AppModel.INSTANCE.mediaModel().resume();
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

            }
        }, 500);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (!isGuest) {
            // A live that is already paused, or was never started, is left alone, which keeps
            // pause and resume paired.
            if (isLiveOn && !isPausedLive) {
                pauseLive();
            }
        } else {
            AppModel.INSTANCE.mediaModel().pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Listeners are unregistered and pending runnables removed so none of them fires on a
        // finished activity.
        releaseResources();
        statusManager.reset();
        AppModel.INSTANCE.mediaModel().stopAudio();
        AppModel.INSTANCE.getSingleLiveModel().reset();
        handler.removeCallbacks(sessionRunnable);
        handler.removeCallbacks(finishRunnable);
        handler.removeCallbacks(autoHideRunnable);
        ChannelModel.delHistoryChannel(sid);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.channel_menu_gift_button:
            onGiftClick();
            break;
        case R.id.left_button:
            // The left button opens the text input for guests and the menu for the anchor.
            if (isGuest) {
                openInput();
            } else {
                showMenu();
            }
            break;
        case R.id.bottom_bar:
            closeInput();
            break;
        case R.id.channel_menu_more_button:
            // The more button does not open a menu; it goes through the exit prompt, like the back
            // key.
            confirmExit(isLiveOn);
            break;
        case R.id.channel_message_send_button:
            sendMessage();
            break;
        default:
            break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Back is consumed, so a running live cannot be left without the stop confirmation.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            confirmExit(isLiveOn);
            return true;
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    /**
     * PopupWindow dismissed.
     */
    @Override
    public void onDismiss() {
        showControls();
        showInfoFragment();
    }

    /**
     * Called from SingleLiveSettingFragment.
     */
    @Override
    public void onFragmentInteraction(int action) {
        // Action 0 leaves without broadcasting and action 1 starts the live. Other values are
        // ignored.
        if (action == 0) {
            // 直接退出
            exitChannel();
            finish();
        } else if (action == 1) {
            // 开启视频直播
            startLive();
            showInfoPanel();
            AppModel.INSTANCE.statistics().report("start_live_click");
        }
    }

    /**
     * Called from StopLiveFragment.
     */
    @Override
    public void onStopLiveFragmentInteraction(int action) {
        // Only action 0 is handled.
        if (action == 0) {
            exitChannel();
        }
    }

    @Override
    public void onSingleLiveChannel(long sid, long subSid) {
    }

    @Override
    public void onSingleLiveAnchorChannel(long channel, long sid, long subSid) {
    }

    @Override
    public void onSingleLiveEndBroadcast(long sid) {
        // 现场已下播
        handler.removeCallbacks(finishRunnable);
        onLiveEnd();
    }

    @Override
    public void onVideoPrepare(VideoPreviewFragment.PrepareCode prepareResult) {
        // Without a front camera the setting fragment's toggle is disabled through
        // hideSettingsFragment; the fragment itself stays.
        if (prepareResult == VideoPreviewFragment.PrepareCode.CODE_PREPARE_OPEN_CAMERA_FAIL_NO_FONT_CAMERA) {
            hideSettingsFragment();
        }
    }

    @Override
    public void onRinging() {
        Logger2.debug(this, "Phone onPhoneCallRing");
        // Same guard as in onPause, so a second ring on a paused live does nothing.
        if (isLiveOn && !isPausedLive) {
            pauseLive();
        }
        // Set even when not broadcasting. onIdle acts only if still live and paused.
        resumeAfterCall = true;
    }

    @Override
    public void onOffhook() {
    }

    @Override
    public void onIdle() {
        Logger2.debug(this, "Phone onPhoneCallIdle");
        // When still live and paused after the call, this only posts the auto-hide after 3000 ms.
        // The stream itself restarts through resumeLive, which this class calls from onResume.
        if (resumeAfterCall && isLiveOn && isPausedLive) {
            scheduleAutoHide(3000);
            resumeAfterCall = false;
        }
    }

    @Override
    public void onConnect() {
        Logger2.debug(this, "Network Monitor --onConnected--");
        // scheduleAutoHide does nothing unless the live is on.
        scheduleAutoHide(3000);
    }

    @Override
    public void onDisconnect() {
        Logger2.debug(this, "Network Monitor --onDisconnected--");
        // Pauses only a running, unpaused broadcast, so resumeLive does not start one that was
        // never on.
        if (isLiveOn && !isPausedLive) {
            pauseLive();
        }
    }

    //////////////////////////////////////////////////////////////////////
    // Single target actions.
    //////////////////////////////////////////////////////////////////////

    public void onLiveEnd() {
        if (!isGuest) {
            unPrepareCamera();
        }
        isLiveOn = false;
        statusManager.reset();
        AppModel.INSTANCE.uiModel().dismissDialog();
        showStopFragment();
    }

    /**
     * The 5000 ms timeout ends the live with stopAndExit unless pauseLive or stopLive removes it
     * first.
     */
    public void startLive() {
        removeSettingFragment();
        ChannelModel.openMic();
        ChannelModel.startLive(22018);
        isLiveOn = true;
        handler.postDelayed(startTimeoutRunnable, 5000);
    }

    /**
     * Posts an exit after 8000 ms; onSingleLiveEndBroadcast removes it when the end notice arrives
     * first, and onLiveEnd shows the stop screen.
     */
    public void stopLive() {
        ChannelModel.closeMic();
        ChannelModel.stopLive(22018);
        handler.postDelayed(finishRunnable, 8000);
        handler.removeCallbacks(startTimeoutRunnable);
        AppModel.INSTANCE.getSingleLiveModel().notifyLiveStopped(uid, sid);
        isLiveOn = false;
    }

    /**
     * 暂停视频
     */
    public void pauseLive() {
        unPrepareCamera();
        ChannelModel.closeMic();
        isPausedLive = true;
        handler.removeCallbacks(startTimeoutRunnable);
    }

    /**
     * 恢复视频
     */
    public void resumeLive() {
        prepareCamera();
        if (isPausedLive) {
            isPausedLive = false;
            ChannelModel.openMic();
            ChannelModel.startLive(22018);
            handler.postDelayed(startTimeoutRunnable, 5000);
        }
    }

    /**
     * Handler keeps duplicates, so onConnect followed by onIdle within 3000 ms runs stopPreview
     * twice.
     */
    public void scheduleAutoHide(int delayMilliseconds) {
        if (isLiveOn) {
            handler.postDelayed(autoHideRunnable, delayMilliseconds);
        }
    }

    /**
     * 退出房间
     */
    public void exitChannel() {
        AppModel.INSTANCE.channelModel().leaveChannel();
        finish();
    }

    /**
     * stopLive posts finishRunnable, but finish() runs right away and onDestroy removes that
     * pending exit.
     */
    public void stopAndExit() {
        stopLive();
        AppModel.INSTANCE.channelModel().leaveChannel();
        finish();
    }

    private Runnable sessionRunnable = new Runnable() {
        @Override
        public void run() {
        }
    };

    private Runnable finishRunnable = new Runnable() {
        @Override
        public void run() {
            exitChannel();
        }
    };

    /**
     * Uses the info fragment found in initFragmentsAndBadge.
     */
    private Runnable autoHideRunnable = new Runnable() {
        @Override
        public void run() {
            infoFragment.stopPreview();
        }
    };

    /**
     * Posted by startLive and resumeLive; pauseLive and stopLive remove it.
     */
    private Runnable startTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            // Catch Startlive() timeout
            stopAndExit();
        }
    };

    /**
     * The tag must match the lookups in removeSettingFragment and hideSettingsFragment.
     * commitAllowingStateLoss lets this run after state is saved, at the cost of the change being
     * lost on restore.
     */
    public void showSettingFragment() {
        hideInfoPanel();
        SingleLiveSettingFragment settingFragment = SingleLiveSettingFragment.newInstance(uid, SelfInfoModel.nickName());
        if (settingFragment != null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.single_live_container, settingFragment, "SingleLiveSettingFragment")
                    .commitAllowingStateLoss();
        }
    }

    public void removeSettingFragment() {
        Fragment settingFragment = getSupportFragmentManager().
                findFragmentByTag("SingleLiveSettingFragment");
        if (settingFragment != null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .remove(settingFragment)
                    .commitAllowingStateLoss();
        }
    }

    /**
     * Clears every overlay first so the stop fragment is the only thing on top of the container.
     */
    public void showStopFragment() {
        hideInfoPanel();
        dismissPopups();
        hideInputBar();
        // The live's anchor and nick go to the stop screen.
        SingleLiveInfo info = AppModel.INSTANCE.getSingleLiveModel().getLiveInfo();
        StopLiveFragment stopFragment = StopLiveFragment.newInstance(info.anchorUid, info.nick);
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.single_live_container, stopFragment, "StopLiveFragment")
                .commitAllowingStateLoss();
    }

    public void onPreviewClosed() {
    }

    private void showInfoPanel() {
        // targetSid holds the anchor's uid for a guest and the user's own uid for the anchor.
        long targetSid = isGuest ? AppModel.INSTANCE.getSingleLiveModel().getAnchorUid() : uid;
        AppModel.INSTANCE.getSingleLiveModel().queryLiveInfo(targetSid);
        infoPanel.setVisibility(View.VISIBLE);
    }

    private void hideInfoPanel() {
        infoPanel.setVisibility(View.GONE);
    }

    private boolean isAnchorLive() {
        // The model keeps only a live that was answered (on air); before one its anchor is 0.
        return AppModel.INSTANCE.getSingleLiveModel().getLiveInfo().anchorUid != 0;
    }

    public void onGiftClick() {
        // Without a network the click is ignored and the controls stay visible.
        if (NetworkUtils.isNetworkAvailable(this)) {
            hideControls();
            hideInfoFragment();
            if (isGuest) {
                showGiftPopup();
            } else {
                showBadgePopup();
            }
        }
    }

    public void openInput() {

        if (NetworkUtils.isNetworkAvailable(this)) {
            hideControls();
            showInputBar();
        }
    }

    public void showMenu() {
        // Created on first use and reused afterwards.
        if (menuPopup == null) {
            menuPopup = new MenuPopup(this);
        }
        hideControls();
        menuPopup.showAt(infoPanel);
    }

    public void closeInput() {
        hideInputBar();
        showControls();
    }

    /**
     * The parameter shadows the field; callers pass the current isLiveOn.
     */
    public void confirmExit(boolean isLiveOn) {
        if (!isLiveOn) {
            exitChannel();
        } else {
            DefaultConfirmDialog.Builder builder = new DefaultConfirmDialog.Builder();
            builder.setMessage(R.string.exit_while_living);
            builder.setOnConfirmListener(new StopAndExitListener(this));
            AppModel.INSTANCE.uiModel().showDialog(builder.build(DefaultConfirmDialog.class));
        }
    }

    public void sendMessage() {
        String message = messageInput.getText().toString();
        // A message of only spaces shows a toast. The input is cleared only after a successful
        // send, so rejected text stays for editing.
        if (CollectionUtils.isEmpty((CharSequence)message.trim())) {
            ToastUtil.show(this, R.string.empty_message_tip);
        } else if (trySendMessage(message)) {
            messageInput.setText(null);
        }
    }

    /**
     * 尝试发送消息
     * 
     * @return 是否发送成功
     */
    public boolean trySendMessage(String message) {
        // checkText returns a message to show when the text is refused, or null when it may be
        // sent.
        message = message.trim();
        String result = AppModel.INSTANCE.channelModel().checkText(message);
        if (result != null) {
            ToastUtil.show(this, result);
            return false;
        } else {
            AppModel.INSTANCE.channelModel().sendText(message);
            return true;
        }
    }

    //////////////////////////////////////////////////////////////////////
    // Gift Popup Management.
    //////////////////////////////////////////////////////////////////////

    private void showGiftPopup() {
        // Built from the live info at first use and reused afterwards.
        if (giftPopup == null) {
            giftPopup = new GiftPopup(this, AppModel.INSTANCE.getSingleLiveModel().getLiveInfo());
        }
        giftPopup.showAt(infoPanel);
    }

    private void showBadgePopup() {
        if (tipsPopup == null) {
            tipsPopup = new TipsPopup(this);
        }
        tipsPopup.show();
        giftBadge.setBadgeCount(0);
    }

    //////////////////////////////////////////////////////////////////////
    // Toggle UI elements.
    //////////////////////////////////////////////////////////////////////

    public void showInputBar() {
        inputPanel.setVisibility(View.VISIBLE);
        inputContainer.setVisibility(View.VISIBLE);
        KeyboardUtils.showKeyboard(this, messageInput);
    }

    public void hideInputBar() {
        // Hides the keyboard before the input views so focus leaves the edit text first.
        KeyboardUtils.hideKeyboard(this);
        inputPanel.setVisibility(View.GONE);
        inputContainer.setVisibility(View.GONE);
    }

    public void showControls() {
        leftButton.setVisibility(View.VISIBLE);
        giftButton.setVisibility(View.VISIBLE);
        settingsButton.setVisibility(View.VISIBLE);
    }

    public void hideControls() {
        leftButton.setVisibility(View.GONE);
        giftButton.setVisibility(View.GONE);
        settingsButton.setVisibility(View.GONE);
    }

    public void showInfoFragment() {
        // The local name shadows the infoFragment field and looks up a different container id.
        Fragment infoFragment = getSupportFragmentManager().
                findFragmentById(R.id.single_live_info_container);
        if (infoFragment != null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .show(infoFragment)
                    .commitAllowingStateLoss();
        }
    }

    public void hideInfoFragment() {
        Fragment infoFragment = getSupportFragmentManager().
                findFragmentById(R.id.single_live_info_container);
        if (infoFragment != null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .hide(infoFragment)
                    .commitAllowingStateLoss();
        }
    }

    public void dismissPopups() {
        if (tipsPopup != null) {
            tipsPopup.dismiss();
        }
        if (giftPopup != null) {
            giftPopup.dismiss();
        }
        // Also stops the info fragment's preview. The menu popup is not dismissed here.
        if (infoFragment != null) {
            infoFragment.stopPreview();
        }
    }

    final void openUrl(String url) {
        ActivityNavigator.openWebView(this, url);
    }

    final void showLoginConfirm() {
        // Only shown when the user is not logged in; LoginRedirectListener receives the dialog
        // result.
        if (!AppModel.INSTANCE.loginModel().isLoggedIn()) {
            ConfirmDialog.Builder builder = new ConfirmDialog.Builder();
            builder.setMessage(getString(R.string.badge_need_logined_msg));
            builder.setPositiveText(R.string.go_to_act_one);
            builder.setDialogListener(new LoginRedirectListener(this));
            AppModel.INSTANCE.uiModel().showDialog(this, builder.build(ConfirmDialog.class));
        }
    }

    /**
     * Despite the name, this only disables the toggle; the fragment stays in place.
     */
    private void hideSettingsFragment() {
        SingleLiveSettingFragment singleLiveSettingFragment = (SingleLiveSettingFragment)getSupportFragmentManager()
                .findFragmentByTag("SingleLiveSettingFragment");
        if (singleLiveSettingFragment != null) {
            singleLiveSettingFragment.setToggleEnabled(false);
        }
    }

    @Override
    public void onImeShown() {
        // Slides the info fragment up by its own height over 300 ms while the keyboard opens.
        // onImeHidden plays the reverse.
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
        animation.setDuration(300l);
        infoPanel.findViewById(R.id.live_info_fragment).startAnimation(animation);
        infoPanel.findViewById(R.id.live_info_fragment).setVisibility(View.GONE);
    }

    @Override
    public void onImeHidden() {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0);
        animation.setDuration(300l);
        infoPanel.findViewById(R.id.live_info_fragment).startAnimation(animation);
        infoPanel.findViewById(R.id.live_info_fragment).setVisibility(View.VISIBLE);
    }
}
