/*
 * Answers the script call getChannelSubSid with LoginHelper.getChannelAux() turned into a string.
 * If a callback is given, it receives the JSON-encoded value, and the plain string is returned
 * either way.
 */
package com.yy.a.velrilor.utils.javascript.jsapi;

import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.actmidwareui.javascript.api.BaseApiModule;
import com.yy.actmidwareui.javascript.api.Module;
import com.yy.actmidwareui.javascript.json.JsonParser;
import com.yy.actmidwareui.ui.purewebview.ScriptHost;
import com.yy.velrilor.utils.LoginHelper;

import java.lang.ref.WeakReference;

public class ChannelSubSidMethod extends BaseApiModule {

    @Override
    public String invoke(String qualifiedName, Module.Callback callback,
                         WeakReference<ScriptHost> context) {
        // The empty string is the fallback when the lookup throws.
        String aux = "";
        try {

            // Any exception is logged and swallowed, so script gets the fallback instead of an
            // error.
            aux = String.valueOf(LoginHelper.getChannelAux());
        } catch (Exception e) {
            Logger.error(this, e);
        }
        if (callback != null) {
            // The callback gets JsonParser's JSON form, while the return value stays the raw
            // string.
            callback.onResult(JsonParser.toJson(aux));
        }
        return aux;
    }

    @Override
    public String getName() {
        return "getChannelSubSid";
    }
}
