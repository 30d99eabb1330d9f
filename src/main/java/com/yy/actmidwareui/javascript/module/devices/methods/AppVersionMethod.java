/*
 * Reports the app version name, looked up with the host's activity context, to scripts under the
 * name "appVersion".
 */
package com.yy.actmidwareui.javascript.module.devices.methods;

import com.yy.actmidwareui.javascript.api.BaseApiModule;
import com.yy.actmidwareui.javascript.api.Module;
import com.yy.actmidwareui.javascript.json.JsonParser;
import com.yy.actmidwareui.ui.purewebview.ScriptHost;

import java.lang.ref.WeakReference;
import com.yy.core.velrilor.frameworks.utils.AppInfoUtils;

/**
 * 获取版本号
 */
public class AppVersionMethod extends BaseApiModule {

    @Override
    public String invoke(String args, Module.Callback jscb, WeakReference<ScriptHost> webViewRef) {

        // The host must still be alive because its context is needed for the lookup; otherwise an
        // empty string is returned and no callback runs.
        ScriptHost webView = webViewRef.get();
        if (webView == null) {
            return "";
        }
        String result = AppInfoUtils.getVersionName(webView.getActContext());

        if (jscb != null) {

            // The callback gets single-quoted JSON; the return value carries the same JSON without
            // quotes, so both paths report one value.
            jscb.onResult("'" + JsonParser.toJson(result) + "'");
        }

        return JsonParser.toJson(result);
    }

    @Override
    public String getName() {
        return "appVersion";
    }
}
