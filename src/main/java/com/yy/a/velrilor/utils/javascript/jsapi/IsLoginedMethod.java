/*
 * Reports to script, under the name isLogined, whether LoginHelper considers the user logged in.
 */
package com.yy.a.velrilor.utils.javascript.jsapi;

import com.yy.actmidwareui.javascript.api.BaseApiModule;
import com.yy.actmidwareui.javascript.api.Module;
import com.yy.actmidwareui.ui.purewebview.ScriptHost;
import com.yy.velrilor.utils.LoginHelper;

import java.lang.ref.WeakReference;

public class IsLoginedMethod extends BaseApiModule {

    @Override
    public String invoke(String qualifiedName, Module.Callback callback,
                         WeakReference<ScriptHost> context) {
        if (callback != null) {
            // The login state is read here and again for the return value. If the state changes
            // between the two reads, the callback and the return can disagree. Neither result goes
            // through JsonParser.
            callback.onResult(String.valueOf(LoginHelper.isLoggedIn()));
        }
        return String.valueOf(LoginHelper.isLoggedIn());
    }

    @Override
    public String getName() {
        return "isLogined";
    }
}
