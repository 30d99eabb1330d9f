package com.yy.core.velrilor.frameworks.utils;

import android.content.Context;

/**
 * The installed app's version.
 */
public class VersionUtils {

    /**
     * The first three numbers of the version name, e.g. 3.2.1 for "3.2.1-SNAPSHOT"; missing
     * parts are 0.
     */
    public static Version getLocalVersion(Context context) {
        Version version = new Version();
        String[] parts = AppInfoUtils.getVersionName(context).split("[^0-9]+");
        int[] numbers = new int[3];
        int count = 0;
        for (String part : parts) {
            if (count == numbers.length) {
                break;
            }
            if (!part.isEmpty()) {
                numbers[count++] = NumberUtils.parseIntOrZero(part);
            }
        }
        version.major = numbers[0];
        version.minor = numbers[1];
        version.patch = numbers[2];
        return version;
    }
}
