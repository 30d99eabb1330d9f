/*
 * Wraps a SharedPreferences object supplied by the subclass. Reads return typed values, falling
 * back to the caller's default. Each write opens its own editor and calls commit, which saves to
 * disk before returning. The set methods forward to the final put...2 methods.
 */
package com.yy.a.velrilor.frameworks.utils.prefs;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;

/**
 * Silences the lint warning about commit, since every write below uses commit rather than apply.
 */
@SuppressLint("ApplySharedPref")
public abstract class BasePrefs {

    protected final SharedPreferences preferences;

    public BasePrefs(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void setInt(String key, int value) {
        putInt2(key, value);
    }

    public void setBoolean(String key, boolean value) {
        putBoolean2(key, value);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }


    public void setLong(String key, long value) {
        putLong2(key, value);
    }

    public long getLong(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }

    public final void putString2(String key, String value) {
        // commit writes synchronously and its boolean result is not passed back to the caller; the
        // same holds for the three put methods below.
        preferences.edit().putString(key, value).commit();
    }

    public final void putBoolean2(String key, boolean value) {
        preferences.edit().putBoolean(key, value).commit();
    }

    public final void putInt2(String key, int value) {
        preferences.edit().putInt(key, value).commit();
    }

    public final void putLong2(String key, long value) {
        preferences.edit().putLong(key, value).commit();
    }

}
