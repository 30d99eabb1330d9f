package com.yy.yylivekit.audience;

import java.util.HashMap;

/**
 * Single-entry map: key 302 is 1 when hwDecode is true, else 0.
 */
class H264DecodeConfig extends HashMap<Integer, Integer> {
    final AudienceManager manager;
    final boolean hwDecode;

    H264DecodeConfig(AudienceManager manager, boolean hwDecode) {
        this.manager = manager;
        this.hwDecode = hwDecode;
        put(Integer.valueOf(302), Integer.valueOf(hwDecode ? 1 : 0));//软解硬解设置
    }
}
