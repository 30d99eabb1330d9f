/*
 * Gives script, under the name webTicket, the login auth token, or an empty token when logged out.
 * The callback gets the token as a JSON-quoted string wrapped in single quotes, URL-encoded as
 * UTF-8 on newer API levels. The returned value is always the JSON-quoted raw token.
 */
package com.yy.a.velrilor.utils.javascript.jsapi;

import android.os.Build;

import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.actmidwareui.javascript.api.BaseApiModule;
import com.yy.actmidwareui.javascript.api.Module;
import com.yy.actmidwareui.ui.purewebview.ScriptHost;
import com.yy.velrilor.utils.LoginHelper;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;

import org.json.JSONObject;

public class WebTicketMethod extends BaseApiModule {

    @Override
    public String invoke(String qualifiedName, Module.Callback callback,
                         WeakReference<ScriptHost> context) {
        // When logged out, the token stays empty, so script receives a quoted empty string rather
        // than an error.
        String webToken = "";
        if (LoginHelper.isLoggedIn()) {
            webToken = LoginHelper.getAuthToken();
        }
        if (callback != null) {
            try {
                // Only newer API levels get the URL-encoded ticket in the callback
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    callback.onResult("'" + JSONObject.quote(webToken) + "'");
                } else {
                    // For example, the token "a b" becomes "a+b" after encoding and "\"a+b\""
                    // after quoting, so the callback receives '"a+b"'.
                    callback.onResult("'" + JSONObject.quote(URLEncoder.encode(webToken, "UTF-8")) + "'");
                }
            } catch (UnsupportedEncodingException e) {
                Logger.error("WebToken", e);
                // When encoding fails, the callback falls back to the unencoded token so that it
                // still fires.
                callback.onResult("'" + JSONObject.quote(webToken) + "'");
            }
        }
        // The return value is never URL-encoded or wrapped in single quotes, unlike the callback
        // value. For "a b" it is "\"a b\"".
        return JSONObject.quote(webToken);
    }

    @Override
    public String getName() {
        return "webTicket";
    }
}
