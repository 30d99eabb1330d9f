/*
 * Routes every touch on the media view into the fragment's gestureDetector.
 */
package com.yy.velrilor.activity.channel.pk;

import android.view.MotionEvent;
import android.view.View;

class MediaTouchListener implements View.OnTouchListener {

    final PkChannelMediaFragment fragment;

    MediaTouchListener(PkChannelMediaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The detector's result tells the view whether the event was consumed.
        return fragment.gestureDetector.onTouchEvent(event);
    }
}
