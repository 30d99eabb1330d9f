// Stand-in for the video player's render report (com.yy.videoplayer.render.VideoRenderNotify), which
// no registry serves: one stream's rendered frame count.
package com.yy.videoplayer.render;

public class VideoRenderNotify {
    public long streamId;
    public int frameCount;

    public VideoRenderNotify(long streamId, int frameCount) {
        this.streamId = streamId;
        this.frameCount = frameCount;
    }
}
