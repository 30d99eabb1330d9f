package com.yy.app.appmodel.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One named private preferences file of the app.
 */
public class SharedPreferencesHelper {

    private final SharedPreferences preferences;

    public SharedPreferencesHelper(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public long getLong(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }

    public void clear() {
        preferences.edit().clear().apply();
    }
}
