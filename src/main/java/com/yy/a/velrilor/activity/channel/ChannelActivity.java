/*
 * Runs the channel screen for a top channel and an optional sub channel. It joins the channel from
 * intent extras and shows a loading dialog, which the join and sub-session callbacks dismiss.
 * Channel, push and video callbacks then refresh the title, the tab titles, the activity image and
 * the media fragment's orientation UI. A media fragment sits above a tab strip and a four-page
 * pager. Orientation changes swap the content container between two prebuilt layout params and
 * switch the window's fullscreen flags. A hook mode shows an overlay whose clock runs on the
 * shared Handler. A more menu and an action list both offer hook, audio/video toggle and exit
 * actions.
 */
package com.yy.a.velrilor.activity.channel;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.yy.a.appmodel.ChannelService;
import com.yy.a.appmodel.AudioController;
import com.yy.a.appmodel.AppServices;
import com.yy.a.appmodel.act.ActState;
import com.yy.a.appmodel.notification.callback.ChannelCallback;
import com.yy.a.appmodel.notification.callback.PushCallback;
import com.yy.a.appmodel.notification.callback.VideoCallback;
import com.yy.a.appmodel.push.model.ChannelBanner;
import com.yy.a.appmodel.sdk.util.StringUtil;
import com.yy.a.appmodel.sdk.util.TextUtil;
import com.yy.a.appmodel.util.Logger;
import com.yy.core.velrilor.frameworks.utils.ScreenUtils;
import com.yy.a.velrilor.R;
import com.yy.a.velrilor.activity.BaseFragmentActivity;
import com.yy.a.velrilor.activity.channel.gift.GiftPanel;
import com.yy.a.velrilor.util.ImageUtils;
import com.yy.a.velrilor.widget.ActionSubMenu;
import com.yy.a.velrilor.widget.ActionView;
import com.yy.a.velrilor.widget.dialog.DefaultConfirmDialog;
import com.yy.a.velrilor.widget.dialog.Dialogs;
import com.yy.a.widget.ImeAwareRelativeLayout;
import com.yy.a.widget.SwipeControllableViewPager;
import com.yy.a.widget.dialog.ConfirmDialog;
import com.yy.androidlib.di.InjectBean;
import com.yy.androidlib.widget.actionbar.SimpleSubMenuItem;
import com.yy.androidlib.widget.actionbar.SubMenu;
import com.yy.androidlib.widget.tab.PagerSlidingTabStrip;
import com.yy.c.stat.PageStatistics;
import com.yy.sdk.TypeInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 频道页Activity
 *
 */
