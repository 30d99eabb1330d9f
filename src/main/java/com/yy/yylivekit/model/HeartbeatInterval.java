package com.yy.yylivekit.model;

import com.yy.yylivekit.utils.Pair;

/**
 * Publish heartbeat periods in seconds: first with video, second for audio only.
 */
public class HeartbeatInterval extends Pair<Long, Long> {
    public HeartbeatInterval(Long withVideo, Long audioOnly) {
        super(withVideo, audioOnly);
    }
}
