package com.yy.app.velrilor.activity;

import android.view.MotionEvent;
import android.view.View;

class MainTouchListener implements View.OnTouchListener {
    final MainActivity activity;
    final int position;

    MainTouchListener(MainActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean handled = false;
        // On release while logged out, this opens login for a result keyed by position and
        // consumes the touch. Logged-in touches pass through.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (!activity.isLoggedIn()) {
                NavigationUtil.openLoginForResult(activity.getPageActivity(),
                        position);
                handled = true;
            }
        }
        return handled;
    }
}
