/*
 * Reports the fixed system name "Android" to scripts under the name "systemName".
 */
package com.yy.actmidwareui.javascript.module.devices.methods;

import com.yy.actmidwareui.javascript.api.BaseApiModule;
import com.yy.actmidwareui.javascript.api.Module;
import com.yy.actmidwareui.javascript.json.JsonParser;
import com.yy.actmidwareui.ui.purewebview.ScriptHost;

import java.lang.ref.WeakReference;

/**
 * 获取系统名称
 *
 */
public class SystemNameMethod extends BaseApiModule {

    @Override
    public String invoke(String args, Module.Callback jscb, WeakReference<ScriptHost> webViewRef) {

        // Unlike the other device methods, this one never dereferences webViewRef, so it still
        // answers after the host has been collected.
        if (jscb != null) {

            jscb.onResult("'" + JsonParser.toJson("Android") + "'");
        }

        return JsonParser.toJson("Android");
    }

    @Override
    public String getName() {
        return "systemName";
    }
}
