package com.yy.appmodel;

import com.yy.a.velrilor.teenagermode.TeenagerModeCore;

/**
 * The older screens' user settings: short videos are off while teenager mode is open (the main
 * version's mode that shuts the app's media features for the user or the device).
 */
public class UserSession {

    public boolean isShortVideoDisabled() {
        return TeenagerModeCore.INSTANCE.isTeenagerModeOpen();
    }

    /** The user may not open PK (teenager mode is open, as the main version's find-anchor entry checks). */
    public boolean isRestricted() {
        return TeenagerModeCore.INSTANCE.isTeenagerModeOpen();
    }
}