public class ChannelActivity extends BaseFragmentActivity implements ChannelCallback.ActivityState,
        ChannelCallback.ChannelInfo, ChannelCallback.JoinComplete, ChannelCallback.SubChannel,
        ChannelCallback.SubChannelUserList, ChannelCallback.SubSessionChanged,
        PushCallback.pushChannnelBanner, VideoCallback.ObserverResult, VideoCallback.VideoStream,
        ChannelMediaFragment.Callback, ImeAwareRelativeLayout.ImeListener {


    /**
     * Extra keys for the top and sub channel sids; handleIntent reads both as longs that default
     * to 0, and a top sid of 0 or less means no join is started.
     */
    public static final String EXTRA_SID = "SID";
    public static final String EXTRA_SUB_SID = "SUB_SID";

    /**
     * Item ids for the options menu built in onPrepareOptionsMenu; onOptionsItemSelected matches
     * on these same values.
     */
    private static final int MENU_ID_FULL_SCREEN = 2;

    private static final int MENU_ID_MORE = 8;

    @InjectBean
    ChannelService channelService;

    /**
     * Both are built once in onCreate: the full params fill the parent and align to its bottom for
     * landscape, the normal params sit below the tab strip for portrait. The orientation handlers
     * swap them onto contentContainer.
     */
    private RelativeLayout.LayoutParams fullLayoutParams;
    private RelativeLayout.LayoutParams normalLayoutParams;

    /**
     * 频道媒体区域，是一个fragment。
     */
    ChannelMediaFragment mediaFragment;

    private PagerSlidingTabStrip tabStrip;

    private SwipeControllableViewPager viewPager;

    private ViewGroup contentContainer;

    /**
     * 待加入的子频道的sid
     */
    long pendingJoinSid;

    /**
     * Created in onCreate over contentContainer; started in onResumeFragments and after every join
     * result, stopped in onPause and when hooking.
     */
    GiftPanel giftPanel;

    /**
     * userCount is the size of the last sub-channel user list and onlineCount the server count for
     * the current sid; getOnlineCount chooses between them for the audience tab title.
     */
    private int userCount;

    private long onlineCount;

    /**
     * Built lazily on the first more click and reused, so its items are created only once.
     */
    private SubMenu moreMenu;

    /**
     * Shown or hidden from ActState data, hidden in landscape and shown again in portrait.
     */
    private ImageView activityImage;

    /**
     * 频道当前的活动状态数据
     */
    ActState activityState;


    /**
     * 跳转到频道页面
     *
     * @param context  context
     * @param pid      pid
     * @param toSubSid 要进入的子频道的sid
     */
    public static void start(Context context, long pid, long toSubSid) {
        // A context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK to start an activity;
        // this variant sets no flags, while startWithFlags lets the caller supply them.
        Intent intent = new Intent(context, ChannelActivity.class);
        intent.putExtra(EXTRA_SID, pid);
        intent.putExtra(EXTRA_SUB_SID, toSubSid);
        context.startActivity(intent);
    }


    /**
     * setFlags replaces any flags on the intent with the given value rather than adding to them.
     */
    public static void startWithFlags(Context context, long pid, long subSid, int flags) {
        Intent intent = new Intent(context, ChannelActivity.class);
        intent.putExtra(EXTRA_SID, pid);
        intent.putExtra(EXTRA_SUB_SID, subSid);
        intent.setFlags(flags);
        context.startActivity(intent);
    }


    @Override
    protected void onNewIntent(Intent intent) {
        // setIntent must come first because handleIntent reads the extras from getIntent(), not
        // from its parameter; without it the previous intent's sids would be joined again.
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent(intent);
    }


    private void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }

        // Example: SID=123 with no SUB_SID extra gives topSid 123 and subSid 0, so
        // joinChannel(123, 0) runs after the loading dialog is shown.
        long topSid = getIntent().getLongExtra(EXTRA_SID, 0L);
        long subSid = getIntent().getLongExtra(EXTRA_SUB_SID, 0L);
        if (topSid > 0) {
            showLoading();
            AppServices.INSTANCE.getChannelService().joinChannel(topSid, subSid);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features have to be requested before super.onCreate and setContentView, so this
        // call stays first.
        requestWindowFeature(9L);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fg_channel);


        // The media fragment comes from the layout and is used straight away, so the layout must
        // contain fr_media.
        mediaFragment = (ChannelMediaFragment) getSupportFragmentManager().findFragmentById(
                R.id.fr_media);
        mediaFragment.setRootView(findViewById(R.id.fr_media));

        ChannelPagerAdapter adp = new ChannelPagerAdapter(getSupportFragmentManager());
        viewPager = (SwipeControllableViewPager) findViewById(R.id.pager);
        // A limit of 4 with only four pages keeps every page alive, because no page is more than
        // three positions from the current one.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setAdapter(adp);

        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        tabStrip.setViewPager(viewPager);
        tabStrip.setTextColorResource(2130838406);
        tabStrip.setTextSize(14);
        // The listener is set on the tab strip, which takes over the pager's page change events
        // once setViewPager has run.
        tabStrip.setOnPageChangeListener(new ChannelPageChangeListener(this));


        contentContainer = (ViewGroup) findViewById(R.id.root);

        // -1 is MATCH_PARENT for both width and height.
        fullLayoutParams = new RelativeLayout.LayoutParams(-1, -1);
        fullLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        normalLayoutParams = new RelativeLayout.LayoutParams(-1, -1);
        normalLayoutParams.addRule(RelativeLayout.BELOW, R.id.tabs);

        giftPanel = new GiftPanel(this, contentContainer);
        // Runs after mediaFragment is set because it calls onOverlayShown on it; if the service
        // already reports hooked, the overlay appears on creation.
        showOverlayTimer();

        activityImage = (ImageView) findViewById(R.id.activity_iv);
        activityImage.setOnTouchListener(new ActivityImageTouchListener(this));

        // The join starts last, so every view the callbacks touch already exists.
        handleIntent(getIntent());

    }


    @Override
    public void onPushBanner(ChannelBanner state) {
        Log.e("dream", "onPushBanner");
        ChannelBannerView bannerView = new ChannelBannerView(this);
        // A banner with an empty title or content is dropped before it is shown; its view is still
        // built first.
        if(TextUtil.isEmpty(state.title)||TextUtil.isEmpty(state.content)){
            return;
        }
        bannerView.setBanner(state.title,state.content);
        bannerView.show(contentContainer, handler);
    }

    @Override
    public void onActStateReceived(ActState state) {
        // The state is stored even when null; a null state leaves the image as it is.
        activityState = state;
        if (activityState != null) {
            // The image shows only when the show flag is set and both the target and image URLs
            // are non-empty; any other state hides it.
            if (activityState.show&&activityImage!=null) {
                if(StringUtil.isEmpty(activityState.targetUrl)||StringUtil.isEmpty(activityState.imageUrl)){
                    hideActivityImage();
                }else{
                    ImageUtils.loadImage(activityImage, activityState.imageUrl);
                    // The top margin is reset only when the image is not yet visible, so an image
                    // already on screen keeps its position. Example: a 1920 px tall screen places
                    // the image 960 px from the top.
                    if(activityImage.getVisibility()!=View.VISIBLE){
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)activityImage.getLayoutParams();
                        layoutParams.topMargin = ScreenUtils.getScreenHeight(this)/2;
                        activityImage.setLayoutParams(layoutParams);
                    }
                    showActivityImage();
                }
            } else {
                hideActivityImage();
            }
        }
    }

    /**
     * Visibility is changed only when it differs from the wanted value.
     */
    private void showActivityImage(){
        if(activityImage.getVisibility()!=View.VISIBLE){
            activityImage.setVisibility(View.VISIBLE);
        }
    }

    private void hideActivityImage(){
        if(activityImage.getVisibility()!=View.GONE){
            activityImage.setVisibility(View.GONE);
        }
    }



    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();

        // A join still in progress brings the loading dialog back; if the service is neither
        // joining nor in a channel, the screen closes instead of showing empty data.
        if (AppServices.INSTANCE.getChannelService().isJoining()) {
            showLoading();
        } else if (!AppServices.INSTANCE.getChannelService().isInChannel()) {
            finish();
        }

        // Orientation UI, title and channel info are refreshed on each resume, and the gift panel
        // restarts after onPause stopped it.
        refreshOrientationUi();
        refreshState();
        if (giftPanel != null) {
            giftPanel.start();
        }
    }


    /**
     * 退出频道
     */
    public void exitChannel() {
        // Video is stopped and the channel left before the media fragment is released and the
        // activity finishes.
        AppServices.INSTANCE.getStatistics().report("discover_channel_EXIT");
        AppServices.INSTANCE.getAudioController().stopVideo();
        AppServices.INSTANCE.getChannelService().leaveChannel();
        mediaFragment.release();
        finish();
    }


    @Override
    public void onImeShown() {
        // While the keyboard is up, the action bar, media area and tabs are hidden and swiping is
        // turned off, so a horizontal drag in the input cannot change pages.
        getSupportActionBar().hide();
        mediaFragment.hideForIme();
        tabStrip.setVisibility(View.GONE);
        viewPager.setSwipeEnabled(false);

        ChannelChatInputFragment fragment = (ChannelChatInputFragment) getSupportFragmentManager()
                .findFragmentById(R.id.fr_input);
        if (fragment != null) {
            // The occupy view covers the rest of the screen and sends its clicks to the input
            // fragment, which acts as the click listener.
            View occupyView = findViewById(R.id.occupy_view);
            occupyView.setVisibility(View.VISIBLE);
            occupyView.setOnClickListener(fragment);
        }

    }


    @Override
    public void onImeHidden() {
        // Undoes onImeShown; the occupy view is hidden again but keeps its click listener.
        getSupportActionBar().show();
        mediaFragment.restoreAfterIme();
        tabStrip.setVisibility(View.VISIBLE);

        viewPager.setSwipeEnabled(true);
        ChannelChatInputFragment fragment = (ChannelChatInputFragment) getSupportFragmentManager()
                .findFragmentById(R.id.fr_input);
        if (fragment != null) {
            View occupyView = findViewById(R.id.occupy_view);
            occupyView.setVisibility(View.GONE);
        }
    }


    @Override
    public void onChannelSubSessionChanged(TypeInfo.SubChannelChangedResult result, long subSid) {
        Logger.info(this, "SubChannel changed, result: %s, toJoin: %d ", result, subSid);
        // The progress dialog is dismissed for every result before the result is examined.
        AppServices.INSTANCE.getDialogManager().dismissProgress();
        switch (result) {
            case SubChannelChangedResultSuccess:
                break;
            case SubChannelChangedResultPasswordError:
                // A password error for the sid held in pendingJoinSid counts as a failed password
                // attempt and ends with a toast; for any other sid the password dialog is shown.
                // Example: pendingJoinSid 0 and an error for sid 55 show the dialog, while
                // pendingJoinSid 55 and the same error give the toast and a reset to 0.
                if (pendingJoinSid == subSid) {
                    showToast(R.string.error_subchannel_password);
                    pendingJoinSid = 0;
                } else {
                    showPasswordDialog(subSid);
                }
                break;
            case SubChannelChangedResultAccessDenied:
                showToast(R.string.enter_subchannel_failed);
                break;
            case SubChannelChangedResultSubFull:
                showToast(R.string.error_subchannel_full);
                break;
            default:
                // Any result not listed shows the toast with the resource id given inline.
                showToast(2131165400);
        }
        // pendingJoinSid is cleared after every result except a password error, so it survives
        // while the password dialog is open.
        if (result != TypeInfo.SubChannelChangedResult.SubChannelChangedResultPasswordError) {
            pendingJoinSid = 0;
        }
    }


    private void enterSubChannel(long subSid) {
        // Checks the local permission before joining. A password requirement is handled like a
        // password error, with a toast for a retried sid and otherwise the dialog, and returns
        // without a toast. The other cases toast their message and clear pendingJoinSid, and
        // enter_subchannel_failed stays the default for unlisted values.
        TypeInfo.SubChannelPermission permissionResult = AppServices.INSTANCE.getChannelService().getSubChannelPermission(subSid);
        int msgId = R.string.enter_subchannel_failed;
        switch (permissionResult) {
            case SubChannelPermissionNeedPassword:
                if (pendingJoinSid == subSid) {
                    showToast(R.string.error_subchannel_password);
                    pendingJoinSid = 0;
                    return;
                } else {
                    showPasswordDialog(subSid);
                }
                return;
            case SubChannelPermissionForbiddenGuestInSub:
                msgId = R.string.error_enter_subchannel;
                break;
            case SubChannelPermissionForbiddenGuestInTop:
                msgId = R.string.error_enter_channel_for_guest;
                break;
            case SubChannelPermissionOk:
                msgId = R.string.enter_subchannel_success;
        }
        if (permissionResult != TypeInfo.SubChannelPermission.SubChannelPermissionNeedPassword) {
            showToast(msgId);
            pendingJoinSid = 0;
        }
    }


    private void showToast(int id) {
        Toast.makeText(this, id, Toast.LENGTH_SHORT).show();
    }


    private void showPasswordDialog(final long subSid) {
        // The dialog is made non-cancelable through both the builder and the built dialog; the
        // entered password goes to SubChannelPasswordListener, which is bound to this subSid.
        Dialogs.InputDialog.Builder builder = new Dialogs.InputDialog.Builder();
        builder.setTitle(R.string.title_enter_subchannel_password);
        builder.setCancelable(false);
        Dialogs.InputDialog dialog = builder.build();
        dialog.setCancelable(false);
        dialog.setOnInputListener(new SubChannelPasswordListener(this, subSid));
        AppServices.INSTANCE.getDialogManager().showInputDialog(dialog);
    }


    @Override
    public void onObserverResult(int api, int which, int arg2) {
        // Any observer result refreshes the orientation UI so the media controls and menu follow
        // the new state.
        Logger.debug(this, "onObserverResult %s %s %s", api, which, arg2);
        refreshOrientationUi();
    }

    @Override
    public void onSubChannelTree(TypeInfo.SubChannelInfo tree) {

    }


    @Override
    public void onSubChannelUserList(List<TypeInfo.ChannelUserInformation> subChannelUserList) {
        // notifyDataSetChanged on the strip redraws the tab titles, so the audience tab shows the
        // new count.
        userCount = subChannelUserList.size();
        tabStrip.notifyDataSetChanged();
    }


    @Override
    public void onSubChannelOnlineCounts(List<TypeInfo.ChannelOnlineCount> onlineCounts) {
        // Takes the count of the current sid, or 0 when the list has no entry for it.
        long onlineCount = 0;
        long selfSid = AppServices.INSTANCE.getChannelService().getCurrentSid();
        for (TypeInfo.ChannelOnlineCount oc : onlineCounts) {
            if (oc.sid == selfSid) {
                onlineCount = oc.count;
                break;
            }
        }

        // Once a count exists, a new one is stored only when it changes by at least 1%. Example:
        // from 1000, a new count of 1005 gives 5*100/1000 = 0 and is ignored, while 1010 gives 1
        // and is stored. A drop to 0 is a 100% change and is stored.
        if (this.onlineCount > 0) {
            long diff = Math.abs(onlineCount - this.onlineCount);
            // Make sure update the tab stripe only if the change percentage is larger than 1%
            if (diff * 100L / this.onlineCount >= 1) {
                this.onlineCount = onlineCount;
                tabStrip.notifyDataSetChanged();
            }
        } else {
            this.onlineCount = onlineCount;
            tabStrip.notifyDataSetChanged();
        }
    }


    @Override
    public void onVideoStart(TypeInfo.VideoStream vi) {

    }


    @Override
    public void onVideoStreamChanged() {
        // Stream changes and stops refresh the orientation UI, which also invalidates the options
        // menu.
        refreshOrientationUi();
    }


    @Override
    public void onVideoStopped(List<TypeInfo.VideoStream> stops) {
        refreshOrientationUi();
    }

    @Override
    public void onVideoInfo(TypeInfo.VideoStream videoInfo) {

    }



    private long getOnlineCount() {
        // Server counts above 100 win and smaller ones fall back to the user list size. Example:
        // onlineCount 80 and userCount 75 give 75, while onlineCount 150 gives 150.
        return onlineCount > 100 ? onlineCount : userCount;
    }

    /**
     * 频道覆盖层
     */
    View overlayView;

    private TextView timeText;

    /**
     * Shared main-thread Handler for the overlay timer, banners, the joined check and the
     * orientation tasks; cancelTimer removes only the timer runnable.
     */
    Handler handler = new Handler();

    /**
     * Null until ensureOverlay creates it, so anything that posts it must run ensureOverlay first.
     */
    Runnable timerRunnable;


    private void showOverlayTimer() {
        // The overlay and timer start only when the channel service reports hooked; ensureOverlay
        // runs before the post so timerRunnable exists.
        if (AppServices.INSTANCE.getChannelService().isHooked()) {
            ensureOverlay();
            overlayView.setVisibility(View.VISIBLE);
            getSupportActionBar().hide();
            mediaFragment.onOverlayShown();
            handler.post(timerRunnable);
        }
    }


    final void updateTimer(long seconds) {
        // Splits seconds into h:m:s and shows the hour only when it is non-zero. Example: 3725
        // gives second 5, minutes 62, minute 2, hour 1, so "01:02:05"; 125 gives "02:05". Hours
        // are not wrapped, so 90000 shows "25:00:00".
        long second = seconds % 60;
        long minutes = seconds / 60;
        long minute = minutes % 60;
        long hour = minutes / 60;
        String display = hour == 0 ? String.format("%02d:%02d", minute, second) : String.format(
                "%02d:%02d:%02d", hour, minute, second);
        timeText.setText(display);
    }


    private void ensureOverlay() {
        // A ViewStub can be inflated only once and then leaves the view tree, so the overlayView
        // null check guards the inflate and the listener setup.
        if (overlayView == null) {
            overlayView = ((ViewStub) findViewById(R.id.vs_overlay)).inflate();
            overlayView.setOnTouchListener(new OverlayTouchListener(this));

            ((TextView) findViewById(R.id.btn_hide_overlay)).setOnClickListener(new HideOverlayClickListener(this));
            timeText = (TextView) findViewById(R.id.tv_time);
            timerRunnable = new OverlayTimerTask(this);
        }
    }


    final void cancelTimer() {
        handler.removeCallbacks(timerRunnable);
    }

    private void refreshState() {
        // Shows the title from cached service data at once; requestChannelInfo asks for fresh
        // data, and onChannelInfoUpdate updates the title again.
        updateTitle();
        AppServices.INSTANCE.getChannelService().requestChannelInfo();
    }


    @Override
    public boolean onPrepareOptionsMenu(com.actionbarsherlock.view.Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // The menu is cleared and rebuilt on each prepare: landscape gets the full screen and more
        // items, portrait gets none. refreshOrientationUi invalidates the menu so this runs again
        // after each change.
        menu.clear();
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            menu.add(Menu.NONE, MENU_ID_FULL_SCREEN, 0, R.string.action_full_screen).setIcon(
                    R.drawable.edit_minimize).setShowAsAction(
                    MenuItem.SHOW_AS_ACTION_ALWAYS);
            menu.add(Menu.NONE, MENU_ID_MORE, 1, R.string.action_more).setIcon(R.drawable.more)
                    .setShowAsAction(
                            MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        }
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item) {
        // The home button goes through handleBack, the same path as the back key.
        if (item.getItemId() == MENU_ID_FULL_SCREEN) {
            toggleFullScreen();
            return true;
        }

        if (item.getItemId() == android.R.id.home) {
            return handleBack();
        }

        if (item.getItemId() == MENU_ID_MORE) {
            AppServices.INSTANCE.getStatistics().report("channel_more_click");
            // The sub menu is built on the first click and toggled open or closed on each click
            // after that.
            if (moreMenu == null) {
                moreMenu = createMenu();
            }

            moreMenu.toggle();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private SubMenu createMenu() {
        // Item order in the more menu: hook, audio toggle, exit.
        SubMenu menu = new ActionSubMenu(this);
        menu.addItem(new ActionMenuItem(new HookAction()));
        menu.addItem(new ActionMenuItem(new AudioToggleAction()));
        menu.addItem(new ActionMenuItem(new ExitAction()));
        return menu;
    }

    private boolean handleBack() {
        // In landscape, back returns to portrait instead of leaving. In portrait the activity
        // finishes without leaving the channel, unlike the exit action.
        if (isLandscape()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            finish();
        }
        return true;
    }


    private void toggleFullScreen() {
        // Video is stopped and media released before the rotation is requested. Landscape goes to
        // portrait and portrait to sensor landscape; any other orientation value rotates nothing,
        // but video has still been stopped.
        AppServices.INSTANCE.getChannelService().onFullScreenToggle();
        AppServices.INSTANCE.getAudioController().stopVideo();
        mediaFragment.release();
        AppServices.INSTANCE.getStatistics().report("discover_channel_full_screen");
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
    }


    private void quitChannel() {
        // Backs the exit action in both the more menu and the action list.
        AppServices.INSTANCE.getStatistics().report("discover_channel_EXIT");
        AppServices.INSTANCE.getAudioController().stopVideo();
        AppServices.INSTANCE.getChannelService().leaveChannel();
        mediaFragment.release();
        finish();
    }


    private void hookChannel() {
        // The gift panel stops and video is disabled before portrait is forced. The overlay then
        // appears only if the service reports hooked once mediaFragment.hook() has run.
        mediaFragment.hook();
        giftPanel.stop();
        AppServices.INSTANCE.getChannelService().setVideoEnabled(false);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        showOverlayTimer();
        AppServices.INSTANCE.getStatistics().report("discover_channel_hook");
    }


    private void openSubChannelList() {
        AppServices.INSTANCE.getStatistics().report("channel_sub_channel");
        Intent intent = new Intent(this, SubChannelListActivity.class);
        startActivity(intent);
    }


    final void showLoading() {
        // The cancel listener gets this activity; the join and sub-session callbacks dismiss the
        // dialog.
        AppServices.INSTANCE.getDialogManager().showProgress(this, getString(R.string.loading_channel),
                new LoadingCancelListener(this));
    }


    final void joinAndKick(long oldSid, long subSid) {
        // Brings the loading dialog back, which onChannelJoinComplete dismissed before offering
        // the kick dialog.
        showLoading();
        Logger.info(this, "join channel and kick other, sid: %d, subSid: %d", oldSid, subSid);
        AppServices.INSTANCE.getChannelService().joinChannelKickOther(oldSid, subSid);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here and never reaches the default handling, which would finish the
        // activity even in landscape.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return handleBack();
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onChannelJoinComplete(TypeInfo.JoinChannelResult result, long topSid) {
        // The log prints the service's current top sid, not the topSid argument.
        Logger.info(this, "joinResult, result: %s, sid: %d",
                result, AppServices.INSTANCE.getChannelService().getTopSid());
        AppServices.INSTANCE.getDialogManager().dismissProgress();
        // Success refreshes the title and info and schedules a check one second later. A login
        // active on another client asks whether to kick it, and every other result shows an error
        // dialog. All results then refresh the orientation UI and restart the gift panel.
        if (result == TypeInfo.JoinChannelResult.JoinChannelResultSuccess) {
            AppServices.INSTANCE.getChannelService().onJoinSuccess();
            refreshState();
            scheduleJoinedCheck();
        } else if (result == TypeInfo.JoinChannelResult.JoinChannelResultProxyANeedKickOtherClient) {
            showKickOtherDialog();
        } else {
            showJoinError(joinErrorResId(result));
        }
        refreshOrientationUi();
        giftPanel.start();
    }


    private void showJoinError(int msgId) {
        // One-button dialog that cannot be dismissed with back; JoinErrorConfirmListener handles
        // the confirm.
        ConfirmDialog.Builder confirmDialog = new ConfirmDialog.Builder();
        confirmDialog.setMessage(msgId);
        confirmDialog.setConfirmText(R.string.ok);
        confirmDialog.setConfirmListener(new JoinErrorConfirmListener(this));
        confirmDialog.setCancelable(false);
        AppServices.INSTANCE.getDialogManager().showDialog(this, confirmDialog.build(ConfirmDialog.class));
    }


    private int joinErrorResId(TypeInfo.JoinChannelResult result) {
        // failed_toast is the message for any result not listed, success and the kick-other result
        // among them.
        int msgId = R.string.failed_toast;
        switch (result) {
            case JoinChannelResultTimeout:
                msgId = R.string.error_join_channel_timeout;
                break;
            case JoinChannelResultKickOff:
                msgId = R.string.error_join_channel_kick_off;
                break;
            case JoinChannelResultNonexistent:
                msgId = R.string.error_join_channel_nonexistent;
                break;
            case JoinChannelResultProxyAInvalidReq:
                msgId = R.string.error_join_channel_invalid;
                break;
            case JoinChannelResultProxyASessionRemoved:
                msgId = R.string.error_join_channel_server_dispatch;
                break;
            case JoinChannelResultFrozen:
                msgId = R.string.error_join_channel_frozen;
                break;
            case JoinChannelResultServerBusy:
                msgId = R.string.error_join_channel_server_busy;
                break;
            case JoinChannelResultFull:
                msgId = R.string.error_join_channel_full;
                break;
            case JoinChannelASidRecycled:
                msgId = R.string.recycled_sid_tip;
                break;
            case JoinChannelResultBannedIp:
                msgId = R.string.error_channel_banned_ip;
                break;
            case JoinChannelResultBannedId:
                msgId = R.string.error_channel_banned;
                break;
        }
        return msgId;
    }


    private void showKickOtherDialog() {
        // Neither button can be skipped, since back cannot dismiss the dialog;
        // KickOtherConfirmListener and KickOtherCancelListener handle the two choices.
        DefaultConfirmDialog.Builder builder = new DefaultConfirmDialog.Builder();
        builder.setMessage(R.string.kick_old_client_message);
        builder.setConfirmText(R.string.enter);
        builder.setConfirmListener(new KickOtherConfirmListener(this));
        builder.setCancelListener(new KickOtherCancelListener(this));
        builder.setCancelable(false);
        AppServices.INSTANCE.getDialogManager().showDialog(this, builder.build(DefaultConfirmDialog.class));
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Stopped here and restarted in onResumeFragments, so the panel runs only while the screen
        // is in the foreground.
        if (giftPanel != null) {
            giftPanel.stop();
        }

    }


    @Override
    public void finish() {
        super.finish();
        if (AppServices.INSTANCE.getChannelService().isInChannel()) {
        }
    }


    private void dismissDialog(ProgressDialog dialog) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    protected void onFinishRequested() {
        // A finish request from the base class closes the screen without leaving the channel.
        finish();
    }


    /**
     * Action that puts the channel into hook mode, in the more menu and in the action list.
     */
    private class HookAction implements ActionView.Action {
        @Override
        public int getText() {
            return R.string.action_hook_channel;
        }

        @Override
        public int getTextColor() {
            return android.graphics.Color.WHITE;
        }

        @Override
        public int getIcon() {
            return R.drawable.channel_hook;
        }

        @Override
        public void onTriggered(View view) {
            hookChannel();
        }

    }

    private class AudioToggleAction implements ActionView.Action {

        @Override
        public int getText() {
            // With video: "stop" while it plays, "start" otherwise. Without video: "turn off" when
            // audio is on, "turn on" when it is off. Text is read from the controller each time it
            // is asked for.
            return AppServices.INSTANCE.getAudioController().hasVideo() ? AppServices.INSTANCE.getAudioController().isVideoPlaying()
                    ? R.string.action_stop_voice : R.string.action_start_voice
                    : AppServices.INSTANCE.getAudioController().isAudioOn() ? R.string.action_turn_off_voice
                    : R.string.action_turn_on_voice;
        }

        @Override
        public int getTextColor() {
            return Color.WHITE;
        }

        @Override
        public int getIcon() {
            // The first line picks the open microphone icon for playing video; the second swaps in
            // the speaker icon when there is no video and audio is on. Example: no video and audio
            // off keep channel_microphone_but.
            int icon = AppServices.INSTANCE.getAudioController().hasVideo() && AppServices.INSTANCE.getAudioController().isVideoPlaying()
                    ? R.drawable.channel_microphone_open : R.drawable.channel_microphone_but;
            icon = !AppServices.INSTANCE.getAudioController().hasVideo() && AppServices.INSTANCE.getAudioController().isAudioOn()
                    ? R.drawable.channel_speaker : icon;
            return icon;
        }

        @Override
        public void onTriggered(View view) {
            AudioController controller = AppServices.INSTANCE.getAudioController();
            // Stopping video sets MANUAL mode and starting it sets AUTO, and audio-only channels
            // just toggle audio. Either way the media fragment redraws its actions so their text
            // and icons follow the new state.
            if (controller.hasVideo()) {
                if (controller.isVideoPlaying()) {
                    controller.stopVideo();
                    controller.setMode(AudioController.Mode.MANUAL);
                } else {
                    if (controller.getMode() != AudioController.Mode.AUTO) {
                        controller.setMode(
                                AudioController.Mode.AUTO);
                    }
                    mediaFragment.startVideo();
                }
            } else {
                AppServices.INSTANCE.getStatistics().report("discover_channel_only_audio");
                controller.toggleAudio();
            }
            mediaFragment.refreshActions();
        }

    }

    /**
     * Listed only in getActions. Without video it shows a grey color and an alternate icon, and
     * triggering it does nothing.
     */
    private class FullScreenAction implements ActionView.Action {

        @Override
        public int getText() {
            return R.string.action_full_screen;
        }

        @Override
        public int getTextColor() {
            return AppServices.INSTANCE.getAudioController().hasVideo() ? Color.WHITE : 0xFF999999;
        }

        @Override
        public int getIcon() {
            return AppServices.INSTANCE.getAudioController().hasVideo() ? R.drawable.fullscreen
                    : R.drawable.fullscreen_but;
        }

        @Override
        public void onTriggered(View view) {
            if (AppServices.INSTANCE.getAudioController().hasVideo()) {
                toggleFullScreen();
            }
        }
    }

    /**
     * Action that leaves the channel through quitChannel.
     */
    private class ExitAction implements ActionView.Action {

        @Override
        public int getText() {
            return R.string.action_quit;
        }

        @Override
        public int getTextColor() {
            return Color.WHITE;
        }

        @Override
        public int getIcon() {
            return R.drawable.quit_channel;
        }

        @Override
        public void onTriggered(View view) {
            quitChannel();
        }
    }


    /**
     * Wraps an Action as a sub-menu item; the text resource is resolved through the given context
     * each time it is read.
     */
    private class ActionMenuItem extends SimpleSubMenuItem {

        ActionView.Action action;

        public ActionMenuItem(ActionView.Action action) {
            this.action = action;
        }

        @Override
        protected String getText(Context context) {
            return context.getString(action.getText());
        }

        @Override
        protected int getIcon() {
            return action.getIcon();
        }

        @Override
        public void onClick(View view) {
            action.onTriggered(view);
        }
    }


    private void scheduleJoinedCheck() {
        // Posted one second after a successful join on the shared Handler, with this activity
        // passed to JoinedCheckTask.
        handler.postDelayed(new JoinedCheckTask(this), 1000);
    }


    private void updateTitle() {
        String title = AppServices.INSTANCE.getChannelService().getChannelName();
        long subSid = AppServices.INSTANCE.getChannelService().getSubSid();
        // The subtitle shows the sub sid and falls back to the top sid when the sub sid is 0.
        // Example: sub 0 and top 1234 show 1234.
        long showSid = subSid == 0 ? AppServices.INSTANCE.getChannelService().getTopSid() : subSid;
        getSupportActionBar().setTitle(title);
        getSupportActionBar().setSubtitle(getString(R.string.channel_sid, showSid));
    }

    @Override
    public void onChannelInfoUpdate() {
        updateTitle();
    }


    private boolean isLandscape() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Orientation is read from the resources, which hold the new configuration once super has
        // run; an undefined orientation changes nothing.
        super.onConfigurationChanged(newConfig);
        Logger.info(this, "-- onConfigurationChanged --");
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            applyLandscapeLayout();
        } else if (getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_PORTRAIT) {
            applyPortraitLayout();
        }
    }


    private void applyLandscapeLayout() {
        // Landscape hides the tabs and pager, gives the container the full params, swaps the
        // window to fullscreen and hides the activity image. A task runs one second later.
        mediaFragment.enterLandscape();
        tabStrip.setVisibility(View.GONE);
        viewPager.setVisibility(View.GONE);
        contentContainer.setLayoutParams(fullLayoutParams);
        contentContainer.requestLayout();
        if (giftPanel != null) {
            giftPanel.enterLandscape();
        }

        refreshOrientationUi();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        hideActivityImage();

        if (handler != null) {
            handler.postDelayed(new LandscapeDelayedTask(this), 1000);
        }
    }


    private void applyPortraitLayout() {
        // Portrait undoes the landscape layout and shows the activity image whatever the last
        // ActState was. A task runs one second later.
        mediaFragment.enterPortrait();
        tabStrip.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.VISIBLE);
        contentContainer.setLayoutParams(normalLayoutParams);
        contentContainer.requestLayout();

        if (giftPanel != null) {
            giftPanel.enterPortrait();
        }

        refreshOrientationUi();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

        showActivityImage();
        handler.postDelayed(new PortraitDelayedTask(this), 1000);

    }


    private void refreshOrientationUi() {
        // Updates the media fragment for the current orientation; invalidateOptionsMenu makes
        // onPrepareOptionsMenu rebuild the menu for it.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mediaFragment.refreshLandscape();
        } else {
            mediaFragment.refreshPortrait();
        }
        invalidateOptionsMenu();
    }


    @Override
    public List<ActionView.Action> getActions() {
        // Builds a new list on each call in the order full screen, audio toggle, hook, exit; each
        // action reads its text and icon from the controller when asked.
        List<ActionView.Action> actions = new ArrayList<ActionView.Action>();
        actions.add(new FullScreenAction());
        actions.add(new AudioToggleAction());
        actions.add(new HookAction());
        actions.add(new ExitAction());
        return actions;
    }

    @Override
    public boolean shouldShowActions() {
        return true;
    }

    @Override
    public void reportPageOnResume() {
        // Reports the simple class name of the current page.
        String name = getCurrentPage().getClass().getSimpleName();
        PageStatistics.getInstance().report(name,
                PageStatistics.ReportMode.REPORT_ON_FUTURE_RESUME);
    }


    /**
     * Serves four fixed pages and caches each fragment in a field, so getItem returns the same
     * instance each time. FragmentPagerAdapter calls getItem only when its fragment manager has no
     * fragment for that position.
     */
    public class ChannelPagerAdapter extends
            FragmentPagerAdapter {

        private ChannelTextFragment textFragment;

        private AudienceFragment audienceFragment;

        private MicQFragment micFragment;

        private ChannelFunctionFragment functionFragment;

        public ChannelPagerAdapter(FragmentManager fm) {
            super(fm);
        }


        @Override
        public int getCount() {
            // Must match the branches in getItem and getPageTitle, where every position from 3 up
            // is the audience page.
            return 4;
        }


        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                if (textFragment == null) {
                    textFragment = new ChannelTextFragment();
                }
                return textFragment;
            } else if (position == 1) {
                if (micFragment == null) {
                    micFragment = new MicQFragment();
                }
                return micFragment;
            } else if (position == 2) {
                if (functionFragment == null) {
                    functionFragment = new ChannelFunctionFragment();
                }
                return functionFragment;
            } else {
                if (audienceFragment == null) {
                    audienceFragment = new AudienceFragment();
                }
                return audienceFragment;
            }
        }


        @Override
        public CharSequence getPageTitle(int position) {
            if (position == 0) {
                return getString(R.string.channel_page_channel);
            } else if (position == 1) {
                return getString(R.string.channel_page_mic);
            } else if (position == 2) {
                return getString(R.string.channel_page_function);
            } else {
                // The audience tab shows the count once it is positive, or the plain title at 0.
                // Example: 9999 uses the count format, and 25000 uses the 10000-unit format with
                // 25000/10000 = 2.
                long count = getOnlineCount();
                if (count > 0) {

                    if (count < 10000) {
                        return getString(R.string.channel_friends_format, count);
                    } else {
                        // Counts of 10000 or more are shown in whole units of 10000
                        return getString(R.string.channel_friends_in_10000_format, count / 10000);
                    }
                }
                return getString(R.string.channel_page_friends);
            }
        }
    }

}
