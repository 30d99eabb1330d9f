package com.norletix.video;

/**
 * An encoded frame that refers to a slice of its buffer: dataLen bytes from offset, with the
 * decode timestamp beside the presentation one.
 */
public class FrameData extends EncodedVideoFrame {
    public int offset;
    public int dataLen;
    public long dts;
}
