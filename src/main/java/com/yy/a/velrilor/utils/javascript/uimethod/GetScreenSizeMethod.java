/*
 * Handles "getScreenSize" by measuring the screen in pixels and dividing by the density, always
 * reporting the shorter side as w. h is the longer side minus the status bar, measured as the top
 * of the window's visible frame. The result goes to the callback only when it is a
 * FailureCallback, through onFailure. The return value is the object text serialized by
 * JsonParser.
 */
package com.yy.a.velrilor.utils.javascript.uimethod;

import android.app.Activity;
import android.graphics.Rect;
import android.view.Window;

import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.core.velrilor.frameworks.utils.ScreenUtils;
import com.yy.actmidwareui.javascript.api.BaseApiModule;
import com.yy.actmidwareui.javascript.api.FailureCallback;
import com.yy.actmidwareui.javascript.api.Module.Callback;
import com.yy.actmidwareui.javascript.json.JsonParser;
import com.yy.actmidwareui.ui.purewebview.ScriptHost;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

/**
 * Description：返回屏幕宽高（非标准单位）
 */
public class GetScreenSizeMethod extends BaseApiModule {
    @Override
    public String getName() {
        return "getScreenSize";
    }

    @Override
    public String invoke(String params, Callback jsCallback, WeakReference<ScriptHost> weakRef) {
        JSONObject eValue = new JSONObject();

        Activity context = weakRef.get().getActContext();
        try {
            if (context != null) {
                int statusBarHeight = 0;
                Rect frame = new Rect();
                Window window = context.getWindow();
                if (window != null) {
                    window.getDecorView().getWindowVisibleDisplayFrame(frame);
                    // The visible frame's top edge stands in for the status bar height; it stays 0
                    // when the activity has no window.
                    statusBarHeight = frame.top;
                }
                //尺寸单位为dp:
                float scale = ScreenUtils.getDensity(context);
                int screenWidth = ScreenUtils.getScreenWidth(context);
                int screenHeight = ScreenUtils.getScreenHeight(context);
                // Portrait and landscape give the same numbers: the shorter pixel side becomes w
                // and the longer side, minus the bar, becomes h. For example, 1080 by 1920 pixels
                // at density 3 with a 72-pixel bar gives w 360 and h (1920 - 72) / 3 = 616.
                if (screenWidth < screenHeight) {
                    if (scale != 0) {
                        eValue.put("w", (int) (screenWidth / scale));
                        eValue.put("h", (int) ((screenHeight - statusBarHeight) / scale));
                    } else {
                        eValue.put("w", screenWidth);
                        eValue.put("h", screenHeight - statusBarHeight);
                    }
                } else {
                    if (scale != 0) {
                        eValue.put("w", (int) (screenHeight / scale));
                        eValue.put("h", (int) ((screenWidth - statusBarHeight) / scale));
                    } else {
                        eValue.put("w", screenHeight);
                        eValue.put("h", screenWidth - statusBarHeight);
                    }
                }
            }

            // Only a FailureCallback receives the size; a plain Callback is never called by this
            // handler.
            if (jsCallback instanceof FailureCallback) {
                ((FailureCallback) jsCallback).onFailure(JSONObject.quote(eValue.toString()));
            }
        } catch (Exception e) {
            Logger.error(this, e);

        }

        // With a null activity the object is empty, so the return is the serialized text of {}.
        return JsonParser.toJson(eValue.toString());
    }
}
