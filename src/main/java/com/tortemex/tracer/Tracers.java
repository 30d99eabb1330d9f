package com.tortemex.tracer;

import android.content.Context;

import com.tortemex.tracer.shared.Options;

/**
 * The process's tracer setup: set once with the app's context and options.
 */
public class Tracers {
    private static volatile Context sContext;
    private static volatile Options sOptions;

    public static synchronized void init(Context context, Options options) {
        sContext = context == null ? null : context.getApplicationContext();
        sOptions = options;
    }

    public static Options getOptions() {
        return sOptions;
    }
}
