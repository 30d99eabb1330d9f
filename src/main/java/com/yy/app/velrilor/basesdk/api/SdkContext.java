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
}
