/*
 * Reports the device model from Build.MODEL to scripts under the name "deviceName", falling back
 * to "unknown" if reading it throws.
 */
package com.yy.actmidwareui.javascript.module.devices.methods;

import com.yy.actmidwareui.javascript.api.BaseApiModule;
import com.yy.actmidwareui.javascript.api.Module;
import com.yy.actmidwareui.javascript.json.JsonParser;
import com.yy.actmidwareui.ui.purewebview.ScriptHost;

import android.os.Build;

import java.lang.ref.WeakReference;

/**
 * 获取设备型号
 *
 */
public class DeviceNameMethod extends BaseApiModule {

    @Override
    public String invoke(String args, Module.Callback jscb, WeakReference<ScriptHost> webViewRef) {

        // The model needs no host, but a collected host still gives an empty string with no
        // callback.
        ScriptHost webView = webViewRef.get();
        if (webView == null) {
            return "";
        }

        if (jscb != null) {

            jscb.onResult("'" + JsonParser.toJson(getModel()) + "'");
        }

        return JsonParser.toJson(getModel());
    }

    /**
     * String.format with "%s" turns a null model into the text "null"; any exception leaves the
     * "unknown" default in place.
     */
    private String getModel() {
        String model = "unknown";
        try {
            model = String.format("%s", Build.MODEL);
        } catch (Exception e) {

        }
        return model;
    }

    @Override
    public String getName() {
        return "deviceName";
    }
}
