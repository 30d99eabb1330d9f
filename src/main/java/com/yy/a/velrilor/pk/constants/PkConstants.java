/*
 * Holds two private static defaults, a text and an id.
 */
package com.yy.a.velrilor.pk.constants;

public class PkConstants {

    private static String defaultText = "";
    private static int defaultId = 1001;
}
