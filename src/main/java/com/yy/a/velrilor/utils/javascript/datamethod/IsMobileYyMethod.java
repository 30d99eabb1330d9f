/*
 * Answers the "isMobileYY" script call with a fixed reply, ignoring the params and the host. The
 * reply is the text "false" serialized as a JSON string, not a JSON boolean. It is quoted for the
 * callback and returned bare.
 */
package com.yy.a.velrilor.utils.javascript.datamethod;

import com.yy.actmidwareui.javascript.api.BaseApiModule;
import com.yy.actmidwareui.javascript.api.Module.Callback;
import com.yy.actmidwareui.javascript.json.JsonParser;
import com.yy.actmidwareui.ui.purewebview.ScriptHost;

import java.lang.ref.WeakReference;

public class IsMobileYyMethod extends BaseApiModule {
    @Override
    public String getName() {
        return "isMobileYY";
    }

    @Override
    public String invoke(String params, Callback jsCallback, WeakReference<ScriptHost> weakRef) {
        if (jsCallback != null) {
            jsCallback.onResult("'" + JsonParser.toJson("false") + "'");
        }

        return JsonParser.toJson("false");
    }
}
