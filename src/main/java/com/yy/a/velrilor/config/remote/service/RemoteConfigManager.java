/*
 * Serves typed config objects from a local cache first, and otherwise from a remote fetcher whose
 * callback results are written back into the cache. The constructor takes the SDK context and
 * service connector from host ids 0 and 2 and picks the fetcher's port from the app environment.
 * Clearing goes to the remote client.
 */
package com.yy.a.velrilor.config.remote.service;

import com.yy.app.velrilor.basesdk.api.AppConfig;
import com.yy.app.velrilor.basesdk.api.SdkContext;
import com.yy.a.velrilor.basesdk.component.ComponentHost;
import com.yy.a.velrilor.basesdk.config.component.ConfigComponent;
import com.yy.a.velrilor.basesdk.service.ServiceConnector;
import com.yy.a.velrilor.config.remote.service.local.ConfigCache;
import com.yy.a.velrilor.config.remote.service.local.ConfigFetcher;
import com.yy.a.velrilor.frameworks.callback.SimpleCallback;
import com.yy.a.velrilor.frameworks.threads.SchedulerProvider;

/**
 * 远程配置服务
 *
 */
public class RemoteConfigManager {
    RemoteConfigApi localStore;
    RemoteConfigApi remoteClient;
    int port;

    public RemoteConfigManager(ComponentHost host) {
        SdkContext sdkContext = host.getComponentById(0, SdkContext.class);
        ServiceConnector serviceConnector = host.getComponentById(2, ServiceConnector.class);
        // An environment of 0 selects port 15013; any other value selects 60035.
        port = sdkContext.getComponent(AppConfig.class).getEnvironment() == 0 ? 15013 : 60035;
        // 本地缓存
        localStore = new ConfigCache();
        // 远程拉取
        remoteClient = new ConfigFetcher(SchedulerProvider.getInstance().getScheduledExecutorService(),
                sdkContext.getApplicationContext(), serviceConnector, port);
    }

    /**
     * 远端配置
     *
     * @param namespace  命名空间
     * @param type       类型Name
     * @param classType  type
     * @param maxAge     ttl
     * @param dataCallback callback
     */
    public <T extends ConfigComponent> void loadConfig(String namespace, String type, Class<T> classType, int maxAge, SimpleCallback<T> dataCallback) {
        // With no callback there is nothing to deliver to, so neither the cache nor the fetcher is
        // touched.
        if (dataCallback == null) {
            return;
        }
        // maxAge goes in the version position; a non-null cache hit is delivered at once and no
        // fetch happens.
        T cc = localStore.getConfig(namespace, type, classType, maxAge);
        if (cc == null) {
            T re = remoteClient.getConfigAsync(namespace, type, classType, maxAge, new RemoteConfigApi.ConfigCallback<T>() {
                @Override
                public void onResult(String className, String type, T result) {
                    // The result is cached under className_type (Foo and bar give Foo_bar) before
                    // the caller is told.
                    localStore.setConfig(buildKey(className, type), result);
                    dataCallback.onSuccess(result);
                }
            });
            // A value that getConfigAsync returns directly is delivered now, and the callback can
            // still deliver its own result later.
            if (re != null) {
                dataCallback.onSuccess(re);
            }
        } else {
            dataCallback.onSuccess(cc);
        }
    }

    public void clearConfig(String namespace, String type) {
        remoteClient.clearConfig(namespace, type);
    }

    private String buildKey(String className, String type) {
        return className + "_" + type;
    }
}
