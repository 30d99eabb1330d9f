package com.yy.a.velrilor.basesdk.mobilelive.live;

import com.yy.mediaframework.base.VideoEncoderType;

/**
 * Encoder type codes passed to the live publisher.
 */
public class EncoderTypes {
    /**
     * The code of an encoder type is its position in VideoEncoderType; null gives 0.
     */
    public static int convert(VideoEncoderType type) {
        return type == null ? 0 : type.ordinal();
    }
}
