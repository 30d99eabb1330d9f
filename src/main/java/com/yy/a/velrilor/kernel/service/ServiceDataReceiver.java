/*
 * Watches protocol events and turns module-4 events into service callbacks. An event of type 1
 * carries an app id and raw bytes. The bytes are parsed as a Packet only to read its uri; then
 * every listener sees the data, filters are tried in order until one claims it, and unclaimed data
 * goes to the onUnhandledData hook. An event of type 4 records the new channel state, which
 * TransmitService reads before sending, and reports it to the state listener and the owning
 * service. Both lists are copy-on-write, so adding or removing entries during a dispatch does not
 * disturb that iteration.
 */
package com.yy.a.velrilor.kernel.service;

import com.yy.a.velrilor.basesdk.service.ServiceDataListener;
import com.yy.a.velrilor.basesdk.service.ServiceEventListener;
import com.yy.a.velrilor.basesdk.service.protocol.Packet;
import com.yy.a.velrilor.basesdk.service.result.ServiceResult;
import com.yy.core.velrilor.frameworks.utils.Logger;
import com.bratevik.base.ProtoEvent;
import com.bratevik.base.ProtoWatcher;
import com.bratevik.outlet.ResultCodes;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

class ServiceDataReceiver implements ProtoWatcher {
    private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();
    List<ServiceDataListener> filters = new CopyOnWriteArrayList<ServiceDataListener>();
    List<ServiceDataListener> listeners = new CopyOnWriteArrayList<ServiceDataListener>();
    /**
     * Stays -1 until the first type-4 event arrives. TransmitService sends data only when this
     * equals 2.
     */
    private int channelState = -1;
    ChannelStateListener stateListener;
    private final ServiceEventListener service;

    ServiceDataReceiver(ServiceEventListener service) {
        this.service = service;
    }

    public int getChannelState() {
        return channelState;
    }

    public void addFilter(ServiceDataListener filter) {
        filters.add(filter);
    }

    public void removeFilter(ServiceDataListener filter) {
        filters.remove(filter);
    }

    @Override
    public void onEvent(ProtoEvent protocol) {
        // Every protocol whose module is not 4 is ignored here.
        if(protocol.getModuleType() != 4)
            return;
        switch (protocol.getEventType()) {
            case 1:
                // The cast relies on event type 1 identifying this type; the same holds for type 4
                // below.
                dispatchServiceData((ResultCodes.DataResult) protocol);
                break;
            case 4:
                ResultCodes.PairResult pair = (ResultCodes.PairResult) protocol;
                channelState = pair.first;
                if (stateListener != null) {
                    stateListener.onStateChanged(pair.first);
                }
                Logger.info("kernel.ServiceDataReceiver", "service channel state = %d", channelState);
                if (service != null) {
                    service.onEvent(new ServiceResult(pair.first));
                }
        }
    }

    private void dispatchServiceData(ResultCodes.DataResult data) {
        int appId = data.code;
        byte[] bytes = data.data;
        Packet packet = new Packet(bytes);
        Logger.info("kernel.ServiceDataReceiver", "ServiceDataReceiver appId=%d,uri=%d", appId, packet.getType());
        boolean handled = false;
        int uri = packet.getType();

        // Listeners receive every packet: their return value is ignored, and all of them run
        // before any filter.
        for (ServiceDataListener dataListener : listeners) {
            dataListener.onData(appId, uri, bytes);
        }

        // 过滤器返回 true 表示已处理，停止继续分发
        for (ServiceDataListener filter : filters) {
            if (filter.onData(appId, uri, bytes)) {
                handled = true;
                break;
            }
        }

        // If the filter list is empty, handled stays false and every packet reaches this hook.
        if (!handled) {
            onUnhandledData(appId, uri, bytes);
        }
    }

    public void addListener(ServiceDataListener listener) {
        listeners.add(listener);
    }

    /**
     * Does nothing here. A subclass can override it to receive data that no filter claimed.
     */
    protected void onUnhandledData(int appId, int getType, byte[] bytes) {

    }

    public void setStateListener(ChannelStateListener listener) {
        this.stateListener = listener;
    }

    public interface ChannelStateListener {
        void onStateChanged(int state);
    }
}
