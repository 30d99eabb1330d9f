package com.yy.yylivekit.utils;

/**
 * The stream a video view shows: its stream id and the decoder type (0 software, 1 hardware) the
 * view must match.
 */
public class StObject extends Tuple<Long, Integer> {
    public StObject(long streamId, int decoderType) {
        super(streamId, decoderType);
    }
}
