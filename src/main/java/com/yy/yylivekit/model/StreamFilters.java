/*
 * Reduces a list of StreamInfo candidates to at most one stream per video gear. filter passes
 * lists that the shared abtest gear StreamFilter singleton reports as having mixed streams to that
 * singleton; every other list goes to filterV1. filterV1 groups candidates by encode value 100
 * (H.264 in its step comments) or 101 (H.265), picks one H.264 stream per gear by code rate and
 * type, and then lets H.265 streams fill gears that have no entry, or replace existing entries
 * when allowH265Fallback is true. Candidates with another encode value or a null video are
 * dropped.
 */
package com.yy.yylivekit.model;

import com.yy.yylivekit.log.YLKLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class StreamFilters {

    public interface Filter {
    }

    public static final class StreamFilter implements Filter {
        /**
         * When false, an H.265 stream only fills a gear that has no entry yet; when true, it
         * replaces whatever that gear holds.
         */
        private final boolean allowH265Fallback;

        public StreamFilter(boolean allowH265Fallback) {
            this.allowH265Fallback = allowH265Fallback;
        }

        /**
         * With no current best, the candidate wins outright. Ties keep the current best: rates 800
         * against 800 return best, and 1000 against 800 return the candidate.
         */
        private StreamInfo pickHigherRate(StreamInfo streamInfo, StreamInfo best) {
            if (best == null) {
                return streamInfo;
            }
            return streamInfo.video.codeRate <= best.video.codeRate ? best : streamInfo;
        }

        /**
         * 按编码类型分组
         */
        @SuppressWarnings("ConstantConditions")
        private Map<Integer, List<StreamInfo>> groupByEncode(List<StreamInfo> originals) {
            // Both keys are created up front, so filterV1 can read either group without a null
            // check even when no stream matched it.
            HashMap<Integer, List<StreamInfo>> group = new HashMap<Integer, List<StreamInfo>>() {
                {
                    put(100, new ArrayList<StreamInfo>());
                    put(101, new ArrayList<StreamInfo>());
                }
            };

            // Streams with a null video are skipped, and because the two encode values differ, a
            // stream lands in at most one group.
            for (StreamInfo one : originals) {
                if (one.video != null && one.video.encode == 100) {
                    group.get(100).add(one);
                }
                if (one.video != null && one.video.encode == 101) {
                    group.get(101).add(one);
                }
            }
            return group;
        }

        public List<StreamInfo> filter(List<StreamInfo> originals) {
            // Both the check and the filtering go through the same singleton, and its result is
            // returned unchanged.
            if (com.yy.yylivekit.abtest.gear.StreamFilter.getInstance().hasMixStreams(originals)) {
                return com.yy.yylivekit.abtest.gear.StreamFilter.getInstance().filterStreamInfo(originals);
            } else {
                return filterV1(originals);
            }
        }

        private List<StreamInfo> filterV1(List<StreamInfo> originals) {
            YLKLog.info3("StreamFilters", "filterV1 called with: originals = [" + originals + "]");
            Map<Integer, List<StreamInfo>> group = groupByEncode(originals);
            // One entry per gear; deduplication depends on VideoGearInfo's equals and hashCode as
            // HashMap keys.
            Map<VideoGearInfo, StreamInfo> mixtures = new HashMap<>();

            // 1. 挑选出H.264混流
            List<StreamInfo> h264StreamInfos = group.get(100);
            for (StreamInfo streamInfo : h264StreamInfos) {
                StreamInfo higherRate = pickHigherRate(streamInfo, mixtures.get(streamInfo.video.videoGearInfo));
                // A type-2 winner is always stored. Otherwise, a stored entry with a lower type
                // than the winner is kept: holding A (type 1, rate 800), candidate B (type 3, rate
                // 1000) wins on rate, but 1 < 3 keeps A, while a type-0 B would replace A.
                if (higherRate.type == 2) {
                    mixtures.put(streamInfo.video.videoGearInfo, higherRate);
                } else {
                    StreamInfo si = mixtures.get(streamInfo.video.videoGearInfo);
                    if (si != null && si.type < higherRate.type) {
                        continue;
                    }
                    mixtures.put(streamInfo.video.videoGearInfo, higherRate);
                }
            }
            YLKLog.info3("StreamFilters", "filterV1 finish 264: mixtures = [" + mixtures + "]");
            // 2. 同档位已有H.264时，除非允许H.265覆盖，否则不取H.265
            List<StreamInfo> h265StreamInfos = group.get(101);
            // With the flag false, the first H.265 stream for an empty gear is kept and later ones
            // for that gear are skipped; with the flag true, each one overwrites, so the last in
            // list order wins regardless of rate.
            for (StreamInfo streamInfo : h265StreamInfos) {
                if (mixtures.containsKey(streamInfo.video.videoGearInfo) && !allowH265Fallback) {
                    continue;
                }
                mixtures.put(streamInfo.video.videoGearInfo, streamInfo);
            }

            YLKLog.info3("StreamFilters", "filterV1 finish 265: mixtures = [" + mixtures + "]");
            // The order follows HashMap iteration, not the input order.
            return new ArrayList<>(mixtures.values());
        }
    }
}
