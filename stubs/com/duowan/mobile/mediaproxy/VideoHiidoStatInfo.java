// Stand-in for the media engine's video statistics (com.duowan.mobile.mediaproxy.VideoHiidoStatInfo),
// which no registry serves: it keeps each stream's decoder code and the registered source.
package com.duowan.mobile.mediaproxy;

import java.util.HashMap;
import java.util.Map;

public class VideoHiidoStatInfo {
    private static final VideoHiidoStatInfo instance = new VideoHiidoStatInfo();
    private static IGetVideoHiidoStatInfo source;

    private final Map<Long, Integer> decodeIds = new HashMap<>();

    public static VideoHiidoStatInfo getInstance() {
        return instance;
    }

    public static void setmIGetVideoHiidoStatInfo(IGetVideoHiidoStatInfo statInfo) {
        source = statInfo;
    }

    public synchronized void putVideoDecodeIdToStat(long streamId, int decodeId) {
        decodeIds.put(streamId, decodeId);
    }
}
