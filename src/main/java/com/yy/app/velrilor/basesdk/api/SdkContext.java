package com.yy.app.velrilor.basesdk.api;

import android.content.Context;

import com.yy.a.velrilor.basesdk.component.Component;

/**
 * Exposes the application context, app name, app key and debug flag as one Component.
 */
public interface SdkContext extends Component {

    Context getApplicationContext();

    String getAppName();

    String getAppKey();

    boolean isDebug();

    /** Another view of component 0, such as its AppConfig. */
    <T extends Component> T getConfig(Class<T> cls);

    /** True when the app's background services (the keep-alive service) must not start. */
    boolean isServiceDisabled();
}
