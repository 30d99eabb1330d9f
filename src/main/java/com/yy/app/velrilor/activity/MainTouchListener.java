/*
 * Sends a touch to the login screen. On touch-up, unless LoginGuard reports a block, it opens
 * login for a result with the stored position and consumes the event; every other event passes
 * through.
 */
package com.yy.app.velrilor.activity;

import android.view.MotionEvent;
import android.view.View;

import com.yy.app.velrilor.main.MainPageActivity;
import com.yy.velrilor.utils.ActivityNavigator;
import com.yy.velrilor.utils.LoginGuard;

class MainTouchListener implements View.OnTouchListener {
    final MainPageActivity activity;
    final int position;

    MainTouchListener(MainPageActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean handled = false;
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (!LoginGuard.isBlocked()) {
                // position is handed to the login request so the result can be matched to the item
                // that was touched.
                ActivityNavigator.openLoginForResult(activity, position);
                handled = true;
            }
        }
        return handled;
    }
}
