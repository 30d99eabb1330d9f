/*
 * Wraps EasyRefreshLayout's touch dispatch so that an IllegalArgumentException thrown during
 * dispatch is logged instead of crashing the app, and the event is reported as not consumed by
 * returning false.
 */
package com.yy.a.velrilor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.ajguan.library.EasyRefreshLayout;
import com.yy.core.velrilor.frameworks.utils.Logger;

public class CustomEasyRefreshLayout extends EasyRefreshLayout {
    private static final String TAG = CustomEasyRefreshLayout.class.getSimpleName();

    public CustomEasyRefreshLayout(Context context) {
        super(context);
    }

    public CustomEasyRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        try {
            return super.dispatchTouchEvent(event);
        } catch (IllegalArgumentException e) {
            Logger.error(TAG, "dispatchTouchEvent error");
            return false;
        }
    }
}
