/*
 * Builds and runs the screen shown while the user is inside a live channel, as a fragment hosted
 * by a channel activity. setupViews wires the media fragment declared in the layout, an added chat
 * input fragment, a four-page pager with a tab strip, a banner container with a gift panel, and a
 * floating view. It registers with NotificationCenter there and unregisters in onDestroyView, so
 * channel, push, video and live callbacks update the title, tab titles and dialogs only while the
 * views exist. The same action classes (full screen, audio mode, hook, exit) feed both the media
 * fragment's action view through getActions and the landscape "more" submenu through
 * ActionMenuItem. Orientation changes swap between landscape and portrait layouts. A timer
 * overlay, driven by a self-reposting Runnable on the shared handler, covers the screen while the
 * session is hooked.
 */
package com.yy.a.velrilor.activity.channel;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.yy.appmodel.AppModel;
import com.yy.appmodel.AudioState;
import com.yy.a.appmodel.app.ActivityTracker;
import com.yy.a.appmodel.notification.callback.ChannelCallback;
import com.yy.a.appmodel.notification.callback.LiveCallback;
import com.yy.a.appmodel.notification.callback.PushCallback;
import com.yy.a.appmodel.notification.callback.VideoCallback;
import com.yy.app.appmodel.pk.viewobject.LiveStatsReporter;
import com.yy.appmodel.sdk.util.CollectionUtils;
import com.yy.appmodel.util.Logger2;
import com.yy.a.velrilor.R;
import com.yy.a.velrilor.activity.BaseFragment;
import com.yy.a.velrilor.activity.BaseFragmentActivity;
import com.yy.a.velrilor.activity.channel.gift.GiftPanel;
import com.yy.a.velrilor.channel.ChannelActivity;
import com.yy.a.velrilor.channel.ChannelNavigator;
import com.yy.a.velrilor.channel.ChannelQuitListener;
import com.yy.a.velrilor.channel.ChannelTemplate;
import com.yy.velrilor.utils.ResourceUtil;
import com.yy.a.velrilor.widget.ActionView;
import com.yy.a.velrilor.widget.ChannelMoreMenu;
import com.yy.a.velrilor.widget.FloatingView;
import com.yy.a.velrilor.widget.dialog.DefaultConfirmDialog;
import com.yy.a.velrilor.widget.input.ChatInputFragment;
import com.yy.a.widget.ImeAwareRelativeLayout;
import com.yy.a.widget.SwipeControllableViewPager;
import com.yy.a.widget.dialog.ConfirmDialog;
import com.yy.a.widget.dialog.ConfirmDialogCallbacks;
import com.yy.androidlib.util.notification.NotificationCenter;
import com.yy.androidlib.widget.actionbar.SimpleSubMenuItem;
import com.yy.androidlib.widget.actionbar.SubMenu;
import com.yy.androidlib.widget.tab.PagerSlidingTabStrip;
import com.yy.sdk.TypeInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class DefaultChannelTemplateUI extends ChannelTemplate implements View.OnClickListener,
        ChannelCallback.ChannelInfo,
        ChannelCallback.JoinComplete,
        ChannelCallback.SubChannel,
        ChannelCallback.SubChannelUserList,
        ChannelCallback.SubSessionChanged,
        LiveCallback.QipaListener,
        PushCallback.pushChannnelBanner,
        VideoCallback.ObserverResult,
        ChannelBannerView.ChannelBannerClickListener,
        ChannelMediaFragment.ActionsProvider,
        FloatingView.OnToChannelListener,
        ChatInputFragment.EmotionStateListener,
        ChatInputFragment.ImeVisibilityListener {

    /**
     * Bundle keys written by newInstance and read back in onCreate; a missing key reads as 0.
     */
    public static final String SUB_SID_ARG = "SUB_SID";
    public static final String CHANNEL_PTR_ARG = "CHANNEL_PTR";
    /**
     * Menu item ids compared in onOptionsItemSelected; they only need to differ from each other
     * and from android.R.id.home.
     */
    private static final int MENU_FULL_SCREEN_ID = 0x2;
    private static final int MENU_MORE_ID = 0x8;
    public static final String SID_ARG = "SID";

    /**
     * handler for delayed scheduling
     */
    private Handler handler = new Handler();
    /**
     * the sid of parent channel
     */
    private long sid;
    /**
     * the sid of sub channel
     */
    private long subSid;
    /**
     * pager with four tab fragments: channel chat, mic queue, channel functions and audience
     */
    private SwipeControllableViewPager viewPager;
    /**
     * viewPager tabStrip, used to display the title of each page
     */
    private PagerSlidingTabStrip tabStrip;
    /**
     * the more operation menu item, right upper
     */
    private SubMenu moreMenu;
    /**
     * the media fragment of this channel container
     */
    private ChannelMediaFragment mediaFragment;
    /**
     * bottom input fragment
     */
    private ChannelChatInputFragment chatInputFragment;
    /**
     * the root view of this ui
     */
    private View rootView;
    /**
     * Looked up when the overlay is first inflated and null before that; only timerTask, created
     * in the same step, writes to it.
     */
    private TextView timerText;
    private long viewCreatedTime;
    /**
     * Inflated lazily from the overlay ViewStub by ensureOverlayInflated; the null check there
     * matters because a ViewStub can be inflated only once and is no longer found by id
     * afterwards.
     */
    private View overlayView;
    private ViewGroup bannerContainer;
    /**
     * Two prebuilt parameter sets swapped onto bannerContainer: the full-size ALIGN_BOTTOM set in
     * landscape and the set placed BELOW the tab strip in portrait.
     */
    private RelativeLayout.LayoutParams hiddenLayoutParams;
    private RelativeLayout.LayoutParams shownLayoutParams;
    private GiftPanel giftPanel;
    private View inputToggleView;
    /**
     * Set only by onShakeIntercept; when true, onDestroy skips the FindAnchorListener onShake
     * notification.
     */
    private boolean exitIntercepted = false;
    /**
     * May be null; then quitChannel only releases media views and toggleFullScreen does nothing at
     * all.
     */
    private ChannelQuitListener quitListener;
    /**
     * Hidden in landscape and while the keyboard is up, shown again in portrait when the keyboard
     * hides.
     */
    private FloatingView floatingView;

    /**
     * Stores sid and subSid in the arguments Bundle so they survive recreation, but the quit
     * listener is kept only in a field, so a fragment the system recreates through the no-arg
     * constructor has no listener until setQuitListener is called again.
     */
    public static DefaultChannelTemplateUI newInstance(long sid, long subSid, ChannelQuitListener quitListener) {
        Bundle args = new Bundle();
        args.putLong(SID_ARG, sid);
        args.putLong(SUB_SID_ARG, subSid);
        DefaultChannelTemplateUI channelTemplate = new DefaultChannelTemplateUI();
        channelTemplate.setQuitListener(quitListener);
        channelTemplate.setArguments(args);
        return channelTemplate;
    }

    /**
     * Returns null while detached from an activity, so every caller checks before use; the cast
     * assumes the host is a SherlockFragmentActivity and throws ClassCastException otherwise.
     */
    public ActionBar getActionBarCompat() {
        SherlockFragmentActivity activity = ((SherlockFragmentActivity) getActivity());
        if (activity != null) {
            return activity.getSupportActionBar();
        }
        return null;
    }

    public void setQuitListener(ChannelQuitListener quitListener) {
        this.quitListener = quitListener;
    }

    @Override
    public int getLayoutResId() {
        return (R.layout.channel_container_fragment);
    }

    @Override
    public void setupViews(View view) {
        // Paired with removeObserver in onDestroyView, so callbacks such as onSubChannelUserList,
        // which touch tabStrip and giftPanel, only arrive while those views exist.
        NotificationCenter.INSTANCE.addObserver(this);
        if (getActionBarCompat() != null) {
            getActionBarCompat().show();
        }
        this.rootView = view;
        floatingView = (FloatingView) rootView.findViewById(R.id.floating_view);
        floatingView.setPosition(FloatingView.TYPE_CALLBACK);
        floatingView.setCurrentPageName(ResourceUtil.getString3(R.string.discover_hot_channel));
        floatingView.setListener(this);
        // The media fragment is declared in the layout, so it is looked up from the child fragment
        // manager instead of being added by a transaction like the chat input.
        mediaFragment = (ChannelMediaFragment) getChildFragmentManager().findFragmentById(R.id.media_fragment);
        mediaFragment.setRootView(rootView.findViewById(R.id.media_fragment));
        inputToggleView = rootView.findViewById(R.id.live_input_toggle);
        inputToggleView.setOnClickListener(this);
        // bottom interactive input fragment
        chatInputFragment = new ChannelChatInputFragment();
        // This fragment receives the input fragment's callbacks; onEmotOpen and onEmotClose below
        // both route to onImeHide.
        chatInputFragment.setChatListener(this);
        ((ImeAwareRelativeLayout) rootView).setImeListener(chatInputFragment);
        // commitAllowingStateLoss lets the add run even after state was saved; the cost is that
        // the add is not in the saved state if that happens.
        getChildFragmentManager().beginTransaction().add(R.id.inputFragment, chatInputFragment).commitAllowingStateLoss();
        ChannelPagerAdapter adapter = new ChannelPagerAdapter(getChildFragmentManager());
        viewPager = (SwipeControllableViewPager) rootView.findViewById(R.id.bottom_pager);
        // With four pages, a limit of 4 keeps every page fragment alive, so ChannelTextFragment
        // stays attached and notifyTextFragmentHeight can always find it by tag while page 0 is
        // current.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setAdapter(adapter);
        tabStrip = (PagerSlidingTabStrip) rootView.findViewById(R.id.tabs);
        // The strip takes its titles from ChannelPagerAdapter.getPageTitle;
        // tabStrip.notifyDataSetChanged is what makes it re-read them when the audience count
        // changes.
        tabStrip.setViewPager(viewPager);
        tabStrip.setTextColorResource(R.drawable.channel_tab_strip);
        tabStrip.setTextSize(14);
        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int i) {
                Logger2.debug(this, "-- onPageSelected  = %s --", i);
                if (i == 0) {
                    setChatTabVisible(true);
                    AppModel.INSTANCE.getStatistics().reportEvent("channel_chat_tab");
                } else if (i == 1) {
                    setChatTabVisible(false);
                    AppModel.INSTANCE.getStatistics().reportEvent("channel_mic_queue_tab");
                } else if (i == 2) {
                    setChatTabVisible(false);
                    AppModel.INSTANCE.getStatistics().reportEvent("channel_concern_tab");
                } else if (i == 3) {
                    setChatTabVisible(false);
                    AppModel.INSTANCE.getStatistics().reportEvent("channel_audience_tab");
                    AppModel.INSTANCE.getChannelSession().refreshAudienceList();
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        bannerContainer = (ViewGroup) rootView.findViewById(R.id.live_banner);
        // The hidden set fills the parent and is used in landscape, where tabs and pager are gone.
        hiddenLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        hiddenLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM);
        shownLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        shownLayoutParams.addRule(RelativeLayout.BELOW, R.id.tabs);
        // The gift panel draws into the same container that holds pushed banners, and is paused
        // and resumed along with the fragment lifecycle and the hook overlay.
        giftPanel = new GiftPanel(getActivity(), bannerContainer);
        // If the session is already in a channel when the view is built, the screen starts behind
        // the timer overlay with the action bar hidden.
        showTimerOverlay();
        viewCreatedTime = System.currentTimeMillis();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Ids default to 0 when arguments are absent; setHasOptionsMenu is needed for
        // onPrepareOptionsMenu and onOptionsItemSelected to be called at all.
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            sid = args.getLong(SID_ARG, 0);
            subSid = args.getLong(SUB_SID_ARG, 0);
        }
        setHasOptionsMenu(true);
    }

    @Override
    public void onPushBanner(LiveStatsReporter banner) {
        Log.e("dream", "onPushBanner");
        ChannelBannerView bannerView = new ChannelBannerView(getActivity());
        // Banners with an empty title or URL are dropped; every valid push attaches its own new
        // ChannelBannerView to bannerContainer, passing the shared handler.
        if (CollectionUtils.isEmpty(banner.title) || CollectionUtils.isEmpty(banner.url)) {
            return;
        }
        bannerView.setContent(banner.title, banner.url);
        bannerView.setChannelBannerClickListener(this);
        bannerView.attach(bannerContainer, handler);
    }

    /**
     * Visibility is changed through fragment transactions rather than on the view;
     * commitAllowingStateLoss because this is also called from page changes and orientation
     * changes at any point.
     */
    protected void setChatTabVisible(boolean visible) {
        if (visible) {
            getChildFragmentManager().beginTransaction().show(chatInputFragment).commitAllowingStateLoss();
        } else {
            getChildFragmentManager().beginTransaction().hide(chatInputFragment).commitAllowingStateLoss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A pending join shows the wait dialog, which onChannelJoinComplete dismisses; a session
        // that is neither pending nor connected quits at once, passing true to the listener.
        if (AppModel.INSTANCE.getChannelSession().isJoinPending()) {
            showJoinWaitDialog();
        } else if (!AppModel.INSTANCE.getChannelSession().isConnected()) {
            quitChannel(true);
        }
        if (floatingView != null) {
            floatingView.dismissFloating();
        }
        // Rebuilds menu and action state for the current orientation, then sets the title from
        // cached session data and requests fresh channel info.
        refreshOptionsMenu();
        refreshChannelState();
        if (giftPanel != null) {
            giftPanel.resume();
        }
        // If the action bar is visible on resume it is hidden again about one second later,
        // together with the media action view.
        if (getActionBarCompat() != null && getActionBarCompat().isShowing()) {
            scheduleHideActionBar();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels any pending timerTask so the one-second chain stops once the views are gone.
        stopTimer();
        NotificationCenter.INSTANCE.removeObserver(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (!exitIntercepted) {
            // Skipped when onShakeIntercept caused the finish, so a shake-driven exit does not
            // notify onShake again.
            NotificationCenter.INSTANCE.getObserver(LiveCallback.FindAnchorListener.class).onShake();
        }
        if (floatingView != null) {
            floatingView.release();
        }
    }

    public void quitChannel(boolean isShakeIntercept) {
        // Media views are released before the listener runs; the flag is handed to the listener
        // unchanged.
        mediaFragment.releaseMediaViews();
        if (quitListener != null) {
            quitListener.quitChannel(isShakeIntercept);
        }
    }

    @Override
    public void onChannelSubSessionChanged(TypeInfo.SubChannelChangedResult result, long fromAsid) {
    }

    @Override
    public void onObserverResult(int val1, int uid1, int uid2) {
        Logger2.info(this, "onObserverResult %s %s %s", val1, uid1, uid2);
        // Observer results only affect which menu and action items apply, so a refresh is all that
        // is done.
        refreshOptionsMenu();
    }

    @Override
    public void onSubChannelTree(TypeInfo.SubChannelInfo info) {
    }

    /**
     * Size of the last user list reported; used as the audience count while the online count is
     * 100 or less.
     */
    private int userListSize;

    @Override
    public void onSubChannelUserList(List<TypeInfo.ChannelUserInformation> channelUserList) {
        userListSize = channelUserList.size();
        // Re-reads tab titles so the audience page shows the new count.
        tabStrip.notifyDataSetChanged();
    }

    @Override
    public void onSubChannelAdminList(long subSid, List<Long> adminList) {
    }

    @Override
    public void onSubChannelAdminUserInfo(List<TypeInfo.ChannelUserInformation> channelUserList) {

    }


    /**
     * Last stored online count for the current sub-channel; starts at 0.
     */
    private long onlineCount;

    @Override
    public void onSubChannelOnlineCounts(List<TypeInfo.ChannelOnlineCount> channelOnlineCountList) {
        // Picks the entry whose sid matches the current sub-channel; count stays 0 when none
        // matches.
        long subSid = AppModel.INSTANCE.getChannelSession().getCurrentSubSid();
        long count = 0;
        for (TypeInfo.ChannelOnlineCount cnt : channelOnlineCountList) {
            if (cnt.sid == subSid) {
                count = cnt.count;
                break;
            }
        }
        // Stores only the first value or a change of at least 1 percent; the onlineCount <= 0 test
        // short-circuits before the division, so zero never divides. Example: stored 1000, new
        // 1005 gives 5*100/1000 = 0, ignored; new 1010 gives 1, so it is stored and the tabs
        // refresh.
        if (onlineCount <= 0 || Math.abs(count - onlineCount) * 100 / onlineCount >= 1) {
            onlineCount = count;
            tabStrip.notifyDataSetChanged();
        }
    }

    private long getDisplayCount() {
        // Example: onlineCount 80 with userListSize 75 shows 75; onlineCount 250 shows 250.
        return onlineCount > 100 ? onlineCount : userListSize;
    }

    /**
     * Does nothing outside a channel; otherwise covers the screen, hides the action bar and media
     * action view, and starts the timer by posting timerTask at once.
     */
    private void showTimerOverlay() {
        if (AppModel.INSTANCE.getChannelSession().isInChannel()) {
            ensureOverlayInflated();
            overlayView.setVisibility(View.VISIBLE);
            if (getActionBarCompat() != null) {
                getActionBarCompat().hide();
            }
            mediaFragment.hideActionView();
            handler.post(timerTask);
        }
    }

    private Runnable timerTask;

    /**
     * Example: 3725 seconds gives secs 5, minutes 62, mins 2, hours 1, shown as "01:02:05"; 125
     * seconds gives "02:05". Hours are not wrapped, so 100 or more hours print three digits.
     */
    private void updateTimer(long elapsedSeconds) {
        long secs = elapsedSeconds % 60;
        long minutes = elapsedSeconds / 60;
        long mins = minutes % 60;
        long hours = minutes / 60;
        if (hours == 0) {
            timerText.setText(String.format("%02d:%02d", mins, secs));
        } else {
            timerText.setText(String.format("%02d:%02d:%02d", hours, mins, secs));
        }
    }

    private void ensureOverlayInflated() {
        if (overlayView == null) {
            overlayView = ((ViewStub) rootView.findViewById(R.id.overlay_stub)).inflate();
            // Returning true consumes every touch on the overlay, so views underneath never
            // receive taps while it is shown.
            overlayView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
            TextView videoButton = (TextView) rootView.findViewById(R.id.switchButton);
            // Undoes handleHook: hides the overlay, restarts video and gifts, shows the action bar
            // and action view, stops the timer chain and marks the session active again.
            videoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    overlayView.setVisibility(View.GONE);
                    mediaFragment.restartVideo();
                    giftPanel.resume();
                    if (getActionBarCompat() != null) {
                        getActionBarCompat().show();
                    }
                    mediaFragment.showActionViewIfEnabled();
                    handler.removeCallbacks(timerTask);
                    AppModel.INSTANCE.getChannelSession().setSessionActive(true);
                }
            });
            timerText = (TextView) rootView.findViewById(R.id.timer);
            timerTask = new Runnable() {
                @Override
                public void run() {
                    // Removing pending copies first keeps a single chain even when
                    // showTimerOverlay posts the task again while one is already scheduled.
                    stopTimer();
                    // Elapsed time counts from the audio state's start time, not from when the
                    // overlay appeared, using the wall clock.
                    long seconds = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - AppModel.INSTANCE.getAudioState().getStartTime());
                    updateTimer(seconds);
                    handler.postDelayed(this, TimeUnit.SECONDS.toMillis(1));
                }
            };
        }
    }

    private void stopTimer() {
        handler.removeCallbacks(timerTask);
    }

    /**
     * Sets the title from current session data; onChannelInfoUpdate redraws it whenever a
     * channel-info callback arrives.
     */
    private void refreshChannelState() {
        updateTitle();
        AppModel.INSTANCE.getChannelSession().requestChannelInfo();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // The menu is rebuilt from scratch on each invalidate; in portrait it stays empty because
        // the media fragment's action view offers the same actions.
        menu.clear();
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            menu.add(0, MENU_FULL_SCREEN_ID, 0, R.string.full).setIcon(R.drawable.actionbar_fullscreen).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            menu.add(0, MENU_MORE_ID, 1, R.string.channel_more).setIcon(R.drawable.actionbar_more).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Full screen and more are consumed here, Up behaves as back, and any other id goes to the
        // superclass.
        boolean consumed = true;
        if (item.getItemId() == MENU_FULL_SCREEN_ID) {
            toggleFullScreen();
        } else if (item.getItemId() == android.R.id.home) {
            // Up is handled the same way as the back key.
            getActivity().onBackPressed();
        } else if (item.getItemId() == MENU_MORE_ID) {
            AppModel.INSTANCE.getStatistics().reportEvent("channel_more_click");
            // The submenu is created on the first click and reused, so later clicks only toggle
            // it.
            if (moreMenu == null) {
                moreMenu = createMoreMenu();
            }
            moreMenu.toggle();
        } else {
            consumed = super.onOptionsItemSelected(item);
        }
        return consumed;
    }

    /**
     * Holds hook, audio mode and exit; full screen is not among them because landscape has its own
     * action-bar item for it.
     */
    private SubMenu createMoreMenu() {
        SubMenu subMenu = new ChannelMoreMenu((SherlockFragmentActivity) getActivity());
        subMenu.addItem(new ActionMenuItem(new HookAction()));
        subMenu.addItem(new ActionMenuItem(new AudioModeAction()));
        subMenu.addItem(new ActionMenuItem(new ExitAction()));
        return subMenu;
    }

    /**
     * Without a quit listener nothing happens; otherwise the session is suspended, audio stopped
     * and media released before the listener is told to go full screen when in portrait, or to
     * leave it when already in landscape.
     */
    private void toggleFullScreen() {
        if (quitListener != null) {
            AppModel.INSTANCE.getChannelSession().suspendSession();
            AppModel.INSTANCE.getAudioState().stopAudio();
            mediaFragment.releaseMediaViews();
            AppModel.INSTANCE.getStatistics().reportEvent("discover_channel_full_screen");
            if (isLandscape()) {
                quitListener.setFullScreen(false);
            } else {
                quitListener.setFullScreen(true);
            }
        }
    }

    /**
     * Leaves the channel and finishes the activity directly, without going through the quit
     * listener as quitChannel does.
     */
    private void exitChannel() {
        AppModel.INSTANCE.getStatistics().reportEvent("discover_channel_EXIT");
        AppModel.INSTANCE.getAudioState().stopAudio();
        AppModel.INSTANCE.getChannelSession().leaveChannel();
        mediaFragment.releaseMediaViews();
        getActivity().finish();
    }

    /**
     * Pauses video and gifts and marks the session inactive before the overlay appears; the
     * overlay's switch button reverses each step.
     */
    private void handleHook() {
        mediaFragment.pauseVideoIfNeeded();
        giftPanel.pause();
        AppModel.INSTANCE.getChannelSession().setSessionActive(false);
        showTimerOverlay();
        AppModel.INSTANCE.getStatistics().reportEvent("discover_channel_hook");
    }

    private void showJoinWaitDialog() {
        // Cancelling the wait leaves the channel; if the fragment is already detached, the tracked
        // current activity is finished only when it is a ChannelActivity.
        AppModel.INSTANCE.getDialogManager().showWaitDialog(getActivity(), getString(R.string.channel_joining), new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                AppModel.INSTANCE.getChannelSession().leaveChannel();
                if (getActivity() != null) {
                    getActivity().finish();
                } else {
                    if (ActivityTracker.getCurrentActivity() instanceof ChannelActivity) {
                        ActivityTracker.getCurrentActivity().finish();
                    }
                }
            }
        });
    }

    private void joinAndKick(long sid, long subSid) {
        // The wait dialog is shown before joining so the join result callback has a dialog to
        // dismiss.
        showJoinWaitDialog();
        Logger2.debug(this, "join channel and kick other, sid: %d, subSid: %d", sid, subSid);
        AppModel.INSTANCE.getChannelSession().joinSubChannel(sid, subSid);
    }

    @Override
    public void onChannelJoinComplete(TypeInfo.JoinChannelResult result, long curCSid) {
        Logger2.debug(this, "joinResult, result: %s, sid: %d", result, AppModel.INSTANCE.getChannelSession().getChannelId());
        // The wait dialog is dismissed for every result; success refreshes the title and info, the
        // kick case asks for confirmation, and any other result shows its mapped error. Menu and
        // gift panel are refreshed in all three cases.
        AppModel.INSTANCE.getDialogManager().dismissWaitDialog();
        if (result == TypeInfo.JoinChannelResult.JoinChannelResultSuccess) {
            refreshChannelState();
        } else if (result == TypeInfo.JoinChannelResult.JoinChannelResultProxyANeedKickOtherClient) {
            showKickConfirmDialog();
        } else {
            showJoinErrorDialog(toErrorStringRes(result));
        }
        refreshOptionsMenu();
        giftPanel.resume();
    }

    private void showJoinErrorDialog(int resId) {
        ConfirmDialog.ConfirmDialogBuilder builder = new ConfirmDialog.ConfirmDialogBuilder();
        builder.setMessageRes(resId);
        builder.setPositiveTextRes(R.string.dismiss);
        builder.setCallback(new ConfirmDialogCallbacks.ButtonClickListener() {
            @Override
            public void onPositiveButtonClicked(int whichButton) {
                AppModel.INSTANCE.getDialogManager().dismissDialog();
                getActivity().finish();
            }

            @Override
            public void onNegativeButtonClicked(int whichButton) {

            }
        });
        // Not cancelable and with only the dismiss button, so the only way out finishes the
        // activity; the negative callback does nothing.
        builder.setCancelable(false);
        AppModel.INSTANCE.getDialogManager().showDialog(getActivity(), builder.build(ConfirmDialog.class));
    }

    private int toErrorStringRes(TypeInfo.JoinChannelResult result) {
        int stringRes;
        switch (result) {
            case JoinChannelResultTimeout:
                stringRes = R.string.join_channel_error_timeout;
                break;
            case JoinChannelResultFull:
                stringRes = R.string.join_channel_error_full;
                break;
            case JoinChannelResultServerBusy:
                stringRes = R.string.join_channel_error_server_busy;
                break;
            case JoinChannelResultFrozen:
                stringRes = R.string.join_channel_error_frozen;
                break;
            case JoinChannelResultProxyASessionRemoved:
                stringRes = R.string.join_channel_error_session_removed;
                break;
            case JoinChannelResultNonexistent:
                stringRes = R.string.join_channel_error_nonexistent;
                break;
            case JoinChannelResultProxyAInvalidReq:
                stringRes = R.string.join_channel_error_request;
                break;
            case JoinChannelResultKickOff:
                stringRes = R.string.join_channel_error_kickoff;
                break;
            case JoinChannelResultBannedId:
                stringRes = R.string.join_channel_error_banned_id;
                break;
            case JoinChannelResultBannedIp:
                stringRes = R.string.join_channel_error_banned_ip;
                break;
            case JoinChannelASidRecycled:
                stringRes = R.string.join_channel_error_channel_dismissed;
                break;
            case JoinChannelUserNeedPasswd:
                stringRes = R.string.join_channel_error_need_passwd;
                break;
            // Any result without its own case, success and the kick-other result included, maps to
            // the unknown-error text; the caller handles those two before calling here.
            default:
                stringRes = R.string.join_channel_error_unknown;
                break;
        }
        return stringRes;
    }

    private void showKickConfirmDialog() {
        DefaultConfirmDialog.Builder builder = new DefaultConfirmDialog.Builder();
        builder.setMessageRes(R.string.join_channel_kick_confirm);
        builder.setPositiveTextRes(R.string.join_channel_kick_positive_text);
        builder.setConfirmListener(new DefaultConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                // Rejoins using the session's own sid and subSid, not this fragment's arguments;
                // the wait dialog opens before the confirm dialog is dismissed.
                long sid = AppModel.INSTANCE.getChannelSession().getSid();
                long subSid = AppModel.INSTANCE.getChannelSession().getSubSid();
                joinAndKick(sid, subSid);
                AppModel.INSTANCE.getDialogManager().dismissDialog();
            }
        });
        builder.setCancelListener(new DefaultConfirmDialog.CancelListener() {
            @Override
            public void onCancel() {
                // Declining the kick finishes the activity; the dialog is not cancelable, so this
                // button or confirm are the only exits.
                getActivity().finish();
            }
        });
        builder.setCancelable(false);
        AppModel.INSTANCE.getDialogManager().showDialog(getActivity(), builder.build(DefaultConfirmDialog.class));
    }

    @Override
    public void onPause() {
        super.onPause();
        if (giftPanel != null) {
            // Paired with giftPanel.resume in onResume.
            giftPanel.pause();
        }
    }

    private void scheduleHideActionBar() {
        // Hides the action bar and the media action view 1000 ms later.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActionBarCompat() != null) {
                    getActionBarCompat().hide();
                }
                mediaFragment.hideActionView();
            }
        }, 1000);
    }

    private void updateTitle() {
        String channelName = AppModel.INSTANCE.getChannelSession().getChannelName();
        long cid = AppModel.INSTANCE.getChannelSession().getSubChannelId();
        // A sub-channel id of 0 falls back to the channel id. Example: sub id 0 and channel id 123
        // format the subtitle with 123.
        if ((cid) == 0) {
            cid = AppModel.INSTANCE.getChannelSession().getChannelId();
        }
        if (getActionBarCompat() != null) {
            getActionBarCompat().setTitle(channelName);
            String str = getString(R.string.channel_id, cid);
            getActionBarCompat().setSubtitle(str);
        }
    }

    @Override
    public void onChannelInfoUpdate() {
        updateTitle();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Logger2.debug(this, "-- onConfigurationChanged --");
        BaseFragmentActivity activity = (BaseFragmentActivity) getActivity();
        // Layout changes are skipped while the host is paused or has saved its state; the cast
        // requires a BaseFragmentActivity, and orientations other than landscape and portrait are
        // ignored.
        if (!activity.isPaused() && !activity.isStateSaved()) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                applyLandscapeLayout();
            } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                applyPortraitLayout();
            }
        }
    }

    private boolean isLandscape() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    private void applyLandscapeLayout() {
        floatingView.setVisibility(View.GONE);
        mediaFragment.setFullScreenLayout();
        tabStrip.setVisibility(View.GONE);
        viewPager.setVisibility(View.GONE);
        bannerContainer.setLayoutParams(hiddenLayoutParams);
        bannerContainer.requestLayout();
        // onEmotClose runs onImeHide, which only shows the floating view when not landscape, so
        // the floating view hidden above stays hidden.
        onEmotClose();
        setChatTabVisible(false);
        if (giftPanel != null) {
            giftPanel.onLandscape();
        }
        refreshOptionsMenu();
        if (handler != null) {
            // Video streams are refreshed one second after the layout change.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mediaFragment.refreshVideoStreams();
                }
            }, 1000);
        }
    }

    private void applyPortraitLayout() {
        floatingView.setVisibility(View.VISIBLE);
        mediaFragment.applyDefaultVideoFrame();
        tabStrip.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.VISIBLE);
        bannerContainer.setLayoutParams(shownLayoutParams);
        bannerContainer.requestLayout();
        if (giftPanel != null) {
            giftPanel.onPortrait();
        }
        refreshOptionsMenu();
        // Chat input returns only when the pager is on page 0, matching onPageSelected.
        setChatTabVisible(viewPager.getCurrentItem() == 0);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mediaFragment.refreshVideoStreams();
            }
        }, 1000);
    }

    private void refreshOptionsMenu() {
        // Landscape disables the media fragment's actions because the action bar carries them;
        // invalidateOptionsMenu then rebuilds the menu through onPrepareOptionsMenu. Needs an
        // attached activity.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mediaFragment.disableActions();
        } else {
            mediaFragment.enableActions();
        }
        getActivity().invalidateOptionsMenu();
    }

    @Override
    public List<ActionView.ActionItem> getActions() {
        // Builds fresh action instances on each call, in the order full screen, audio mode, hook,
        // exit.
        List<ActionView.ActionItem> items = new ArrayList<ActionView.ActionItem>();
        items.add(new FullScreenAction());
        items.add(new AudioModeAction());
        items.add(new HookAction());
        items.add(new ExitAction());
        return items;
    }

    /**
     * Usable only while audio is enabled: text color and icon switch to the disabled look and
     * onTriggered does nothing otherwise.
     */
    private class FullScreenAction implements ActionView.ActionItem {

        @Override
        public int getText() {
            return R.string.full;
        }

        @Override
        public int getTextColor() {
            return AppModel.INSTANCE.getAudioState().isAudioEnabled() ? 0xFFFFFFFF : 0xFF999999;
        }

        @Override
        public int getIcon() {
            return AppModel.INSTANCE.getAudioState().isAudioEnabled() ? R.drawable.media_ic_full : R.drawable.media_ic_full_disable;
        }

        @Override
        public void onTriggered(View v) {
            if (AppModel.INSTANCE.getAudioState().isAudioEnabled()) {
                toggleFullScreen();
            }
        }
    }

    /**
     * Text, icon and click all branch on the same audio state: enabled and muted, enabled and not
     * muted, or not enabled (further split by canSwitchAudio for text and icon).
     */
    private class AudioModeAction implements ActionView.ActionItem {

        @Override
        public int getText() {
            if (AppModel.INSTANCE.getAudioState().isAudioEnabled()) {
                return AppModel.INSTANCE.getAudioState().isMuted() ? R.string.audio_only_disable : R.string.audio_only_enable;
            } else {
                return AppModel.INSTANCE.getAudioState().canSwitchAudio() ? R.string.audio_musiced : R.string.audio_only_switch;
            }
        }

        @Override
        public int getTextColor() {
            return 0xFFFFFFFF;
        }

        @Override
        public int getIcon() {
            int icon = R.drawable.media_ic_audio;
            if (AppModel.INSTANCE.getAudioState().isAudioEnabled()) {
                icon = AppModel.INSTANCE.getAudioState().isMuted() ? R.drawable.media_ic_audio_disabled : icon;
            } else {
                icon = AppModel.INSTANCE.getAudioState().canSwitchAudio() ? R.drawable.media_ic_video_bw : icon;
            }
            return icon;
        }

        @Override
        public void onTriggered(View v) {
            AudioState audioState = AppModel.INSTANCE.getAudioState();
            // Enabled and muted stops audio in MANUAL mode; enabled and not muted forces AUTO mode
            // and refreshes streams; not enabled reports the event and switches to audio-only. The
            // action view is then reset so text and icon match the new state.
            if (audioState.isAudioEnabled()) {
                if (audioState.isMuted()) {
                    audioState.stopAudio();
                    audioState.setMode(AudioState.AudioMode.MANUAL);
                } else {
                    if (audioState.getMode() != AudioState.AudioMode.AUTO) {
                        audioState.setMode(AudioState.AudioMode.AUTO);
                    }
                    mediaFragment.refreshVideoStreams();
                }
            } else {
                AppModel.INSTANCE.getStatistics().reportEvent("discover_channel_only_audio");
                audioState.enableAudioOnly();
            }
            mediaFragment.resetActionView();
        }
    }

    private class HookAction implements ActionView.ActionItem {

        @Override
        public int getText() {
            return R.string.hook_channel;
        }

        @Override
        public int getTextColor() {
            return 0xFFFFFFFF;
        }

        @Override
        public int getIcon() {
            return R.drawable.media_ic_hook;
        }

        @Override
        public void onTriggered(View v) {
            // Follows the current anchor before entering the hooked state with the timer overlay.
            long uid = AppModel.INSTANCE.getChannelSession().getAnchorUid();
            AppModel.INSTANCE.getFollowManager().follow(uid);
            handleHook();
        }
    }

    private class ExitAction implements ActionView.ActionItem {

        @Override
        public int getText() {
            return R.string.exit;
        }

        @Override
        public int getTextColor() {
            return 0xFFFFFFFF;
        }

        @Override
        public int getIcon() {
            return R.drawable.media_ic_exit;
        }

        @Override
        public void onTriggered(View v) {
            // Same exit path whether chosen from the action view or the submenu.
            exitChannel();
        }
    }

    @Override
    public void onEmotOpen() {
        // Both emotion panel events are handled as the keyboard hiding, restoring the chat text
        // page and the floating view.
        onImeHide();
    }

    @Override
    public void onEmotClose() {
        onImeHide();
    }

    protected void notifyTextFragmentHeight(int visibility) {
        // Finds the current page by the tag FragmentPagerAdapter gives its fragments,
        // "android:switcher:" + pager id + ":" + position; only page 0 is acted on, and that
        // fragment is cast to ChannelTextFragment.
        Fragment with = getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.bottom_pager + ":" + viewPager.getCurrentItem());
        if (viewPager.getCurrentItem() == 0 && with != null) {
            ((ChannelTextFragment) with).setRootVisibility(visibility);
        }
    }

    @Override
    public void onClick(View v) {
        // The toggle view is only visible while the keyboard is up, so a tap on it closes the
        // input panel.
        switch (v.getId()) {
            case R.id.live_input_toggle:
                if (chatInputFragment != null) {
                    chatInputFragment.closeInputPanel();
                }
                break;
        }
    }

    @Override
    public void onShakeIntercept() {
        // The flag is set before finish so onDestroy sees it and skips onShake.
        exitIntercepted = true;
        getActivity().finish();
    }

    @Override
    public void onToChannel(long sid, long subSid) {
        // The current channel is quit, passing true to the listener, before navigating, with a
        // source string that tells the two entry points apart.
        quitChannel(true);
        ChannelNavigator.start(getActivity(), sid, subSid, "enter_pk_channel");
    }

    @Override
    public void onChannelBannerClick(long sid, long subSid) {
        quitChannel(true);
        ChannelNavigator.start(getActivity(), sid, subSid, "enter_channel_from_live");
    }

    @Override
    public void onImeShow() {
        // Keyboard up: action bar hidden, chat text root hidden, input toggle shown and floating
        // view hidden; onImeHide reverses these except the action bar.
        if (getActionBarCompat() != null) {
            getActionBarCompat().hide();
        }
        notifyTextFragmentHeight(View.GONE);
        if (chatInputFragment != null) {
            inputToggleView.setVisibility(View.VISIBLE);
        }
        floatingView.setVisibility(View.GONE);
    }

    @Override
    public void onImeHide() {
        notifyTextFragmentHeight(View.VISIBLE);
        if (chatInputFragment != null) {
            inputToggleView.setVisibility(View.GONE);
        }
        if (!isLandscape()) {
            floatingView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Four fixed pages, each fragment created on first request and cached in a field.
     * FragmentPagerAdapter only calls getItem when no fragment with the page's tag is already in
     * the manager, so restored fragments are reused instead.
     */
    public class ChannelPagerAdapter extends FragmentPagerAdapter {
        private ChannelTextFragment textFragment;
        private MicQFragment micFragment;
        private ChannelFunctionFragment functionFragment;
        private AudienceFragment audienceFragment;

        public ChannelPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return 4;
        }

        @Override
        public Fragment getItem(int position) {
            BaseFragment fragment;
            if (position == 0) {
                if (textFragment == null) {
                    textFragment = new ChannelTextFragment();
                }
                fragment = textFragment;
            } else if (position == 1) {
                if (micFragment == null) {
                    micFragment = new MicQFragment();
                }
                fragment = micFragment;
            } else if (position == 2) {
                if (functionFragment == null) {
                    functionFragment = new ChannelFunctionFragment();
                }
                fragment = functionFragment;
            } else {
                if (audienceFragment == null) {
                    audienceFragment = new AudienceFragment();
                }
                fragment = audienceFragment;
            }
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            String title;
            if (position == 0) {
                title = getString(R.string.tab_strip_title_chat);
            } else if (position == 1) {
                title = getString(R.string.tab_strip_title_mic_queue);
            } else if (position == 2) {
                title = getString(R.string.tab_strip_title_channel_function);
            } else {
                long count = getDisplayCount();
                // Example: 0 shows the default title, 3500 uses the small format with 3500, and
                // 25000 uses the big format with 25000 / 10000 = 2, truncated by integer division.
                String title2 = count > 0
                        ? (count < 10000
                        ? getString(R.string.tab_strip_title_audience_online_count_small, count)
                        : getString(R.string.tab_strip_title_audience_online_count_big, count / 10000))
                        : getString(R.string.tab_strip_title_audience_default);
                title = title2;
            }
            return title;
        }
    }

    /**
     * Adapts an ActionView.ActionItem to the submenu: text is resolved through the given Context,
     * the icon is passed through, and clicks forward to onTriggered with the clicked view.
     */
    private class ActionMenuItem extends SimpleSubMenuItem {

        ActionView.ActionItem action;

        public ActionMenuItem(ActionView.ActionItem action) {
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
        public void onClick(View v) {
            action.onTriggered(v);
        }
    }
}
