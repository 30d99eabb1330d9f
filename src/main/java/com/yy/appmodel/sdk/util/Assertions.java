/*
 * Runtime checks that only log, and only in debug builds. Each public method first asks
 * isAssertEnabled, which reads AppFlags.isDebug, so in other builds every check does nothing. When
 * a check fails it logs an error tagged with AssertionError and returns normally instead of
 * throwing, so the caller keeps running past a failed check.
 */
package com.yy.appmodel.sdk.util;

import com.yy.appmodel.app.AppFlags;
import com.duowan.mobile.utils.LogUtil;

public class Assertions {

    public static void assertNotNull(Object obj) {

        if (isAssertEnabled()) {
            if (obj == null) {
                LogUtil.error(AssertionError.class, "assert failed : object is null");
            }
        }
    }

    /**
     * Read on every call rather than cached, so a change to AppFlags.isDebug applies to the next
     * check.
     */
    private static boolean isAssertEnabled() {

        return AppFlags.isDebug;
    }

    public static void assertNotEmpty(int len) {

        if (isAssertEnabled()) {
            if (len == 0) {
                LogUtil.error(AssertionError.class, "assert failed : length is 0");
            }
        }
    }

    public static void assertPositive(int value) {

        if (isAssertEnabled()) {
            if (value <= 0) {
                LogUtil.error(AssertionError.class,
                        "assert failed : is not positive : %d", value);
            }
        }
    }

    public static void assertNotNegative(int value) {

        if (isAssertEnabled()) {
            if (value < 0) {
                LogUtil.error(AssertionError.class,
                        "assert failed : is not negative : %d", value);
            }
        }
    }

    public static void assertTrue(boolean condition) {

        if (isAssertEnabled()) {
            if (!condition) {
                LogUtil.error(AssertionError.class, "assert failed : is not true");
            }
        }
    }

    /**
     * A null Boolean fails the check, because Boolean.TRUE.equals(null) is false; only an unboxed
     * true passes.
     */
    public static void assertBooleanTrue(Boolean b) {

        if (isAssertEnabled()) {
            if (!Boolean.TRUE.equals(b)) {
                LogUtil.error(AssertionError.class,
                        "assert failed : is not true : %b", b);
            }
        }
    }

    public static void assertEquals(Object expected, Object actual) {

        if (isAssertEnabled()) {
            // A null expected is logged here first; if actual is non-null as well, the comparison
            // below logs a second error for the same call.
            Assertions.assertNotNull(expected);
            // A null expected matches only a null actual; otherwise expected's own equals decides,
            // so actual may be null.
            if (expected == null ? actual != null : !expected.equals(actual)) {
                LogUtil.error(AssertionError.class, "assert failed : %s not equals to %s",
                        expected, actual);
            }
        }
    }
}
