/*
 * Records when each touch on the view goes down and comes up. It consumes the touch-up only when
 * the press lasted more than 300 ms, so shorter taps still reach the view's own handling.
 */
package com.yy.app.velrilor.activity;

import com.yy.a.velrilor.base.BaseFragmentActivity;

import android.view.MotionEvent;
import android.view.View;

class ActivityTouchListener implements View.OnTouchListener {
    final BaseFragmentActivity activity;
    long downTime;
    long upTime;

    ActivityTouchListener(BaseFragmentActivity activity) {
        this.activity = activity;
        this.downTime = 0;
        this.upTime = 0;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean handled = false;
        // Any action other than down or up, such as move or cancel, leaves both timestamps
        // unchanged and returns false.
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            downTime = System.currentTimeMillis();
            break;
        case MotionEvent.ACTION_UP:
            upTime = System.currentTimeMillis();
            // For example, down at 1000 and up at 1350 gives 350, so the touch is consumed;
            // exactly 300 is not.
            if (upTime - downTime > 300) {
                handled = true;
            }
            break;
        }
        return handled;
    }
}
