// Stand-in for the video-view library's player widget, which no package registry serves: the
// platform's VideoView (it plays a path or stream address), with the library's controller attached
// by setMediaController.
package com.yy.a.velrilor.widget.videoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class UniversalVideoView extends VideoView {

    public UniversalVideoView(Context context) {
        super(context);
    }

    public UniversalVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The controller then pauses this player. */
    public void setMediaController(UniversalMediaController controller) {
        controller.setPlayer(this);
    }
}
