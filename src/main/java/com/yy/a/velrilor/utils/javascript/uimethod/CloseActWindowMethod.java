/*
 * Handles "closeActWindow" by wrapping the raw params in a TitleParam and passing it to the event
 * listener registered with the component manager under id 3. The reply is always a fresh default
 * JsMessage, so the page cannot learn whether a listener was found or acted.
 */
package com.yy.a.velrilor.utils.javascript.uimethod;

import com.yy.app.velrilor.basesdk.data.params.TitleParam;
import com.yy.app.velrilor.basesdk.event.BaseParam;
import com.yy.app.velrilor.basesdk.event.EventListener;
import com.yy.a.velrilor.commgr.ComMgrImpl;
import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.actmidwareui.javascript.JsMessage;
import com.yy.actmidwareui.javascript.api.BaseApiModule;
import com.yy.actmidwareui.javascript.api.Module.Callback;
import com.yy.actmidwareui.javascript.json.JsonParser;
import com.yy.actmidwareui.ui.purewebview.ScriptHost;

import java.lang.ref.WeakReference;

public class CloseActWindowMethod extends BaseApiModule {
    private static final String TAG = "CloseActWindow";

    @Override
    public String getName() {
        return "closeActWindow";
    }

    @Override
    public String invoke(String params, Callback jsCallback, WeakReference<ScriptHost> weakRef) {
        Logger.info(TAG, "invoke CloseActWindow");
        JsMessage result = new JsMessage();
        TitleParam param = new TitleParam(params);
        dispatchEvent(param);
        if (jsCallback != null) {
            jsCallback.onResult("'" + JsonParser.toJson(result) + "'");
        }
        return JsonParser.toJson(result);
    }

    /**
     * Looks up component 3 as an EventListener on every call; when none is registered the event is
     * dropped silently.
     */
    private void dispatchEvent(BaseParam param) {
        EventListener listener = ComMgrImpl.getInstance().getComponentById(3, EventListener.class);
        if (listener != null) {
            listener.onEvent(param);
        }
    }
}
