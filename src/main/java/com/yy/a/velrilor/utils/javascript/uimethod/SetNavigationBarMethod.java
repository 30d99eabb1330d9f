/*
 * Parses the page's JSON argument into NavigationBarInfo and, on the UI thread, sets the hosting
 * WebViewActivity's title from it. When the host activity is missing or is not a WebViewActivity,
 * the message code is set to -1 and the callback receives that message as JSON wrapped in single
 * quotes. A successful title update sends no callback at all.
 */
package com.yy.a.velrilor.utils.javascript.uimethod;

import android.app.Activity;

import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.a.velrilor.web.WebViewActivity;
import com.yy.actmidwareui.javascript.JsMessage;
import com.yy.actmidwareui.javascript.api.BaseApiModule;
import com.yy.actmidwareui.javascript.api.Module.Callback;
import com.yy.actmidwareui.javascript.json.JsonParser;
import com.yy.actmidwareui.ui.purewebview.ScriptHost;

import java.lang.ref.WeakReference;

public class SetNavigationBarMethod extends BaseApiModule {
    @Override
    public String getName() {
        return "setNavigationBar";
    }

    @Override
    public String invoke(String para, final Callback js2AndroidCallback, WeakReference<ScriptHost> scriptHost) {
        Logger.verbose("SetNavigationBar", "invoke setNavigationBar");
        final JsMessage jsMessage = new JsMessage();

        final NavigationBarInfo info;
        final Activity context = scriptHost.get().getActContext();
        // Parsing happens on the calling thread before the activity check, so the runnable only
        // reads the finished info object.
        info = JsonParser.fromJson(para, NavigationBarInfo.class);
        if (context != null) {
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A null nested title object becomes a null title here rather than being
                    // dereferenced.
                    if (context instanceof WebViewActivity) {
                        ((WebViewActivity) context).updateTitle(info.getTitle() != null ? info.getTitle().getTitle() : null);
                    } else {
                        jsMessage.code = -1;
                        if (js2AndroidCallback != null) {
                            String strResult = JsonParser.toJson(jsMessage);
                            strResult = "'" + strResult + "'";
                            js2AndroidCallback.onResult(strResult);
                        }
                    }
                }
            });
        } else {
            Logger.error("SetNavigationBar", "invalid context.");
            jsMessage.code = -1;
            if (js2AndroidCallback != null) {
                String strResult = JsonParser.toJson(jsMessage);
                strResult = "'" + strResult + "'";
                js2AndroidCallback.onResult(strResult);
            }
        }
        // runOnUiThread runs the task at once when invoke is already on the UI thread, so a -1 set
        // there also appears in this string. When invoke is called from another thread, the task
        // is queued and this string is built before the task runs.
        return JsonParser.toJson(jsMessage);
    }


}
