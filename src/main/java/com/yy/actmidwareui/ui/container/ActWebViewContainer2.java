/*
 * Shows an activity page in a YYActWebView placed at the bottom right of a RelativeLayout parent.
 * bindAct keeps the config by reference and builds the web view. The web view's page-finished
 * callback feeds that config back through updateAct. attachTo and updateAct both call resolveSize,
 * which writes the pixel size onto the shared config before createLayoutParams reads it. updateAct
 * either pushes the config's JSON into the loaded page through a javascript: call or, when the url
 * has changed, reloads the page and lays the view out again.
 */
package com.yy.actmidwareui.ui.container;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.core.velrilor.frameworks.utils.ScreenUtils;
import com.yy.actmidwareui.javascript.ApiProvider;
import com.yy.actmidwareui.ui.controller.WebConfig;
import com.yy.actmidwareui.ui.purewebview.YYActWebChromeClient;
import com.yy.actmidwareui.ui.purewebview.YYActWebViewClient;
import com.yy.actmidwareui.ui.purewebview.YYActWebView;
import com.yy.actmidwareui.ui.purewebview.YYActWebViewBuilder;

import org.json.JSONException;
import org.json.JSONObject;

public class ActWebViewContainer2 implements ActContainer {

    private Context context;
    private YYActWebView webView;
    private WebConfig actInfo;
    private ApiProvider bridge;
    private boolean hidden;
    /**
     * Hold the dp size from bind time, because resolveSize overwrites actInfo.width and
     * actInfo.height with pixels; converting those again on a later call would scale them twice.
     */
    private float dpWidth;
    private float dpHeight;

    public ActWebViewContainer2(Context context, ApiProvider bridge) {
        this.context = context;
        this.bridge = bridge;
    }


