/*
 * Reports the network status from DeviceModule.getNetworkType to scripts under the name
 * "networkStatus".
 */
package com.yy.actmidwareui.javascript.module.devices.methods;

import com.yy.actmidwareui.javascript.api.BaseApiModule;
import com.yy.actmidwareui.javascript.api.Module;
import com.yy.actmidwareui.javascript.json.JsonParser;
import com.yy.actmidwareui.javascript.module.devices.DeviceModule;
import com.yy.actmidwareui.ui.purewebview.ScriptHost;

import java.lang.ref.WeakReference;

/**
 * 获取网络类型
 *
 */
public class NetworkStatusMethod extends BaseApiModule {

    @Override
    public String invoke(String args, Module.Callback jscb, WeakReference<ScriptHost> webViewRef) {

        // Without a live host there is no context to query the network with, so an empty string is
        // returned and no callback runs.
        ScriptHost webView = webViewRef.get();
        if (webView == null) {
            return "";
        }

        if (jscb != null) {

            // The int is concatenated into a String before encoding, so status 2 is passed as "2";
            // the status is queried again for the return value.
            jscb.onResult("'" + JsonParser.toJson("" + DeviceModule.getNetworkType(webView.getActContext())) + "'");
        }

        return JsonParser.toJson("" + DeviceModule.getNetworkType(webView.getActContext()));
    }

    @Override
    public String getName() {
        return "networkStatus";
    }
}
