/*
 * Shows activity web pages as floating views inside this RelativeLayout, with at most one web view
 * per activity id. showWebView reloads the view already stored for an id, or builds a new one with
 * three groups of JavaScript methods, then sizes, places, adds and records it. removeWebView
 * undoes this: it drops the map entry, detaches the view and destroys it.
 */
package com.yy.a.velrilor.channel.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.yy.actmidwareui.javascript.api.Module;
import com.yy.actmidwareui.javascript.ApiProvider;
import com.yy.actmidwareui.ui.purewebview.YYActWebView;
import com.yy.actmidwareui.ui.purewebview.YYActWebViewBuilder;
import com.yy.app.velrilor.basesdk.data.ActivityInfo;
import com.yy.a.velrilor.utils.javascript.JsMethodRegistry;
import com.yy.core.velrilor.frameworks.utils.ScreenUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 活动悬浮窗口
 */
public class ActWebPopWindow extends RelativeLayout {

    /**
     * Keyed by ActivityInfo.actId. showWebView adds a view and its entry together, and
     * removeWebView drops both together.
     */
    private Map<String, YYActWebView> webViews = new HashMap<>();

    public ActWebPopWindow(Context context) {
        this(context, null);
    }

    public ActWebPopWindow(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ActWebPopWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public void showWebView(ActivityInfo info) {
        // An id that is already shown only reloads its URL. The size and position in the new info
        // are ignored, and the view is not added a second time.
        if (webViews.get(info.actId) != null) {
            YYActWebView webView = webViews.get(info.actId);
            webView.loadUrl(info.actUrl);
            return;
        }
        YYActWebView webView = createWebView(info);
        // Width and height come from windowLocation in dp and are converted to pixels, so the
        // window keeps its physical size across screen densities.
        LayoutParams params =
                new LayoutParams(
                        ScreenUtils.dpToPx(getContext(), info.windowLocation.width),
                        ScreenUtils.dpToPx(getContext(), info.windowLocation.height));
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        // ALIGN_PARENT_START exists only from API 17; on older releases the left rule alone
        // anchors the view.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            params.addRule(RelativeLayout.ALIGN_PARENT_START);
        }
        // The margins offset the view from the top-left corner. For example, positionX 20 and
        // positionY 50 put it 20dp in from the left and 50dp down.
        params.topMargin = ScreenUtils.dpToPx(getContext(), info.windowLocation.positionY);
        params.leftMargin = ScreenUtils.dpToPx(getContext(), info.windowLocation.positionX);
        addView(webView, params);
        webViews.put(info.actId, webView);
    }

    public void removeWebView(String actId) {
        // An unknown id does nothing. Removing the entry first means a later showWebView for the
        // same id builds a fresh view.
        YYActWebView webView = webViews.remove(actId);
        if (webView != null) {
            this.removeView(webView);
            webView.destroyView();
        }
    }

    private YYActWebView createWebView(final ActivityInfo info) {
        return YYActWebViewBuilder.createWebView(
                getContext(),
                info.actUrl, new ApiProvider() {
                    @Override
                    public List<Module.Method2> getCommonModules() {
                        return JsMethodRegistry.createUiMethods();
                    }

                    @Override
                    public List<Module.Method2> getPageModules() {
                        return JsMethodRegistry.createDataMethods();
                    }

                    @Override
                    public List<Module.Method2> getUserModules() {
                        return JsMethodRegistry.createSystemMethods();
                    }
                });
    }
}
