/*
 * Handles "popViewController" by finishing the host activity and replying with a JsMessage whose
 * code becomes -1 when the activity is null.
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

/**
 * Description：返回上一个窗口
 */
public class PopViewControllerMethod extends BaseApiModule {
    @Override
    public String getName() {
        return "popViewController";
    }

    @Override
    public String invoke(String params, Callback jsCallback, WeakReference<ScriptHost> weakRef) {

        JsMessage result = new JsMessage();
        // weakRef.get() is not checked, so a cleared host reference throws here before any reply
        // is sent.
        Activity context = weakRef.get().getActContext();
        if (context != null) {
            context.finish();
        } else {
            Logger.error("PopViewController", "stop invoke popViewController,invalid context.");
            result.code = -1;
        }
        if (jsCallback != null) {
            jsCallback.onResult("'" + JsonParser.toJson(result) + "'");
        }

        return JsonParser.toJson(result);
    }
}
