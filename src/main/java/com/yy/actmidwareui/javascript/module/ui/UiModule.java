/*
 * Routes script calls in the "ui" group to method objects looked up by name, keeping the script
 * host only weakly. No methods are registered at construction, so until registerMethods() adds
 * some, every call goes to the fallback dispatcher tagged "ui", or yields an empty string when
 * there is no fallback. destroy() calls destroy() on each registered method and empties the table.
 */
package com.yy.actmidwareui.javascript.module.ui;

import com.yy.actmidwareui.javascript.api.Module;
import com.yy.actmidwareui.javascript.module.ModuleDispatcher;
import com.yy.actmidwareui.ui.purewebview.ScriptHost;
import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
import com.yy.core.velrilor.frameworks.utils.Logger;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UiModule implements Module {

    private WeakReference<ScriptHost> webViewRef = null;

    private Map<String, Method2> methods = new HashMap<>();

    private ModuleDispatcher fallback;

    public UiModule(ScriptHost webView, ModuleDispatcher dispatcher) {
        webViewRef = new WeakReference<>(webView);
        fallback = dispatcher;

        // init() has no body, so the method table starts empty.
        init();
    }

    private void init() {
    }

    @Override
    public String handle(String method, String param, Callback callback) {
        String res = "";
        // Every call is logged with its method name and param before lookup.
        Logger.info("UiModule", "invoke() called : method=" + method + " , param=" + param);

        Method2 current = methods.get(method);
        if (current != null) {
            res = current.invoke(param, callback, webViewRef);
        } else {
            if (fallback != null) {
                res = fallback.dispatch("ui", method, param, callback, webViewRef);
            }
        }
        return res;
    }

    @Override
    public void registerMethods(List<Method2> moduleMethods) {
        if (!CollectionUtils.isEmpty(moduleMethods)) {
            for (Method2 m : moduleMethods) {
                if (methods.containsKey(m.getName())) {
                    // A method whose name is already present replaces the old one, whose destroy()
                    // runs first.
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
        return "ui";
    }
}
