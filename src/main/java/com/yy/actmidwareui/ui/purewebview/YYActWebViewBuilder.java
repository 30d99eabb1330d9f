/*
 * Builds a YYActWebView step by step through a fluent builder, and offers static createWebView
 * shortcuts that run a fixed chain. The chain opens the address, applies settings, installs Chrome
 * and page clients, attaches a JavaScript bridge with UI, data and device modules, registers extra
 * methods on each module, and returns the view. Every step checks webView for null and returns the
 * builder, so steps can be chained in any order. The bridge is attached only for Activity
 * contexts, so with any other context the later push steps have no bridge and do nothing.
 */
package com.yy.actmidwareui.ui.purewebview;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.webkit.WebSettings;

import com.yy.actmidwareui.BaseUrlHolder;
import com.yy.actmidwareui.javascript.ApiProvider;
import com.yy.actmidwareui.javascript.JsModuleManager;
import com.yy.actmidwareui.javascript.api.Module;
import com.yy.actmidwareui.javascript.module.data.DataModule;
import com.yy.actmidwareui.javascript.module.devices.DeviceModule;
import com.yy.actmidwareui.javascript.module.ui.UiModule;
import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.core.velrilor.frameworks.utils.Version;

import java.util.List;
import com.yy.core.velrilor.frameworks.utils.VersionUtils;

public class YYActWebViewBuilder {
    private YYActWebView webView;

    private YYActWebViewBuilder(Context context) {
        // webView is always null at this point in the constructor, so a new view is always
        // created.
        if (webView == null) {
            webView = new YYActWebView(context);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // From KitKat on, the view is drawn in software.
                webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
        }
    }

    /**
     * Each builder owns exactly one new web view; build() returns that same instance every time it
     * is called.
     */
    public static YYActWebViewBuilder createBuilder(Context context) {
        return new YYActWebViewBuilder(context);
    }

    public YYActWebViewBuilder withDefaultClients() {
        if (webView != null) {
            webView.setWebChromeClient(new YYActWebChromeClient());
            webView.setWebViewClient(new YYActWebViewClient());
        }
        return this;
    }

    public YYActWebViewBuilder withClients(YYActWebChromeClient chromeClient, YYActWebViewClient webViewClient) {
        if (webView != null) {
            webView.setWebChromeClient(chromeClient);
            webView.setWebViewClient(webViewClient);
        }
        return this;
    }

