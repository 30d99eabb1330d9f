package com.yy.velrilor;

import android.content.Context;

import com.yy.a.velrilor.app.srvcfg.AppSrvCfg;
import com.yy.a.velrilor.basesdk.component.Component;
import com.yy.app.velrilor.basesdk.api.AppConfig;
import com.yy.app.velrilor.basesdk.api.SdkContext;

/**
 * Component 0: the application's context and its server environment, as AppSrvCfg reads it from
 * the server config file (production unless the file says otherwise).
 */
public class AppSdkContext implements SdkContext, AppConfig {

    private static final String APP_KEY = "yypk";

    private final Context context;
    private final boolean debug;
    private final AppSrvCfg cfg = AppSrvCfg.INSTANCE;

    public AppSdkContext(Context context, boolean debug) {
        this.context = context.getApplicationContext();
        this.debug = debug;
    }

    @Override
    public <T extends Component> T getComponent(Class<T> cls) {
        return cls.isInstance(this) ? cls.cast(this) : null;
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

    @Override
    public int getEnvType() {
        return cfg.getHttpHostEnv();
    }

    @Override
    public int getEnv() {
        return cfg.getHttpHostEnv();
    }

    @Override
    public int getMode() {
        return cfg.getHttpHostEnv();
    }

    @Override
    public int getEnvironment() {
        return cfg.getSvcAppIdEnv();
    }

    @Override
    public int getPushMode() {
        return cfg.getPushEnv();
    }

    @Override
    public int getDebugLevel() {
        return cfg.getImEnv();
    }

    @Override
    public int getPropId() {
        return cfg.getPropId();
    }

    @Override
    public int getExpensivePropCount() {
        return cfg.getExpensiveCount();
    }

    @Override
    public int getCheapPropCount() {
        return cfg.getCheapCount();
    }

    @Override
    public String getBaseUrl() {
        return cfg.getPkAppHttpHost();
    }

    @Override
    public String getAppId() {
        return cfg.getPkAppHttpHost();
    }

    @Override
    public String getServerUrl() {
        return cfg.getPkAppHttpHost();
    }

    @Override
    public String getApiUrl() {
        return cfg.getPkAppHttpHost();
    }

    @Override
    public String getApiBaseUrl() {
        return cfg.getPkAppHttpHost();
    }

    @Override
    public String getLiveHost() {
        return cfg.getPkAppHttpHost();
    }

    @Override
    public String getBabyHost() {
        return cfg.getBabyHttpHost();
    }

    @Override
    public String getPkUrl() {
        return cfg.getVipPkHttpHost();
    }

    @Override
    public String getPayBaseUrl() {
        return cfg.getNewPayUrl();
    }

    @Override
    public String getRedShellBaseUrl() {
        return cfg.getNewPayUrl();
    }

    @Override
    public String getChargeBaseUrl() {
        return cfg.getNewPayUrl();
    }

    @Override
    public String getRechargeBaseUrl() {
        return cfg.getNewPayUrl();
    }

    @Override
    public String getZhuiyaUrl() {
        return cfg.getZhuiyaUrl();
    }
}
