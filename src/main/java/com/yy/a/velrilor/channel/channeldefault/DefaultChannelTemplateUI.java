/*
 * Fragment that lays out a channel screen: a video area on top, a four-tab pager below, a
 * gift-animation layer, and a lock overlay with a running timer. Inflation binds the views,
 * registers LiveData observers on the ChannelDefaultViewModel and then builds the gift controller.
 * From then on the observers drive the overlay, the audience tab title, the extra-panel control
 * and the queued gift animations. Orientation changes resize the video area and move the gift
 * layer. Lifecycle callbacks start, stop and release the gift controller and cancel the overlay
 * timer.
 */
package com.yy.a.velrilor.channel.channeldefault;

import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.Observer;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.yy.velrilor.R;
import com.yy.a.velrilor.base.ActivityUtils;
import com.yy.a.velrilor.base.FragmentVisibility;
import com.yy.a.velrilor.basesdk.channel.event.ChannelRankMessage;
import com.yy.a.velrilor.basesdk.channel.event.ChannelUserMapMessage;
import com.yy.a.velrilor.basesdk.ent.event.EmptyEvent;
import com.yy.a.velrilor.basesdk.ent.event.GiftSendEvent;
import com.yy.a.velrilor.channel.channelbase.LayoutChannelTemplate;
import com.yy.a.velrilor.channel.channeldefault.audience.AudienceFragment;
import com.yy.a.velrilor.channel.channeldefault.chat.ChatFragment;
import com.yy.app.velrilor.channel.channeldefault.gift.GiftAnimationController;
import com.yy.a.velrilor.channel.channeldefault.video.VideoFragment;
import com.yy.a.velrilor.channel.channeldefault.viewmodel.ChannelDefaultViewModel;
import com.yy.a.velrilor.findanchor.FindAnchorButton;
import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.core.velrilor.frameworks.utils.ScreenUtils;
import com.yy.a.velrilor.hiido.HiidoReporter;
import com.yy.a.velrilor.widget.PagerSlidingTabStrip;

import java.util.Locale;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

public class DefaultChannelTemplateUI extends LayoutChannelTemplate<ChannelDefaultViewModel> {

    @BindView(R.id.fragment_channel_media)
    View mediaView;

    @BindView(R.id.fragment_channel_action_view)
    View actionView;

    @BindView(R.id.tabs_function)
    PagerSlidingTabStrip tabsFunction;

    @BindView(R.id.vp_function)
    ViewPager vpFunction;

    @BindView(R.id.hook_view)
    ViewStub viewStubHook;

    @BindView(R.id.view_extra_panel_control)
    View extraPanelControl;

    @BindView(R.id.rrl_gift_animation)
    ViewGroup giftAnimation;

    @BindView(R.id.ent_channel_find_anchor)
    FindAnchorButton findAnchorButton;

    /**
     * Set by ButterKnife.bind in onViewInflated and used in onDestroyView, after which every bound
     * view field is null again.
     */
    Unbinder unbinder;

    private GiftAnimationController giftController;

    /**
     * Bound to the main looper so the overlay timer's Runnable updates its TextView on the UI
     * thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Reset together with hookView in onDestroyView, so a recreated view inflates the stub again.
     */
    private boolean hookShown = false; // hook 锁屏界面是否已经展示
    View hookView;


    /**
     * Built once per view in showHook; it reschedules itself every second until stopHook or
     * onDestroyView removes it.
     */
    private Runnable hookCounterTask;
    /**
     * Wall-clock start of the current overlay session; showHook resets it on every call, so the
     * timer restarts from 00:00.
     */
    private long hookStartTime;
    /**
     * -1 means no rank total has arrived yet; updateAudienceCount uses this to run the logo update
     * only on the first total.
     */
    private long audienceTotal = -1;

    /**
     * Size of the latest user map; it is the shown audience count whenever audienceTotal is 100 or
     * less.
     */
    private int audienceCount;

    private boolean extraPanelVisible = false;

    public static DefaultChannelTemplateUI createInstance() {
        return new DefaultChannelTemplateUI();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_default_channel;
    }

