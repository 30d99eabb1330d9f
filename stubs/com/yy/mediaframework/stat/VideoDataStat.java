// Stand-in for the video SDK's anchor statistics (com.yy.mediaframework.stat.VideoDataStat), which no
// registry serves: it reports the frames the encoder stand-in produced.
package com.yy.mediaframework.stat;

public class VideoDataStat {
    private static final VideoDataStat instance = new VideoDataStat();

    private int encodedFrames;

    public static VideoDataStat getInstance() {
        return instance;
    }

    public synchronized void onFrameEncoded() {
        encodedFrames++;
    }

    public synchronized String getAnchorVideoData(long streamId) {
        return "frames=" + encodedFrames;
    }
}
