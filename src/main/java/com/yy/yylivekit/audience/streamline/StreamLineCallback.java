package com.yy.yylivekit.audience.streamline;

import com.yy.yylivekit.model.VideoGearInfo;

import java.util.List;
import java.util.Map;

/**
 * Receives the result of a stream-line report: the source and line now played, the gear in use,
 * and every source's gears by line.
 */
public interface StreamLineCallback {
    void onStreamLines(int videoSource, int curLine, VideoGearInfo curVideoGear,
                       Map<Integer, Map<Integer, List<VideoGearInfo>>> sourceLineGears);
}
