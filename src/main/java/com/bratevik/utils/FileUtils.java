package com.bratevik.utils;

/**
 * Where the SDK writes its logs when the app names no path.
 */
public class FileUtils {
    /**
     * The log folder below external storage.
     */
    public static String getLogFileSuffix() {
        return "/lorlator/logs";
    }
}
