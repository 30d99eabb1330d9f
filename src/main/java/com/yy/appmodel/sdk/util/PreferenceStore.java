/*
 * Keeps typed settings in a private SharedPreferences file named by dbName. Each key object is
 * turned into its string form with toString. Each put opens its own editor and commits it at once,
 * returning whether the commit succeeded. Each get returns the caller's default when the stored
 * entry has another type, and logs the failure.
 */
package com.yy.appmodel.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.yy.core.velrilor.frameworks.utils.Logger;

/**
 * Stores settings entries in a `SharedPreferences` object.
 */
public class PreferenceStore {
    private final SharedPreferences prefs;

    /**
     * Constructor.
     */
    public PreferenceStore(Context context, String dbName) {
        // MODE_PRIVATE limits the file to this app, and the same dbName always opens the same
        // file.
        this.prefs = context.getSharedPreferences(dbName, Context.MODE_PRIVATE);
    }

    public boolean putString(Object k, String v) {
        // commit writes synchronously on the calling thread, so every put is a separate disk
        // write. A null key throws NullPointerException before the store is touched.
        return prefs.edit().putString(k.toString(), v).commit();
    }

    public boolean putInt(Object k, int v) {
        return prefs.edit().putInt(k.toString(), v).commit();
    }

    public boolean putLong(Object k, long v) {
        return prefs.edit().putLong(k.toString(), v).commit();
    }

    public boolean putBoolean(Object k, boolean v) {
        return prefs.edit().putBoolean(k.toString(), v).commit();
    }

    /**
     * Reading with the wrong type, such as getString on a key saved with putInt, makes
     * SharedPreferences throw ClassCastException; that is logged and defV is returned.
     */
    public String getString(Object k, String defV) {
        try {
            return prefs.getString(k.toString(), defV);
        } catch (ClassCastException e) {
            Logger.error(this, "get preference value failed, entry: %s, exception: %s", k, e);
            return defV;
        }
    }

    public int getInt(Object k, int defV) {
        try {
            return prefs.getInt(k.toString(), defV);
        } catch (ClassCastException e) {
            Logger.error(this, "get preference value failed, entry: %s, exception: %s", k, e);
            return defV;
        }
    }

    public long getLong(Object k, long defV) {
        try {
            return prefs.getLong(k.toString(), defV);
        } catch (ClassCastException e) {
            Logger.error(this, "get preference value failed, entry: %s, exception: %s", k, e);
            return defV;
        }
    }

    public boolean getBoolean(Object k, boolean defV) {
        try {
            return prefs.getBoolean(k.toString(), defV);
        } catch (ClassCastException e) {
            Logger.error(this, "get preference value failed, entry: %s, exception: %s", k, e);
            return defV;
        }
    }

    public boolean remove2(Object k) {
        // Returns the commit result, which can be true even if the key was never present.
        return prefs.edit().remove(k.toString()).commit();
    }
}
