// Stand-in for the video SDK's encoder kinds (com.yy.mediaframework.base.VideoEncoderType), which no
// registry serves.
package com.yy.mediaframework.base;

public enum VideoEncoderType {
    HARD_ENCODER_H264,
    SOFT_ENCODER_X264,
    HARD_ENCODER_H265,
    SOFT_ENCODER_H265
}
