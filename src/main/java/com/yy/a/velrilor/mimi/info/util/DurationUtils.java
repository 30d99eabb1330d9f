/*
 * Returns the span from s to e as e minus s, which is negative when e is less than s.
 */
package com.yy.a.velrilor.mimi.info.util;

public class DurationUtils {
    public static long difference(long s, long e) {
        return e - s;
    }
}
