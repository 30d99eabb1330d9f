/*
 * Host component that serves config loading. The constructor registers the interfaces it answers
 * for, onHostAttached builds a RemoteConfigManager from the host, and both config calls delegate
 * to that manager. onHostAttached must run before either config call, because manager is assigned
 * only there.
 */
package com.yy.a.velrilor.config.remote;

import com.yy.a.velrilor.basesdk.component.Component;
import com.yy.a.velrilor.basesdk.component.ComponentHandler;
import com.yy.a.velrilor.basesdk.component.ComponentHost;
import com.yy.a.velrilor.basesdk.component.ComponentManager;
import com.yy.a.velrilor.basesdk.config.ComponentConfigService;
import com.yy.a.velrilor.basesdk.config.component.ConfigComponent;
import com.yy.a.velrilor.config.remote.service.RemoteConfigManager;
import com.yy.a.velrilor.frameworks.callback.SimpleCallback;

/**
 * 远程配置服务
 *
 */
class RemoteConfigService extends ComponentManager implements ComponentConfigService, ComponentHandler {

    RemoteConfigService(Component host) {
        super(host);
        registerServices();
    }

    private void registerServices() {
        registerComponentClass(Component.class);
        registerComponentClass(ComponentHandler.class);
        registerComponentClass(ComponentConfigService.class);
    }

    /**
     * Null until onHostAttached runs; each attach replaces it with a new manager.
     */
    RemoteConfigManager manager;

    @Override
    public <T extends ConfigComponent> void loadComponentConfig(String namespace, String type, Class<T> classType, int maxAge, SimpleCallback<T> dataCallback) {
        manager.loadConfig(namespace, type, classType, maxAge, dataCallback);
    }

    @Override
    public void saveComponentConfig(String namespace, String type) {
        // Passes namespace and type to the manager's clearConfig, which forwards them to the
        // remote client.
        manager.clearConfig(namespace, type);
    }

    @Override
    public void onHostAttached(ComponentHost host, int selfHandle) {
        manager = new RemoteConfigManager(host);
    }

}
