// Stand-in for the video player's VR motion helper (com.yy.videoplayer.vr.VRMotionWithTouchWrapper),
// which no registry serves: it only keeps the context.
package com.yy.videoplayer.vr;

import android.content.Context;

public class VRMotionWithTouchWrapper {
    private final Context context;

    public VRMotionWithTouchWrapper(Context context) {
        this.context = context;
    }
}
