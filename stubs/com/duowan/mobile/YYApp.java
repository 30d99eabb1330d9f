// Stand-in for the media SDK's mobile framework object (com.duowan.mobile.YYApp), which no registry
// serves: one instance per process holding the application context the media tasks read.
package com.duowan.mobile;

import android.content.Context;

public class YYApp {
    public static Context appContext;

    private static YYApp instance;

    private final Context context;

    public YYApp(Context context, Object options, boolean enabled) {
        this.context = context;
        instance = this;
    }

    public static YYApp getInstance() {
        return instance;
    }

    public void init() {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }
}
