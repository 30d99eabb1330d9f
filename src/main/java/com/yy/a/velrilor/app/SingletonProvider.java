package com.yy.a.velrilor.app;

import com.yy.a.velrilor.app.theme.ThemeProviderImpl;

/**
 * The app-wide singletons: the activity tracker and the theme provider.
 */
public class SingletonProvider {

    private static ThemeProvider themeProvider;

    public static ActivityTracker getActivityTracker() {
        return ActivityTracker.getInstance();
    }

    /** Created on first use, which starts loading the theme. */
    public static synchronized ThemeProvider getHandlerInstance() {
        if (themeProvider == null) {
            themeProvider = new ThemeProviderImpl();
            themeProvider.loadTheme();
        }
        return themeProvider;
    }

    private SingletonProvider() {
    }
}
