package com.yy.yylivekit.model;

import com.yy.mediaframework.base.VideoEncoderType;

/**
 * Something that produces encoded video frames, such as the anchor's camera.
 */
public interface FrameSource {

    interface FrameCallback {
        void onFrameData(byte[] data, int length, long pts, long dts, int frameType, VideoEncoderType type);
    }

    void setFrameCallback(FrameCallback callback);
}
