// Stand-in for the video player's hardware H.264 renderer (com.yy.videoplayer.decoder.H264DecRender),
// which no registry serves: this stand-in has no hardware decoder.
package com.yy.videoplayer.decoder;

public class H264DecRender {
    public static boolean isAvailable() {
        return false;
    }
}
