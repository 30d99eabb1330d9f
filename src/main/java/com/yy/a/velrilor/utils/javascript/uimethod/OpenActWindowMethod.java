/*
 * Handles "openActWindow" by parsing the params into an ActivityInfo and forwarding it, wrapped in
 * an ActivityInfoParam, to the event listener under component id 3. The event is dispatched only
 * when parsing succeeds and windowLocation is set. The reply is a default JsMessage in every case,
 * so parse failures show up only in the log.
 */
package com.yy.a.velrilor.utils.javascript.uimethod;

import com.yy.app.velrilor.basesdk.data.ActivityInfo;
import com.yy.app.velrilor.basesdk.data.params.ActivityInfoParam;
import com.yy.app.velrilor.basesdk.event.BaseParam;
import com.yy.app.velrilor.basesdk.event.EventListener;
import com.yy.a.velrilor.commgr.ComMgrImpl;
import com.yy.core.velrilor.frameworks.utils.JsonUtils;
import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.actmidwareui.javascript.JsMessage;
import com.yy.actmidwareui.javascript.api.BaseApiModule;
import com.yy.actmidwareui.javascript.api.Module.Callback;
import com.yy.actmidwareui.javascript.json.JsonParser;
import com.yy.actmidwareui.ui.purewebview.ScriptHost;

import java.lang.ref.WeakReference;

/**
 * Description：打开一个活动窗口
 */
public class OpenActWindowMethod extends BaseApiModule {
    private static final String TAG = "OpenActWindow";

    @Override
    public String getName() {
        return "openActWindow";
    }

    @Override
    public String invoke(String params, Callback jsCallback, WeakReference<ScriptHost> weakRef) {

        Logger.info(TAG, "invoke openActWindow");

        JsMessage result = new JsMessage();
        ActivityInfo param = null;
        try {
            // Parse errors are caught and logged here, leaving param null so the dispatch below is
            // skipped.
            param = JsonUtils.fromJson(params, ActivityInfo.class);
        } catch (Exception e) {
            Logger.error(TAG, "parse OpenActWindowParam error.", e);
        }
        if (param != null) {
            if (param.windowLocation != null) {
                dispatchEvent(new ActivityInfoParam(param));
            }
        }
        if (jsCallback != null) {
            jsCallback.onResult("'" + JsonParser.toJson(result) + "'");
        }

        return JsonParser.toJson(result);
    }

    /**
     * Uses the same lookup as the other window handlers: component 3 is fetched on each call, and
     * a missing listener drops the event.
     */
    private void dispatchEvent(BaseParam param) {
        EventListener listener = ComMgrImpl.getInstance().getComponentById(3, EventListener.class);
        if (listener != null) {
            listener.onEvent(param);
        }
    }
}
