package com.duowan.mobile.utils;

/** Checks that only report: a failed check is logged as an error and the caller goes on. */
public class DebugAssert {
    public static void notNull(Object value) {
        if (value == null) {
            Logger.error(DebugAssert.class, "assertion failed: value is null");
        }
    }
}
