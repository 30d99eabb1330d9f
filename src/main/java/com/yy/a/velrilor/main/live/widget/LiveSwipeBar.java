/*
 * Action bar with four fixed tab titles. It styles the swipe tab view found in its own inflated
 * layout and registers itself as that view's tab-change listener.
 */
package com.yy.a.velrilor.main.live.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.yy.velrilor.R;
import com.yy.core.velrilor.frameworks.utils.ScreenUtils;
import com.yy.a.velrilor.widget.SwipeTabView;
import com.yy.a.velrilor.widget.actionbar.base.TabsActionBar;

public class LiveSwipeBar extends TabsActionBar {

    private String[] tabTitles = new String[]{"热门", "约战PK", "游戏宝贝", "娱乐"};

    public LiveSwipeBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveSwipeBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initSwipeTab();
    }

    /**
     * This relies on actionBarView already holding the layout from getView by the time the base
     * constructor returns.
     */
    private void initSwipeTab() {
        swipeTabView = (SwipeTabView) actionBarView.findViewById(R.id.action_bar_swipe_tab);
        swipeTabView.setOnTabChangeListener(this);
        swipeTabView.setTabTitles(getTabs());
        swipeTabView.setTabTitleColor(getResources().getColor(R.color.text_grey));
        swipeTabView.setTabTitleSelectColor(getResources().getColor(R.color.text_tab_main));
        swipeTabView.setDefaultIndicatorDrawable();
        swipeTabView.setTabTitleSize(15);
        swipeTabView.setMargin(ScreenUtils.dpToPx(30));
    }

    @Override
    public View getView() {
        // Inflated with no parent, so the layout's root layout params are not applied by this
        // call.
        actionBarView = inflater.inflate(R.layout.layout_live_swipe_bar, null);
        return actionBarView;
    }

    @Override
    public String[] getTabs() {
        return tabTitles;
    }
}
