package com.duowan.mobile.storage.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.yy.a.velrilor.frameworks.AppInitializer;

/** The older models' kept settings: strings in the app's preferences file "config_store". */
public final class ConfigStore {

    private static final ConfigStore INSTANCE = new ConfigStore();

    public static ConfigStore getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return AppInitializer.getContext().getSharedPreferences("config_store", Context.MODE_PRIVATE);
    }

    /** The kept string, null when none was kept under key. */
    public String getString(String key) {
        return prefs().getString(key, null);
    }

    public void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    private ConfigStore() {
    }
}
