package com.duowan.mobile.utils;

/** Number conversions of the older IM models. */
public class NumberUtils {
    /** The boxed value, or 0 when absent. */
    public static int toInt(Integer value) {
        return value == null ? 0 : value;
    }
}
