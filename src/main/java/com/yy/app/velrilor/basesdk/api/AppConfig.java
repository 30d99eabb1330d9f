package com.yy.app.velrilor.basesdk.api;

import com.yy.a.velrilor.basesdk.api.IAppSrvCfg;

/**
 * The environment of component 0: which servers the app talks to (production 0, test 1) and their
 * base URLs, as AppSrvCfg reads them from the server config file.
 */
public interface AppConfig extends IAppSrvCfg {

    /** Environment of the HTTP hosts: 0 production, 1 test. */
    int getEnvType();

    int getEnv();

    int getMode();

    /** Environment of the service-channel app ids: 0 production, 1 test. */
    int getEnvironment();

    int getPushMode();

    /** 1 when the IM server is the test one. */
    int getDebugLevel();

    int getPropId();

    int getExpensivePropCount();

    int getCheapPropCount();

    /** Base URL of the app server's PK API. */
    String getAppKey();

    /** Base URL of the account balance API. */
    String getToken();

    String getAppId();

    String getServerUrl();

    String getApiUrl();

    String getApiBaseUrl();

    String getLiveHost();

    String getBabyHost();

    String getPkUrl();

    String getPayBaseUrl();

    String getRedShellBaseUrl();

    String getChargeBaseUrl();

    String getRechargeBaseUrl();

    String getZhuiyaUrl();
}
