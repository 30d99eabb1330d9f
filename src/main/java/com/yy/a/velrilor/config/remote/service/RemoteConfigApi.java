/*
 * Contract for a config store keyed by namespace and type, with a direct get, an asynchronous get
 * that reports through ConfigCallback, a save under a prebuilt key, and a clear.
 */
package com.yy.a.velrilor.config.remote.service;

import com.yy.a.velrilor.basesdk.config.component.ConfigComponent;

/**
 * 远程配置服务
 *
 */
public interface RemoteConfigApi {

    // 获取Config
    <T extends ConfigComponent> T getConfig(String namespace, String type, Class<T> clazz, int version);

    // 异步获取Config
    <T extends ConfigComponent> T getConfigAsync(String namespace, String type, Class<T> clazz, int version, ConfigCallback<T> callback);

    // 保存Config
    <T extends ConfigComponent> void setConfig(String key, T obj);

    // 清除配置
    void clearConfig(String namespace, String type);


    interface ConfigCallback<T> {
        void onResult(String className, String type, T result);
    }
}
