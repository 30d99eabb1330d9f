/*
 * Keeps the host's beauty values in the private SharedPreferences file "mobile_live_pref" and
 * reads them back with defaults 70, 40 and 1. setHostState only buffers the filter level in
 * memory; it is saved on the next setHostScore, which writes all three keys together. isHostActive
 * reports whether a file named after the filter key exists in the app's files directory. Every
 * method except setHostState and getHostName reads the host, so onHostAttached must have run
 * first.
 */
package com.yy.a.velrilor.pk.beauty;

import android.content.Context;
import android.content.SharedPreferences;

import com.yy.app.velrilor.basesdk.api.SdkContext;
import com.yy.a.velrilor.basesdk.component.Component;
import com.yy.a.velrilor.basesdk.component.ComponentHandler;
import com.yy.a.velrilor.basesdk.component.ComponentHost;
import com.yy.a.velrilor.basesdk.component.ComponentManager;
import com.yy.a.velrilor.basesdk.pk.host.PkHostView;

import java.io.File;

public class BeautySettings extends ComponentManager implements ComponentHandler, PkHostView {
    private ComponentHost manager;

    private final String prefsName = "mobile_live_pref";

    private final String beautyKey = "beauty";
    private final String thinKey = "thin";
    private final String filterKey = "filter";

    /**
     * Filter level buffered in memory, starting at 1; only setHostScore writes it to preferences.
     */
    private int filterType = 1;

    /**
     * The constructor is package-private, so other packages create this through
     * BeautySettingsFactory.
     */
    BeautySettings(Component parent) {
        super(parent);
        registerDependencies();
    }

    private void registerDependencies() {
        registerComponentClass(Component.class);
        registerComponentClass(PkHostView.class);
        registerComponentClass(ComponentHandler.class);
    }

    @Override
    public void onHostAttached(ComponentHost manager, int flags) {
        this.manager = manager;
    }

    @Override
    public void setHostState(int level) {
        filterType = level;
    }

    @Override
    public boolean isHostActive() {
        // The check uses the same path that getHostName builds, resolved against the application
        // context.
        SdkContext app = manager.getComponentById(0, SdkContext.class);
        File f = new File(getHostName(app.getApplicationContext()));
        return f.exists();
    }

    @Override
    public String getHostName(Context context) {
        // The filter key doubles as the file name, giving "<filesDir>/filter".
        return context.getFilesDir().getAbsolutePath() + "/" + filterKey;
    }

    @Override
    public void setHostScore(int score, int rank) {
        SdkContext app = manager.getComponentById(0, SdkContext.class);
        SharedPreferences defPrefs = app.getApplicationContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = defPrefs.edit();

        editor.putInt(beautyKey, score);
        editor.putInt(thinKey, rank);
        // The buffered filter level is saved together with score and rank, so a level set without
        // a later setHostScore is never stored.
        editor.putInt(filterKey, filterType);
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so the getters below see the new values right away.
        editor.apply();
    }

    @Override
    public int getHostScore() {
        SdkContext app = manager.getComponentById(0, SdkContext.class);

        SharedPreferences defPrefs = app.getApplicationContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE);

        // 70 is returned when no score has ever been saved.
        int beautySetting = defPrefs.getInt(beautyKey, 70);
        return beautySetting;
    }

    @Override
    public int getHostRank() {
        SdkContext app = manager.getComponentById(0, SdkContext.class);

        SharedPreferences defPrefs = app.getApplicationContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE);

        // 40 is returned when no rank has ever been saved.
        int thinSetting = defPrefs.getInt(thinKey, 40);
        return thinSetting;
    }

    @Override
    public int getHostLevel() {
        SdkContext app = manager.getComponentById(0, SdkContext.class);

        SharedPreferences defPrefs = app.getApplicationContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE);

        // The default of 1 matches the starting value of filterType.
        int filter = defPrefs.getInt(filterKey, 1);
        return filter;
    }
}
