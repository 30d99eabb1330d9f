/*
 * Static flags filled in by AppModelApp.initAppFlags during application start.
 */
package com.yy.appmodel.app;

public class AppFlags {
    
    public static boolean isDebug;
    public static boolean isGenymotion;
    public static boolean isOnline;
    public static long mainThreadId;

}
