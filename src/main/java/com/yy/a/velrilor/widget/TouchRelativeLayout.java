/*
 * Lets a caller watch every touch event while the layout decides whether to intercept it, without
 * changing that decision.
 */
package com.yy.a.velrilor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

public class TouchRelativeLayout extends RelativeLayout {

    public TouchRelativeLayout(Context context) {
        super(context);
    }

    public TouchRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private View.OnTouchListener interceptListener;

    public void setOnInterceptTouchListener(OnTouchListener listener) {
        interceptListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (interceptListener != null) {
            // The listener's boolean result is ignored; interception stays RelativeLayout's
            // default.
            interceptListener.onTouch(this, ev);
        }

        return super.onInterceptTouchEvent(ev);
    }
}
