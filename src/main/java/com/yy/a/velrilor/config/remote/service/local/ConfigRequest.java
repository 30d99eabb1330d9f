/*
 * Sends one config request over a ServiceConnector and picks the matching reply out of all the
 * data the connector delivers. The constructor registers the request as a data listener at once,
 * and run builds and sends the packet. onData filters incoming packets by request id, header types
 * and sender before it parses the wanted key and calls back. Both cancel and a handled reply
 * unregister the listener, and cancel also clears the callback so that a late reply delivers
 * nothing.
 */
package com.yy.a.velrilor.config.remote.service.local;

import android.os.Message;

import com.yy.a.velrilor.basesdk.service.ServiceConnector;
import com.yy.a.velrilor.basesdk.service.ServiceDataListener;
import com.yy.a.velrilor.basesdk.service.protocol.ent.EntPacketBase;
import com.yy.a.velrilor.config.remote.service.protocol.CfgRequestMessage;
import com.yy.a.velrilor.config.remote.service.protocol.CfgRequestPacket;
import com.yy.a.velrilor.config.remote.service.protocol.CfgResponsePacket;
import com.yy.core.velrilor.frameworks.utils.BackgroundWorker;
import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
import com.yy.core.velrilor.frameworks.utils.JsonUtils;

import java.util.Map;

/**
 *
 * Configuration get request
 *
 */

class ConfigRequest<T> implements ServiceDataListener, Runnable {
    private ConfigParams params;
    private ServiceConnector service;
    private int requestId;
    /**
     * Read and cleared under this request's monitor, so once cancel has cleared it, onData on
     * another thread can no longer call back.
     */
    private volatile Callback callback;

    private BackgroundWorker handler = new BackgroundWorker() {
        @Override
        public void onMessage(Message msg) {
            // A message whose what is 599 unregisters this listener.
            if (msg.what == 599) {
                // remove data listener to prevent leaking.
                service.removeDataListener(ConfigRequest.this);
            }
        }
    };

    private ConfigRequest(ConfigParams params, ServiceConnector service, int requestId, Callback callback) {
        this.params = params;
        this.service = service;
        this.requestId = requestId;
        this.callback = callback;
        // Registering before run sends anything means a reply cannot arrive before the listener
        // exists.
        service.addDataListener(this);
    }

    public static <T> ConfigRequest<T> create(ConfigParams params
            , ServiceConnector service, int requestId, Callback callback) {
        return new ConfigRequest<>(params, service, requestId, callback);
    }

    public void cancel() {
        service.removeDataListener(this);
        synchronized (this) {
            callback = null;
        }
    }

    @Override
    public void run() {
        CfgRequestPacket request = CfgRequestPacket.builder()
                .setAppId(params.getAppId())
                .setVersion(params.getVersion())
                .setScope(params.getScope())
                .setChannelId(params.getChannelId())
                .setPlatform("android")
                .setOsVersion(params.getOsVersion())
                .setDeviceId(params.getDeviceId())
                .setNetwork(params.getNetwork())
                .setBrand("Unknown")
                .setDeviceModel(params.getDeviceModel())
                .build();
        CfgRequestMessage msg = new CfgRequestMessage(request);
        // Sent under requestId, the same value onData compares with each reply's flag.
        service.sendData(requestId, msg.toBytes());
    }

    @Override
    public boolean onData(int flag, int requestMsgId, byte[] data) {
        // Requests that share an id all inspect the same replies, and each then checks the sender.
        if (requestId == flag) {
            EntPacketBase packet = new EntPacketBase();
            packet.unmarshall(data);
            // The reply must carry the same first header type, 3314, that CfgRequestMessage sends,
            // with a second type of 2 where the request has 1.
            if (packet.maxType == 3314
                    && packet.minType == 2) {
                CfgResponsePacket response = new CfgResponsePacket(data);
                // A reply for another app returns false and leaves this listener registered for
                // later packets.
                if (response.sender.equals(params.getAppId())) {
                    // success.
                    Map<String, String> values = response.values;
                    String json = values.get(params.getResponseKey());
                    // An empty or missing value for the key skips the callback, yet the reply
                    // still counts as handled and the listener is removed.
                    if (!CollectionUtils.isEmpty(json)) {
                        Object conf = JsonUtils.fromJson(json, params.getResponseType());
                        // call back with all values and the parsed config.
                        synchronized (this) {
                            if (callback != null) {
                                callback.onLoaded(values, conf);
                            }
                        }
                    }
                    service.removeDataListener(this);
                    return true;
                }
            }
        }
        return false;
    }

    interface Callback<T> {
        void onLoaded(Map<String, String> values, T conf);
    }
}
