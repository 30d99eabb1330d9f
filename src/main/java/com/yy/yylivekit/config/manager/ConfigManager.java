package com.yy.yylivekit.config.manager;

import com.yy.yylivekit.model.VersionInfo;

/**
 * Versions the kit reports about itself to the live service.
 */
public class ConfigManager {
    private static final ConfigManager instance = new ConfigManager();

    private final VersionInfo version = new VersionInfo();

    private ConfigManager() {
    }

    public static ConfigManager getInstance() {
        return instance;
    }

    /**
     * The version of the live SDK the kit is built on.
     */
    public String getCoreSdkVersion() {
        return version.yyLiveSdkVersion;
    }
}
