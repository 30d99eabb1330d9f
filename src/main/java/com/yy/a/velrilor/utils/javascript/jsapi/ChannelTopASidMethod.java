/*
 * Answers the script call getChannelTopASid with LoginHelper.getChannelId() as a string. If a
 * callback is given, it receives the JSON-encoded value, and the plain string is returned either
 * way.
 */
package com.yy.a.velrilor.utils.javascript.jsapi;

import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.actmidwareui.javascript.api.BaseApiModule;
import com.yy.actmidwareui.javascript.api.Module;
import com.yy.actmidwareui.javascript.json.JsonParser;
import com.yy.actmidwareui.ui.purewebview.ScriptHost;
import com.yy.velrilor.utils.LoginHelper;

import java.lang.ref.WeakReference;

public class ChannelTopASidMethod extends BaseApiModule {

    @Override
    public String invoke(String qualifiedName, Module.Callback callback,
                         WeakReference<ScriptHost> context) {
        // Stays empty when getChannelId() throws. The failure is only logged, so script still
        // receives a value.
        String topASid = "";
        try {
            topASid = String.valueOf(LoginHelper.getChannelId());

        } catch (Exception e) {
            Logger.error(this, e);
        }
        if (callback != null) {
            // The callback receives the JSON-encoded value, whereas the method returns the
            // unencoded string.
            callback.onResult(JsonParser.toJson(topASid));
        }
        return topASid;
    }

    @Override
    public String getName() {
        return "getChannelTopASid";
    }
}
