/*
 * Switches the dual-video layout between modes 0, 1 and 2 on fast horizontal flings. layoutMode is
 * the wanted mode and statusFlag the one last drawn; both live on the fragment.
 */
package com.yy.velrilor.activity.channel.pk;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * the flingListener of Video
 */
class MediaFlingListener extends GestureDetector.SimpleOnGestureListener {

    final PkChannelMediaFragment fragment;

    MediaFlingListener(PkChannelMediaFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public boolean onDoubleTap(MotionEvent e) {
        return super.onDoubleTap(e);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

        boolean skipFurtherProcessing = false;

        if (fragment.dualVideo) {
            // A fling counts only at 1000 or more in either direction. From 0, rightward
            // (positive) gives 1 and leftward gives 2. From 1 only leftward returns to 0, and from
            // 2 only rightward does.
            if (fragment.layoutMode == 0) {
                if (velocityX >= 1000) {
                    fragment.layoutMode = 1;
                } else if (velocityX <= -1000) {
                    fragment.layoutMode = 2;
                }
            } else if (fragment.layoutMode == 1&&velocityX <= -1000) {
                fragment.layoutMode = 0;
            } else if (fragment.layoutMode == 2&&velocityX >= 1000) {
                fragment.layoutMode = 0;
            }
            // refreshPkLayout runs before statusFlag is updated, and returning true consumes the
            // fling. Example: mode 0 and velocityX 1500 gives mode 1, a redraw and true; velocityX
            // 800 gives no change and false.
            if (fragment.layoutMode != fragment.statusFlag) {
                fragment.refreshPkLayout();
                fragment.statusFlag = fragment.layoutMode;
                skipFurtherProcessing = true;
            }
        }

        return skipFurtherProcessing;
    }
}