    /**
     * Changes the settings of the view the builder already holds, so its effect depends on where
     * in the chain it is called.
     */
    public YYActWebViewBuilder configureSettings() {
        if (webView != null) {
            WebSettings settings = webView.getSettings();
            //支持缩放
            settings.setSupportZoom(true);
            //隐藏放大缩小按钮
            settings.setBuiltInZoomControls(false);
            //控制webview呈现区的显示模式
            settings.setUseWideViewPort(true);
            //自适应屏幕
            settings.setLoadWithOverviewMode(true);
            //不使用缓存
            settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            settings.setJavaScriptCanOpenWindowsAutomatically(false);
            settings.setAppCacheEnabled(true);
            settings.setDomStorageEnabled(true);
            // Mixed content compatibility mode is set only from Lollipop on.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }
            // Images load automatically from KitKat on; on older versions automatic image loading
            // is switched off.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                settings.setLoadsImagesAutomatically(true);
            } else {
                settings.setLoadsImagesAutomatically(false);
            }
            // The new user agent wraps the WebView's existing one; see buildUserAgent for its
            // layout.
            settings.setUserAgentString(buildUserAgent(settings.getUserAgentString(), webView.getActContext()));
            // If any call in this block throws, the remaining calls are skipped and the message is
            // only logged at debug level, so JavaScript may then keep its previous setting.
            try {
                settings.setAllowFileAccess(true);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    settings.setAllowFileAccessFromFileURLs(false);
                    settings.setAllowUniversalAccessFromFileURLs(false);
                }
                if (webView.getUrl() != null && webView.getUrl().startsWith("file://")) {
                    settings.setJavaScriptEnabled(false);
                } else {
                    settings.setJavaScriptEnabled(true);
                }
            } catch (Exception e) {
                Logger.debug("WebViewBuilder", "BaseWebControl setJavaScriptEnabled exception: " + e.getMessage());
            }
        }
        return this;
    }

    //在原有userAgent基础上追加平台、版本和机型信息
    private String buildUserAgent(String oldUserAgent, Activity act) {

        // act comes from webView.getActContext(), so it is null when the view was not built with
        // an Activity.
        Version version = VersionUtils.getLocalVersion(act);
        String clientEdition = BaseUrlHolder.getBaseUrl();
        // Gives, for example, "
        // YY(ClientVersion:<versionString>,ClientVerCode:<version>，ClientEdition:<baseUrl>)",
        // which is appended after the old user agent.
        String clientInfo = ""
                + " YY(" + "ClientVersion:" + version.toVersionString() + "" + ",ClientVerCode:" + version.toString() + "，ClientEdition:" + clientEdition + ")";

        // With release "10" and model "M1" the result begins "Platform/Android10
        // APP/<baseUrl><versionString> Model/M1 Browser/Default ", since no separator is placed
        // between "Android" and the release or between the base URL and the version.
        String result = "Platform/"
                + "Android"
                + Build.VERSION.RELEASE
                + " APP/"
                + BaseUrlHolder.getBaseUrl()
                + version.toVersionString()
                + " Model/"
                + Build.MODEL
                + " Browser/Default "
                + oldUserAgent
                + clientInfo;
        return result;
    }

    public YYActWebViewBuilder attachJsBridge() {
        // Non-Activity contexts get no bridge, and the push steps that follow then leave the view
        // unchanged.
        if (webView != null && webView.getContext() != null && webView.getContext() instanceof Activity) {
            JsModuleManager bridge = new JsModuleManager(webView);
            bridge.register(new UiModule(webView, null));
            bridge.register(new DataModule(webView, null));
            bridge.register(new DeviceModule(webView, null));
            // Registers the bridge object with the page under the name "AndroidJSInterfaceV2" and
            // stores it on the view for the push steps and for destroyView.
            webView.attachBridge(bridge, "AndroidJSInterfaceV2");
        }
        return this;
    }

    public YYActWebViewBuilder pushUiEvents(List<Module.Method2> methods) {
        if (webView != null) {
            webView.pushUiEvents(methods);
        }
        return this;
    }

    public YYActWebViewBuilder pushDataEvents(List<Module.Method2> methods) {
        if (webView != null) {
            webView.pushDataEvents(methods);
        }
        return this;
    }

    public YYActWebViewBuilder pushDeviceEvents(List<Module.Method2> methods) {
        if (webView != null) {
            webView.pushDeviceEvents(methods);
        }
        return this;
    }

    public YYActWebViewBuilder openUrl(String url) {
        if (webView != null) {
            // Passes force = true, so the address loads even if it matches the one loaded last.
            webView.openUrl(url, true);
        }
        return this;
    }

    public YYActWebView build(){
        return webView;
    }

    public static YYActWebView createWebView(Context context, String url, List<Module.Method2> uiMethods, List<Module.Method2> dataMethods, List<Module.Method2> deviceMethods) {
        // Runs the steps in this order: the address is loaded before settings, clients and bridge
        // are applied.
        return createBuilder(context)
                .openUrl(url)
                .configureSettings()
                .withDefaultClients()
                .attachJsBridge()
                .pushUiEvents(uiMethods)
                .pushDataEvents(dataMethods)
                .pushDeviceEvents(deviceMethods)
                .build();
    }

    public static YYActWebView createWebView(Context context, String url, YYActWebChromeClient chromeClient, YYActWebViewClient webViewClient,
                                             List<Module.Method2> uiMethods, List<Module.Method2> dataMethods, List<Module.Method2> deviceMethods) {
        // Same chain as the overload above, but with the caller's Chrome and page clients in place
        // of the defaults.
        return createBuilder(context)
                .openUrl(url)
                .configureSettings()
                .withClients(chromeClient, webViewClient)
                .attachJsBridge()
                .pushUiEvents(uiMethods)
                .pushDataEvents(dataMethods)
                .pushDeviceEvents(deviceMethods)
                .build();
    }

    public static YYActWebView createWebView(Context context, String url, ApiProvider apiProvider) {
        // With a null provider all three lists stay null; otherwise common methods go to the ui
        // module, page methods to data and user methods to device.
        List<Module.Method2> methods1 = null, methods2 = null, methods3 = null;
        if (apiProvider != null) {
            methods1 = apiProvider.getCommonModules();
            methods2 = apiProvider.getPageModules();
            methods3 = apiProvider.getUserModules();
        }
        return createWebView(context, url, methods1, methods2, methods3);
    }

    public static YYActWebView createWebView(Context context, String url, YYActWebChromeClient chromeClient, YYActWebViewClient webViewClient, ApiProvider apiProvider) {
        // Same mapping as above: common to ui, page to data, user to device, and all null when the
        // provider is null.
        List<Module.Method2> methods1 = null, methods2 = null, methods3 = null;
        if (apiProvider != null) {
            methods1 = apiProvider.getCommonModules();
            methods2 = apiProvider.getPageModules();
            methods3 = apiProvider.getUserModules();
        }
        return createWebView(context, url, chromeClient, webViewClient, methods1, methods2, methods3);
    }
}
