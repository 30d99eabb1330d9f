package com.im.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.TreeMap;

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

    /**
     * uint32 uids read off the wire, widened without their sign.
     */
    public static ArrayList<Long> toLongs(Collection<Integer> values) {
        ArrayList<Long> out = new ArrayList<>();
        for (Integer value : values) {
            out.add(toLong(value));
        }
        return out;
    }

    /**
     * A map keyed by uint32 uids off the wire, keyed by the widened uids.
     */
    public static <V> Map<Long, V> toLongKeys(Map<Integer, V> map) {
        Map<Long, V> out = new TreeMap<>();
        for (Map.Entry<Integer, V> entry : map.entrySet()) {
            out.put(toLong(entry.getKey()), entry.getValue());
        }
        return out;
    }

    /**
     * The uids as the wire's uint32s; null when there are none.
     */
    public static ArrayList<Integer> toInts(Collection<Long> uids) {
        if (uids == null || uids.isEmpty()) {
            return null;
        }
        ArrayList<Integer> out = new ArrayList<>();
        for (Long uid : uids) {
            out.add(toInt(uid));
        }
        return out;
    }
}
