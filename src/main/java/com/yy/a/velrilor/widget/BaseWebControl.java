package com.yy.a.velrilor.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.yy.app.velrilor.basesdk.event.EventListener;
import com.yy.a.velrilor.basesdk.login.LoginApi;
import com.yy.a.velrilor.commgr.ComMgrImpl;
import com.yy.a.velrilor.frameworks.threads.SchedulerProvider;
import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.core.velrilor.frameworks.utils.Version;
import com.yy.a.velrilor.teenagermode.config.TeenagerModeRequest;
import com.yy.velrilor.utils.ActivityNavigator;
import com.yy.a.velrilor.utils.javascript.JsMethodRegistry;
import com.yy.actmidwareui.BaseUrlHolder;
import com.yy.actmidwareui.javascript.JsModuleManager;
import com.yy.actmidwareui.javascript.api.Module;
import com.yy.actmidwareui.javascript.module.data.DataModule;
import com.yy.actmidwareui.javascript.module.devices.DeviceModule;
import com.yy.actmidwareui.javascript.module.ui.UiModule;
import com.yy.actmidwareui.ui.purewebview.ScriptHost;
import com.yy.udbauth.AuthSDK;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import com.yy.core.velrilor.frameworks.utils.VersionUtils;

/**
 * html5
 */
public class BaseWebControl extends WebView implements ScriptHost {
    /**
     * Optional host callback. Every use checks it for null, so if none is set, page events and
     * unhandled commands are dropped.
     */
    private WebControlListener listener;
    /**
     * Created in initSettings and non-null from then on. releaseWebView destroys the manager but
     * keeps the reference.
     */
    JsModuleManager jsManager = null;
    private WebSettings settings;
    private LoginApi loginService;

