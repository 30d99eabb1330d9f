/*
 * Holds one chat message shown during a live. On construction each instance gets a creation time
 * and a sequence number from a counter shared by the whole class. The chatType field holds one of
 * the int constants.
 */
package com.yy.a.appmodel.live;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.concurrent.atomic.AtomicLong;

/**
 * <p/>
 * Desc: 弹幕消息
 * <p/>
 */
public class LiveChatMessage {

    /**
     * Shared by all instances across threads. getAndIncrement hands out 0, 1, 2 and so on, with no
     * repeats within one process.
     */
    private static final AtomicLong sSeq = new AtomicLong(0l);

    /**
     * Consecutive chat type codes, from NORMAL = 0 up to PROMPT = 6.
     */
    public static final int NORMAL = 0;
    public static final int SHARE = NORMAL + 1;
    public static final int SYSTEM = SHARE + 1;
    public static final int FOLLOW = SYSTEM + 1;
    public static final int GIFT = FOLLOW + 1;
    public static final int PRAISE = GIFT + 1;
    public static final int PROMPT = PRAISE + 1;
    public final long seq;
    public final long timestamp;
    public String message;
    public int chatRank;
    public String nickname;
    public int color;
    public int lineCount;
    public int sex;
    public long uid;
    public String headerUrl;
    @ChatType
    public int chatType = NORMAL;

    /**
     * SOURCE retention discards this marker at compile time, so it checks nothing at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ChatType {
    }

    public LiveChatMessage() {
        // Both are final and fixed here, so ordering by seq follows creation order.
        seq = sSeq.getAndIncrement();
        timestamp = System.currentTimeMillis();
    }
}
