/*
 * Action bar for the mobile live screen, with two swipeable tabs. The BaseActivity constructor
 * reads actionBarView after super(context) returns. It then finds the SwipeTabView in that layout,
 * registers itself as the tab listener and sets the titles, margin, text size and indicator.
 * Selections, tab changes and scroll offsets are all forwarded to the SwipeTabView. Selecting the
 * second tab also sends a Hiido event.
 */
package com.yy.a.velrilor.widget.actionbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.yy.a.velrilor.R;
import com.yy.a.velrilor.base.BaseActivity;
import com.yy.a.velrilor.hiido.HiidoReporter;
import com.yy.a.velrilor.widget.SwipeTabView;
import com.yy.a.velrilor.widget.actionbar.base.TabsActionBar;
import com.yy.core.velrilor.frameworks.utils.ScreenUtils;

public class MobileLiveActionBar extends TabsActionBar {

    /**
     * Index 0 and 1 match the positions passed to the tab callbacks; only position 1 triggers a
     * report.
     */
    private String[] tabTitles = new String[]{"颜值推荐", "附近推荐"};

    public MobileLiveActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MobileLiveActionBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The lookup reads actionBarView, so actionBarView must already be set by the time super(context)
     * returns.
     */
    public MobileLiveActionBar(BaseActivity context) {
        super(context);
        swipeTabView = (SwipeTabView) actionBarView.findViewById(R.id.action_bar_swipe_tab);
        swipeTabView.setOnTabChangeListener(this);
        swipeTabView.setTabTitles(getTabs());
        // The 51dp margin and 20dp indicator width are converted to pixels for the device's
        // density.
        swipeTabView.setMargin(ScreenUtils.dpToPx(context, 51.0F));
        swipeTabView.setTabTitleSize(17);
        swipeTabView.setFixIndicatorWidth(ScreenUtils.dpToPx(context, 20.0F));
        swipeTabView.setTabIndicatorDrawable(R.drawable.bg_mobile_live_tab_indicator);
    }

    @Override
    public View getView() {
        // Stores the inflated layout in actionBarView, which the BaseActivity constructor reads to
        // find the tab view; with a null parent, the root's layout params from XML are not
        // applied.
        actionBarView = inflater.inflate(R.layout.layout_action_bar_mobile_live, null);
        return actionBarView;
    }

    @Override
    public void onTabSelected(int position) {
        swipeTabView.selectTab(position);
        // Position 1 is the second title, so only that tab is reported.
        if (position == 1) {
            HiidoReporter.reportEvent("mobilecasting_lbs_recommend");
        }
    }

    @Override
    public void onTabChanged(int position) {
        swipeTabView.selectTab(position);
    }

    @Override
    public void onTabScrolled(int position, float positionOffset) {
        // Passes the scroll fraction so the indicator follows the swipe between tabs.
        swipeTabView.updateIndicatorOffset(position, positionOffset);
    }

    @Override
    public String[] getTabs() {
        return tabTitles;
    }
}
