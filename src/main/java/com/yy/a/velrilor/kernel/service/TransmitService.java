/*
 * Exposes the protocol service channel as a component. It sends subscribe requests and data
 * packets through IProtoMgr's service object, and it receives incoming data through a
 * ServiceDataReceiver that is registered as a watcher during construction. addDataListener adds
 * filters that can claim a packet, while registerDataListener adds listeners that see every
 * packet. Channel-state changes flow from the receiver back into onEvent, which forwards them to
 * the host's component 3. onHostAttached must run before sendData, because sendData reads the
 * channel ids from the host.
 */
package com.yy.a.velrilor.kernel.service;

import com.yy.app.velrilor.basesdk.event.BaseParam;
import com.yy.app.velrilor.basesdk.event.EventListener;
import com.yy.a.velrilor.basesdk.component.Component;
import com.yy.a.velrilor.basesdk.component.ComponentHandler;
import com.yy.a.velrilor.basesdk.component.ComponentHost;
import com.yy.a.velrilor.basesdk.component.ComponentManager;
import com.yy.a.velrilor.basesdk.channel.ChannelService;
import com.yy.a.velrilor.basesdk.service.ServiceConfig;
import com.yy.a.velrilor.basesdk.service.ServiceConnector;
import com.yy.a.velrilor.basesdk.service.ServiceDataListener;
import com.yy.a.velrilor.basesdk.service.ServiceEventListener;
import com.yy.core.velrilor.frameworks.utils.Logger;
import com.bratevik.outlet.IProtoMgr;
import com.bratevik.outlet.SvcRequest;

class TransmitService extends ComponentManager implements ComponentHandler, ServiceEventListener, ServiceConnector, ServiceConfig, ServiceDataReceiver.ChannelStateListener {
    /**
     * This field is initialized before the constructor body runs, so registerServices can already
     * add it as a watcher.
     */
    ServiceDataReceiver receiver = new ServiceDataReceiver(this);
    private EventListener eventSink;

    private ComponentHost serviceHost;

    @Override
    public void onStateChanged(int state) {

    }

    TransmitService() {
        this(null);
    }

    TransmitService(Component parent) {
        super(parent);
        registerServices();
        receiver.setStateListener(this);
    }

    private void registerServices() {
        registerComponentClass(Component.class);
        registerComponentClass(ServiceConfig.class);
        registerComponentClass(ServiceConnector.class);
        registerComponentClass(ComponentHandler.class);

        IProtoMgr.instance().getSvc().addWatcher(receiver);
    }

    @Override
    public void setMode(int mode) {
        setModes(new int[]{mode});
    }

    @Override
    public void setModes(int[] modes) {
        SvcRequest.SubscribeRequest result = new SvcRequest.SubscribeRequest(modes);
        result.setSource("SvcSubscribeReq");
        int code = IProtoMgr.instance().getSvc().sendPacket(result);
        // A return code of 0xff is only logged, and the subscription is not retried.
        if (code == 0xff) {
            Logger.debug("kernel.TransmitService", "SDK NOT INIT");
        }
    }

    @Override
    public void sendData(int appId, byte[] data) {
        // Reads the channel id and sid from host component 2 at send time. serviceHost stays null
        // until onHostAttached, so a call before then throws.
        sendPacket(appId, serviceHost.getComponentById(2, ChannelService.class).getChannelId(),
                serviceHost.getComponentById(2, ChannelService.class).getSid(), data);
    }

    @Override
    public void sendPacket(int appId, long sid, long ssid, byte[] data) {
        // The request is built on every call, even when the state check below drops it without
        // telling the caller.
        SvcRequest.DataRequest dataNotify = new SvcRequest.DataRequest(appId, sid, ssid, data);
        // 仅在通道状态为 2 时发送
        if (receiver.getChannelState() == 2) {
            IProtoMgr.instance().getSvc().sendPacket(dataNotify);
        }
    }

    @Override
    public void addDataListener(ServiceDataListener listener) {
        receiver.addFilter(listener);
    }

    @Override
    public void removeDataListener(ServiceDataListener listener) {
        receiver.removeFilter(listener);
    }

    @Override
    public void registerDataListener(ServiceDataListener listener) {
        receiver.addListener(listener);
    }

    @Override
    public int getStatus() {
        return receiver.getChannelState();
    }

    @Override
    public void onEvent(BaseParam param) {
        // Resolves the sink lazily in case component 3 was not available when the host attached.
        // With no host, events are dropped.
        if (eventSink == null && serviceHost != null) {
            eventSink = serviceHost.getComponentById(3, EventListener.class);
        }
        if (eventSink != null) {
            eventSink.onEvent(param);
        }
    }

    @Override
    public void onHostAttached(ComponentHost serviceHost, int generation) {
        this.serviceHost = serviceHost;
        this.eventSink = serviceHost.getComponentById(3, EventListener.class);
    }
}
