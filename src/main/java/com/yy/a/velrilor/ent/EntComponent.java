/*
 * Registers the live-section services with a component host and pushes a chosen room id to a
 * service config once a service result reports ready. The constructor registers the component
 * types and takes the shared room id map. onHostAttached must run before anything else, because it
 * adds the three live components, fetches the collaborators by host id, and picks selectedRoomId
 * from the app mode. It then subscribes to ServiceResult events, and each one with code 2 calls
 * notifyServiceReady.
 */
package com.yy.a.velrilor.ent;

import com.yy.app.velrilor.basesdk.api.AppConfig;
import com.yy.a.velrilor.basesdk.component.Component;
import com.yy.a.velrilor.basesdk.component.ComponentHandler;
import com.yy.a.velrilor.basesdk.component.ComponentHost;
import com.yy.a.velrilor.basesdk.component.ComponentProvider;
import com.yy.a.velrilor.basesdk.component.ComponentRegistry;
import com.yy.a.velrilor.basesdk.ent.listener.EntListener;
import com.yy.a.velrilor.basesdk.ent.paidgift.PaidGiftManager;
import com.yy.app.velrilor.basesdk.event.EventBus;
import com.yy.a.velrilor.basesdk.service.ServiceConfig;
import com.yy.a.velrilor.basesdk.service.ServiceConnector;
import com.yy.a.velrilor.basesdk.service.result.ServiceResult;
import com.yy.a.velrilor.ent.flower.EntServiceFactory;
import com.yy.a.velrilor.ent.gift.GiftServiceFactory;
import com.yy.a.velrilor.ent.live.EntLiveRepository;
import com.yy.a.velrilor.ent.live.EntLiveServiceFactory;
import com.yy.core.velrilor.frameworks.utils.Logger;

import io.reactivex.functions.Consumer;

import java.util.Map;

/**
 * <p> 直播组件</p>
 *
 */
public class EntComponent extends ComponentRegistry implements ComponentHandler {

    private ComponentHost componentHost;

    private ServiceConnector channelService;

    private ServiceConfig liveService;

    private EventBus eventBus;

    private Map<Integer, Integer> roomIds;

    /**
     * Static, so every instance shares one value, and each onHostAttached call overwrites it;
     * notifyServiceReady reads it later.
     */
    public static int selectedRoomId;

    EntComponent() {
        registerComponents();
        // Refers to the static RoomIdMap map itself, so the lookups below rely on keys 0 and 1
        // being present.
        roomIds = RoomIdMap.roomIds;
    }

    /**
     * 依赖component
     */
    private void registerComponents() {
        registerType(Component.class);
        registerType(ComponentHandler.class);
    }

    @Override
    public void onHostAttached(ComponentHost host, int tag) {
        componentHost = host;
        // The live components are added before any lookup, so the host can already reach them.
        registerLiveComponents();
        channelService = host.getComponentById(2, ServiceConnector.class);
        liveService = host.getComponentById(2, ServiceConfig.class);
        // The EventBus is dereferenced below without a null check, so the host has to supply one
        // under this id.
        eventBus = host.getComponentById(3, EventBus.class);

        // Mode 0 or a missing config selects key 0, and any other mode selects key 1. For example,
        // mode 0 gives 15013 and mode 3 gives 60005.
        AppConfig appConfig = host.getComponentById(0, AppConfig.class);
        if (appConfig != null) {
            if (appConfig.getMode() == 0) {
                selectedRoomId = roomIds.get(0);
            } else {
                selectedRoomId = roomIds.get(1);
            }
        } else {
            selectedRoomId = roomIds.get(0);
        }

        // Every event is cast to ServiceResult; only code 2 logs and pushes the selected room id,
        // and other codes are ignored.
        eventBus.subscribe(ServiceResult.class, new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                onServiceResult((ServiceResult) o);
            }

            public void onServiceResult(ServiceResult result) throws Exception {
                if (result.code == 2) {
                    Logger.info("ServiceChannelReady", "EntService");
                    notifyServiceReady();
                }
            }
        });
    }

    /**
     * 通知频道登录
     */
    private void notifyServiceReady() {
        // Without a ServiceConfig from the host, a ready signal changes nothing.
        if (liveService != null) {
            liveService.setMode(selectedRoomId);
        }
    }

    @Override
    public ComponentHost getHost() {
        return componentHost;
    }

    private void registerLiveComponents() {
        // Each factory is given this component, and its result is cast to ComponentProvider before
        // it is registered under the listed type.
        addComponent(EntLiveRepository.class, (ComponentProvider) EntLiveServiceFactory.createService(this));
        addComponent(PaidGiftManager.class, (ComponentProvider) GiftServiceFactory.create(this));
        addComponent(EntListener.class, (ComponentProvider) EntServiceFactory.createService(this));
    }
}
