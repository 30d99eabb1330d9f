/*
 * Reports the device MAC address from DeviceIdUtils, read with the host's activity context, to
 * scripts under the name "deviceMac".
 */
package com.yy.actmidwareui.javascript.module.devices.methods;

import com.yy.actmidwareui.javascript.api.BaseApiModule;
import com.yy.actmidwareui.javascript.api.Module;
import com.yy.actmidwareui.javascript.json.JsonParser;
import com.yy.actmidwareui.ui.purewebview.ScriptHost;
import com.yy.core.velrilor.frameworks.utils.DeviceIdUtils;

import java.lang.ref.WeakReference;

/**
 * 获取设备MAC地址
 *
 */
public class DeviceMacMethod extends BaseApiModule {

    @Override
    public String invoke(String args, Module.Callback jscb, WeakReference<ScriptHost> webViewRef) {

        // Once the host has been collected, the result is an empty string and no callback runs.
        ScriptHost webView = webViewRef.get();
        if (webView == null) {
            return "";
        }
        // The address is read once and reused for both the callback and the return value, so the
        // two carry the same text.
        String mac = DeviceIdUtils.getMacAddress(webView.getActContext());

        if (jscb != null) {

            jscb.onResult("'" + JsonParser.toJson(mac) + "'");
        }

        return JsonParser.toJson(mac);
    }

    @Override
    public String getName() {
        return "deviceMac";
    }
}
