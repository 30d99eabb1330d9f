/*
 * Maps component types to providers and answers getComponent from them. A class added with
 * registerType makes getComponent return the registry itself. Any other class is looked up in the
 * map by exact key, and that provider is asked to provide it. addComponent first offers the
 * provider to the host as a ComponentHandler and then stores it. putComponent only replaces the
 * mapping, with no notification.
 */
package com.yy.a.velrilor.basesdk.component;

import androidx.annotation.Nullable;

import com.yy.a.velrilor.basesdk.locator.ServiceLocatorBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ComponentRegistry extends ServiceLocatorBase {

    private List<Class<?>> registeredTypes = new ArrayList<>();
    private Map<Class<?>, ComponentProvider> componentMap = new HashMap<>();

    public void addComponent(Class<?> cls, ComponentProvider cp) {
        notifyHandlerAttached(cp);
        componentMap.put(cls, cp);
    }

    /**
     * replace component
     */
    public void putComponent(Class<?> cls, ComponentProvider cp) {
        componentMap.put(cls, cp);
    }

    private void notifyHandlerAttached(ComponentProvider componentProvider) {
        ComponentHost host = getHost();
        // getHost returns null in this class, so no handler is notified unless a subclass supplies
        // a host.
        if (host == null)
            return;

        ComponentHandler handler = componentProvider.provide(ComponentHandler.class);
        if (handler != null) {
            // A handler attached this way always receives -1 as its id.
            handler.onHostAttached(host, -1);
        }
    }

    public <T extends Component> void registerType(Class<T> cls) {
        registeredTypes.add(cls);
    }

    @Override
    @Nullable
    public <T extends Component> T getComponent(Class<T> cls) {

        boolean ret = false;
        for(Class<?> c : registeredTypes){
            if(c == cls){
                ret = true;
                break;
            }
        }
        // Registered types take priority: for such a class the map is never consulted.
        return ret ? (T)this : observe(cls);
    }

    private <T extends Component> T observe(Class<T> cls) {
        ComponentProvider cp = componentMap.get(cls);
        if (cp == null)
            return null;

        return cp.provide(cls);
    }

    public ComponentHost getHost() {
        return null;
    }

}
