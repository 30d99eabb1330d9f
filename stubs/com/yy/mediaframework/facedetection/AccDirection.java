// Stand-in for the video SDK's device-orientation sensor helper
// (com.yy.mediaframework.facedetection.AccDirection), which no registry serves: it keeps the context.
package com.yy.mediaframework.facedetection;

import android.content.Context;

public class AccDirection {
    private final Context context;

    public AccDirection(Context context) {
        this.context = context;
    }
}
