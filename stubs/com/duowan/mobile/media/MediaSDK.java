// Stand-in for the media engine's surface hand-off (com.duowan.mobile.media.MediaSDK): the view
// and surface video is drawn on, while one is up. There is no engine here to draw on it.
package com.duowan.mobile.media;

import android.view.Surface;
import android.view.SurfaceView;

public class MediaSDK {
    public static volatile SurfaceView videoSurfaceView;
    public static volatile Surface videoSurface;
}
