/*
 * Answers the "hdid" script call with the value of HiidoSDK.a().c for the host activity,
 * serialized as JSON, passed to the callback inside single quotes and returned without them.
 */
package com.yy.a.velrilor.utils.javascript.datamethod;

import com.yy.actmidwareui.javascript.api.BaseApiModule;
import com.yy.actmidwareui.javascript.api.Module.Callback;
import com.yy.actmidwareui.javascript.json.JsonParser;
import com.yy.actmidwareui.ui.purewebview.ScriptHost;
import com.yy.hiidostatis.api.HiidoSDK;

import java.lang.ref.WeakReference;

public class HdidMethod extends BaseApiModule {
    @Override
    public String getName() {
        return "hdid";
    }

    @Override
    public String invoke(String params, Callback jsCallback, WeakReference<ScriptHost> weakRef) {
        ScriptHost scriptHost = weakRef.get();
        // No catch surrounds this, so the host must still be reachable: a cleared reference throws
        // out of invoke before any reply.
        String value = HiidoSDK.a().c(scriptHost.getActContext());
        if (jsCallback != null) {
            jsCallback.onResult("'" + JsonParser.toJson(value) + "'");
        }

        return JsonParser.toJson(value);
    }
}
