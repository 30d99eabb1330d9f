/*
 * A WebView with a transparent background that remembers the last address it loaded, runs script
 * from any thread and carries a JavaScript bridge. openUrl and loadUrl keep currentUrl so a
 * repeated address can be skipped, while evaluateScript bypasses that tracking. attachBridge must
 * run before the push*Events methods, which otherwise do nothing. destroyView blanks the page,
 * tears down the bridge and child views, then destroys the WebView after a delay.
 */
package com.yy.actmidwareui.ui.purewebview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.WebView;

import com.yy.actmidwareui.javascript.JsModuleManager;
import com.yy.actmidwareui.javascript.api.Module;
import com.yy.core.velrilor.frameworks.utils.Logger;

import java.util.List;

public class YYActWebView extends WebView implements ScriptHost {
    String currentUrl;
    JsModuleManager bridge;

    public YYActWebView(Context context) {
        this(context, null);
    }

    public YYActWebView(Context context, AttributeSet attrs) {
        this(context, attrs, resolveDefaultStyle(context));
    }

    public YYActWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.configureWebView();
    }

    protected static int resolveDefaultStyle(Context context) {
        // Looks up the platform's webViewStyle attribute id by name; getIdentifier returns 0 when
        // no such resource exists.
        return context.getResources().getIdentifier("webViewStyle", "attr", "android");
    }

    private void configureWebView() {
        this.setBackgroundColor(Color.TRANSPARENT);      //背景透明
        try {
            // Removes interfaces registered under these three names; any exception is only logged,
            // so construction still completes.
            removeJavascriptInterface("searchBoxJavaBridge_");
            removeJavascriptInterface("accessibility");
            removeJavascriptInterface("accessibilityTraversal");
        } catch (Exception e) {
            Logger.error("YYActWebView", e);
        }

        // Setting the background colour alone may leave a drawable, so its alpha is also zeroed.
        if (getBackground() != null) {
            getBackground().setAlpha(0);
        }
    }

    public void openUrl(String url, boolean force) {
        if (url == null) {
            return;
        }
        // Without force, loading the address already held in currentUrl is skipped; force reloads
        // it anyway.
        if (force || !url.equals(currentUrl)) {
            loadUrl(url);
        }
    }

    @Override
    public Activity getActContext() {
        // Returns null when the view was built with a non-Activity context, such as an application
        // context.
        return getContext() instanceof Activity ? (Activity) getContext() : null;
    }

    @Override
    public void loadUrl(String url) {
        // Every page load through this class passes here, which keeps currentUrl matching what
        // openUrl compares against.
        currentUrl = url;
        super.loadUrl(url);
    }

    @Override
    public void executeScript(final String script) {
        // Calls on the main thread run at once; calls from other threads are posted to the view's
        // queue so the WebView is touched only on the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            evaluateScript(script);
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    evaluateScript(script);
                }
            });
        }
    }

    public void evaluateScript(String script) {
        //android4.4之前，使用loadUrl执行javascript代码
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            // Calls super.loadUrl rather than this.loadUrl so that script text does not overwrite
            // currentUrl.
            super.loadUrl(script);
        } else {
            try {
                evaluateJavascript(script, null);
            } catch (Exception e) {
                Logger.error("YYActWebView", e.toString());
                // If evaluateJavascript throws, the script is still run through the older loadUrl
                // path.
                super.loadUrl(script);
            }
        }
    }

    public void attachBridge(JsModuleManager bridge, String name) {
        addJavascriptInterface(bridge, name);
        this.bridge = bridge;
    }

    public void pushUiEvents(List<Module.Method2> events) {
        // Does nothing until attachBridge has set a bridge, or when no module named "ui" is
        // registered; the data and device variants below follow the same rule.
        if (bridge != null && bridge.getModule("ui") != null) {
            bridge.getModule("ui").registerMethods(events);
        }
    }

    public void pushDataEvents(List<Module.Method2> events) {
        if (bridge != null && bridge.getModule("data") != null) {
            bridge.getModule("data").registerMethods(events);
        }
    }

    public void pushDeviceEvents(List<Module.Method2> events) {
        if (bridge != null && bridge.getModule("device") != null) {
            bridge.getModule("device").registerMethods(events);
        }
    }

    public void destroyView() {
        getSettings().setBuiltInZoomControls(true);
        // Loads an empty page so the current content stops before teardown.
        loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
        setVisibility(View.GONE);
        if (bridge != null) {
            // The bridge is destroyed here but the field keeps its reference, so calling
            // destroyView twice calls bridge.destroy() twice.
            bridge.destroy();
        }
        removeAllViews();
        //延迟销毁WebView
        postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    // destroy() runs on the main queue after the zoom-controls timeout; a failure
                    // is logged and not thrown.
                    destroy();
                } catch (Exception e) {
                    Logger.error("YYActWebView", e.toString());
                }
            }
        }, ViewConfiguration.getZoomControlsTimeout());
    }
}
