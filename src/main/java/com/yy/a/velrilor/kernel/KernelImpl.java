/*
 * Kernel component that acts as a registry for the login, service-connector, channel and media
 * components. Construction registers only its own base types. The sub-components are created and
 * registered once a host attaches, and each is given this object as its caller. The host passed on
 * attach is kept and returned from getHost.
 */
package com.yy.a.velrilor.kernel;

import com.yy.a.velrilor.basesdk.channel.ChannelService;
import com.yy.a.velrilor.basesdk.component.Component;
import com.yy.a.velrilor.basesdk.component.ComponentHandler;
import com.yy.a.velrilor.basesdk.component.ComponentHost;
import com.yy.a.velrilor.basesdk.component.ComponentProvider;
import com.yy.a.velrilor.basesdk.component.ComponentRegistry;
import com.yy.a.velrilor.basesdk.login.LoginApi;
import com.yy.app.velrilor.basesdk.media.MediaSession;
import com.yy.a.velrilor.basesdk.scope.ServiceScope;
import com.yy.a.velrilor.basesdk.service.ServiceConfig;
import com.yy.a.velrilor.basesdk.service.ServiceConnector;
import com.yy.a.velrilor.basesdk.user.UserService;
import com.yy.app.velrilor.kernel.channel.ChannelEntry;
import com.yy.a.velrilor.kernel.login.LoginEntry;
import com.yy.velrilor.kernel.media.MediaEntry;
import com.yy.a.velrilor.kernel.service.ServiceEntry;

class KernelImpl extends ComponentRegistry implements ComponentHandler, ServiceScope {

    /**
     * Null until onHostAttached runs.
     */
    ComponentHost container;

    KernelImpl() {
        init();
    }

    private void init() {
        registerDefaults();
    }

    private void registerDefaults() {
        registerType(Component.class);
        registerType(ComponentHandler.class);
        registerType(ServiceScope.class);
    }

    private void registerServices() {
        // 登陆
        ComponentProvider login = (ComponentProvider) LoginEntry.coCreateInstance(this);
        addComponent(LoginApi.class, login);
        // The same provider object is registered under both LoginApi and UserService, so both
        // lookups reach one instance.
        putComponent(UserService.class, login);
        ComponentProvider service = (ComponentProvider) ServiceEntry.coCreateInstance(this);
        addComponent(ServiceConnector.class, service);
        putComponent(ServiceConfig.class, service);

        // 频道服务
        addComponent(ChannelService.class, (ComponentProvider) ChannelEntry.coCreateInstance(this));
        // 媒体服务
        addComponent(MediaSession.class, (ComponentProvider) MediaEntry.coCreateInstance(this));
    }

    @Override
    public ComponentHost getHost() {
        return container;
    }

    @Override
    public void onHostAttached(ComponentHost parentHost, int componentId) {
        // Stored before registerServices, so getHost already returns the parent while the
        // sub-components are being created.
        container = parentHost;
        registerServices();
    }
}
