/*
 * Handles "onGetBackPasswordResult" by reading the code field from the JSON params and finishing
 * the host activity when that code is "0". Unparsable params or a missing code set the reply code
 * to -1 and copy the exception message into it.
 */
package com.yy.a.velrilor.utils.javascript.uimethod;

import android.app.Activity;

import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.actmidwareui.javascript.JsMessage;
import com.yy.actmidwareui.javascript.api.BaseApiModule;
import com.yy.actmidwareui.javascript.api.Module.Callback;
import com.yy.actmidwareui.javascript.json.JsonParser;
import com.yy.actmidwareui.ui.purewebview.ScriptHost;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class GetBackPasswordResultMethod extends BaseApiModule {

    private static final String TAG = "c";

    @Override
    public String getName() {
        return "onGetBackPasswordResult";
    }

    /**
     * 参数 { "code": 0 | 1 }，code 为 0 时关闭当前窗口
     */
    @Override
    public String invoke(String params, Callback jsCallback, WeakReference<ScriptHost> weakRef) {

        JsMessage result = new JsMessage();
        try {
            JSONObject jsonObject = new JSONObject(params);
            // getString also converts a number to text, so {"code":0} and {"code":"0"} both match
            // below. Any other value, such as 1, leaves the activity open and still gets the
            // default reply.
            String code = jsonObject.getString("code");
            if (code.equals("0")) {
                Logger.info(TAG, "onGetBackPasswordResult success!");
                Activity context = weakRef.get().getActContext();
                if (context != null) {
                    context.finish();
                } else {
                    Logger.error(TAG, "stop invoke popViewController,invalid context.");
                    result.code = -1;
                }
            }
        } catch (JSONException e) {
            result.code = -1;
            result.message = e.getMessage();
            Logger.error(TAG, "onGetBackPasswordResult error=" + e);
        }
        // jsonData and the return value are serialized from the same result, so they hold
        // identical text apart from the quotes added for the callback.
        String jsonData = JsonParser.toJson(result);
        if (jsCallback != null) {
            jsCallback.onResult("'" + jsonData + "'");
        }
        return JsonParser.toJson(result);
    }
}
