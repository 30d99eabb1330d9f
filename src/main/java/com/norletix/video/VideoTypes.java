package com.norletix.video;

/**
 * Video data types shared by the media messages.
 */
public class VideoTypes {

    /**
     * One encoded frame as the engine hands it out: the bytes, their timestamps and the frame type.
     */
    public static class EncodedFrame {
        public byte[] data;
        public long pts;
        public long dts;
        public int frameType;

        @Override
        public String toString() {
            return "EncodedFrame{pts=" + pts + ", dts=" + dts + ", frameType=" + frameType
                    + ", length=" + (data == null ? 0 : data.length) + "}";
        }
    }
}
