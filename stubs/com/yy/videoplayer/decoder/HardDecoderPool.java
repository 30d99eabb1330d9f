// Stand-in for the video player's hardware decoder pool (com.yy.videoplayer.decoder.HardDecoderPool),
// which no registry serves: no hardware decoders are ever pooled, so release has nothing to free.
package com.yy.videoplayer.decoder;

public class HardDecoderPool {
    public static void release() {
    }
}
