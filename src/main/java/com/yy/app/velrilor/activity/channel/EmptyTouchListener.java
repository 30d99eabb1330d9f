/*
 * Consumes every touch event without acting on it, so events on the view it is attached to go no
 * further.
 */
package com.yy.app.velrilor.activity.channel;

import com.yy.a.velrilor.channel.channelbase.ChannelActivity;

import android.view.MotionEvent;
import android.view.View;

class EmptyTouchListener implements View.OnTouchListener {

    private final ChannelActivity activity;

    EmptyTouchListener(ChannelActivity activity) {
        this.activity = activity;
    }
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
