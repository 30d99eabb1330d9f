/*
 * Holds the share app key in a public static field that can be reassigned.
 */
package com.yy.a.velrilor.basesdk.share;

public class ShareConfig {

    private static final String BLUE_URL_PROD_KEY = "YOUR_SHARE_APP_KEY";

    public static String appKey = BLUE_URL_PROD_KEY;
}
