package com.duowan.mobile.env;

import com.yy.a.velrilor.ent.gift.config.GiftConfigManager;

/** The older models' server environment: the test server is the one the gift config is set to (GiftConfigManager). */
public final class ServerEnv {

    private static final ServerEnv INSTANCE = new ServerEnv();

    public static ServerEnv getInstance() {
        return INSTANCE;
    }

    public boolean isTestServer() {
        return GiftConfigManager.getInstance().isTestEnv();
    }

    private ServerEnv() {
    }
}
