package com.yy.yylivekit.utils;

import com.yy.proto.live.stream.nano.StreamsInfo;
import com.yy.proto.live.stream.nano.TransConfigInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads the forwarding parameters of a channel's streams: user id to its parameters.
 */
public final class TransConfigParser {
    private TransConfigParser() {
    }

    public static Map<Long, Map<Short, Long>> parse(StreamsInfo streamsInfo) {
        Map<Long, Map<Short, Long>> result = new HashMap<>();
        if (streamsInfo == null || streamsInfo.transConfigs == null) {
            return result;
        }
        for (TransConfigInfo config : streamsInfo.transConfigs) {
            Map<Short, Long> params = result.get(config.uid);
            if (params == null) {
                params = new HashMap<>();
                result.put(config.uid, params);
            }
            if (config.params != null) {
                for (Map.Entry<Integer, Long> e : config.params.entrySet()) {
                    params.put(e.getKey().shortValue(), e.getValue());
                }
            }
        }
        return result;
    }
}