    @Override
    public void bindAct(final WebConfig info, Boolean fullscreen) {
        this.actInfo = info;
        // The controller passes !portrait here, so the flag is true in landscape.
        this.hidden = fullscreen;
        this.dpWidth = info.width;
        this.dpHeight = info.height;
        // The callbacks capture info, which is the same object as actInfo. Once the page loads,
        // updateAct sees a matching url and sends the page its data instead of reloading it.
        webView = YYActWebViewBuilder.createWebView(context, info.url, new YYActWebChromeClient(), new YYActWebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (null != view)
                    view.setBackgroundColor(Color.TRANSPARENT);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                updateAct(info);
            }

        }, bridge);
    }

    /**
     * With autoRefresh on, the w and h query parameters of the url win. Otherwise, or when a
     * parameter is missing or 0, the non-zero bind-time dp size is used. Example: url ending
     * "?w=320&h=100", autoRefresh false, bound width 200 gives 200 dp wide and 100 dp high,
     * because the bound height was 0. A non-numeric parameter is logged and treated as 0.
     */
    public void resolveSize() {
        float width = 0;
        float height = 0;

        try {
            Uri uri = Uri.parse(actInfo.url);
            String widthParam = uri.getQueryParameter("w");
            width = widthParam != null ? Float.parseFloat(widthParam) : 0;

            String heightParam = uri.getQueryParameter("h");
            height = heightParam != null ? Float.parseFloat(heightParam) : 0;
        } catch (Exception e) {
            Logger.error("ActWebViewContainer", "parse url is error, the url is:" + actInfo.url);
        }

        width = width == 0 || !actInfo.autoRefresh ? (dpWidth == 0 ? width : dpWidth) : width;
        height = height == 0 || !actInfo.autoRefresh ? (dpHeight == 0 ? height : dpHeight) : height;

        // The config's width and height are in pixels from here on, and createLayoutParams reads
        // them that way.
        actInfo.width = ScreenUtils.dpToPx(context, width);
        actInfo.height = ScreenUtils.dpToPx(context, height);
    }

    @Override
    public View getView() {
        return webView;
    }

    @Override
    public void attachTo(View parent) {
        // The size must be resolved before the layout params are built from it.
        resolveSize();
        if (parent instanceof RelativeLayout && webView != null) {
            ((RelativeLayout) parent).addView(webView, createLayoutParams());
        }
    }

    /**
     * Falls back to 100 by 200 dp when either resolved size is 0. The view is pinned to the
     * parent's bottom-right corner, offset by the config's gravity and flags values used as
     * margins.
     */
    private RelativeLayout.LayoutParams createLayoutParams() {
        RelativeLayout.LayoutParams params = null;
        if (actInfo == null || actInfo.width == 0 || actInfo.height == 0) {
            params = new RelativeLayout.LayoutParams(
                    ScreenUtils.dpToPx(100),
                    ScreenUtils.dpToPx(200));
        } else {
            params = new RelativeLayout.LayoutParams(actInfo.width, actInfo.height);
        }

        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        params.rightMargin = actInfo.gravity;
        params.bottomMargin = actInfo.flags;
        return params;
    }


    @Override
    public void updateAct(WebConfig info) {
        if (info == null) {
            return;
        }
        String url = info.url;
        // The name field carries the page's JSON payload. It is re-serialised with actId set to
        // the bound config's title, and becomes "" when it is absent or does not parse.
        String jsonData = info.name;
        long timeout = info.timeoutMillis;

        if (jsonData != null) {
            try {
                JSONObject json_data = new JSONObject(jsonData);
                json_data.put("actId", actInfo.title);
                jsonData = json_data.toString();
            } catch (JSONException e) {
                Logger.error(this, "jsonData Error on onPageFinished: ", e);
                jsonData = "";
            }
        } else {
            jsonData = "";
        }
        // Same url: the data goes to the current page. enabled picks the gift-competition call;
        // otherwise refreshAct is called. With an empty payload, updateCompetitionAct fails to
        // parse it and calls nothing.
        if (url.equals(actInfo.url)) {
            if (actInfo.enabled) {
                updateCompetitionAct(jsonData, actInfo.title);
            } else
                callJs("refreshAct", jsonData, actInfo.title);

        } else {
            // New url: the page reloads and gets its data later from onPageFinished, so no
            // JavaScript call is made here.
            actInfo.url = url;
            actInfo.timeoutMillis = timeout;
            resolveSize();
            webView.openUrl(actInfo.url, true);
            webView.setLayoutParams(createLayoutParams());
            actInfo.name = info.name;
        }
    }

    /**
     * Builds a call of the form javascript:refreshAct('{"actId":"a1"}') with the arguments
     * trimmed, and passes it to the web view. It does nothing when there is no web view.
     */
    private void callJs(String funName, String jsonArgs, String actName) {
        Logger.info("ActWebViewContainer", "[startWebByActName] exeJs funName=" + funName + ",actName=" + actName);
        Logger.debug("ActWebViewContainer", "[startWebByActName] exeJs jsonArgs=" + jsonArgs);

        if (webView != null) {
            if (TextUtils.isEmpty(jsonArgs))
                jsonArgs = "";
            // escape the argument so it stays inside the single-quoted JS string literal
            String script = "javascript:" + funName + "('"
                    + jsonArgs.trim().replace("\\", "\\\\").replace("'", "\\'") + "')";
            webView.executeScript(script);
        }
    }

    /**
     * Parses the payload again and sets actId, so the page receives the act id even when the
     * payload was built elsewhere.
     */
    private void updateCompetitionAct(String json, String actId) {
        if (json != null) {
            try {
                Logger.debug("ActWebViewContainer", "updateCompetRevenueAct-----------------"
                        + actId + ",json:" + json);
                JSONObject jsonObj = new JSONObject(json);
                jsonObj.put("actId", actId);
                callJs("updateGiftCompetition", jsonObj.toString(), actId);
            } catch (JSONException e) {
                Logger.error("WebViewController", "Empty Catch on updateCompetRevenueAct", e);
            }
        }
    }

    @Override
    public void setVisibility(int visibility) {
        webView.setVisibility(visibility);
    }

    @Override
    public void setHidden(boolean isHidden) {
        hidden = isHidden;
    }

    @Override
    public void release() {
        // The web view is torn down first and then removed from whatever ViewGroup holds it, so
        // the parent no longer keeps a reference to it.
        if (webView != null) {
            webView.destroyView();
            if (webView.getParent() != null && webView.getParent() instanceof ViewGroup) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
        }
    }

}
