/*
 * Answers the script call myUid with LoginHelper.getLoginUid().
 */
package com.yy.a.velrilor.utils.javascript.jsapi;

import com.yy.actmidwareui.javascript.api.BaseApiModule;
import com.yy.actmidwareui.javascript.api.Module;
import com.yy.actmidwareui.javascript.json.JsonParser;
import com.yy.actmidwareui.ui.purewebview.ScriptHost;
import com.yy.velrilor.utils.LoginHelper;

import java.lang.ref.WeakReference;

public class MyUidMethod extends BaseApiModule {

    @Override
    public String invoke(String qualifiedName, Module.Callback callback,
                         WeakReference<ScriptHost> context) {

        // The value is read once and used for both outputs, so they cannot diverge.
        long myUid = LoginHelper.getLoginUid();
        if (callback != null) {
            // The callback gets JsonParser's encoding of the long, while the caller gets its
            // decimal string, for example 10001 becomes "10001".
            callback.onResult(JsonParser.toJson(myUid));
        }
        return String.valueOf(myUid);
    }

    @Override
    public String getName() {
        return "myUid";
    }
}
