package com.yy.yylivekit.audience;

import java.util.HashMap;

/**
 * Single-entry map: key 302 is 1 when z is true, else 0.
 */
class AudienceManager$1 extends HashMap<Integer, Integer> {
    final /* synthetic */ AudienceManager this$0;
    final /* synthetic */ boolean val$hwDecode;

    AudienceManager$1(AudienceManager manager, boolean z) {
        this.this$0 = manager;
        this.val$hwDecode = z;
        put(Integer.valueOf(302), Integer.valueOf(z ? 1 : 0));//软解硬解设置
    }
}
