/*
 * Handles "getOrientation" by reporting isLandscape as 1 when the host activity's configuration is
 * landscape. It reports 0 for any other orientation and also when the activity is null.
 */
package com.yy.a.velrilor.utils.javascript.uimethod;

import android.app.Activity;
import android.content.res.Configuration;

import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.actmidwareui.javascript.api.BaseApiModule;
import com.yy.actmidwareui.javascript.api.Module.Callback;
import com.yy.actmidwareui.javascript.json.JsonParser;
import com.yy.actmidwareui.ui.purewebview.ScriptHost;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

/**
 * Description：获取屏幕方向
 */
public class GetOrientationMethod extends BaseApiModule {
    @Override
    public String getName() {
        return "getOrientation";
    }

    @Override
    public String invoke(String params, Callback jsCallback, WeakReference<ScriptHost> weakRef) {

        JSONObject eValue = new JSONObject();
        Activity context = weakRef.get().getActContext();
        try {
            if (context != null) {
                int orientation = context.getResources().getConfiguration().orientation;
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    eValue.put("isLandscape", 1);
                } else {
                    eValue.put("isLandscape", 0);
                }
            } else {
                eValue.put("isLandscape", 0);
            }
            if (jsCallback != null) {
                // JSONObject.quote turns the object text into a JSON string literal, so the page
                // receives escaped text such as "{\"isLandscape\":1}" rather than an object.
                jsCallback.onResult(JSONObject.quote(eValue.toString()));
            }
        } catch (Exception e) {

            // Exceptions are only logged; the return still carries whatever key was put before the
            // failure.
            Logger.error(TAG, e);

        }

        // The quoted text is passed through JsonParser.toJson once more, so the return value gets
        // one more encoding step than the callback copy.
        return JsonParser.toJson(JSONObject.quote(eValue.toString()));
    }

    private static final String TAG = "GetOrientation";
}
