/*
 * A RelativeLayout that shows a caller every touch event passing through interception. The
 * listener's return value is ignored, so the default decision to intercept or not stays the same.
 */
package com.yy.app.velrilor.channel.channeldefault.gift;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

public class TouchRelativeLayout extends RelativeLayout {

    public TouchRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public TouchRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Holds at most one listener; passing null stops the calls.
     */
    private View.OnTouchListener listener;

    public void setOnInterceptTouchListener(View.OnTouchListener l) {
        listener = l;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (listener != null) {
            listener.onTouch(this, ev);
        }
        return super.onInterceptTouchEvent(ev);
    }

}
