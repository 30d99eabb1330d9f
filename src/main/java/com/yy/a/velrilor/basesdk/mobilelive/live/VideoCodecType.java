/*
 * Four encoder choices, software or hardware, each for H.264 and H.265.
 */
package com.yy.a.velrilor.basesdk.mobilelive.live;

public enum VideoCodecType {
    SOFT_CODEC_X264,
    HARD_CODEC_H264,
    SOFT_CODEC_X265,
    HARD_CODEC_H265,
    ;
}
