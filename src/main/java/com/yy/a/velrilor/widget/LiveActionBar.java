/*
 * Builds the home screen's action bar. It has a custom view with search, gift-package, follow-list
 * and animated gif buttons, a two-tab swipe strip, a red dot on the follow button, and a tip strip
 * that slides in below the bar. getView inflates the layout and finds the child views, and the
 * constructor then wires up the tab view from that layout. The red dot's visibility is mirrored in
 * the follow model's showFollowRedDot flag, which syncIndicator reads to restore it. Clicks report
 * stats events, and the follow and gift buttons first require a logged-in user.
 */
package com.yy.a.velrilor.widget;

import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.yy.appmodel.AppModel;
import com.yy.appmodel.sdk.util.CollectionUtils;
import com.yy.a.appmodel.stats.StatsReporter;
import com.yy.appmodel.util.Logger2;
import com.yy.a.velrilor.activity.ActivityNavigator;
import com.yy.a.velrilor.activity.MainActivity;
import com.yy.a.velrilor.channel.ChannelNavigator;
import com.yy.a.velrilor.util.LoginChecker;
import com.yy.velrilor.utils.ResourceUtil;
import com.yy.a.widget.ToastUtil;
import com.yy.sdk.SelfInfoModel;

public class LiveActionBar extends TabsActionBar {

    private ImageView gifView;

    private LinearLayout tipLayout;

    private TextView tipText;

    private ImageView redDot;

    /**
     * Two tab titles; onTabChange reports a stats event for index 0 and index 1 only.
     */
    private String[] tabNames = new String[]{"热门直播", "女神受罚"};

    Runnable hideTipRunnable = new Runnable() {
        @Override
        public void run() {
            hideTip();
        }
    };

    public LiveActionBar(SherlockFragmentActivity activity) {
        super(activity);
        // actionView is read right after super, so getView must already have inflated it.
        tabView = (SwipeTabView) actionView.findViewById(2131624821);
        tabView.setOnTabChangeListener(this);
        tabView.setTabs(getTabs());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Each attach starts with the tip hidden. The pending hide is removed on detach, so
        // without this a tip could stay on screen.
        tipLayout.setVisibility(View.GONE);
    }

    @Override
    public void syncIndicator() {
        super.syncIndicator();
        // The follow model's flag outlives this view, so the dot is restored from that flag.
        if (AppModel.INSTANCE.getFollowModel().showFollowRedDot) {
            showRedDot();
        } else {
            hideRedDot();
        }
    }

