/*
 * Holds tab and newuser ints and derives a go-to-tabs flag.
 */
package com.yy.a.velrilor.basesdk.config.bean;

import androidx.annotation.Keep;

@Keep
public class SplashSkipConfig {

    public int tab;
    public int newuser;
    private boolean isGotoTabs;

    public boolean isGotoTabs() {
        // Once both are nonzero on any call, the flag latches true for good.
        if (tab != 0 && newuser != 0) {
            isGotoTabs = true;
        }
        return isGotoTabs;
    }
}
