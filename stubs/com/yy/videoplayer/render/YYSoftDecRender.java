// Stand-in for the video player's software frame buffer (com.yy.videoplayer.render.YYSoftDecRender),
// which no registry serves: it counts the frames handed to it for one stream.
package com.yy.videoplayer.render;

public class YYSoftDecRender {
    private long streamId;
    private int frameCount;

    public synchronized void setStreamId(long streamId) {
        this.streamId = streamId;
        this.frameCount = 0;
    }

    public synchronized long getStreamId() {
        return streamId;
    }

    public synchronized int onFrame() {
        return ++frameCount;
    }
}
