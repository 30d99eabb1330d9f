/*
 * Public int encoder settings for mobile live streaming: frame rate, output width and height,
 * minimum and maximum bitrate, a quality value and a target bitrate.
 */
package com.yy.a.velrilor.basesdk.mobilelive.config;

import android.support.annotation.Keep;

import com.yy.a.velrilor.basesdk.config.base.BaseConfig;

/**
 * 移动直播底层参数
 */
@Keep
public class LiveConfig extends BaseConfig {
    public int encodeFrameRate;
    public int encodeWidth;
    public int encodeHeight;
    public int maxBitrate;
    public int minBitrate;
    public int quality;
    public int encodeBitrate;
}
