package com.yy.yylivekit.audience.monitor;

import com.yy.proto.live.stream.model.VisibilityRule;
import com.yy.proto.live.stream.nano.LiveStream;
import com.yy.proto.live.stream.nano.StreamGroup;
import com.yy.proto.live.stream.nano.StreamsInfo;
import com.yy.proto.live.stream.nano.TransConfigInfo;
import com.yy.yylivekit.model.AudioInfo;
import com.yy.yylivekit.model.BuzInfo;
import com.yy.yylivekit.model.GroupInfo;
import com.yy.yylivekit.model.LiveInfo;
import com.yy.yylivekit.model.MetaData;
import com.yy.yylivekit.model.MixVideoLayout;
import com.yy.yylivekit.model.StreamInfo;
import com.yy.yylivekit.model.TransConfig;
import com.yy.yylivekit.model.VideoGearInfo;
import com.yy.yylivekit.model.VideoInfo;
import com.yy.yylivekit.model.VideoQuality;
import com.yy.yylivekit.utils.JsonUtils;
import com.yy.yylivekit.utils.MediaConfigDefaults;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Turns a channel's stream list into the kit's model. The result holds, under "AnchorStream", the
 * anchors' own lives (a list), under "AudienceStream" the mixed lives for viewers (a set), under
 * "GroupInfo" the broadcast groups and under "TransConfig" the forwarding configs. Streams the
 * visibility rules hide from this viewer are left out. Within a live, a video and an audio with the
 * same pair number form one StreamInfo.
 */
public final class LiveInfoFactoryV2 {
    private LiveInfoFactoryV2() {
    }

    public static Map<String, Object> make(AcceptanceRules rules, StreamsInfo streamsInfo) {
        Map<String, LiveBuilder> anchors = new LinkedHashMap<>();
        Map<String, LiveBuilder> mixes = new LinkedHashMap<>();
        for (LiveStream s : streamsInfo.info) {
            if (s == null || !visible(rules, s.uid)) {
                continue;
            }
            Map<String, LiveBuilder> lives = s.isMix ? mixes : anchors;
            String key = s.uid + "/" + s.source;
            LiveBuilder live = lives.get(key);
            if (live == null) {
                live = new LiveBuilder(s);
                lives.put(key, live);
            }
            live.add(s);
        }

        List<LiveInfo> anchorLives = new ArrayList<>();
        for (LiveBuilder live : anchors.values()) {
            anchorLives.add(live.build());
        }
        Set<LiveInfo> audienceLives = new HashSet<>();
        for (LiveBuilder live : mixes.values()) {
            audienceLives.add(live.build());
        }
        List<GroupInfo> groups = new ArrayList<>();
        for (StreamGroup g : streamsInfo.groups) {
            groups.add(new GroupInfo(g.appId, g.name, g.type));
        }
        Set<TransConfig> transConfigs = new HashSet<>();
        for (TransConfigInfo t : streamsInfo.transConfigs) {
            MetaData metaData = new MetaData();
            if (t.params != null) {
                for (Map.Entry<Integer, Long> e : t.params.entrySet()) {
                    metaData.put(e.getKey().shortValue(), e.getValue().intValue());
                }
            }
            transConfigs.add(new TransConfig(t.uid, t.channelId, metaData));
        }

        Map<String, Object> result = new HashMap<>();
        result.put("AnchorStream", anchorLives);
        result.put("AudienceStream", audienceLives);
        result.put("GroupInfo", groups);
        result.put("TransConfig", transConfigs);
        return result;
    }

    /**
     * A user's streams are hidden from this viewer only by a rule for that user that lists other
     * viewers.
     */
    private static boolean visible(AcceptanceRules rules, long uid) {
        if (rules == null || rules.visibilityRules == null) {
            return true;
        }
        for (VisibilityRule rule : rules.visibilityRules) {
            if (rule.uid == uid && rule.visibleTo.length > 0) {
                for (long viewer : rule.visibleTo) {
                    if (viewer == rules.selfUID) {
                        return true;
                    }
                }
                return false;
            }
        }
        return true;
    }

    /**
     * Collects one live's streams, pairing videos and audios by pair number in arrival order.
     */
    private static final class LiveBuilder {
        private final long uid;
        private final int micNo;
        private final int source;
        private final boolean isMix;
        private final Map<Integer, VideoInfo> videos = new LinkedHashMap<>();
        private final Map<Integer, AudioInfo> audios = new LinkedHashMap<>();
        private final Map<Integer, Integer> types = new LinkedHashMap<>();

        LiveBuilder(LiveStream first) {
            uid = first.uid;
            micNo = first.micNo;
            source = first.source;
            isMix = first.isMix;
        }

        void add(LiveStream s) {
            types.put(s.pair, s.streamType);
            if (s.mediaType == 2) {
                videos.put(s.pair, video(s));
            } else {
                audios.put(s.pair, audio(s));
            }
        }

        LiveInfo build() {
            List<StreamInfo> streams = new ArrayList<>();
            for (Map.Entry<Integer, Integer> e : types.entrySet()) {
                streams.add(new StreamInfo(videos.get(e.getKey()), audios.get(e.getKey()), e.getValue()));
            }
            return new LiveInfo(uid, micNo, source, streams, isMix);
        }
    }

    private static Map<Integer, Integer> withParams(Map<Integer, Integer> base, Map<Integer, Integer> extra) {
        Map<Integer, Integer> params = new HashMap<>(base);
        if (extra != null) {
            params.putAll(extra);
        }
        return params;
    }

    private static VideoInfo video(LiveStream s) {
        VideoGearInfo gear;
        if (s.gear == 0 && s.gearName.isEmpty() && s.gearSeq == 0) {
            // no gear from the service: made from the code rate, as JsonUtils does
            VideoQuality quality = MediaConfigDefaults.toVideoQuality(s.codeRate, s.encode == 101 ? 220 : 200);
            gear = new VideoGearInfo(quality.ordinal() + 1, VideoQuality.description(quality),
                    (quality.ordinal() + 1) * 100, s.codeRate);
        } else {
            gear = new VideoGearInfo(s.gear, s.gearName, s.gearSeq, s.codeRate);
        }
        Map<Integer, Integer> params = withParams(
                JsonUtils.buildVideoStreamParams(s.pair, s.uid, s.codeRate, s.encode, s.width, s.height), s.params);
        return new VideoInfo(s.appId, s.streamName, s.source, s.supportSource, s.width, s.height, s.codeRate,
                s.encode, s.frameRate, s.pair, new BuzInfo(s.buzType, s.buzId),
                new MixVideoLayout(MixVideoLayout.Style.NA, Collections.<MixVideoLayout.Params>emptyList()),
                s.isMix, gear, params, new HashSet<>(Arrays.asList(s.terminals)));
    }

    private static AudioInfo audio(LiveStream s) {
        Map<Integer, Integer> params = withParams(
                JsonUtils.buildAudioStreamParams(s.pair, s.uid, s.codeRate, s.encode), s.params);
        return new AudioInfo(s.appId, s.streamName, s.source, s.supportSource, s.pair, s.isMix, params);
    }
}
