/*
 * One page's endpoint on the web bus: it holds the method names the page exposes, the native
 * callbacks still waiting for that page's answers, and a counter used to build callback ids.
 * dispatch() tags the outgoing params with a callback id and stores the callback, then calls
 * sendToWeb(), which subclasses implement to reach the page. resolveCallback() later removes that
 * entry and fires it.
 */
package com.yy.actmidwareui.javascript.webbus;

import com.yy.actmidwareui.javascript.api.Module;
import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
import com.yy.core.velrilor.frameworks.utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BusHandler {

    // Result codes returned by the web bus operations
    public static int OK = 0;
    public static int NOT_FOUND = 1;
    public static int INVALID_ARGS = 2;
    public static int NO_CALLBACK = 3;
    public static int DUPLICATE = 4;

    private Map<String, Module.Callback> callbacks = new HashMap<>();

    private long counter;
    /**
     * addAll keeps repeats, so a name can appear more than once.
     */
    private List<String> methods = new ArrayList<>();

    public void addMethods(List<String> items) {
        if (!CollectionUtils.isEmpty(items)) {
            this.methods.addAll(items);
        }
    }

    public List<String> getMethods() {
        return methods;
    }

    public void dispatch(String method, JSONObject param, String callbackId, Module.Callback callback) {
        // Only a non-empty id together with a callback is stored; broadcasts pass "" and null, so
        // their params go out untagged.
        if (!CollectionUtils.isEmpty(callbackId) && callback != null) {
            try {
                if (param == null) {
                    param = new JSONObject();
                }
                // webBusContext is the key CallbackMethod reads when the page answers.
                param.put("webBusContext", callbackId);
            } catch (JSONException e) {
                Logger.error("invokeToWeb", "add context error");
            }
            callbacks.put(callbackId, callback);
        }
        sendToWeb(method, param);
    }

    public void resolveCallback(String callbackId, String param) {
        // Unknown or already resolved ids are ignored; removing the entry makes each callback fire
        // at most once.
        if (callbacks.containsKey(callbackId)) {
            Module.Callback callback = callbacks.remove(callbackId);
            if (callback != null) {
                callback.onResult("'"+param+"'");
            }
        }
    }
    public long nextId() {
        // Pre-increment, so the first id is 1.
        return ++counter;
    }

    protected abstract void sendToWeb(String method, JSONObject param);
}
