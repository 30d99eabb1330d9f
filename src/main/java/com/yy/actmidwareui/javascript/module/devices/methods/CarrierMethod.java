/*
 * Reports the numeric carrier code from DeviceModule.getCarrierCode to scripts under the name
 * "carrier".
 */
package com.yy.actmidwareui.javascript.module.devices.methods;

import com.yy.actmidwareui.javascript.api.BaseApiModule;
import com.yy.actmidwareui.javascript.api.Module;
import com.yy.actmidwareui.javascript.json.JsonParser;
import com.yy.actmidwareui.javascript.module.devices.DeviceModule;
import com.yy.actmidwareui.ui.purewebview.ScriptHost;

import java.lang.ref.WeakReference;

/**
 * 获取运营商
 *
 */
public class CarrierMethod extends BaseApiModule {

    @Override
    public String invoke(String args, Module.Callback jscb, WeakReference<ScriptHost> webViewRef) {

        // Without a live host there is no context, so the method returns an empty string and does
        // not call back.
        ScriptHost webView = webViewRef.get();
        if (webView == null) {
            return "";
        }
        if (jscb != null) {

            // The code is turned into a String before encoding, so carrier code 1 is passed as
            // "1"; the code is looked up again separately for the return value.
            jscb.onResult("'" + JsonParser.toJson("" + DeviceModule.getCarrierCode(webView.getActContext())) + "'");
        }

        return JsonParser.toJson("" + DeviceModule.getCarrierCode(webView.getActContext()));
    }

    @Override
    public String getName() {
        return "carrier";
    }
}
