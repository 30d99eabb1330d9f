package com.im.outlet;

import java.util.TimeZone;

/**
 * Facts about this client sent with the IM login.
 */
public class ImClientInfo {
    /**
     * The local time zone's offset from UTC now, in minutes.
     */
    public static int getTimezoneOffset() {
        TimeZone tz = TimeZone.getDefault();
        return tz.getOffset(System.currentTimeMillis()) / 60000;
    }
}
