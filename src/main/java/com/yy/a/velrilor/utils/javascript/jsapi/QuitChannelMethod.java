/*
 * Handles the script call quitChannel by invoking LoginHelper.activateChannel() and returning a
 * new JsMessage as JSON.
 */
package com.yy.a.velrilor.utils.javascript.jsapi;

import com.yy.actmidwareui.javascript.JsMessage;
import com.yy.actmidwareui.javascript.api.BaseApiModule;
import com.yy.actmidwareui.javascript.api.Module;
import com.yy.actmidwareui.javascript.json.JsonParser;
import com.yy.actmidwareui.ui.purewebview.ScriptHost;
import com.yy.velrilor.utils.LoginHelper;

import java.lang.ref.WeakReference;

public class QuitChannelMethod extends BaseApiModule {
    @Override
    public String invoke(String qualifiedName, Module.Callback callback,
                         WeakReference<ScriptHost> context) {
        // The message is created with no fields set before serialising, so the reply carries only
        // JsMessage's defaults.
        JsMessage jsMessage = new JsMessage();
        // The callback is never invoked here, so script waiting on it receives nothing and must
        // use the return value.
        LoginHelper.activateChannel();
        return JsonParser.toJson(jsMessage);
    }

    @Override
    public String getName() {
        return "quitChannel";
    }
}
