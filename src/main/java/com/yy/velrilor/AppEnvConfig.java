package com.yy.velrilor;

import com.yy.a.velrilor.app.srvcfg.AppSrvCfg;
import com.yy.a.velrilor.basesdk.component.Component;
import com.yy.app.velrilor.basesdk.api.AppConfig;

/**
 * The server environment of component 0, as AppSrvCfg reads it from the server config file
 * (production unless the file says otherwise). Every URL is a Retrofit base URL, ending in '/'.
 */
public class AppEnvConfig implements AppConfig {

    private final AppSrvCfg cfg = AppSrvCfg.INSTANCE;

    @Override
    public <T extends Component> T getComponent(Class<T> cls) {
        return cls.isInstance(this) ? cls.cast(this) : null;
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
    public String getAppKey() {
        return cfg.getPkAppHttpHost();
    }

    @Override
    public String getToken() {
        return cfg.getNewPayUrl() + "/";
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
        return cfg.getNewPayUrl() + "/";
    }

    @Override
    public String getRedShellBaseUrl() {
        return cfg.getNewPayUrl() + "/";
    }

    @Override
    public String getChargeBaseUrl() {
        return cfg.getNewPayUrl() + "/";
    }

    @Override
    public String getRechargeBaseUrl() {
        return cfg.getNewPayUrl() + "/";
    }

    @Override
    public String getZhuiyaUrl() {
        return cfg.getZhuiyaUrl() + "/";
    }
}
