/*
 * Contract for loading a theme and returning its loaded configuration.
 */
package com.yy.a.velrilor.app;

import com.yy.a.velrilor.app.theme.ThemeConfig;

public interface ThemeProvider {
    void loadTheme();

    ThemeConfig getTheme();
}
