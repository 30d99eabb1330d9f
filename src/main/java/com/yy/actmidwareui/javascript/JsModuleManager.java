package com.yy.actmidwareui.javascript;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.yy.actmidwareui.javascript.api.FailureCallback;
import com.yy.actmidwareui.javascript.api.Module;
import com.yy.actmidwareui.javascript.json.JsonParser;
import com.yy.actmidwareui.ui.purewebview.ScriptHost;
import com.yy.core.velrilor.frameworks.utils.Logger;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The object a web view exposes to its page's script: routes invoke(module, method, param,
 * callback) to the module of that name and runs the named script function with the answer.
 */
public class JsModuleManager {

    private final WeakReference<ScriptHost> hostRef;
    private final Map<String, Module> modules = new ConcurrentHashMap<>();

    public JsModuleManager(ScriptHost host) {
        this.hostRef = new WeakReference<>(host);
    }

    /**
     * Adds a module under its name; a module registered under the same name is destroyed.
     */
    public void register(Module module) {
        Module old = modules.put(module.getName(), module);
        if (old != null && old != module) {
            old.destroy();
        }
    }

    public Module getModule(String name) {
        return name == null ? null : modules.get(name);
    }

    /**
     * Called by the page's script.
     *
     * @param callback name of a script function that takes the answer; may be empty.
     * @return the method's answer, or a JsMessage with code -1 when the module is unknown or the
     * method fails.
     */
    @JavascriptInterface
    public String invoke(String module, String method, String param, String callback) {
        Module target = getModule(module);
        if (target == null) {
            Logger.error("JsModuleManager", "no module " + module + " for " + method);
            return JsonParser.toJson(new JsMessage(-1));
        }
        try {
            String result = target.handle(method, param, TextUtils.isEmpty(callback) ? null : new ScriptCallback(callback));
            return result == null ? "" : result;
        } catch (Throwable t) {
            Logger.error("JsModuleManager", "invoke " + module + "." + method + " failed", t);
            return JsonParser.toJson(new JsMessage(-1));
        }
    }

    public void destroy() {
        for (Module module : modules.values()) {
            module.destroy();
        }
        modules.clear();
    }

    private class ScriptCallback implements FailureCallback {
        private final String function;

        ScriptCallback(String function) {
            this.function = function;
        }

        @Override
        public void onResult(String result) {
            ScriptHost host = hostRef.get();
            if (host != null) {
                host.executeScript("javascript:" + function + "(" + result + ")");
            }
        }

        @Override
        public void onFailure(String result) {
            onResult(result);
        }
    }
}
