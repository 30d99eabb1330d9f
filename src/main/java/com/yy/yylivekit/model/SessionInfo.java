package com.yy.yylivekit.model;

/**
 * The session's application, empty until LiveSession.init.
 */
public class SessionInfo {
    public final AppInfo appInfo;

    public SessionInfo() {
        this(null);
    }

    public SessionInfo(AppInfo appInfo) {
        this.appInfo = appInfo;
    }

    @Override
    public String toString() {
        return "SessionInfo{appInfo=" + appInfo + "}";
    }
}
