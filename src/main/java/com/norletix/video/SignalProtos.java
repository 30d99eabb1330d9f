package com.norletix.video;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Small payloads the media engine exchanges with the signalling SDK.
 */
public class SignalProtos {

    /**
     * The stamp the engine put into its ping, echoed back in the ping response's extra data as a
     * little-endian int. Data shorter than an int leaves the stamp at 0.
     */
    public static class PingStamp {
        public int stamp;

        public void unmarshall(byte[] data) {
            if (data != null && data.length >= 4) {
                stamp = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN).getInt();
            }
        }
    }
}
