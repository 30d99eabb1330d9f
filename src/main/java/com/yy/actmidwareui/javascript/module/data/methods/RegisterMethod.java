/*
 * Lets a page join the web bus under a webid, naming the methods other pages may call on it. The
 * BusHandler built here delivers each call by running script on the page's ScriptHost through the
 * weak reference, so once the host is collected messages are dropped. Every webid seen is
 * remembered, and destroy() unregisters all of them from WebBusCore.
 */
package com.yy.actmidwareui.javascript.module.data.methods;

import android.util.Log;

import com.yy.actmidwareui.javascript.JsMessage;
import com.yy.actmidwareui.javascript.api.BaseApiModule;
import com.yy.actmidwareui.javascript.api.Module;
import com.yy.actmidwareui.javascript.json.JsonParser;
import com.yy.actmidwareui.javascript.webbus.BusHandler;
import com.yy.actmidwareui.javascript.webbus.WebBusCore;
import com.yy.actmidwareui.ui.purewebview.ScriptHost;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RegisterMethod extends BaseApiModule {
    /**
     * Holds only the webid of the latest register call.
     */
    String webId;
    private final List<String> registeredWebIds = new ArrayList<>();
    @Override
    public String invoke(String param, Module.Callback callback, WeakReference<ScriptHost> webView) {
        Log.i(getName(), "param:" + param);
        JsMessage msg = new JsMessage();

        try {
            JSONObject jo = new JSONObject(param);
            if (jo.has("webid") && jo.has("methods")) {
                webId = jo.optString("webid");
                // Recorded before register() runs, so destroy() later unregisters this id whatever
                // register() returned.
                if (!registeredWebIds.contains(webId)) {
                    registeredWebIds.add(webId);
                }
                // If "methods" is not an array, optJSONArray gives null and the loop throws; the
                // catch below logs it and msg is returned as created.
                JSONArray methods = jo.optJSONArray("methods");
                List<String> m = new ArrayList<>();
                for (int i = 0;i < methods.length(); i++) {
                    m.add(methods.getString(i));
                }
                // WebBusCore answers DUPLICATE when the webid is already present, leaving the
                // first handler in place.
                msg.code = WebBusCore.getInstance().register(webId, m, new BusHandler(){

                    @Override
                    public void sendToWeb(String method, JSONObject param) {
                        ScriptHost mWebView = webView.get();
                        if (mWebView != null) {
                            // escape so the JSON text survives inside the single-quoted script literal
                            String json = param.toString().replace("\\", "\\\\").replace("'", "\\'");
                            // For method onMsg and param {"a":"it's"}, the script run is
                            // javascript:onMsg(JSON.parse('{"a":"it\'s"}')).
                            mWebView.executeScript("javascript:" + method + "(JSON.parse('" + json + "'))");
                        }
                    }
                });
            }
        } catch (Throwable e) {
            Log.e(getName(), "error=" + e);
        }
        String res = JsonParser.toJson(msg);
        if (callback != null) {
            callback.onResult("'" + res + "'");
        }
        return res;
    }

    @Override
    public void destroy() {
        super.destroy();
        // Each webid this instance has seen is removed from the shared registry.
        for (String id : registeredWebIds) {
            WebBusCore.getInstance().unregister(id);
        }
        registeredWebIds.clear();
    }

    @Override
    public String getName() {
        return "webBusRegister";
    }
}