    /*
     * 自定义的ActionBar
     */
    @Override
    public View getView() {
        // Sets actionView, which the constructor and the click handlers below rely on.
        actionView = inflater.inflate(2130903299, null);
        actionView.findViewById(2131624964).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                onSearchClick(v);
            }
        });

        actionView.findViewById(2131624966).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                openGiftPackage();
            }
        });

        actionView.findViewById(2131624967).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // A user who is not logged in is sent to login, and the list and dot stay
                // unchanged. Otherwise the dot is cleared after the list is toggled.
                if (checkLogin()) {
                    ((MainActivity) activity).toggleLiveFollowList();
                    hideRedDot();
                }
            }
        });

        // Before KitKat, the gift button gets 15 px of right padding.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            actionView.findViewById(2131624966).setPadding(0, 0, 15, 0);
        }

        gifView = (ImageView) actionView.findViewById(2131624965);
        gifView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                onGifClick(gifView);
            }
        });
        gifView.setImageResource(2130837720);

        tipLayout = (LinearLayout) actionView.findViewById(2131624969);
        tipText = (TextView) actionView.findViewById(2131624970);
        redDot = (ImageView) actionView.findViewById(2131624557);

        return actionView;
    }

    private boolean checkLogin() {
        if (!AppModel.INSTANCE.getLoginModel().isLoggedIn()) {
            ActivityNavigator.toLogin(getContext());
            return false;
        }
        return true;
    }

    @Override
    public String[] getTabs() {
        return tabNames;
    }

    @Override
    public void selectTab(int position) {
        tabView.selectTab(position);
    }

    @Override
    public void scrollTabs(int position, float positionOffset) {
        tabView.scrollTabs(position, positionOffset);
    }

    @Override
    public void onScrollStateChanged(int state) {
        tabView.onScrollStateChanged(state);
    }

    public void openGiftPackage() {
        // When no login is needed, a blank sign-in URL is replaced with the resource default. The
        // default is stored back in the model, so the toast shows only until a URL is set. The
        // stats event is reported on every call, logged in or not.
        if (!LoginChecker.needLogin(activity)) {
            String giftPackageUrl = AppModel.INSTANCE.getGiftModel().getSignInUrl();
            if (CollectionUtils.isBlank((CharSequence) giftPackageUrl)) {
                giftPackageUrl = ResourceUtil.getString3(2131165495);//默认
                AppModel.INSTANCE.getGiftModel().setSignInUrl(giftPackageUrl);
                ToastUtil.show(activity, 2131165724);
            }
            // Appended with '&', so the token becomes one more query parameter after any already
            // in the URL.
            giftPackageUrl += "&ticket=" + SelfInfoModel.base64tokenForAppId("YOUR_APP_ID", null);
            ((MainActivity) activity).onPkShowGetGiftPackage(giftPackageUrl);
        }
        AppModel.INSTANCE.getStatsModel().reportEvent("homepage_signin");
    }

    public void onSearchClick(View view) {
        if (actionIconListener != null) {
            actionIconListener.onActionIconClick(view);
        }
        StatsReporter.reportSearchClick();
        AppModel.INSTANCE.getStatsModel().reportEvent("homepage_search");
    }

    public void onGifClick(ImageView view) {
        // A failure opening the guide is only logged; the gif button is hidden and the listener
        // notified either way.
        try {
            ChannelNavigator.openGifGuide(activity);
        } catch (Exception e) {
            Logger2.error(this, "load gif failed", e);
        }
        view.setVisibility(View.GONE);
        if (actionIconListener != null) {
            actionIconListener.onActionIconClick(view);
        }
    }

    @Override
    public void updateActionView(boolean visible) {
        if (visible) {
            gifView.setVisibility(View.VISIBLE);
            ((AnimationDrawable) gifView.getDrawable()).start();
        } else {
            gifView.clearAnimation();
            gifView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onTabChange(int currentTab) {
        super.onTabChange(currentTab);

        switch (currentTab) {
            case 0:
                StatsReporter.reportHotLiveTab();
                break;
            case 1:
                StatsReporter.reportPunishTab();
                break;
            default:
                break;
        }
    }

    @Override
    public void setIndicatorIndex(int position) {
        tabView.setIndicatorIndex(position);
    }

    /**
     * 在actionbar下方显示一条提示消息
     */
    public void showTip(SpannableStringBuilder tip) {
        // The red dot is shown on every call. A new tip is shown and timed only when none is
        // showing, so tips arriving within the 2000 ms are dropped, not queued.
        showRedDot();

        if (!tipLayout.isShown()) {
            tipLayout.setVisibility(View.VISIBLE);
            tipText.setText(tip);

            Animation slideIn = AnimationUtils
                    .loadAnimation(activity, 2130968580);
            tipLayout.startAnimation(slideIn);

            // getHandler returns a handler only while the view is attached; onDetachedFromWindow
            // removes this callback.
            getHandler().postDelayed(hideTipRunnable, 2000);
        }
    }

    /**
     * 在actionbar下方隐藏提示消息
     */
    private void hideTip() {
        Animation slideOut = AnimationUtils
                .loadAnimation(activity, 2130968581);
        tipLayout.startAnimation(slideOut);
        tipLayout.setVisibility(View.GONE);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops hideTip from running after the bar is detached.
        getHandler().removeCallbacks(hideTipRunnable);
    }

    public void showRedDot() {
        redDot.setVisibility(View.VISIBLE);
        // The shared flag is updated together with the view, so syncIndicator later restores the
        // same state.
        AppModel.INSTANCE.getFollowModel().showFollowRedDot = true;
    }

    public void hideRedDot() {
        redDot.setVisibility(View.GONE);
        AppModel.INSTANCE.getFollowModel().showFollowRedDot = false;
    }

}
