/*
 * Registers itself under four component interfaces at construction. When attached to a host, it
 * fetches the connector and config components with id 2, gets the channel and login components
 * from the connector, installs a CallDataHandler as data listener, and adds three sub-entries. It
 * also schedules a one-shot task, 3000 ms later, that sets the config mode to the app id.
 * sendRequest wraps each command with the logged-in user's Base64 nickname and avatar and sends it
 * to the current channel. onHostAttached must run before addPermissionListener, because listener
 * is null until then.
 */
package com.yy.a.velrilor.call;

import com.yy.a.velrilor.basesdk.call.CallApi;
import com.yy.a.velrilor.basesdk.call.control.CallController;
import com.yy.a.velrilor.basesdk.call.history.HistoryCallListener;
import com.yy.a.velrilor.basesdk.call.star.StarProvider;
import com.yy.a.velrilor.basesdk.channel.ChannelService;
import com.yy.a.velrilor.basesdk.commbean.UserInfo;
import com.yy.a.velrilor.basesdk.component.Component;
import com.yy.a.velrilor.basesdk.component.ComponentHandler;
import com.yy.a.velrilor.basesdk.component.ComponentHost;
import com.yy.a.velrilor.basesdk.component.ComponentRegistry;
import com.yy.a.velrilor.basesdk.component.ComponentProvider;
import com.yy.a.velrilor.basesdk.login.LoginApi;
import com.yy.a.velrilor.basesdk.pk.PkAppIds;
import com.yy.a.velrilor.basesdk.service.ServiceConfig;
import com.yy.a.velrilor.basesdk.service.ServiceConnector;
import com.yy.a.velrilor.basesdk.service.protocol.JsonCommand;
import com.yy.a.velrilor.basesdk.service.protocol.LiveRequestPacket;
import com.yy.velrilor.call.history.HistoryCallFactory;
import com.yy.a.velrilor.call.match.CallMatchServiceEntry;
import com.yy.a.velrilor.call.profile.CallProfileServiceEntry;
import com.yy.a.velrilor.call.handler.CallDataHandler;
import com.yy.a.velrilor.frameworks.threads.SchedulerProvider;
import android.util.Base64;
import com.yy.core.velrilor.frameworks.utils.Logger;

import org.jetbrains.annotations.NotNull;

import java.util.concurrent.TimeUnit;

public class CallService extends ComponentRegistry implements CallApi, CallService2, ComponentHandler, ComponentProvider {
    private ComponentHost serviceRegistry;
    private ServiceConnector protocolService;
    private LoginApi userService;
    private ChannelService channelService;
    private ServiceConfig heartbeatService;
    private CallDataHandler listener;

    CallService() {
        registerServices();
    }

    private void registerServices() {
        registerType(Component.class);
        registerType(ComponentHandler.class);
        registerType(CallApi.class);
        registerType(CallService2.class);
    }

    @Override
    public void onHostAttached(ComponentHost host, int id) {
        serviceRegistry = host;
        // Both come from host id 2. The channel and login lookups below dereference
        // protocolService, so the host must supply it.
        protocolService = serviceRegistry.getComponentById(2, ServiceConnector.class);
        heartbeatService = serviceRegistry.getComponentById(2, ServiceConfig.class);
        this.channelService = protocolService.getComponent(ChannelService.class);
        this.userService = protocolService.getComponent(LoginApi.class);
        listener = new CallDataHandler();
        protocolService.addDataListener(listener);
        // Runs once on the shared scheduler thread rather than repeating.
        SchedulerProvider.getInstance().getScheduledExecutorService().schedule(() -> {sendHeartbeat();}, 3000, TimeUnit.MILLISECONDS);

        registerServiceEntries();
    }

    @Override
    public ComponentHost getHost() {
        return serviceRegistry;
    }

    @Override
    public <T extends Component> T provide(Class<T> cls) {
        return getComponent(cls);
    }

    // 注册service实现
    private void registerServiceEntries() {
        // Each entry is built with this service as its host and cast to ComponentProvider; an
        // entry of another type would throw ClassCastException.
        addComponent(StarProvider.class, (ComponentProvider) CallProfileServiceEntry.coCreateInstance(this));
        addComponent(HistoryCallListener.class, (ComponentProvider) HistoryCallFactory.Factory.create(this));
        addComponent(CallController.class, (ComponentProvider) CallMatchServiceEntry.coCreateInstance(this));
    }


    private void sendHeartbeat() {
        if(null != heartbeatService){
            heartbeatService.setMode(PkAppIds.getAppId());
        }
    }

    private LiveRequestPacket buildProtocolPacket(JsonCommand command) {
        String loginCode = "";
        String logo = "";
        if (userService != null && userService.isLoggedIn()) {
            UserInfo u= userService.findUserInfo(userService.getUid());
            if (u != null) {
                // Flag 2 is Base64.NO_WRAP. The bytes use the platform default charset, and a
                // logged-out user or missing user info leaves both strings empty.
                loginCode = Base64.encodeToString(u.nickName.getBytes(), 2);
                logo = u.getAvatarLogo();
            }
        }
        return new LiveRequestPacket(command, loginCode, logo);
    }

    @Override
    public void sendRequest(@NotNull JsonCommand request) {
        Logger.debug("CallService", "sendRequestInChannel UrI:" + request.getCommandId());
        LiveRequestPacket packet = buildProtocolPacket(request);
        // The packet is always built, but the send is skipped without notice when either component
        // is null.
        if (protocolService != null&&channelService!=null) {
            protocolService.sendPacket(PkAppIds.getAppId(), channelService.getChannelId(),
                    channelService.getSid(), packet.toBytes());
        }
    }

    @Override
    public int getCallState() {
        // Returns the same app id that sendRequest passes to sendPacket.
        return PkAppIds.getAppId();
    }

    @Override
    public void addPermissionListener(@NotNull CallPermissionListener listener) {
        this.listener.registerHandler(listener);
    }

}