    @Override
    public void onViewInflated(View view) {

        Logger.info("DefaultChannelTemplateUI", "initView");

        // The video fragment goes into the media container before the views are bound;
        // commitAllowingStateLoss lets this run even after the host state has been saved.
        getChildFragmentManager()
                .beginTransaction()
                .replace(R.id.fragment_channel_media, VideoFragment.newInstance())
                .commitAllowingStateLoss();

        // Binding must come before observeViewModel and setVideoFrame, which touch the bound
        // views, and before the pager setup.
        unbinder = ButterKnife.bind(this, view);

        viewModel = getViewModel(ChannelDefaultViewModel.class);

        observeViewModel();
        // Portrait default: the video height is three quarters of the screen width.
        setVideoFrame(3, 4);

        FunctionPagerAdapter pagerFunctionAdapter = new FunctionPagerAdapter(getChildFragmentManager());
        // A limit of 4 with only 4 pages keeps every tab fragment attached, so switching tabs
        // never recreates them.
        vpFunction.setOffscreenPageLimit(4);
        vpFunction.setAdapter(pagerFunctionAdapter);

        tabsFunction.setViewPager(vpFunction);
        tabsFunction.setTextColorResource(R.drawable.tab_text_selector);
        tabsFunction.setTextSize(14);

        // Tab changes toggle the input fragment: chat (0) shows it and every other tab hides it.
        // Each tab reports its own analytics event, and the audience tab (3) also calls kickMic.
        tabsFunction.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                Logger.debug(this, "-- onPageSelected  = %s --", position);
                if (position == 0) {
                    setInputVisible(true);
                    HiidoReporter.reportEvent("channel_chat_tab");
                } else if (position == 1) {
                    setInputVisible(false);
                    HiidoReporter.reportEvent("channel_mic_queue_tab");
                } else if (position == 2) {
                    setInputVisible(false);
                    HiidoReporter.reportEvent("channel_concern_tab");
                } else if (position == 3) {
                    setInputVisible(false);
                    HiidoReporter.reportEvent("channel_audience_tab");
                    viewModel.kickMic();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Created last, after the observers are registered; the gift observer and the lifecycle
        // callbacks null-check it.
        giftController = new GiftAnimationController(getActivity(), giftAnimation, viewModel);
        findAnchorButton.setPosition(1);
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.info("DefaultChannelTemplateUI", "onResume");
        // Gift animations restart on every resume and the find-anchor button reloads; the null
        // checks guard fields that are not yet set or already cleared.
        if (giftController != null) {
            giftController.start();
        }
        if (findAnchorButton != null) {
            findAnchorButton.load();
        }
    }

    @Override
    public void onPause() {
        // Mirrors onResume: gift animations stop while the fragment is paused.
        super.onPause();
        if (giftController != null) {
            giftController.stop();
        }
    }

    /**
     * Tapping the control raises the follow signal in the view model and hides the control until
     * the live-state observer or onHide shows it again.
     */
    @OnClick(R.id.view_extra_panel_control)
    public void onViewClick(View view) {
        if (view.getId() == R.id.view_extra_panel_control) {
            viewModel.getFollowSignal().setValue(true);
            extraPanelControl.setVisibility(View.GONE);
        }
    }

    /**
     * Uses a plain commit, so unlike the video fragment transaction it may not run after the host
     * state is saved.
     */
    private void setInputVisible(boolean enable) {
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        if (enable) {
            transaction.show(fm.findFragmentById(R.id.fragment_channel_input));
        } else {
            transaction.hide(fm.findFragmentById(R.id.fragment_channel_input));
        }
        transaction.commit();
    }

    @Override
    public void onHide() {
        // Child fragments are told they are hidden while the extra panel control is visible.
        // onShow reverses both.
        FragmentVisibility.dispatchVisibility(getChildFragmentManager(), false);
        if (extraPanelControl != null) {
            extraPanelControl.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onShow() {
        FragmentVisibility.dispatchVisibility(getChildFragmentManager(), true);
        if (extraPanelControl != null) {
            extraPanelControl.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onBackPressed() {
        return ActivityUtils.handleBackPressed(this);
    }

    /**
     * Only explicit landscape and portrait values change the layout; any other orientation value
     * leaves it as it is.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            applyLandscapeLayout();
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            applyPortraitLayout();
        }
    }

    /**
     * Restores the 3:4 video frame, shows the chat input, and places the gift layer below the tab
     * strip, filling the rest of the screen.
     */
    private void applyPortraitLayout() {
        setVideoFrame(3, 4);

        FragmentManager fm = getChildFragmentManager();
        fm.beginTransaction()
                .show(fm.findFragmentById(R.id.fragment_channel_input))
                .commit();

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.BELOW, R.id.tabs_function);
        giftAnimation.setLayoutParams(params);
        giftAnimation.requestLayout();

        if (giftController != null) {
            giftController.onPortrait();
        }

        findAnchorButton.setVisibility(View.VISIBLE);
    }

    /**
     * Equal ratios make the video fill the screen (MATCH_PARENT). The input is hidden, the gift
     * layer is pinned to the parent bottom, and the find-anchor button is hidden.
     */
    private void applyLandscapeLayout() {
        setVideoFrame(1, 1);
        FragmentManager fm = getChildFragmentManager();
        fm.beginTransaction()
                .hide(fm.findFragmentById(R.id.fragment_channel_input))
                .commit();

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        giftAnimation.setLayoutParams(params);
        giftAnimation.requestLayout();

        if (giftController != null) {
            giftController.onLandscape();
        }

        findAnchorButton.setVisibility(View.GONE);
    }


    /**
     * Every observer uses the view lifecycle owner, so it stops receiving values once the view is
     * destroyed and is registered again on the next inflation.
     */
    private void observeViewModel() {
        viewModel.getInitLiveData().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean show) {
                // Null and false are ignored; only true opens the overlay.
                if (show != null && show) {
                    showHook();
                }
            }
        });

        viewModel.getInfoLiveData().observe(getViewLifecycleOwner(), new Observer<ChannelRankMessage>() {
            @Override
            public void onChanged(@Nullable ChannelRankMessage rankMessage) {
                if (rankMessage != null) {
                    updateAudienceCount(rankMessage.getRanks());
                }
            }
        });

        viewModel.getChannelInfoLiveData().observe(getViewLifecycleOwner(), new Observer<ChannelUserMapMessage>() {
            @Override
            public void onChanged(@Nullable ChannelUserMapMessage userMapMessage) {
                if (userMapMessage != null) {
                    // Only the size is stored; the tab title picks it up on the next rank message.
                    audienceCount = userMapMessage.getUsers().size();
                }
            }
        });

        viewModel.getLiveStateLiveData().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean mode) {
                if (mode != null) {
                    // The live-state flag decides whether the extra-panel control is visible; a
                    // null value keeps the previous state.
                    extraPanelVisible = mode;
                    if (extraPanelControl != null) {
                        extraPanelControl.setVisibility(extraPanelVisible ? View.VISIBLE : View.GONE);
                    }
                }
            }
        });

        viewModel.getGiftLiveData().observe(getViewLifecycleOwner(), new Observer<GiftSendEvent>() {
            @Override
            public void onChanged(@Nullable GiftSendEvent event) {
                // Events that arrive before giftController exists are dropped.
                if (event != null && giftController != null) {
                    giftController.enqueueGift(event.getSendInfo());
                }
            }
        });
    }

    /**
     * Looks up this channel's entry, keyed by channel sid, in the rank map; a missing entry leaves
     * the total and the title unchanged. Example: the first message carries 250 for this sid, so
     * audienceTotal goes from -1 to 250, the tab shows 250, and the one-time channel logo update
     * runs.
     */
    private void updateAudienceCount(TreeMap<Long, Integer> map) {
        Integer current = map.get(viewModel.getChannelSid());
        if (current != null) {
            boolean isFirstUpdate = audienceTotal == -1;
            audienceTotal = current.longValue();
            refreshAudienceTabTitle();
            if (isFirstUpdate) {
                viewModel.updateChannelLogo(viewModel.getChannelInfo(), viewModel.getChannelLogo());
            }
        }
    }

    /**
     * @param mediaWRatioHeight video view width ratio height
     */
    private void setVideoFrame(float mediaWRatioHeight, float actionWRatioHeight) {
        // Height is the screen width scaled by media/action ratio. Portrait (3, 4) on a 1080-pixel
        // screen gives 3/4*1080 = 810. Widths of 200 or less fall back to the video_height
        // dimension, and equal ratios such as (1, 1) override either result with MATCH_PARENT.
        int screenWidth = ScreenUtils.getScreenWidth(getActivity());

        int mediaHeight;
        if (screenWidth > 200) {
            mediaHeight = (int) (mediaWRatioHeight / actionWRatioHeight * screenWidth);
        } else {
            // maybe some error happen
            mediaHeight = getResources().getDimensionPixelOffset(R.dimen.video_height);
        }

        if (mediaWRatioHeight == actionWRatioHeight) {
            mediaHeight = RelativeLayout.LayoutParams.MATCH_PARENT;
        }

        Logger.verbose(this, "setVideoFrame: %d %d", screenWidth, mediaHeight);

        // One LayoutParams instance, MATCH_PARENT wide with the computed height, is applied to
        // both the media and action containers, so they get the same size.
        RelativeLayout.LayoutParams mediaParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, mediaHeight);
        if (mediaView != null) {
            mediaView.setLayoutParams(mediaParams);
        }
        if (actionView != null) {
            actionView.setLayoutParams(mediaParams);
        }
    }

    /**
     * Serves four fixed pages, creating each fragment on first request and returning the cached
     * one afterwards. Any position of 3 or more gets the audience fragment.
     */
    public class FunctionPagerAdapter extends FragmentPagerAdapter {

        private ChatFragment chatFragment;
        private com.yy.a.velrilor.channel.channeldefault.micqueue.MicQueueFragment micQueueFragment;
        private com.yy.a.velrilor.channel.channeldefault.follow.FollowFragment functionFragment;
        private AudienceFragment audienceFragment;

        public FunctionPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return 4;
        }

        @Override
        public Fragment getItem(int position) {
            if (position == 0) { // 0 聊天
                if (chatFragment == null) {
                    chatFragment = new ChatFragment();
                }
                return chatFragment;
            } else if (position == 1) { // 1 上麦
                if (micQueueFragment == null) {
                    micQueueFragment = new com.yy.a.velrilor.channel.channeldefault.micqueue.MicQueueFragment();
                }
                return micQueueFragment;
            } else if (position == 2) { // 2 功能
                if (functionFragment == null) {
                    functionFragment = new com.yy.a.velrilor.channel.channeldefault.follow.FollowFragment();
                }
                return functionFragment;
            } else { // 3 观众
                if (audienceFragment == null) {
                    audienceFragment = new AudienceFragment();
                }
                return audienceFragment;
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (position == 0) {
                return DefaultChannelTemplateUI.this.getString(R.string.channel_chat);
            } else if (position == 1) {
                return DefaultChannelTemplateUI.this.getString(R.string.channel_micq);
            } else if (position == 2) {
                return DefaultChannelTemplateUI.this.getString(R.string.channel_function);
            } else {
                // Same formatting as refreshAudienceTabTitle. A count of 0 or less shows the plain
                // label, a count below 10000 shows the exact number, and anything larger shows
                // whole ten-thousands, so 25300 becomes 2.
                long count = getAudienceCount();
                if (count > 0) {
                    if (count < 10000) {
                        return DefaultChannelTemplateUI.this.getString(R.string.channel_audience_with_count, count);
                    }
                    return DefaultChannelTemplateUI.this.getString(R.string.channel_audience_ten_thousands, count / 10000);
                } else {
                    return DefaultChannelTemplateUI.this.getString(R.string.channel_audience);
                }
            }
        }
    }

    /**
     * The rank total is used only when it exceeds 100; otherwise, including before any total
     * arrives (-1), the user-map size is used. Example: a total of 80 with 30 users shows 30,
     * while a total of 500 shows 500.
     */
    private long getAudienceCount() {
        return audienceTotal > 100 ? audienceTotal : audienceCount;
    }

    /**
     * Updates the audience tab text in place through tab view index 3 rather than through the
     * adapter; the text is set only if that view is a TextView.
     */
    private void refreshAudienceTabTitle() {
        CharSequence title;
        long count = getAudienceCount();
        if (count > 0) {
            if (count < 10000) {
                title = getString(R.string.channel_audience_with_count, count);
            } else {
                title = getString(R.string.channel_audience_ten_thousands, count / 10000);
            }
        } else {
            title = getString(R.string.channel_audience);
        }

        View view = tabsFunction.getTabView(3);
        if (view != null && view instanceof TextView) {
            ((TextView) view).setText(title);
        }
    }

    /**
     * Has an empty body; setting a click listener still makes the overlay clickable, so taps on it
     * do not reach the views beneath.
     */
    private static void onHookViewClick(View v) {
    }

    /**
     * Every call restarts the timer from now. The stub is inflated at most once per view, and the
     * counter Runnable is built once and bound to that view's counter TextView.
     */
    private void showHook() {
        hookStartTime = System.currentTimeMillis();
        if (!hookShown && hookView == null) {
            hookShown = true;
            hookView = viewStubHook.inflate();
            hookView.setOnClickListener(DefaultChannelTemplateUI::onHookViewClick);
            TextView resumeTextView = hookView.findViewById(R.id.tv_btn_resume);
            resumeTextView.setOnClickListener(this::onResumeClick);
        }
        if (hookCounterTask == null) {
            TextView hookTimeCounter = hookView.findViewById(R.id.tv_hook_counter);
            hookCounterTask = () -> updateHookCounter(hookTimeCounter);
        }
        // Removing before posting keeps a single one-second chain, even when showHook runs again
        // while the overlay is already up.
        handler.removeCallbacks(hookCounterTask);
        handler.post(hookCounterTask);
        hookView.setVisibility(View.VISIBLE);
        // Gift animations pause while the overlay covers the screen; stopHook restarts them.
        if (giftController != null) {
            giftController.stop();
        }
    }

    private void onResumeClick(View v) {
        stopHook();
    }

    /**
     * Each tick cancels any pending copy of itself, redraws the elapsed time, and schedules the
     * next tick one second later.
     */
    private void updateHookCounter(TextView textView) {
        handler.removeCallbacks(hookCounterTask);
        updateHookTime(textView);
        handler.postDelayed(hookCounterTask, TimeUnit.SECONDS.toMillis(1));
    }

    /**
     * Resets initLiveData to false so the hook observer does not show the overlay again. Gift
     * animations resume and live starts last.
     */
    private void stopHook() {
        viewModel.disableSpeaking();
        viewModel.startStreaming();
        // The overlay view stays inflated and is only hidden, so a later showHook reuses it.
        handler.removeCallbacks(hookCounterTask);
        hookView.setVisibility(View.GONE);
        viewModel.getInitLiveData().setValue(false);
        if (giftController != null) {
            giftController.start();
        }
        viewModel.startLive();
    }

    /**
     * Elapsed seconds are split into hours, minutes and seconds, and hours are not wrapped.
     * Example: 3725 s gives hour 1, minute 2, second 5, shown as 01:02:05, while 125 s shows
     * 02:05.
     */
    private void updateHookTime(TextView textView) {
        long mills = System.currentTimeMillis() - hookStartTime;
        long secs = TimeUnit.MILLISECONDS.toSeconds(mills);
        long second = secs % 60;
        long minute = (secs / 60) % 60;
        long hour = (secs / 60) / 60;
        String tip;
        if (hour == 0) { //时间不超过一个小时不显示小时
            tip = String.format(Locale.ENGLISH, "%02d:%02d", minute, second);
        } else {
            tip = String.format(Locale.ENGLISH, "%02d:%02d:%02d", hour, minute, second);
        }
        textView.setText(tip);
    }

    /**
     * Cancels the timer and forgets the overlay, so the next view inflates a fresh stub. Unbind
     * then nulls every bound view, which is why other methods null-check them.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.info("DefaultChannelTemplateUI", "onDestroyView");
        handler.removeCallbacks(hookCounterTask);
        hookCounterTask = null;
        hookView = null;
        hookShown = false;
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * Runs once the fragment itself is destroyed: it posts an EmptyEvent through the view model
     * and stops capture.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.info("DefaultChannelTemplateUI", "onDestroy");
        if (viewModel != null) {
            viewModel.postEvent(new EmptyEvent());
            viewModel.stopCapture();
        }
    }

    /**
     * Separate from onDestroy: it clears the view model and releases the gift controller's
     * resources.
     */
    @Override
    public void cleanViewModel() {

        if (viewModel != null) {
            viewModel.onCleared();
        }
        if (giftController != null) {
            giftController.release();
        }
    }

}
