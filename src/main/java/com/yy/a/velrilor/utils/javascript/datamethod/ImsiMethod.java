/*
 * Answers the "imsi" script call with the device IMSI from DeviceIdUtils serialized as JSON,
 * adding single quotes only around the callback copy.
 */
package com.yy.a.velrilor.utils.javascript.datamethod;

import android.app.Activity;

import com.yy.core.velrilor.frameworks.utils.DeviceIdUtils;
import com.yy.actmidwareui.javascript.api.BaseApiModule;
import com.yy.actmidwareui.javascript.api.Module.Callback;
import com.yy.actmidwareui.javascript.json.JsonParser;
import com.yy.actmidwareui.ui.purewebview.ScriptHost;

import java.lang.ref.WeakReference;

public class ImsiMethod extends BaseApiModule {
    @Override
    public String invoke(String params, Callback jsCallback, WeakReference<ScriptHost> weakRef) {
        // Neither the host nor the activity is null-checked: a cleared reference throws out of
        // invoke, and the callback is then never reached.
        ScriptHost scriptHost = weakRef.get();
        Activity context = scriptHost.getActContext();
        if (jsCallback != null) {
            jsCallback.onResult("'" + JsonParser.toJson(DeviceIdUtils.getImsi(context)) + "'");
        }
        return JsonParser.toJson(DeviceIdUtils.getImsi(context));

    }
    @Override
    public String getName() {
        return "imsi";
    }
}
