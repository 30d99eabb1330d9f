package com.yy.yylivekit.model;

/**
 * 应用信息：应用名（也作为应用标识）和业务名
 */
public class AppInfo {
    public final String appName;
    public final String buzName;

    public AppInfo(String appName, String buzName) {
        this.appName = appName;
        this.buzName = buzName;
    }

    @Override
    public String toString() {
        return "AppInfo{appName='" + appName + "', buzName='" + buzName + "'}";
    }
}
