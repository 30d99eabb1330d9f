/*
 * Handles "gotoBrowser" by reading url from the JSON params and passing it to
 * ActivityNavigator.openUri with the host activity. The reply code becomes -1 when the params are
 * not valid JSON or the activity is null.
 */
package com.yy.a.velrilor.utils.javascript.uimethod;

import android.app.Activity;

import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.velrilor.utils.ActivityNavigator;
import com.yy.actmidwareui.javascript.JsMessage;
import com.yy.actmidwareui.javascript.api.BaseApiModule;
import com.yy.actmidwareui.javascript.api.Module.Callback;
import com.yy.actmidwareui.javascript.json.JsonParser;
import com.yy.actmidwareui.ui.purewebview.ScriptHost;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class GotoBrowserMethod extends BaseApiModule {
    @Override
    public String getName() {
        return "gotoBrowser";
    }

    @Override
    public String invoke(String params, Callback jsCallback, WeakReference<ScriptHost> weakRef) {

        JsMessage result = new JsMessage();
        Activity context = weakRef.get().getActContext();
        if (context != null) {
            try {
                JSONObject jsonObject = new JSONObject(params);
                // A missing url becomes an empty string, which is still handed to openUri.
                String url = jsonObject.optString("url", "");
                // openUri runs on the calling thread, unlike the goto handler, which posts its
                // navigation to the main looper.
                ActivityNavigator.openUri(context, url);
            } catch (JSONException e) {
                Logger.error("GotoBrowser", "gotoBrowser error:" + e.getMessage());
                result.code = -1;
            }
        } else {
            Logger.error("GotoBrowser", "stop invoke popViewController,invalid context.");
            result.code = -1;
        }
        if (jsCallback != null) {
            jsCallback.onResult("'" + JsonParser.toJson(result) + "'");
        }

        return JsonParser.toJson(result);
    }
}
