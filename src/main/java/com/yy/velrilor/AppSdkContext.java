package com.yy.velrilor;

import android.content.Context;

import com.yy.a.velrilor.basesdk.component.Component;
import com.yy.app.velrilor.basesdk.api.SdkContext;

/**
 * Component 0: the application's context; its server environment is an AppEnvConfig.
 */
public class AppSdkContext implements SdkContext {

    private static final String APP_KEY = "yypk";

    private final Context context;
    private final boolean debug;
    private final AppEnvConfig config = new AppEnvConfig();

    public AppSdkContext(Context context, boolean debug) {
        this.context = context.getApplicationContext();
        this.debug = debug;
    }

    /** This context for SdkContext, its AppEnvConfig for AppConfig and IAppSrvCfg. */
    @Override
    public <T extends Component> T getComponent(Class<T> cls) {
        if (cls.isInstance(this)) {
            return cls.cast(this);
        }
        return cls.isInstance(config) ? cls.cast(config) : null;
    }

    @Override
    public <T extends Component> T getConfig(Class<T> cls) {
        return getComponent(cls);
    }

    @Override
    public Context getApplicationContext() {
        return context;
    }

    @Override
    public String getAppName() {
        return context.getString(R.string.app_name);
    }

    @Override
    public String getAppKey() {
        return APP_KEY;
    }

    @Override
    public boolean isDebug() {
        return debug;
    }

    @Override
    public boolean isServiceDisabled() {
        return false;
    }
}
