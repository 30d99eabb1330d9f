package com.duowan.mobile.im.helper;

/** The IM models' clock. */
public class TimeHelper {
    /** The current time in milliseconds. */
    public static long now() {
        return System.currentTimeMillis();
    }
}
