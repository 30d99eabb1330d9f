/*
 * Receives raw service packets and decodes those of service id 289 into a LiveResponsePacket. It
 * then asks the registered CallPermissionListeners, in registration order, whether the call is
 * allowed, and returns their answer to the caller of onData. A listener is only consulted if it
 * was registered before the packet arrived.
 */
package com.yy.a.velrilor.call.handler;

import com.yy.a.velrilor.basesdk.service.ServiceDataListener;
import com.yy.a.velrilor.basesdk.service.protocol.LiveResponsePacket;
import com.yy.a.velrilor.call.CallPermissionListener;
import com.yy.core.velrilor.frameworks.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class CallDataHandler implements ServiceDataListener {
    /**
     * The list order is the order in which listeners are consulted. A listener registered twice
     * appears twice.
     */
    private List<CallPermissionListener> handlers = new ArrayList<>();

    public void registerHandler(CallPermissionListener permissionListener){
        handlers.add(permissionListener);
    }
    @Override
    public boolean onData(int uri, int sid, byte[] data) {
        // only packets of service id 289 are handled here
        if(sid == 289){
            LiveResponsePacket responsePacket = new LiveResponsePacket();
            // Must run before getType and text are read, because both come from the unmarshalled
            // bytes.
            responsePacket.unmarshall(data);
            int type = responsePacket.getType();
            Logger.info("CallServiceDataHandler", "onReceiverProtocolUri = %d", type);
            String text = responsePacket.text;
            Logger.debug("CallServiceDataHandler", "onReceiverProtocol data = %s", text);
            return  dispatchToHandlers(type, text);
        }
        // Packets with any other service id are reported as not handled.
        return false;
    }

    /**
     * Stops at the first listener that returns true, so later listeners are not called. With no
     * listeners the result is false.
     */
    private boolean dispatchToHandlers(int type, String text) {
        boolean allowed = false;
        for (CallPermissionListener listener : handlers) {
            if(listener.isCallAllowed(type, text)){
                allowed = true;
                break;
            }
        }
        return allowed;
    }
}
