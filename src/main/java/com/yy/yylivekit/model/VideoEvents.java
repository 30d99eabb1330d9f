package com.yy.yylivekit.model;

import java.util.Map;

/**
 * Video events a player reports about the live it plays.
 */
public class VideoEvents {

    /**
     * The code rate of every gear of a user's live.
     */
    public static class CodeRateList {
        public final long uid;
        public final Map<VideoGearInfo, Integer> codeRates;

        public CodeRateList(long uid, Map<VideoGearInfo, Integer> codeRates) {
            this.uid = uid;
            this.codeRates = codeRates;
        }

        @Override
        public String toString() {
            return "CodeRateList{uid=" + uid + ", codeRates=" + codeRates + "}";
        }
    }

    /**
     * The code rate of the gear now played.
     */
    public static class CodeRateChange {
        public final long uid;
        public final int codeRate;
        public final VideoGearInfo gear;

        public CodeRateChange(long uid, int codeRate, VideoGearInfo gear) {
            this.uid = uid;
            this.codeRate = codeRate;
            this.gear = gear;
        }

        @Override
        public String toString() {
            return "CodeRateChange{uid=" + uid + ", codeRate=" + codeRate + ", gear=" + gear + "}";
        }
    }

    /**
     * The encoded size and codec of the stream now played.
     */
    public static class EncodeSizeChange {
        public final int width;
        public final int height;
        public final int encodeType;

        public EncodeSizeChange(int width, int height, int encodeType) {
            this.width = width;
            this.height = height;
            this.encodeType = encodeType;
        }

        @Override
        public String toString() {
            return "EncodeSizeChange{" + width + "x" + height + ", encodeType=" + encodeType + "}";
        }
    }
}
