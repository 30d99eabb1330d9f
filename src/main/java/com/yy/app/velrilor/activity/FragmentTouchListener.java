/*
 * Times each touch on the view. A touch-up that comes more than 300 ms after the matching
 * touch-down is consumed, and every other event returns false and passes through.
 */
package com.yy.app.velrilor.activity;

import com.yy.a.velrilor.base.BaseFragment;

import android.view.MotionEvent;
import android.view.View;

class FragmentTouchListener implements View.OnTouchListener {
    final BaseFragment fragment;
    long downTime;
    long upTime;

    FragmentTouchListener(BaseFragment fragment) {
        this.fragment = fragment;
        this.downTime = 0;
        this.upTime = 0;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // With no down recorded, downTime stays 0, so any later up counts as a long press.
        boolean handled = false;
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            downTime = System.currentTimeMillis();
            break;
        case MotionEvent.ACTION_UP:
            upTime = System.currentTimeMillis();
            if (upTime - downTime > 300) {
                handled = true;
            }
            break;
        }
        return handled;
    }
}
