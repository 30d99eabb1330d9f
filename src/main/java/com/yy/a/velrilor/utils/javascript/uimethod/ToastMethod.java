/*
 * Handles "toast" by reading msg and duration from the JSON params and showing an Android Toast on
 * the host activity.
 */
package com.yy.a.velrilor.utils.javascript.uimethod;

import android.app.Activity;
import android.widget.Toast;

import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.actmidwareui.javascript.JsMessage;
import com.yy.actmidwareui.javascript.api.BaseApiModule;
import com.yy.actmidwareui.javascript.api.Module.Callback;
import com.yy.actmidwareui.javascript.json.JsonParser;
import com.yy.actmidwareui.ui.purewebview.ScriptHost;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

/**
 * Description:toast提示
 */
public class ToastMethod extends BaseApiModule {
    @Override
    public String getName() {
        return "toast";
    }

    @Override
    public String invoke(String params, Callback jsCallback, WeakReference<ScriptHost> weakRef) {
        JsMessage result = new JsMessage();
        Activity activity = null;
        try {

            activity = weakRef.get().getActContext();
            JSONObject jsonObject = new JSONObject(params);
            String msg = jsonObject.optString("msg", "");
            // duration goes straight to Toast.makeText, where 0 means LENGTH_SHORT and 1 means
            // LENGTH_LONG, so the default of 1 shows a long toast.
            int duration = jsonObject.optInt("duration", 1);
            if (activity != null) {
                Toast.makeText(activity, msg, duration).show();
            }
        } catch (Exception e) {
            // Invalid JSON params or a cleared host reference land here and set code -1.
            Logger.error("JsToast", e);
            result.code = -1;
        }

        String jsonData = JsonParser.toJson(result);
        if (jsCallback != null) {
            // The callback gets the JSON without the single quotes most other handlers add.
            jsCallback.onResult(jsonData);
        }
        return jsonData;
    }
}
