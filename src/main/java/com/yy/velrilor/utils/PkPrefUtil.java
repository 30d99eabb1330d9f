/*
 * Reads and writes long values in a private SharedPreferences file named by prefName. The
 * fast-send PK id is one such value, stored under a fixed key. A null context makes every call a
 * no-op: writes return false and reads return 0.
 */
package com.yy.velrilor.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * @description: PK配置
 */
public class PkPrefUtil {
    /**
     * The field is public and mutable, so every later read and write goes to whatever file name it
     * holds at the time of the call.
     */
    public static String prefName = "yy_pk_pref";

    public static boolean putLongPref(Context context, String key, long value) {
        if (isContextNull(context)) return false;

        SharedPreferences.Editor editor = context.getSharedPreferences(
                prefName, Context.MODE_PRIVATE)
                .edit();

        editor.putLong(key, value);
        // commit writes synchronously and returns whether the write reached storage. Callers
        // should not call it on the main thread when latency matters.
        return editor.commit();
    }

    public static long getLongPref(Context context, String key) {
        if (isContextNull(context)) return 0;

        // A missing key yields -1, but a null context yields 0, so callers can tell "never set"
        // apart only when the context is non-null.
        return getLongPrefOrDefault(context, key, -1);
    }

    public static long getLongPrefOrDefault(Context context, String key, long defaultValue) {
        // A null context returns 0, not defaultValue.
        if (isContextNull(context)) return 0;

        SharedPreferences prefs = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);

        return prefs.getLong(key, defaultValue);
    }

    public static void setFastSendPkId(Context context, long pkId) {
        // The success flag from putLongPref is discarded, so a failed write goes unnoticed.
        putLongPref(context, "fastSendPkId", pkId);
    }

    public static long getFastSendPkId(Context context) {
        return getLongPref(context, "fastSendPkId");
    }

    private static boolean isContextNull(Context context) {
        return context == null;
    }
}
