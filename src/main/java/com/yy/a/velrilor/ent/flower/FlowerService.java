/*
 * Flower feature component that sends flower requests and publishes replies as events. Its
 * collaborators are looked up when the host attaches it, which also registers an
 * EntFlowerEventHandler whose callback is this object. onUpdate sends an info request and
 * onGiftReceived sends a send-flower request. Replies return through the handler to onResult,
 * which posts them on the event bus. Until onHostAttached runs, the send methods and onResult do
 * nothing.
 */
package com.yy.a.velrilor.ent.flower;

import android.os.Handler;
import android.os.HandlerThread;

import com.yy.a.velrilor.basesdk.channel.ChannelService;
import com.yy.a.velrilor.basesdk.component.Component;
import com.yy.a.velrilor.basesdk.component.ComponentHandler;
import com.yy.a.velrilor.basesdk.component.ComponentHost;
import com.yy.a.velrilor.basesdk.component.ComponentManager;
import com.yy.a.velrilor.basesdk.ent.listener.EntListener;
import com.yy.app.velrilor.basesdk.event.BaseParam;
import com.yy.app.velrilor.basesdk.event.EventListener;
import com.yy.a.velrilor.basesdk.service.ServiceConnector;
import com.yy.a.velrilor.ent.EntComponent;
import com.yy.a.velrilor.ent.flower.protocol.EntFlowerInfoReq;
import com.yy.a.velrilor.ent.flower.protocol.EntSendFlowerReq;

public class FlowerService extends ComponentManager
        implements ComponentHandler, EntListener, EntFlowerCallback {

    private ComponentHost serviceHost;
    private ChannelService channelService;
    private ServiceConnector eventService;
    private EventListener eventBus;

    /**
     * Started in the constructor before the Handler is built, because getLooper needs a running
     * thread.
     */
    private HandlerThread workThread = new HandlerThread("ENTFLOWERSERVICE_WORKTHREAD");
    private Handler workHandler;

    FlowerService() {

        workThread.start();
        workHandler = new Handler(workThread.getLooper());

        registerComponentClass(Component.class);
        registerComponentClass(EntListener.class);
        registerComponentClass(ComponentHandler.class);
    }

    @Override
    public void onHostAttached(ComponentHost host, int serviceId) {

        serviceHost = host;

        // The channel service and the packet connector both come from component id 2; the event
        // bus comes from id 3.
        channelService = host.getComponentById(2, ChannelService.class);

        eventService = host.getComponentById(2, ServiceConnector.class);

        eventBus = host.getComponentById(3, EventListener.class);

        // Passing this as the callback routes every parsed reply back into onResult.
        eventService.addDataListener(new EntFlowerEventHandler(this));
    }

    @Override
    public void onResult(BaseParam event) {
        // Before attachment eventBus is null and events are dropped silently.
        if(eventBus != null)
            eventBus.onEvent(event);
    }

    @Override
    public void onUpdate() {

        // channelService is not null-checked; it is set in the same attach step as eventService.
        if(eventService != null) {

            EntFlowerInfoReq req = new EntFlowerInfoReq(channelService.getSid());
            // Sent to EntComponent.selectedRoomId, the same id the handler uses to filter replies.
            eventService.sendPacket(EntComponent.selectedRoomId, channelService.getChannelId(), channelService.getSid(), req.toBytes());
        }
    }

    @Override
    public void onGiftReceived(long receiverId, String receiverName, String senderName) {

        if(eventService != null) {

            EntSendFlowerReq req = new EntSendFlowerReq(channelService.getSid());
            // setParams has to run before toBytes, because the request has no body until then.
            req.setParams(receiverId, receiverName, senderName);

            eventService.sendPacket(EntComponent.selectedRoomId, channelService.getChannelId(), channelService.getSid(), req.toBytes());
        }
    }
}
