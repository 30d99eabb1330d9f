/*
 * Answers the script call myImid with LoginHelper.getAccountUid().
 */
package com.yy.a.velrilor.utils.javascript.jsapi;

import com.yy.actmidwareui.javascript.api.BaseApiModule;
import com.yy.actmidwareui.javascript.api.Module;
import com.yy.actmidwareui.javascript.json.JsonParser;
import com.yy.actmidwareui.ui.purewebview.ScriptHost;
import com.yy.velrilor.utils.LoginHelper;

import java.lang.ref.WeakReference;

public class MyImidMethod extends BaseApiModule {

    @Override
    public String invoke(String qualifiedName, Module.Callback callback,
                         WeakReference<ScriptHost> context) {

        // The value is read once, so the callback and the return always describe the same number.
        long myImid = LoginHelper.getAccountUid();
        if (callback != null) {
            // The callback gets the long encoded by JsonParser, while the return is
            // String.valueOf, for example 0 becomes "0".
            callback.onResult(JsonParser.toJson(myImid));
        }
        return String.valueOf(myImid);
    }

    @Override
    public String getName() {
        return "myImid";
    }
}
