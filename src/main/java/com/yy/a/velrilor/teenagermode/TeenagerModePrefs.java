/*
 * Gives singleton access to a private SharedPreferences file named Teenager_mode_pref, wrapped in
 * BasePrefs.
 */
package com.yy.a.velrilor.teenagermode;

import android.content.Context;
import android.content.SharedPreferences;

import com.duowan.mobile.YYApp;
import com.yy.a.velrilor.frameworks.utils.prefs.BasePrefs;

public class TeenagerModePrefs extends BasePrefs {
    private static TeenagerModePrefs instance;

    /**
     * Synchronized, so concurrent first calls build only one instance; the file is opened from the
     * application context.
     */
    public static synchronized TeenagerModePrefs getInstance() {
        if (instance == null) {
            SharedPreferences p = YYApp.appContext.getSharedPreferences("Teenager_mode_pref", Context.MODE_PRIVATE);
            instance = new TeenagerModePrefs(p);
        }

        return instance;
    }

    private TeenagerModePrefs(SharedPreferences p) {
        super(p);
    }
}
