/*
 * Reduces a list of streams to at most one stream per video gear. The encode type for each gear
 * comes from a gear-to-encode-type map in the session's media config, falling back to encode type
 * 101 and then 100. Within each gear and encode type, only the stream with the highest code rate
 * is kept. hasMixStreams and getAbTestMap read the same config map that the filter uses.
 */
package com.yy.yylivekit.abtest.gear;

import com.yy.yylivekit.LiveSession;
import com.yy.yylivekit.log.YLKLog;
import com.yy.yylivekit.model.StreamInfo;
import com.yy.yylivekit.model.VideoGearInfo;
import com.yy.yylivekit.model.VideoInfo;
import com.bratevik.utils.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StreamFilter {
    private StreamFilter() {

    }

    public static StreamFilter getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public List<StreamInfo> filterStreamInfo(List<StreamInfo> streamInfos) {
        List<StreamInfo> FinalStreamInfoList = new ArrayList<>();

        //Map<Gear, Map<EncodeType, StreamInfo>>
        Map<Integer, Map<Integer, StreamInfo>> gearStreamInfoMap = new LinkedHashMap<>();

        Map<Integer, Integer> abTestMap = loadGearMap();

        for (StreamInfo streamInfo : streamInfos) {
            if (streamInfo == null) {
                continue;
            }
            VideoInfo video = streamInfo.video;
            VideoGearInfo videoGearInfo = video != null ? streamInfo.video.videoGearInfo : null;
            // Streams without video or gear info are dropped and never reach the result.
            if (videoGearInfo == null) {
                continue;
            }
            int gear = videoGearInfo.gear;
            Map<Integer, StreamInfo> encodeTypeStream = (gearStreamInfoMap.get(gear));
            if (encodeTypeStream == null) {
                encodeTypeStream = new HashMap<>();
                gearStreamInfoMap.put(gear, encodeTypeStream);

            }

            // The stored stream is passed as the second argument, so on equal code rates the
            // earlier stream stays.
            StreamInfo equivalentStream = pickHigherRate(streamInfo, encodeTypeStream.get(video.encode));
            encodeTypeStream.put(video.encode, equivalentStream);

        }

        for (Integer gear : gearStreamInfoMap.keySet()) {
            StreamInfo picked;
            Integer abTestGear = abTestMap.get(gear);
            Map<Integer, StreamInfo> encodeTypeStream = gearStreamInfoMap.get(gear);
            // Example: streams gear 2/encode 100 at 800, gear 2/encode 100 at 1000 and gear
            // 2/encode 101 at 600 leave {100: the 1000 one, 101: the 600 one}. A config entry
            // 2→100 picks the 1000 stream, while no entry, or any value other than 100 or 101,
            // goes to the fallback and picks the 101 stream.
            picked = isFallbackGear(abTestGear) ? encodeTypeStream.get(abTestGear) : null;
            if (picked == null && CommonUtils.mapSize(encodeTypeStream) > 0) {
                picked = encodeTypeStream.get(101);
                if (picked == null) {
                    picked = encodeTypeStream.get(100);
                }
            }

            // A gear whose map has neither the configured type nor 100 or 101 adds nothing to the
            // result.
            if (picked != null) {
                FinalStreamInfoList.add(picked);
            }
        }

        YLKLog.info2("DescGearAbTest", "filterStreamInfo end======, filtered streams: %s", FinalStreamInfoList);
        return FinalStreamInfoList;
    }

    private StreamInfo pickHigherRate(StreamInfo source1, StreamInfo source2) {
        if (source1 == null || source1.video == null) {
            return source2;
        }

        if (source2 == null || source2.video == null) {
            return source1;
        }
        return source1.video.codeRate > source2.video.codeRate ? source1 : source2;
    }


    public boolean hasMixStreams(List<StreamInfo> streamInfos) {

        return containsMixVideo(streamInfos) && !CommonUtils.isEmpty(getAbTestMap());

    }

    public Map<Integer, Integer> getAbTestMap() {
        return loadGearMap();
    }

    private boolean containsMixVideo(List<StreamInfo> streamInfos) {
        if (CommonUtils.listSize(streamInfos) > 0) {
            VideoInfo videoInfo = streamInfos.get(0).video;
            return videoInfo != null && videoInfo.isMix;
        }
        return false;
    }

    private boolean isFallbackGear(Integer gear) {
        return gear != null && (gear == 100 || gear == 101);
    }

    private Map<Integer, Integer> loadGearMap() {
        return LiveSession.getInstance().getMediaConfig().getGearEncoderConf();
    }

    private static class InstanceHolder {
        private static final StreamFilter INSTANCE = new StreamFilter();
    }
}
