/*
 * Handles "closeAllWindow" by calling ActivityNavigator.openMainPage from the host activity. The
 * JsMessage reply has code -1 only when the activity is missing.
 */
package com.yy.a.velrilor.utils.javascript.uimethod;

import android.app.Activity;

import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.app.velrilor.main.MainPageActivity;
import com.yy.velrilor.utils.ActivityNavigator;
import com.yy.actmidwareui.javascript.JsMessage;
import com.yy.actmidwareui.javascript.api.BaseApiModule;
import com.yy.actmidwareui.javascript.api.Module.Callback;
import com.yy.actmidwareui.javascript.json.JsonParser;
import com.yy.actmidwareui.ui.purewebview.ScriptHost;

import java.lang.ref.WeakReference;

/**
 * Description：不在主页面时回到主页面
 */
public class CloseAllWindowMethod extends BaseApiModule {
    private static final String TAG = "CloseAllWindow";
    @Override
    public String getName() {
        return "closeAllWindow";
    }

    @Override
    public String invoke(String params, Callback jsCallback, WeakReference<ScriptHost> weakRef) {
        JsMessage result = new JsMessage();
        Activity context = weakRef.get().getActContext();
        if (context != null) {
            // When the activity already is MainPageActivity, only a log line is written and the
            // reply keeps its default code. The page therefore cannot tell this case from a
            // successful navigation.
            if (context instanceof MainPageActivity) {
                Logger.info(TAG, "CloseAllWindow fail");
            } else {
                ActivityNavigator.openMainPage(context);
            }
        } else {
            // A null activity is the only failure reported back to the page.
            Logger.error(TAG, "stop invoke popViewController,invalid context.");
            result.code = -1;
        }
        if (jsCallback != null) {
            jsCallback.onResult("'" + JsonParser.toJson(result) + "'");
        }
        return JsonParser.toJson(result);
    }
}
