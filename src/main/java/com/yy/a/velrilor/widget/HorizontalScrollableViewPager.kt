/*
 * ViewPager whose finger paging can be turned off at runtime with setCanScroll, without blocking
 * page changes made in code.
 */
package com.yy.a.velrilor.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

class HorizontalScrollableViewPager(
    context: Context,
    attrs: AttributeSet?
) : ViewPager(context, attrs) {

    private var canScroll = true

    fun setCanScroll(canScroll: Boolean) {
        this.canScroll = canScroll
    }

    /**
     * While disabled, both overrides return false, so this pager neither claims touches from its
     * children nor drags pages itself.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return if (canScroll) super.onInterceptTouchEvent(ev)
        else false
    }

    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        return if (canScroll) super.onTouchEvent(ev)
        else false
    }

}
