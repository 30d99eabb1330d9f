/*
 * Consumes raw service data only when it comes from its own service id with request type 1091331.
 * It parses that data as an AppCommonFuncBro broadcast. When act, main and sub type are all 1, it
 * turns the broadcast's JSON into a MimiEffectCfg and posts it as a MimiTimedEvent to the host's
 * EventListener.
 */
package com.yy.a.velrilor.mimi.act;

import com.yy.a.velrilor.basesdk.component.ComponentHost;
import com.yy.app.velrilor.basesdk.event.BaseParam;
import com.yy.app.velrilor.basesdk.event.EventListener;
import com.yy.a.velrilor.basesdk.mimi.bean.MimiEffectCfg;
import com.yy.a.velrilor.basesdk.mimi.event.MimiTimedEvent;
import com.yy.a.velrilor.basesdk.service.ServiceDataListener;
import com.yy.core.velrilor.frameworks.utils.JsonUtils;
import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.a.velrilor.mimi.pcs.AppCommonFuncBro;

public class MimiActEventHandler implements ServiceDataListener {

    private int moduleId;
    private ComponentHost host;

    public MimiActEventHandler(int serviceId, ComponentHost host){
        moduleId = serviceId;
        this.host = host;
    }
    @Override
    public boolean onData(int serviceId, int requestType, byte[] data) {
        if(moduleId != serviceId)
            return false;
        switch (requestType) {
            case 1091331:
                handleBroadcast(data);
                return true;
        }
        return false;
    }
    private void handleBroadcast(byte[] params) {
        AppCommonFuncBro bro = new AppCommonFuncBro(params);
        Logger.debug("MimiActEventHandler", "onAppCommonFuncBro: %s", bro.toString());
        // Only broadcasts whose actType, mainType and subType all equal 1 lead to an event; the
        // rest are just logged, and a null MimiEffectCfg is not dispatched.
        if(bro.actType == 1L) {
            if(bro.mainType == 1L
                    && bro.subType == 1L) {
                MimiEffectCfg mimiCfg = JsonUtils.fromJson(bro.jsonData, MimiEffectCfg.class);
                if(mimiCfg != null) {
                    dispatchEvent(new MimiTimedEvent(bro.actType, mimiCfg));
                }
            }
        }
    }
    private void dispatchEvent(BaseParam event) {
        // The listener is looked up again on every dispatch, so an event sent while nothing is
        // registered under id 3 is simply dropped.
        EventListener listener = host.getComponentById(3, EventListener.class);
        if(listener != null)
            listener.onEvent(event);
    }
}
