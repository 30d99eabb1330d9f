/*
 * A singleton audience-side kit. init registers it with YLKLive as a kit and then passes the
 * credentials to YLKEngine.init, returning that call's result code. When asked for configuration,
 * it walks a static list of config strategies that starts with one ViewerConfigStrategy.
 */
package com.yy.yylivekit;

import android.content.Context;

import com.yy.yylivekit.config.ViewerConfigStrategy;
import com.yy.yylivekit.log.YLKLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 观众相关的场景
 *
 */
public class AudienceKit implements ConfigListener {

    private static class InstanceHolder {
        private static final AudienceKit instance = new AudienceKit();
    }

    private AudienceKit() {}

    public static AudienceKit getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Static, so every caller shares the same list. It is filled once by the static initializer
     * below.
     */
    private static List<YLKLive.JoinListener> configListeners = new ArrayList<>();

    static {
        configListeners.add(new ViewerConfigStrategy()); // 使用配置策略
    }

    public int init(Context context, String appKey, String userAccount, int envType, int appId, String token, String cid) {
        YLKLog.info("AudienceKit", "init called");
        YLKLive.getInstance().addKit(this);
        return YLKEngine.init(context, appKey, userAccount, envType, appId, token, cid);
    }

    @Override
    public void obtainConfigs(boolean isDefault) {
        YLKLog.info("AudienceKit", "obtainConfigs, isDefault = " + isDefault + ",mAudienceConfigs.size()=" + configListeners.size());
        // Each listener is called in insertion order: getDefault when isDefault is true,
        // getFromService otherwise.
        for (YLKLive.JoinListener joinListener : configListeners) {
            if (isDefault) {
                joinListener.getDefault();
            } else {
                joinListener.getFromService();
            }
        }
    }

}
