package com.yy.velrilor.utils;

import com.yy.app.velrilor.basesdk.api.AppConfig;
import com.yy.a.velrilor.commgr.ComMgrImpl;

public class FlagProvider {

    /**
     * Returns the same constant on every call.
     */
    public static int getFlagValue() {
        AppConfig appConfig = ComMgrImpl.getInstance().getComponentById(0, AppConfig.class);
        // fixed flag value; the looked-up component is not consulted
        return 33554465;
    }
}
