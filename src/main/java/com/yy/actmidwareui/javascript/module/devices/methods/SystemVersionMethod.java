/*
 * Reports the Android release string from Build.VERSION.RELEASE to scripts under the name
 * "systemVersion".
 */
package com.yy.actmidwareui.javascript.module.devices.methods;

import com.yy.actmidwareui.javascript.api.BaseApiModule;
import com.yy.actmidwareui.javascript.api.Module;
import com.yy.actmidwareui.javascript.json.JsonParser;
import com.yy.actmidwareui.ui.purewebview.ScriptHost;

import android.os.Build;

import java.lang.ref.WeakReference;

/**
 * 获取系统版本
 *
 */
public class SystemVersionMethod extends BaseApiModule {

    @Override
    public String invoke(String args, Module.Callback jscb, WeakReference<ScriptHost> webViewRef) {

        // The release string needs no host, but a collected host still gives an empty string with
        // no callback.
        ScriptHost webView = webViewRef.get();
        if (webView == null) {
            return "";
        }

        if (jscb != null) {

            // The callback gets the JSON wrapped in single quotes; the return value is the same
            // JSON without them.
            jscb.onResult("'" + JsonParser.toJson(Build.VERSION.RELEASE) + "'");
        }

        return JsonParser.toJson(Build.VERSION.RELEASE);
    }

    @Override
    public String getName() {
        return "systemVersion";
    }
}
