// Stand-in for the video SDK's adaptive resolution rule
// (com.yy.mediaframework.inteligence.common.ResolutionModifyConfig), which no registry serves.
package com.yy.mediaframework.inteligence.common;

import com.yy.mediaframework.base.VideoEncoderType;

public class ResolutionModifyConfig {
    public final int width;
    public final int height;
    public final int minCodeRate;
    public final int maxCodeRate;
    public final int minFrameRate;
    public final int maxFrameRate;
    public final VideoEncoderType encoderType;
    public final String encodeParam;

    public ResolutionModifyConfig(int width, int height, int minCodeRate, int maxCodeRate, int minFrameRate,
                                  int maxFrameRate, VideoEncoderType encoderType, String encodeParam) {
        this.width = width;
        this.height = height;
        this.minCodeRate = minCodeRate;
        this.maxCodeRate = maxCodeRate;
        this.minFrameRate = minFrameRate;
        this.maxFrameRate = maxFrameRate;
        this.encoderType = encoderType;
        this.encodeParam = encodeParam;
    }

    @Override
    public String toString() {
        return "ResolutionModifyConfig{" + width + "x" + height + ", rate=" + minCodeRate + "-" + maxCodeRate
                + ", fps=" + minFrameRate + "-" + maxFrameRate + ", " + encoderType + "}";
    }
}
