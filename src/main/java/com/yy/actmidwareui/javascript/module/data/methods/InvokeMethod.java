/*
 * Sends a call from one page to others over the web bus. With both webid and method it targets
 * that one registered handler, whose page answers later through webBusCallBack; with only method
 * it is broadcast to every handler that lists the method, and no answer is collected.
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

import org.json.JSONObject;

public class InvokeMethod extends BaseApiModule {
    @Override
    public String invoke(String param, Module.Callback callback, WeakReference<ScriptHost> webView) {
        Log.i(getName(), "param:" + param);
        JsMessage msg = new JsMessage();
        // Starting at -1 makes a missing method key or a parse failure count as failure below.
        msg.code = -1;
        try {
            JSONObject jo = new JSONObject(param);
            if (jo.has("webid") && jo.has("method")) {
                msg.code = WebBusCore.getInstance().invoke(jo.optString("webid"), jo.optString("method"), jo.optJSONObject("param"), callback);

            } else if (jo.has("method")){
                msg.code = WebBusCore.getInstance().broadcast(jo.optString("method"), jo.optJSONObject("param"));
            }
        } catch (Throwable e) {
            Log.e(getName(), "error=" + e);
        }
        // On OK nothing is sent now: a targeted invoke's callback fires later, when the target
        // page resolves it, and a broadcast gets no reply at all; any other code is reported at
        // once.
        if (msg.code != BusHandler.OK) {
            String res = JsonParser.toJson(msg);
            if (callback != null) {
                callback.onResult("'" + res + "'");
            }
            return res;
        }
        return "";
    }

    @Override
    public String getName() {
        return "webBusInvoke";
    }
}
