/*
 * Process-wide registry mapping each page's webid to its BusHandler and routing calls between
 * pages. getInstance() creates the one instance lazily under a class lock. register() and
 * unregister() maintain the map; invoke() targets one handler with a unique callback id,
 * broadcast() reaches every handler listing the method, and resolveCallbacks() offers an answer to
 * every handler because the id alone does not name its holder. Results are BusHandler's integer
 * codes.
 */
package com.yy.actmidwareui.javascript.webbus;

import com.yy.actmidwareui.javascript.api.Module;
import com.yy.core.velrilor.frameworks.utils.CollectionUtils;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class WebBusCore implements WebBus {

    public static String NAME = "WebBusCoreImpl";

    private static WebBusCore instance;

    private Map<String, BusHandler> registry = new ConcurrentHashMap<>();

    public static WebBusCore getInstance() {
        synchronized (WebBusCore.class) {
            if (instance == null) {
                instance = new WebBusCore();
            }
        }
        return instance;
    }

    public int register(String webId, List<String> methods, BusHandler handler) {
        if (CollectionUtils.isEmpty(webId) || handler == null || CollectionUtils.isEmpty(methods)) {
            return BusHandler.INVALID_ARGS;
        }

        // The first registration for a webid wins; a second one gets DUPLICATE and its methods are
        // not added.
        if (registry.containsKey(webId)) {
            return BusHandler.DUPLICATE;
        }
        registry.put(webId, handler);
        handler.addMethods(methods);
        return BusHandler.OK;
    }

    public int unregister(String webId) {
        if (CollectionUtils.isEmpty(webId) || !registry.containsKey(webId)) {
            return BusHandler.INVALID_ARGS;
        }
        // Only the map entry goes; callbacks still pending in that handler are no longer reachable
        // through resolveCallbacks().
        registry.remove(webId);
        return BusHandler.OK;
    }
    public int invoke(String webId, String method, JSONObject param, Module.Callback callback) {
        // An empty webid or method, an unknown webid, or a method the handler did not register all
        // give NOT_FOUND.
        if (CollectionUtils.isEmpty(webId) || CollectionUtils.isEmpty(method) || !registry.containsKey(webId) || !registry.get(webId).getMethods().contains(method)) {
            return BusHandler.NOT_FOUND;
        }
        BusHandler handler = registry.get(webId);
        if (handler == null) {
            return BusHandler.NO_CALLBACK;
        }
        // For webid pageA, method show and a counter reaching 3, the callback id is pageA_show_3.
        handler.dispatch(method, param == null? new JSONObject():param, webId + "_" + method + "_" + handler.nextId(), callback);
        return BusHandler.OK;
    }
    public int broadcast(String method, JSONObject param) {
        if (CollectionUtils.isEmpty(method))  {
            return BusHandler.NOT_FOUND;
        }
        for (Map.Entry<String, BusHandler> item : registry.entrySet()) {
            if (!item.getValue().getMethods().contains(method) || !registry.containsKey(item.getKey()) ||
                    registry.get(item.getKey())== null) {
                continue;
            }

            // An empty id and null callback mean no webBusContext is added and nothing waits for
            // an answer.
            registry.get(item.getKey()).dispatch(method, param, "", null);
        }
        return BusHandler.OK;
    }
    public int resolveCallbacks(String callbackId, String param) {

        if (CollectionUtils.isEmpty(callbackId)) {
            return BusHandler.NO_CALLBACK;
        }
        for (Map.Entry<String, BusHandler> item : registry.entrySet()) {
            if (item == null || item.getValue() == null) {
                continue;
            }
            // Handlers that do not hold the id ignore it, so OK is returned even when no handler
            // held it.
            item.getValue().resolveCallback(callbackId, param);
        }
        return BusHandler.OK;
    }
}
