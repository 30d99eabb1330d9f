/*
 * Hosts an activity web page in a transparent web view that a RelativeLayout parent shows at a
 * size driven by the config. bindAct must run first: it copies the config, remembers the dp sizes
 * and builds the web view, whose client calls the page's refreshAct function each time a page
 * finishes loading. attachTo and updateAct recompute pixel sizes from the URL's w and h parameters
 * or from the stored dp sizes, then place the view with layout params. updateAct either reruns
 * refreshAct for the same URL or loads a new one, and release destroys the web view and detaches
 * it.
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

public class ActWebViewContainer implements ActContainer {
    /**
     * Used for dp-to-px conversion; when it is null, the layout params fall back to wrap content.
     */
    private Context ctx;
    /**
     * Built in bindAct and null until then, so getView returns null before binding.
     */
    private YYActWebView mWebView;
    /**
     * A private copy of the bound config; resizeWebView overwrites its width and height with pixel
     * values, and updateAct changes its URL, name, title and timeout in place.
     */
    private WebConfig webConfig;
    // Config sizes in dp as bound, kept apart from webConfig, which holds the converted px sizes.
    private int dpWidth;
    private int dpHeight;
    private boolean isVisibleOnCreate;

    /**
     * Passed into the web view builder along with the page URL and clients.
     */
    private ApiProvider jsModule;

    public ActWebViewContainer(Context context, ApiProvider jsModule) {
        this.ctx = context;
        this.jsModule = jsModule;
    }

    @Override
    public void bindAct(WebConfig cfg, Boolean visible) {
        // Copying keeps the later pixel writes out of the caller's config, whose sizes stay in dp.
        webConfig = cfg.copy();
        dpWidth = cfg.width;
        dpHeight = cfg.height;
        isVisibleOnCreate = visible;
        YYActWebChromeClient client = new YYActWebChromeClient();
        mWebView = YYActWebViewBuilder.createWebView(ctx, cfg.url,
                client, new YYActWebViewClient() {
                    @Override
                    public void onPageStarted(WebView view, String url, Bitmap favicon) {
                        super.onPageStarted(view, url, favicon);
                        // 透明背景
                        if (view != null) {
                            // This runs on every page start, so each newly loaded URL also gets a
                            // transparent background.
                            view.setBackgroundColor(Color.TRANSPARENT);
                        }
                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                        // webConfig is read when the page finishes, so after updateAct has changed
                        // the name, the next finished load passes the new name.
                        callJs("refreshAct", webConfig.name, webConfig.title);
                    }
                }, jsModule);
    }

    /**
     * Size comes from the w and h query parameters or from the config, is converted with
     * ScreenUtils.dpToPx and written back into webConfig.
     */
    public void resizeWebView() {
        // 0 means no size was found; a parse failure keeps any value read before it and leaves the
        // rest at zero.
        float realWidth = 0;
        float realHeight = 0;
        try {
            Uri uri = Uri.parse(webConfig.url);
            String wstr = uri.getQueryParameter("w");
            if (wstr == null) {
                realWidth = 0;
            } else {
                realWidth = Float.parseFloat(wstr);
            }
            String hstr = uri.getQueryParameter("h");
            if (hstr == null) {
                realHeight = 0;
            } else {
                realHeight = Float.parseFloat(hstr);
            }
        } catch (Exception e) {
            Logger.error("ActWebViewContainer", "parse url is error, the url is:" + webConfig.url);
        }
        // The URL width wins only when it is non-zero and autoRefresh is set; otherwise a non-zero
        // config width takes over, and a zero config width keeps whatever the URL gave. For
        // example, w=320 with a config width of 200 gives 320 dp if autoRefresh is true and 200 dp
        // if not.
        if (!(realWidth != 0 && webConfig.autoRefresh) && dpWidth != 0) {
            realWidth = dpWidth;
        }
        if (!(realHeight != 0 && webConfig.autoRefresh) && dpHeight != 0) {
            realHeight = dpHeight;
        }
        // The pixel results replace webConfig's sizes while dpWidth and dpHeight stay unchanged,
        // so calling this again does not convert twice.
        webConfig.width = ScreenUtils.dpToPx(ctx, realWidth);
        webConfig.height = ScreenUtils.dpToPx(ctx, realHeight);
    }

    @Override
    public View getView() {
        return mWebView;
    }

    @Override
    public void attachTo(View view) {
        // The sizes must be in pixels before createLayoutParams reads them.
        resizeWebView();
        // Only RelativeLayout parents are handled, because the params use its alignment rules; any
        // other parent, or a web view not yet built, leaves the view unattached.
        if (view instanceof RelativeLayout) {
            if (mWebView != null) {
                RelativeLayout parent = (RelativeLayout) view;
                if (parent != null) {
                    parent.addView(mWebView, createLayoutParams(view));
                } else {
                    parent.addView(mWebView);
                }
            }
        }
    }

    private RelativeLayout.LayoutParams createLayoutParams(View view) {
        if (ctx == null) {
            return new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
        }

        // With a config present, the size is its pixel width and height; otherwise 100 by 200 dp
        // is used.
        RelativeLayout.LayoutParams params = webConfig != null ?
                new RelativeLayout.LayoutParams(webConfig.width, webConfig.height)
                : new RelativeLayout.LayoutParams(ScreenUtils.dpToPx(100),
                ScreenUtils.dpToPx(200));

        // The right and bottom margins fill the parent's current size beyond the view, so with
        // bottom-right alignment the view ends up at the parent's top-left. For example, a 1080 by
        // 1920 parent and a 600 by 400 view give margins of 480 and 1520.
        params.setMargins(0, 0, view.getWidth() - webConfig.width, view.getHeight() - webConfig.height);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);

        return params;
    }

    @Override
    public void updateAct(WebConfig config) {
        String newUrl = config.url;
        String newActname = config.name;
        long newTimeout = config.timeoutMillis;
        // Same URL: the page stays loaded and only refreshAct runs with the new name; the title
        // and timeout are not stored in this branch.
        if (newUrl.equals(webConfig.url)) {
            callJs("refreshAct", newActname, webConfig.title);
        } else {
            // New URL: the fields are updated before resizing because resizeWebView reads w and h
            // from webConfig.url; the new config's width and height are not used, and the dp sizes
            // from bindAct still apply.
            webConfig.title = config.title;
            webConfig.name = newActname;
            webConfig.url = newUrl;
            webConfig.timeoutMillis = newTimeout;
            resizeWebView();
            // The new params are measured against the web view's current parent, which attachTo
            // will have set.
            mWebView.setLayoutParams(createLayoutParams((View) mWebView.getParent()));
            mWebView.openUrl(newUrl, true);
        }
    }

    /**
     * 请求web的js
     *
     * @param actName web入口的名称
     */
    private void callJs(String callfun, String actName, String title) {
        Logger.info("ActWebViewContainer", "[startWebByActName] exeJs funName=" + callfun + ",actName=" + title);
        if (mWebView != null) {
            // A null or empty name becomes "" so that trim and quoting always get a string.
            if (TextUtils.isEmpty(actName)) {
                actName = "";
            }
            // For example, callfun "refreshAct" and name " act1 " produce
            // javascript:refreshAct("act1"); the title only appears in the log line.
            mWebView.executeScript("javascript:" + callfun + "(" + toJsString(actName.trim()) + ")");
        }
    }

    private static String toJsString(String value) {
        // JSONObject.quote adds surrounding quotes and escapes quotes, backslashes and control
        // characters; U+2028 and U+2029 are escaped too, because JSON allows them raw but older
        // JavaScript treats them as line breaks inside a string literal.
        return JSONObject.quote(value).replace("\u2028", "\\u2028").replace("\u2029", "\\u2029");
    }

    /**
     * 更新gitf contribute挂件
     *
     * @param msg 内嵌的json数据
     */
    private void updateCompetRevenueAct(String msg, String actName) {
        if (msg != null) {
            try {
                Logger.debug("ActWebViewContainer", "updateCompetRevenueAct-----------------" + actName + ",json:" + msg);
                // The incoming JSON gains an actId field, and the whole object text is then passed
                // to callJs as its name argument, so the page receives it as one quoted string.
                JSONObject json = new JSONObject(msg);
                json.put("actId", actName);
                callJs("updateGiftCompetition", json.toString(), actName);
            } catch (JSONException e) {
                Logger.error("WebViewController", "Empty Catch on updateCompetRevenueAct", e);
            }
        }
    }

    @Override
    public void setVisibility(int visibility) {
        mWebView.setVisibility(visibility);
    }

    @Override
    public void setHidden(boolean hidden) {
        isVisibleOnCreate = hidden;
    }

    @Override
    public void release() {
        if (mWebView != null) {
            // The web view is destroyed first and then removed from its parent, if that parent is
            // a ViewGroup.
            mWebView.destroyView();
            if (mWebView.getParent() != null && mWebView.getParent() instanceof ViewGroup) {
                ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            }
        }
    }
}
