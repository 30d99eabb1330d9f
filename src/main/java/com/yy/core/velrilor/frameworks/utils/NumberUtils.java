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
}
