/*
 * Removes a page's webid from the web bus. The reply carries WebBusCore's code: OK when the id was
 * registered, INVALID_ARGS when it is empty or unknown; without a webid key, or when param is not
 * valid JSON, msg keeps its initial code. The reply is returned and also passed to the callback in
 * single quotes.
 */
package com.yy.actmidwareui.javascript.module.data.methods;

import android.util.Log;

import com.yy.actmidwareui.javascript.JsMessage;
import com.yy.actmidwareui.javascript.api.BaseApiModule;
import com.yy.actmidwareui.javascript.api.Module;
import com.yy.actmidwareui.javascript.json.JsonParser;
import com.yy.actmidwareui.javascript.webbus.WebBusCore;
import com.yy.actmidwareui.ui.purewebview.ScriptHost;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class UnregisterMethod extends BaseApiModule {
    @Override
    public String invoke(String param, Module.Callback callback, WeakReference<ScriptHost> webView) {
        Log.i(getName(), "param:" + param);
        JsMessage msg = new JsMessage();
        try {
            JSONObject jo = new JSONObject(param);
            if (jo.has("webid")) {
                msg.code = WebBusCore.getInstance().unregister(jo.optString("webid"));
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
    public String getName() {
        return "webBusUnRegister";
    }
}
