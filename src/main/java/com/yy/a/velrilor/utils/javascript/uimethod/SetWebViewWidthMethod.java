/*
 * Wraps the page's raw JSON argument in a UrlParam and passes it to the EventListener registered
 * as component 3. It then returns the serialized default JsMessage, whatever the listener does.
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

public class SetWebViewWidthMethod extends BaseApiModule {
    @Override
    public String getName() {
        return "setWebViewWidth";
    }

    @Override
    public String invoke(String uiMethodJsonParam, Callback js2AndroidCallback, WeakReference<ScriptHost> scriptHost) {
        JsMessage jsMessage = new JsMessage();

        // component id 3 handles the web view width change
        EventListener eventListener = ComMgrImpl.getInstance().getComponentById(3, EventListener.class);
        // When no component with that id is registered as an EventListener, the request is dropped
        // silently and the same result is returned.
        if (eventListener != null) {
            eventListener.onEvent(new UrlParam(uiMethodJsonParam));
        }
        return JsonParser.toJson(jsMessage);
    }
}
