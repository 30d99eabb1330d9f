package com.yy.yylivekit.audience;

import java.util.HashMap;

/**
 * Single-entry map: key 316 is 1 when hwDecode is true, else 0.
 */
class H265DecodeConfig extends HashMap<Integer, Integer> {
    final AudienceManager manager;
    final boolean hwDecode;

    H265DecodeConfig(AudienceManager manager, boolean hwDecode) {
        this.manager = manager;
        this.hwDecode = hwDecode;
        put(316, Integer.valueOf(hwDecode ? 1 : 0));
    }
}
