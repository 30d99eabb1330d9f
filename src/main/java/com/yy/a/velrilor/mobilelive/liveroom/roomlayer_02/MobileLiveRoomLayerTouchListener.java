/*
 * Sends each touch on the room layer to the layer's gesture detector and returns its handled flag.
 */
package com.yy.a.velrilor.mobilelive.liveroom.roomlayer_02;

import android.view.MotionEvent;
import android.view.View;

class MobileLiveRoomLayerTouchListener implements View.OnTouchListener {
    MobileLiveRoomLayer_02 layer;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return layer.gestureDetector.onTouchEvent(event);
    }
}
