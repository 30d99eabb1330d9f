/*
 * ViewPager whose touch paging can be switched off. When swiping is disabled, the pager neither
 * intercepts nor handles touch events, so child views still receive them. setCurrentItem is not
 * overridden, so page changes made from code still work.
 */
package com.yy.a.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.yy.appmodel.util.Logger2;

public class SwipeControllableViewPager extends ViewPager {

    public SwipeControllableViewPager(Context context) {
        this(context, null);
    }

    public SwipeControllableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    /**
     * Swiping is on by default.
     */
    private boolean swipeEnabled = true;
    
    /**
     * 禁用或启用 swipe功能
     * @param swipeEnable
     */
    public void setSwipeEnabled(boolean swipeEnable) {
    	this.swipeEnabled = swipeEnable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
			// The && skips the superclass entirely while disabled. Exceptions thrown by the
			// superclass's interception are logged, and the event is then not intercepted.
			return swipeEnabled && super.onInterceptTouchEvent(ev);
		} catch (Exception e) {
			Logger2.error(this, "onInterceptTouchEvent error", e);
			return false;
		}
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
    	// Returning false while disabled leaves the event unconsumed for views behind the pager.
    	return swipeEnabled ? super.onTouchEvent(ev) : false;
    }
}
