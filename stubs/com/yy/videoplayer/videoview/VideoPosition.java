// Stand-in for the video player's seat position (com.yy.videoplayer.videoview.VideoPosition), which
// no registry serves: only passed through by the live kit's anchor bridge.
package com.yy.videoplayer.videoview;

public class VideoPosition {
}
