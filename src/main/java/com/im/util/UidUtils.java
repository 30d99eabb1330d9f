package com.im.util;

/**
 * The IM protocol carries uids and sequence ids as uint32: these convert between that and the
 * longs the app keeps.
 */
public class UidUtils {
    private static final long MAX = 0xFFFFFFFFL;

    /**
     * The largest value a uint32 holds.
     */
    public static long maxValue() {
        return MAX;
    }

    /**
     * The low 32 bits, as the wire's uint32.
     */
    public static int toInt(long value) {
        return (int) value;
    }

    /**
     * A uint32 read as an int, widened without its sign.
     */
    public static long toLong(int value) {
        return value & MAX;
    }

    /**
     * True when the value can't be a uint32 id.
     */
    public static boolean isInvalid(long value) {
        return value <= 0 || value > MAX;
    }
}