    /**
     * The two-argument constructor delegates here, so initSettings runs during construction,
     * before any page can load.
     */
    public BaseWebControl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initSettings();
    }

    public BaseWebControl(Context context, AttributeSet attrs) {
        this(context, attrs, resolveWebViewStyle(context));
    }

    /**
     * Looks up the framework's webViewStyle attribute by name at runtime. getIdentifier returns 0
     * when no such attribute exists, which means no default style is applied.
     */
    protected static int resolveWebViewStyle(Context context) {
        return context.getResources().getIdentifier("webViewStyle", "attr", "android");
    }

    public void setWebControlListener(WebControlListener listener) {
        this.listener = listener;
    }

    /**
     * Order matters here: the clients and bridges are installed before any load, each module's
     * method list is attached only after its modules are registered, and the login component is
     * fetched last for later placeholder filling.
     */
    @SuppressLint({"AddJavascriptInterface", "SetJavaScriptEnabled"})
    public void initSettings() {
        try {
            // Removes these interface names from the page's script scope. A failure is only
            // logged, so the rest of the setup still runs.
            removeJavascriptInterface("searchBoxJavaBridge_");
            removeJavascriptInterface("accessibility");
            removeJavascriptInterface("accessibilityTraversal");
        } catch (Exception e) {
            Logger.error("yypk.BaseWebControl", e);
        }

        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        settings = getSettings();
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(false);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setJavaScriptCanOpenWindowsAutomatically(false);
        settings.setDomStorageEnabled(true);
        // The stock user agent string is kept and wrapped by buildUserAgent, which adds platform,
        // app version and device model around it.
        String ua = settings.getUserAgentString();
        settings.setUserAgentString(buildUserAgent(ua, getActContext()));
        try {
            settings.setAllowFileAccess(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                settings.setAllowFileAccessFromFileURLs(false);
                settings.setAllowUniversalAccessFromFileURLs(false);
            }
            if (getUrl() != null && getUrl().startsWith("file://")) {
                settings.setJavaScriptEnabled(false);
            } else {
                settings.setJavaScriptEnabled(true);
            }
        } catch (Exception e) {
            Logger.debug("yypk.BaseWebControl", "BaseWebControl setJavaScriptEnabled exception: " + e.getMessage());
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // This is a static switch, so it turns off remote debugging for every WebView in the
            // process, not just this one.
            WebView.setWebContentsDebuggingEnabled(false);
        }
        setWebViewClient(new PageClient());
        setWebChromeClient(new ChromeClient());
        addJavascriptInterface(new JsBridge(), "clientWebApi");
        // The guard means a repeated initSettings call reuses the same manager instead of
        // registering the modules again.
        if (jsManager == null) {
            jsManager = new JsModuleManager(this);
            jsManager.register(new UiModule(BaseWebControl.this, null));
            jsManager.register(new DataModule(BaseWebControl.this, null));
            jsManager.register(new DeviceModule(BaseWebControl.this, null));

            // Each setter attaches methods only if the manager already has a module under that
            // name. These calls must therefore follow the register calls above, or they do
            // nothing.
            setUiModules(JsMethodRegistry.createUiMethods());
            setDataModules(JsMethodRegistry.createDataMethods());
            setDeviceModules(JsMethodRegistry.createSystemMethods());
        }
        addJavascriptInterface(jsManager, "AndroidJSInterfaceV2");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            settings.setLoadsImagesAutomatically(true);
        } else {
            settings.setLoadsImagesAutomatically(false);
        }
        clearFormData();
        clearHistory();
        // fillTicketPlaceholders calls this component whenever a URL contains a placeholder, so it
        // must be non-null by the first such load.
        loginService = ComMgrImpl.getInstance().getComponentById(2, LoginApi.class);
    }

    /**
     * Produces Platform/Android<release> APP/<base url><version string> Model/<device model>
     * Browser/Default, then the original agent with a YY(ClientVersion, ClientVerCode,
     * ClientEdition) segment appended. The base URL and version string are joined with no
     * separator.
     */
    private String buildUserAgent(String ua, Activity activity) {
        Version version = VersionUtils.getLocalVersion(activity);
        ua = ua + " YY(ClientVersion:" + version.toVersionString() + ",ClientVerCode:" + version.toString() + "，ClientEdition:yym12and)";
        return "Platform/Android" + Build.VERSION.RELEASE + " APP/" + BaseUrlHolder.getBaseUrl() +
                version.toVersionString() + " Model/" + Build.MODEL + " Browser/Default " + ua;
    }

    /** Whether url is a page on the app's own hosts (all under .example), the only pages given the login ticket. */
    public static boolean isOwnHost(String url) {
        String host = url == null ? null : Uri.parse(url).getHost();
        return host != null && host.endsWith(".example");
    }

    private String fillTicketPlaceholders(String url) {
        if (url.contains("${ticket}") || url.contains("${uid}")) {
            if(loginService.isLoggedIn()) {
                url = url.replace("${ticket}", "ticket=" + (isOwnHost(url) ? AuthSDK.d() : ""))
                        .replace("${uid}", "uid=" + loginService.getUid());
            } else{
                url = url.replace("${ticket}", "ticket=")
                        .replace("${uid}", "uid=");
            }
        }
        return url;
    }

    /**
     * Holds the URL exactly as passed to loadUrl, before placeholders are filled. Script runs and
     * in-page navigation do not change it, so loadUrlIfChanged compares against the caller's last
     * requested URL.
     */
    String lastUrl;//记录上一次loadurl的链接

    @Override
    public void loadUrl(String url) {
        lastUrl = url;
        if (!url.startsWith("javascript:")) {
            settings.setJavaScriptEnabled(!url.startsWith("file://"));
        }
        // Placeholders are filled after lastUrl is recorded, so the stored value keeps the ${...}
        // markers.
        super.loadUrl(fillTicketPlaceholders(url));
    }

    /**
     * Handles the ticket and recharge commands itself, matching names case-insensitively. Any
     * other command goes to the listener, or is dropped when none is set. For cmd_getTicket, param
     * is the name of the page callback that receives the reply.
     */
    public void dispatchCommand(String command, String param) {
        boolean result = false;
        if (command.equalsIgnoreCase("cmd_getTicket")) {
            respondTicket(param);
            result = true;
        } else if (command.equalsIgnoreCase("cmd_gotocharge")) {
            openGame(param);
            result = true;
        }
        if (!result) {
            if(listener != null) {
                listener.onCommand(command, param);
            }
        }
    }

    /**
     * Maps yb, zbs and redshell, in any letter case, to their recharge screens. An empty or
     * unknown type does nothing.
     */
    private void openGame(String type) {
        if (!CollectionUtils.isEmpty(type)) {
            if (type.equalsIgnoreCase("yb")) {//yypay
                ActivityNavigator.openYYPayStore(getContext());
            } else if (type.equalsIgnoreCase("zbs")) {
                ActivityNavigator.openZbsRecharge(getContext());
            } else if (type.equalsIgnoreCase("redshell")) {//红贝壳
                ActivityNavigator.openRedShellCharge(getContext());
            }
        }
    }

    /**
     * Uses the AuthSDK.d() value only when the current page passes isOwnHost, and an empty string
     * otherwise. An empty value yields code 1 with an error message instead of code 0 and success.
     * Example: ticket abc gives code 0, msg success and data {ticket: abc}, sent to the page
     * callback.
     */
    private void respondTicket(String callback) {
        String ticket = isOwnHost(getUrl()) ? AuthSDK.d() : "";
        String errMsg = "success";
        int code = 0;
        if (CollectionUtils.isEmpty(ticket)) {
            errMsg = "native get empty ticket";
            code = 1;
        }
        String res = formatJsProtocol(code, errMsg, String.format("{\"ticket\":\"%s\"}", ticket));

        runScript(buildJsCall(callback, res));
    }

    /**
     * Always returns a JSON string. If data is not valid JSON, the parse failure is logged and the
     * result keeps only code and msg, because those were put before the data parse threw.
     */
    private String formatJsProtocol(int code, String msg, String data) {
        JSONObject result = new JSONObject();
        try {
            result.put("code", code);
            result.put("msg", msg);
            result.put("data", new JSONObject(data));
        } catch (JSONException e) {
            Logger.error("yypk.BaseWebControl", "formatJsProtocol error msg: " + e.getMessage());
        } finally {
            return result.toString();
        }
    }

    /**
     * Example: callback cb and res {"code":0} give javascript:cb({"code":0}). The callback must be
     * a function name the page can call.
     */
    private String buildJsCall(String callback, String res) {
        return "javascript:" + callback + "(" + res + ")";
    }

    /**
     * Calls super.loadUrl directly, bypassing this class's loadUrl, so running a script never
     * changes lastUrl or the JavaScript setting. API 18 and lower lack evaluateJavascript and run
     * the javascript: URL as a load. Newer versions evaluate it and fall back to a load if that
     * throws.
     */
    public void runScript(String script) {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            super.loadUrl(script);
        } else {
            try {
                evaluateJavascript(script, null);
            } catch (Exception e) {
                Logger.error("yypk.BaseWebControl", e.toString());
                super.loadUrl(script);
            }
        }
    }

    /**
     * A null URL is ignored. Without forceReload, the load happens only when url differs from
     * lastUrl. That comparison uses the URL before placeholder filling, so a page whose ticket
     * value changed is not reloaded unless forced.
     */
    public void loadUrlIfChanged(String url, boolean forceReload) {
        if (url == null) {
            return;
        }
        if (forceReload) {
            loadUrl(url);
        } else {
            if (!url.equals(lastUrl)) {
                loadUrl(url);
            }
        }
    }

    /**
     * Callbacks from the view to its host. onPageFinish fires only when PageClient's pending-load
     * count returns to zero. onCommand receives the commands dispatchCommand does not handle.
     * onProgressChanged2 carries the chrome client's progress value.
     */
    public interface WebControlListener {
        void onPageStart(String url);

        void onPageFinish(String url);

        void onCommand(String cmd, String param);

        void onProgressChanged2(int newProgress);
    }

    /**
     * Returns null when the view was built from a non-Activity context, such as an application
     * context.
     */
    @Override
    public Activity getActContext() {
        return getContext() instanceof Activity ? (Activity) getContext() : null;
    }

    /**
     * Runs the script at once when called on the main thread. From any other thread it is posted
     * to this view's message queue and runs later on the UI thread.
     */
    @Override
    public void executeScript(final String script) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runScript(script);
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    runScript(script);
                }
            });
        }
    }

    /**
     * Does nothing when the manager or its ui module is missing. setDataModules and
     * setDeviceModules follow the same rule for data and device.
     */
    public void setUiModules(List<Module.Method2> methods) {
        if (jsManager != null && jsManager.getModule("ui") != null) {
            jsManager.getModule("ui").registerMethods(methods);
        }
    }

    public void setDataModules(List<Module.Method2> methods) {
        if (jsManager != null && jsManager.getModule("data") != null) {
            jsManager.getModule("data").registerMethods(methods);
        }
    }

    public void setDeviceModules(List<Module.Method2> methods) {
        if (jsManager != null && jsManager.getModule("device") != null) {
            jsManager.getModule("device").registerMethods(methods);
        }
    }

    /**
     * Blanks the page, hides the view, destroys the module manager and removes child views before
     * scheduling destroy(). A failure inside destroy() is logged rather than thrown.
     */
    public void releaseWebView() {
        getSettings().setBuiltInZoomControls(true);
        loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
        setVisibility(View.GONE);
        if (jsManager != null) {
            jsManager.destroy();
        }
        removeAllViews();
        // Destroy only after the zoom controls timeout has passed
        postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    destroy();
                } catch (Exception e) {
                    Logger.error("yypk.BaseWebControl", e.toString());
                }
            }
        }, ViewConfiguration.getZoomControlsTimeout());
    }

    /**
     * Only onProgressChanged adds behaviour, forwarding progress to the listener. Every other
     * override here just calls the default WebChromeClient implementation.
     */
    class ChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (BaseWebControl.this.listener != null) {
                BaseWebControl.this.listener.onProgressChanged2(newProgress);
            }
        }

        @Override
        public void onReceivedTitle(WebView webView, String s) {
            super.onReceivedTitle(webView, s);
        }

        @Override
        public boolean onJsAlert(WebView webView, String url, String message, JsResult result) {
            return super.onJsAlert(webView, url, message, result);
        }

        @Override
        public boolean onJsConfirm(WebView webView, String url, String message, JsResult result) {
            return super.onJsConfirm(webView, url, message, result);
        }

        @Override
        public boolean onJsPrompt(WebView webView, String url, String message, String defaultValue, JsPromptResult result) {
            return super.onJsPrompt(webView, url, message, defaultValue, result);
        }

        @Override
        public void onPermissionRequest(PermissionRequest request) {
            super.onPermissionRequest(request);
        }

        @Override
        public void onPermissionRequestCanceled(PermissionRequest request) {
            super.onPermissionRequestCanceled(request);
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            return super.onConsoleMessage(consoleMessage);
        }

        @Override
        public View getVideoLoadingProgressView() {
            return super.getVideoLoadingProgressView();
        }

        @Override
        public void getVisitedHistory(ValueCallback<String[]> callback) {
            super.getVisitedHistory(callback);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                         WebChromeClient.FileChooserParams fileChooserParams) {
            return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
        }
    }

    class PageClient extends WebViewClient {
        /**
         * Counts navigations in progress so the listener hears onPageFinish once per settled load.
         * Example: if shouldOverrideUrlLoading runs twice before the first finish, the count is 2.
         * The first onPageFinished drops it to 1 and is suppressed; the second reaches 0 and
         * notifies.
         */
        private int pendingLoads = 0;

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Logger.debug("yypk.BaseWebControl", "shouldOverrideUrlLoading url :" + url);
            // A matching URL is not loaded. Instead, a TeenagerModeRequest carrying the full URL
            // goes to the event component, and returning true tells the WebView the navigation is
            // handled.
            if (url.contains("https://www.app.example/callbackurl20180504")) {
                ComMgrImpl.getInstance().getComponentById(3, EventListener.class).onEvent(new TeenagerModeRequest(url));
                return true;
            } else {
                pendingLoads++;
                return super.shouldOverrideUrlLoading(view, url);
            }
        }

        @Override
        public void onPageStarted(WebView webView, final String url, Bitmap favicon) {
            super.onPageStarted(webView, url, favicon);
            Logger.debug("yypk.BaseWebControl", "onPageStarted => url :" + url);
            // Loads that never pass through shouldOverrideUrlLoading, such as loadUrl calls, start
            // at 0. This lifts the count to at least 1 without double-counting a navigation
            // already counted.
            pendingLoads = Math.max(pendingLoads, 1);
            if (BaseWebControl.this.listener != null) {
                BaseWebControl.this.listener.onPageStart(url);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Logger.debug("yypk.BaseWebControl", "onPageFinished => url :" + url);
            // Intermediate finishes leave a non-zero count and return without notifying.
            pendingLoads--;
            if (pendingLoads != 0) {
                return;
            }
            if (BaseWebControl.this.listener != null) {
                BaseWebControl.this.listener.onPageFinish(url);
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            Logger.error("yypk.BaseWebControl", "onReceivedSslError => error :" + error);
            // Any certificate error cancels the load instead of proceeding; the error is only
            // logged.
            handler.cancel();
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            Logger.debug("yypk.BaseWebControl", "onLoadResource => url :" + url);
            super.onLoadResource(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            Logger.error("yypk.BaseWebControl", "onReceivedError => errorCode :" + errorCode + " ,description:" + description + " ,failingUrl:" + failingUrl);
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    private class JsBridge {

        @JavascriptInterface
        public void invoke(final String command, final String param) {
            // Commands that CollectionUtils.isEmpty rejects are dropped before any thread hop.
            if (CollectionUtils.isEmpty(command)) {
                return;
            }
            // Bridge calls arrive on a WebView background thread. The command is handed to the
            // main executor, so dispatchCommand, with its script runs and screen launches, happens
            // there.
            SchedulerProvider.getInstance().getMainExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    runCommand(command, param);
                }
            });
        }

        private void runCommand(final String command, String param) {
            BaseWebControl.this.dispatchCommand(command, param);
        }
    }

    public static class EmptyHolder {

    }

}
