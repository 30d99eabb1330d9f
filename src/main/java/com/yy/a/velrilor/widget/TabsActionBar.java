/*
 * Abstract base for action bars built around a tab view and kept in step with a ViewPager. The
 * constructor stores the activity and inflater, then calls the subclass's getView and adds the
 * result, so subclasses receive a ready actionView but must assign tabView themselves.
 * setViewPager sends page scroll, selection and state events to scrollTabs, selectTab and
 * onScrollStateChanged. onTabChange moves the pager the other way. It also sets the support action
 * bar background and holds an optional popup and icon-click listener.
 */
package com.yy.a.velrilor.widget;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.actionbarsherlock.app.SherlockFragmentActivity;

/** Tabs actionbar wrapper. */
public abstract class TabsActionBar extends RelativeLayout implements SwipeTabView.OnTabChangeListener, ActionBarStyler {

	/**
	 * Not assigned here. A subclass must set it before setTabsColor, setTabsBg or
	 * setIndicatorIndex is called.
	 */
	protected SwipeTabView tabView;
	protected LayoutInflater inflater;
	protected SherlockFragmentActivity activity;
	protected View actionView;
	protected PopupWindow popUp;
	public OnActionIconClickListener actionIconListener;
	private ViewPager viewPager;

	public TabsActionBar(SherlockFragmentActivity activity) {
		this(activity, null);
	}

	public TabsActionBar(SherlockFragmentActivity activity, AttributeSet attrs) {
		this(activity, attrs, 0);
	}

	public TabsActionBar(SherlockFragmentActivity activity, AttributeSet attrs, int defStyle) {
		super(activity, attrs, defStyle);
		this.activity = activity;
		// Set before getView, which runs while subclass fields are still uninitialised, so
		// subclass inflation can rely on it.
		inflater = LayoutInflater.from(activity);
		// getView is a subclass method called during this constructor, so it may use only state
		// set by this point.
		actionView = getView();
		addView(actionView);
	}

	public abstract String[] getTabs();

	public abstract void selectTab(int tab);

	public abstract void scrollTabs(int tab, float progress);

	public abstract void onScrollStateChanged(int state);

	@Override
	public void setBg(Drawable d) {
		// activity is stored in the constructor, so this check matters only when a null activity
		// was passed in.
		if (activity != null) {
			activity.getSupportActionBar().setBackgroundDrawable(d);
		}
	}

	@Override
	public void setBgColor(int color) {
		if (activity != null) {
			activity.getSupportActionBar().setBackgroundDrawable(new ColorDrawable(color));
		}
	}

	public void setTabsColor(int id) {
		tabView.setTabsColorStyle(id);
	}

	public void setTabsBg(int d) {
		tabView.setTabBgDrawable(d);
	}

	public void setViewPager(ViewPager viewPager) {
		this.viewPager = viewPager;
		// Each call adds a new listener and keeps the earlier ones on the pager.
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrolled(int pos, float progress, int posOffsetPixels) {
				// Offsets of 0 are not forwarded. A page at rest is handled through onPageSelected
				// instead.
				if (progress != 0) {
					scrollTabs(pos, progress);
				}
			}

			@Override
			public void onPageSelected(int pos) {
				selectTab(pos);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				onScrollStateChanged(state);
			}
		});
	}

	public ViewPager getViewPager() {
		return viewPager;
	}

	@Override
	public void onTabChange(int index) {
		// Does nothing until a pager is set. When the item changes, setCurrentItem leads to
		// onPageSelected, which calls selectTab.
		if (viewPager != null) {
			viewPager.setCurrentItem(index);
		}
	}

	/** callbacks for header click events. */
	public static interface OnActionIconClickListener {
		public void onActionIconClick(View v);
	}

	public PopupWindow getPopUp() {
		return popUp;
	}

	public void setPopUp(PopupWindow popUp) {
		this.popUp = popUp;
	}

	public View getActionView() {
		return actionView;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Never intercepts; touches go to the children.
		return false;
	}

	/** set actionbar callbacks */
	public void setActionIconClickListener(OnActionIconClickListener actionIconListener) {
		this.actionIconListener = actionIconListener;
	}

	/** set current tab to which client wishes */
	public void setIndicatorIndex(int index) {
		tabView.setIndicatorIndex(index);
	}

	/** sync indicator position with viewpager when something changes it. */
	public void syncIndicator() {
		// Does nothing until a pager is set. Otherwise the indicator moves to the pager's current
		// item.
		if (viewPager != null) {
			setIndicatorIndex(viewPager.getCurrentItem());
		}
	}

}
