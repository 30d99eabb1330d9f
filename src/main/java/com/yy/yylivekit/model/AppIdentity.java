package com.yy.yylivekit.model;

/**
 * 应用标识：appId 和 sceneId
 */
public class AppIdentity {
    public final int appId;
    public final int sceneId;

    public AppIdentity(int appId, int sceneId) {
        this.appId = appId;
        this.sceneId = sceneId;
    }

    @Override
    public String toString() {
        return "AppIdentity{appId=" + appId + ", sceneId=" + sceneId + "}";
    }
}
