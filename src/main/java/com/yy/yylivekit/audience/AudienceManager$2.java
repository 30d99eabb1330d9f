package com.yy.yylivekit.audience;

import java.util.HashMap;

/**
 * Single-entry map: key 316 is 1 when z is true, else 0.
 */
class AudienceManager$2 extends HashMap<Integer, Integer> {
    final /* synthetic */ AudienceManager this$0;
    final /* synthetic */ boolean val$hwDecode;

    AudienceManager$2(AudienceManager manager, boolean z) {
        this.this$0 = manager;
        this.val$hwDecode = z;
        put(316, Integer.valueOf(z ? 1 : 0));
    }
}
