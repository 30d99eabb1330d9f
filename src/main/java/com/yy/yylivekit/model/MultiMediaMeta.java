package com.yy.yylivekit.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Settings for publishing several streams at once: the play codes, the encoder, and the per-seat
 * and per-code media settings.
 */
public class MultiMediaMeta {

    public static class MediaInfo {
        public final int key;
        public final int bitrate;
        public final int broadcastNum;
        public final int cid;
        public final int frameRate;
        public final int height;
        public final int width;
        public final int minBitrate;
        public final int model;

        public MediaInfo(int key, int bitrate, int broadcastNum, int cid, int frameRate, int height, int width,
                         int minBitrate, int model) {
            this.key = key;
            this.bitrate = bitrate;
            this.broadcastNum = broadcastNum;
            this.cid = cid;
            this.frameRate = frameRate;
            this.height = height;
            this.width = width;
            this.minBitrate = minBitrate;
            this.model = model;
        }

        @Override
        public String toString() {
            return "MediaInfo{key=" + key + ", " + width + "x" + height + ", bitrate=" + bitrate + "}";
        }
    }

    public final String hCode;
    public final String vCode;
    public final int encodeId;
    public final String encodeParam;
    public final List<MediaInfo> videoMetas;
    public final List<MediaInfo> mediaMetas;

    public MultiMediaMeta(String hCode, String vCode, int encodeId, String encodeParam, List<MediaInfo> videoMetas,
                          List<MediaInfo> mediaMetas) {
        this.hCode = hCode;
        this.vCode = vCode;
        this.encodeId = encodeId;
        this.encodeParam = encodeParam;
        this.videoMetas = new ArrayList<>(videoMetas);
        this.mediaMetas = new ArrayList<>(mediaMetas);
    }

    @Override
    public String toString() {
        return "MultiMediaMeta{hCode=" + hCode + ", vCode=" + vCode + ", encodeId=" + encodeId + "}";
    }
}
