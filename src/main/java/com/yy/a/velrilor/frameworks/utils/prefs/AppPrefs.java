/*
 * Process-wide preferences store backed by the SharedPreferences file "CommonPref" in private
 * mode. It adds only a singleton accessor to BasePrefs.
 */
package com.yy.a.velrilor.frameworks.utils.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 封装工具类。
 */

public class AppPrefs extends BasePrefs {

    private static AppPrefs instance;

    private AppPrefs(SharedPreferences pref) {
        super(pref);
    }

    /**
     * Synchronized, so only one instance is made; the context is read only on the first call and
     * ignored after that.
     */
    public static synchronized AppPrefs getInstance(Context context) {
        if (instance == null) {
            SharedPreferences pref = context.getSharedPreferences("CommonPref", Context.MODE_PRIVATE);
            instance = new AppPrefs(pref);
        }
        return instance;
    }
}
