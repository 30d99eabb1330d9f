package com.yy.a.velrilor.widget.actionbar.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.yy.a.velrilor.widget.SwipeTabView;

/**
 * An action bar view with a row of tabs (a {@link SwipeTabView}) that follows a ViewPager: a tab
 * tap shows its page, and a swipe moves the tab indicator. Subclasses inflate the bar in
 * {@link #getView()} and name the tabs in {@link #getTabs()}.
 */
public abstract class TabsActionBar extends RelativeLayout implements SwipeTabView.OnTabSelectListener {

    protected LayoutInflater inflater;
    /**
     * The inflated bar; set by getView, which runs inside this class's constructor.
     */
    protected View actionBarView;
    protected SwipeTabView swipeTabView;
    protected OnActionIconClickListener actionIconListener;
    private ViewPager viewPager;
    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (positionOffset != 0) {
                onTabScrolled(position, positionOffset);
            }
        }

        @Override
        public void onPageSelected(int position) {
            onTabChanged(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (swipeTabView != null) {
                swipeTabView.onScrollStateChanged(state);
            }
        }
    };

    public TabsActionBar(Context context) {
        this(context, null);
    }

    public TabsActionBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabsActionBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflater = LayoutInflater.from(context);
        addView(getView());
    }

    /**
     * Inflates the bar; runs inside the constructor, before the subclass's fields are set.
     */
    public abstract View getView();

    public abstract String[] getTabs();

    /**
     * Follows pager: its page changes move the tabs, and tab taps change its page. A pager set
     * before is let go.
     */
    public void setViewPager(ViewPager pager) {
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pageListener);
        }
        viewPager = pager;
        if (pager != null) {
            pager.addOnPageChangeListener(pageListener);
            onTabChanged(pager.getCurrentItem());
        }
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    /**
     * Lets go of the pager and puts the tabs back on the first one.
     */
    public void resetSwipeBar() {
        setViewPager(null);
        onTabChanged(0);
        if (swipeTabView != null) {
            swipeTabView.setIndicatorIndex(0);
        }
    }

    /**
     * A tab was tapped: shows its page.
     */
    @Override
    public void onTabSelected(int position) {
        if (viewPager != null) {
            viewPager.setCurrentItem(position);
        }
    }

    /**
     * The pager settled on position: selects its tab.
     */
    public void onTabChanged(int position) {
        if (swipeTabView != null) {
            swipeTabView.selectTab(position);
        }
    }

    /**
     * The pager is between position and position + 1: moves the indicator along.
     */
    public void onTabScrolled(int position, float positionOffset) {
        if (swipeTabView != null && position + 1 < getTabs().length) {
            swipeTabView.updateIndicatorOffset(position, positionOffset);
        }
    }

    public void setActionIconClickListener(OnActionIconClickListener actionIconListener) {
        this.actionIconListener = actionIconListener;
    }

    /**
     * Told when an icon on the bar is clicked.
     */
    public interface OnActionIconClickListener {
        void onActionIconClick(View v);
    }
}
