/*
 * Mutable holder for an encoder's width, height, frame rate and bitrate; every field is zero until
 * it is assigned.
 */
package com.yy.yylivekit.model;

public class VideoEncodeInfo {

    public int width;
    public int height;
    public int frameRate;
    public int bitrate;

    @Override
    public String toString() {
        return "VideoEncodeInfo{" +
                "width=" + width +
                ", height=" + height +
                ", frameRate=" + frameRate +
                ", bitrate=" + bitrate +
                '}';
    }
}
