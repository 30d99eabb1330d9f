// Stand-in for the video-view library's control bar, which no package registry serves: a plain
// frame that pauses the player it is attached to.
package com.yy.a.velrilor.widget.videoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class UniversalMediaController extends FrameLayout {
    private UniversalVideoView player;

    public UniversalMediaController(Context context) {
        super(context);
    }

    public UniversalMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    void setPlayer(UniversalVideoView player) {
        this.player = player;
    }

    public void pause() {
        if (player != null && player.isPlaying()) {
            player.pause();
        }
    }
}
