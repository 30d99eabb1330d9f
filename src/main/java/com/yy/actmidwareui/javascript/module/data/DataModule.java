/*
 * Routes script calls in the "data" group to method objects looked up by name. The constructor
 * keeps the script host only weakly, stores an optional fallback dispatcher and registers the four
 * web-bus methods: webBusCallBack, webBusInvoke, webBusRegister and webBusUnRegister. handle()
 * runs the matching method with the host reference, and destroy() calls destroy() on every
 * registered method before emptying the table.
 */
package com.yy.actmidwareui.javascript.module.data;

import com.yy.actmidwareui.javascript.api.Module;
import com.yy.actmidwareui.javascript.module.ModuleDispatcher;
import com.yy.actmidwareui.javascript.module.data.methods.CallbackMethod;
import com.yy.actmidwareui.javascript.module.data.methods.InvokeMethod;
import com.yy.actmidwareui.javascript.module.data.methods.RegisterMethod;
import com.yy.actmidwareui.javascript.module.data.methods.UnregisterMethod;
import com.yy.actmidwareui.ui.purewebview.ScriptHost;
import com.yy.core.velrilor.frameworks.utils.CollectionUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataModule implements Module {

    private Map<String, Method2> methods = new HashMap<>();

    /**
     * Weak, so this module does not keep the host alive; methods receive this reference and have
     * to check get() for null.
     */
    private WeakReference<ScriptHost> webViewRef = null;

    private ModuleDispatcher fallback;

    public DataModule(ScriptHost webView, ModuleDispatcher dispatcher) {
        webViewRef = new WeakReference<>(webView);
        fallback = dispatcher;

        registerDefaults();
    }

    public void registerDefaults() {
        List<Method2> defaults = new ArrayList<Method2>() {
            {
                add(new CallbackMethod());
                add(new InvokeMethod());
                add(new RegisterMethod());
                add(new UnregisterMethod());
            }
        };
        registerMethods(defaults);
    }

    @Override
    public String handle(String method, String param, Callback callback) {
        String res;

        Method2 current = methods.get(method);
        if (current != null) {
            res = current.invoke(param, callback, webViewRef);
        } else {
            if (fallback != null) {
                // Names with no registered method go to the fallback tagged with the group "data";
                // with no fallback the caller gets an empty string.
                res = fallback.dispatch("data", method, param, callback, webViewRef);
            } else {
                res = "";
            }
        }
        return res;
    }

    @Override
    public void registerMethods(List<Method2> moduleMethods) {
        if (!CollectionUtils.isEmpty(moduleMethods)) {
            for (Method2 m : moduleMethods) {
                // A method whose name is already present replaces the old one, and the old one's
                // destroy() runs first, so for example a replaced RegisterMethod unregisters its
                // webids.
                if (methods.containsKey(m.getName())) {
                    methods.remove(m.getName()).destroy();
                }
                methods.put(m.getName(), m);
            }
        }
    }

    @Override
    public void destroy() {
        for (Map.Entry<String, Method2> item : methods.entrySet()) {
            item.getValue().destroy();
        }
        methods.clear();
    }

    @Override
    public String getName() {
        return "data";
    }
}
