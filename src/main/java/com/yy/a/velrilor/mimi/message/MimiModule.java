/*
 * Component that, once attached to a host, builds a MimiMessageDispatcher and registers it as a
 * data listener on the scope's ServiceConnector, and that turns outgoing mimi messages into
 * PlayerInfoRequest packets. onHostAttached must finish successfully before onMimiMessage can send
 * anything; until serviceScope and dispatcher are both set, messages are dropped.
 */
package com.yy.a.velrilor.mimi.message;

import com.yy.a.velrilor.basesdk.channel.ChannelService;
import com.yy.a.velrilor.basesdk.component.ComponentHandler;
import com.yy.a.velrilor.basesdk.component.ComponentHost;
import com.yy.a.velrilor.basesdk.component.ComponentManager;
import com.yy.a.velrilor.basesdk.component.Component;
import com.yy.app.velrilor.basesdk.event.EventListener;
import com.yy.a.velrilor.basesdk.login.LoginApi;
import com.yy.a.velrilor.basesdk.mimi.message.MimiMessageCallback;
import com.yy.a.velrilor.basesdk.scope.ServiceScope;
import com.yy.a.velrilor.basesdk.service.ServiceConnector;
import com.yy.velrilor.mimi.MimiChannelInfo;
import com.yy.a.velrilor.mimi.pcs.PlayerInfoRequest;

class MimiModule extends ComponentManager implements ComponentHandler, MimiMessageCallback
{
    ServiceScope serviceScope;
    MimiMessageDispatcher dispatcher;

    MimiModule(Component parent)
    {
        super(parent);
        registerServices();
    }

    private void registerServices()
    {
        registerComponentClass(Component.class);
        registerComponentClass(ComponentHandler.class);
        registerComponentClass(MimiMessageCallback.class);
    }

    @Override
    public void onMimiMessage(String message, String jsonData, int type)
    {
        // The field is copied to a local, and nothing is sent while the scope or the dispatcher is
        // missing.
        ServiceScope scope = serviceScope;
        if (scope == null || dispatcher == null)
        {
            return;
        }

        ChannelService channelService = scope.getComponent(ChannelService.class);
        LoginApi loginService = serviceScope.getComponent(LoginApi.class);

        // The request carries the channel's sid and ssid, the logged-in uid as asid, and the
        // caller's type, text and JSON as opType, name and jsonData.
        PlayerInfoRequest outgoing = new PlayerInfoRequest();
        outgoing.sid = channelService.getChannelId();
        outgoing.ssid = channelService.getSid();
        outgoing.asid = loginService.getUid();
        outgoing.opType = type;
        outgoing.name = message;
        outgoing.jsonData = jsonData;

        dispatcher.sendToService(outgoing);
    }

    @Override
    public void onHostAttached(ComponentHost host, int attachId)
    {
        // serviceScope is stored even when the callback lookup fails, but dispatcher then stays
        // null, so onMimiMessage still drops messages.
        serviceScope = host.getComponentById(2, ServiceScope.class);

        EventListener callback = host.getComponentById(3, EventListener.class);
        ServiceScope scope = serviceScope;
        if (scope == null || callback == null)
        {
            return;
        }

        ServiceConnector channelService = scope.getComponent(ServiceConnector.class);
        MimiChannelInfo channelInfo = getComponent(MimiChannelInfo.class);

        // The channel info's type becomes the dispatcher's app id, so only packets whose sid
        // equals it are decoded, and outgoing requests are sent under it.
        dispatcher = new MimiMessageDispatcher(callback, channelService, channelInfo.getType());
        channelService.addDataListener(dispatcher);
    }
}
