// Stand-in for the video SDK's encoder settings (com.yy.mediaframework.base.VideoEncoderConfig),
// which no registry serves.
package com.yy.mediaframework.base;

public class VideoEncoderConfig {
    public int mEncodeWidth;
    public int mEncodeHeight;
    public int mFrameRate;
    public int mBitRate;
    public VideoEncoderType mEncoderType;
    public String mEncodeParameter;
    public boolean mLowDelay;

    public VideoEncoderConfig(int width, int height, int frameRate, int bitRate, VideoEncoderType type,
                              String parameter) {
        mEncodeWidth = width;
        mEncodeHeight = height;
        mFrameRate = frameRate;
        mBitRate = bitRate;
        mEncoderType = type;
        mEncodeParameter = parameter;
    }

    @Override
    public String toString() {
        return "VideoEncoderConfig{" + mEncodeWidth + "x" + mEncodeHeight + ", fps=" + mFrameRate + ", bitrate="
                + mBitRate + ", type=" + mEncoderType + ", lowDelay=" + mLowDelay + ", param=" + mEncodeParameter
                + "}";
    }
}
