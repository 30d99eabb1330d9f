package com.yy.core.velrilor.frameworks.utils;

import android.util.Log;

public class NumberUtils {
	private static final String TAG = "f";

   public static long parseLongOrZero(String uidStr) {
        long result = 0;
        try {
            result = Long.parseLong(uidStr);
        } catch (NumberFormatException e) {
            Log.e(TAG, e.getMessage());
        }
        return result;
    }

    /**
     * An amount that does not parse as a long, such as more digits than a long holds, counts as
     * Long.MAX_VALUE, so it is over any limit.
     */
    public static long parseLongOrMax(String s) {
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            return Long.MAX_VALUE;
        }
    }

    public static int parseIntOrZero(String s) {
        int result = 0;
        try {
            result = Integer.parseInt(s);
        } catch (NumberFormatException e) {
            Log.e(TAG, e.getMessage());
        }
        return result;
    }

    /**
     * Whether s is a decimal number that fits a long, such as "-12"; null is not.
     */
    public static boolean isLong(String s) {
        try {
            Long.parseLong(s);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
