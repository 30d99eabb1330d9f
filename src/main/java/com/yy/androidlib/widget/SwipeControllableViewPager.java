/*
 * A ViewPager whose paging can be switched off: while the swipe flag is false, touch events are
 * neither intercepted nor consumed, so they reach child views and parents instead.
 */
package com.yy.androidlib.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.yy.androidlib.util.logging.Logger;

public class SwipeControllableViewPager extends ViewPager {
	/**
	 * Starts true, so the pager acts like a plain ViewPager until setSwipeEnabled(false) is
	 * called.
	 */
	private boolean canSwipe = true;

	public SwipeControllableViewPager(Context context) {
		this(context, null);
	}

	public SwipeControllableViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setSwipeEnabled(boolean flag) {
		canSwipe = flag;
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			// Short-circuiting skips the base method entirely when swiping is off; an exception
			// from it is logged and treated as not intercepting.
			return canSwipe && super.onInterceptTouchEvent(ev);
		} catch (Exception e) {
			Logger.error(this, "onInterceptTouchEvent error", e);
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return canSwipe && super.onTouchEvent(ev);
	}

}
