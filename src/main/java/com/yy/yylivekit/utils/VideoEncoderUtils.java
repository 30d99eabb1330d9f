/*
 * Maps VideoEncoderType values to and from integer codes. toEncodeId gives 100 or 101 and
 * toCodecCode gives 1 or 2 by codec family, for hardware and software alike, while fromEncodeId
 * reads the 200-series ids. The two are therefore not inverses:
 * fromEncodeId(toEncodeId(SOFT_ENCODER_X264)) yields HARD_ENCODER_H264.
 */
package com.yy.yylivekit.utils;

import com.yy.mediaframework.base.VideoEncoderType;

public class VideoEncoderUtils {

    public static int toEncodeId(VideoEncoderType previewCodec) {
        switch (previewCodec) {
            case HARD_ENCODER_H264:
            case SOFT_ENCODER_X264:
                return 100;
            case HARD_ENCODER_H265:
            case SOFT_ENCODER_H265:
                return 101;
            default:
                // Any other enum constant throws, naming it by ordinal; the same holds in
                // toCodecCode and isHardware.
                throw new RuntimeException("Unsupported preview codec value: " + previewCodec.ordinal());
        }
    }

    public static VideoEncoderType fromEncodeId(int encodeId) {
        switch (encodeId) {
            case 220:
                return VideoEncoderType.HARD_ENCODER_H265;
            case 221:
                return VideoEncoderType.SOFT_ENCODER_H265;
            case 201:
                return VideoEncoderType.SOFT_ENCODER_X264;
            // Any id other than 220, 221 or 201, including 200 and unknown values, maps to
            // HARD_ENCODER_H264.
            default:
                return VideoEncoderType.HARD_ENCODER_H264;
        }
    }

    public static int toCodecCode(VideoEncoderType previewCodec) {
        switch (previewCodec) {
            case HARD_ENCODER_H264:
            case SOFT_ENCODER_X264:
                return 1;
            case HARD_ENCODER_H265:
            case SOFT_ENCODER_H265:
                return 2;
            default:
                throw new RuntimeException("Unsupported preview codec value: " + previewCodec.ordinal());
        }
    }

    public static boolean isHardware(VideoEncoderType videoEncoderType) {
        switch (videoEncoderType) {
            case HARD_ENCODER_H264:
            case HARD_ENCODER_H265:
                return true;
            case SOFT_ENCODER_X264:
            case SOFT_ENCODER_H265:
                return false;
            default:
                throw new RuntimeException("Unsupported preview codec value: " + videoEncoderType.ordinal());
        }
    }
}
