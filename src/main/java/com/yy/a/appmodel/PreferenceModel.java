package com.yy.a.appmodel;

import android.content.Context;
import android.content.SharedPreferences;

import com.yy.a.velrilor.frameworks.AppInitializer;

/** The older screens' settings: the app's preferences of their own name. */
public class PreferenceModel {

    public SharedPreferences getPreferences() {
        return AppInitializer.getContext().getSharedPreferences("app_model", Context.MODE_PRIVATE);
    }
}
