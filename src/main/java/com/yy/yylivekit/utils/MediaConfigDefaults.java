package com.yy.yylivekit.utils;

import com.yy.yylivekit.LiveSession;
import com.yy.yylivekit.model.VideoQuality;
import com.yy.yylivekit.model.YLKMediaConfigs;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * The media config used before any is fetched, and the mapping of code rates to qualities.
 */
public final class MediaConfigDefaults {
    private MediaConfigDefaults() {
    }

    /**
     * Code rate ceilings (kbps) of standard, high and super: H.264 800, 1800, 3999 and H.265 700,
     * 1500, 3000, with H.265 decoding off.
     */
    public static YLKMediaConfigs createDefault() {
        return new YLKMediaConfigs(
                Arrays.asList(800, 1800, 3999),
                Arrays.asList(700, 1500, 3000),
                0,
                Collections.emptyMap(),
                new HashMap<Integer, Integer>());
    }

    /**
     * The quality a code rate (kbps) falls in, by the current config's ceilings for the encoder
     * (220 and 221 are H.265, others H.264): up to the first ceiling is standard, up to the second
     * high, anything above super.
     */
    public static VideoQuality toVideoQuality(int codeRate, int encodeId) {
        YLKMediaConfigs config = LiveSession.getInstance().getMediaConfig();
        Integer[] ceilings = encodeId == 220 || encodeId == 221 ? config.getH265Thresholds() : config.getH264Thresholds();
        if (ceilings.length > 0 && codeRate <= ceilings[0]) {
            return VideoQuality.Standard;
        }
        if (ceilings.length > 1 && codeRate <= ceilings[1]) {
            return VideoQuality.High;
        }
        return VideoQuality.Super;
    }

    /**
     * The wanted quality if available, else the best one below it, else the lowest one above it.
     * With nothing available the wanted quality is returned.
     */
    public static VideoQuality adaptQuality(List<VideoQuality> available, VideoQuality wanted) {
        if (available.isEmpty() || available.contains(wanted)) {
            return wanted;
        }
        VideoQuality below = null;
        VideoQuality above = null;
        for (VideoQuality q : available) {
            if (q.ordinal() < wanted.ordinal() && (below == null || q.ordinal() > below.ordinal())) {
                below = q;
            }
            if (q.ordinal() > wanted.ordinal() && (above == null || q.ordinal() < above.ordinal())) {
                above = q;
            }
        }
        return below != null ? below : above;
    }
}
