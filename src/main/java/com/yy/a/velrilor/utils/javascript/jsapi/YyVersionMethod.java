/*
 * Answers the script call getYYVersion with the app's local version string, read through the
 * host's Activity. It logs the result, and the version stays empty when the host or its Activity
 * is unavailable.
 */
package com.yy.a.velrilor.utils.javascript.jsapi;

import android.app.Activity;

import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.actmidwareui.javascript.api.BaseApiModule;
import com.yy.actmidwareui.javascript.api.Module;
import com.yy.actmidwareui.javascript.json.JsonParser;
import com.yy.actmidwareui.ui.purewebview.ScriptHost;

import java.lang.ref.WeakReference;
import com.yy.core.velrilor.frameworks.utils.VersionUtils;

public class YyVersionMethod extends BaseApiModule {

    @Override
    public String invoke(final String qualifiedName, Module.Callback callback,
                         WeakReference<ScriptHost> context) {
        String version = "";
        try {
            // A cleared weak reference, or a null reference, makes get() throw. The catch below
            // turns that into an empty version instead of a failure.
            Activity activity = context.get().getActContext();
            // A host whose Activity context is null also leaves the version empty.
            if (activity != null) {
                version = VersionUtils.getLocalVersion(activity).toVersionString();
            }
        } catch (Exception e) {
            Logger.error("GetYYVersion", e);
        }

        Logger.debug("DataModule", "getYYVersion " + version);
        if (callback != null) {
            // The callback value is the JsonParser output wrapped in single quotes.
            callback.onResult("'" + JsonParser.toJson(version) + "'");
        }
        // The return value is the same JsonParser output without the single quotes.
        return JsonParser.toJson(version);
    }

    @Override
    public String getName() {
        return "getYYVersion";
    }
}
