package com.yy.a.velrilor.util;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Flags kept in the app's default preferences.
 */
public final class SpUtil {

    private SpUtil() {
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).apply();
    }
}
