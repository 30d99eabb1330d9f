/*
 * Handles "setWebViewHeight" by wrapping the raw params in a UrlParam and passing it to the
 * listener registered under component id 3.
 */
package com.yy.a.velrilor.utils.javascript.uimethod;

import com.yy.app.velrilor.basesdk.data.params.UrlParam;
import com.yy.app.velrilor.basesdk.event.EventListener;
import com.yy.a.velrilor.commgr.ComMgrImpl;
import com.yy.actmidwareui.javascript.JsMessage;
import com.yy.actmidwareui.javascript.api.BaseApiModule;
import com.yy.actmidwareui.javascript.api.Module.Callback;
import com.yy.actmidwareui.javascript.json.JsonParser;
import com.yy.actmidwareui.ui.purewebview.ScriptHost;

import java.lang.ref.WeakReference;

/**
 * Description：设置WebView高度，参数原样转发给界面
 */
public class SetWebViewHeightMethod extends BaseApiModule {
    @Override
    public String getName() {
        return "setWebViewHeight";
    }

    @Override
    public String invoke(String params, Callback jsCallback, WeakReference<ScriptHost> weakRef) {
        JsMessage result = new JsMessage();
        EventListener listener = ComMgrImpl.getInstance().getComponentById(3, EventListener.class);
        if (listener != null) {
            listener.onEvent(new UrlParam(params));
        }
        // The callback is never called here; the page gets only this return value, a default
        // JsMessage.
        return JsonParser.toJson(result);
    }
}
