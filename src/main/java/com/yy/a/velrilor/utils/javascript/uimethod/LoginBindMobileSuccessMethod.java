/*
 * Handles "lgnBindMobileSuccess" by logging the params and sending a new JavascriptBridge to the
 * listener registered under component id 3. The params themselves are not forwarded. The reply is
 * always a default JsMessage, whether or not a listener was found.
 */
package com.yy.a.velrilor.utils.javascript.uimethod;

import com.yy.app.velrilor.basesdk.event.EventListener;
import com.yy.a.velrilor.commgr.ComMgrImpl;
import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.a.velrilor.utils.javascript.bridge.JavascriptBridge;
import com.yy.actmidwareui.javascript.JsMessage;
import com.yy.actmidwareui.javascript.api.BaseApiModule;
import com.yy.actmidwareui.javascript.api.Module.Callback;
import com.yy.actmidwareui.javascript.json.JsonParser;
import com.yy.actmidwareui.ui.purewebview.ScriptHost;

import java.lang.ref.WeakReference;

public class LoginBindMobileSuccessMethod extends BaseApiModule {
    @Override
    public String getName() {
        return "lgnBindMobileSuccess";
    }

    @Override
    public String invoke(String params, Callback jsCallback, WeakReference<ScriptHost> weakRef) {
        Logger.info("LoginBindMobile", "result = %s", params);
        JsMessage result = new JsMessage();

        EventListener listener = ComMgrImpl.getInstance().getComponentById(3, EventListener.class);

        if (listener != null) {
            listener.onEvent(new JavascriptBridge());
        }

        if (jsCallback != null) {
            jsCallback.onResult("'" + JsonParser.toJson(result) + "'");
        }

        return JsonParser.toJson(result);
    }

}
