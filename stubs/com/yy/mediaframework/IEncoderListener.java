// Stand-in for the video SDK's encoder callbacks (com.yy.mediaframework.IEncoderListener), which no
// registry serves.
package com.yy.mediaframework;

import com.yy.mediaframework.base.VideoEncoderType;

public interface IEncoderListener {
    void onEncodeStat(int bitrate, int fps);

    void onEncodeResolution(int width, int height);

    void onEncodeFirstFrame();

    void onEncodeEncParam(String paramJson);

    void onEncoderSwitch();

    void onEncodeFrameData(byte[] data, int len, long pts, long dts, int frameType, VideoEncoderType type);
}
