package com.yy.a.velrilor.util;

/**
 * The adopt room's hearts: an anchor's love number shown as filled hearts, one per LOVE_PER_HEART
 * loves, at most the HeartView's five.
 */
public final class HeartUtil {

    private static final int LOVE_PER_HEART = 10;
    private static final int MAX_HEARTS = 5;

    private HeartUtil() {
    }

    public static int toHeartNum(int loveNum) {
        return Math.max(0, Math.min(MAX_HEARTS, loveNum / LOVE_PER_HEART));
    }
}
