/*
 * Turns flings and double taps on the room layer into room actions. A fast vertical fling switches
 * rooms, and a double tap opens the finish view.
 */
package com.yy.a.velrilor.mobilelive.liveroom.roomlayer_02;

import android.view.GestureDetector;
import android.view.MotionEvent;

class MobileLiveRoomLayerGestureListener extends GestureDetector.SimpleOnGestureListener {
    MobileLiveRoomLayer_02 layer;

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        boolean handled = false;
        // A fling slower than 1000 in either vertical direction is left unhandled, so slow drags
        // never change rooms.
        if (Math.abs(velocityY) < 1000) {
            return handled;
        }
        layer.switchRoomByFling(velocityY);
        handled = true;
        return handled;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        layer.showFinishView(null);
        return super.onDoubleTap(e);
    }
}
