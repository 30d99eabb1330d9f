/*
 * Hosts a WebView that loads the page given by the intent's data URI, or by its "url" extra when
 * that is absent or empty, and finishes at once when neither gives a URL. Two script bridges let
 * the page navigate the app, join a channel, and ask for the login state or a ticket. One of them
 * also hands back a registration result, which ends the activity with the passport in the result
 * intent. PageClient fills a ticket into any URL carrying a placeholder and sets the action bar
 * title when a page finishes after loading resources. Session cookies are removed on destroy.
 */
package com.yy.velrilor.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.yy.appmodel.AppLoginManager;
import com.yy.appmodel.AppManager;
import com.yy.a.velrilor.R;
import com.yy.a.velrilor.widget.BaseWebControl;
import com.yy.app.velrilor.activity.BaseFragmentActivity;
import com.yy.app.velrilor.activity.NavigationUtil;
import com.yy.a.widget.richtext.NumberParser;
import com.yy.appmodel.util.LogUtil;
import com.yy.androidlib.di.InjectBean;

import org.json.JSONException;
import org.json.JSONObject;

public class WebViewActivity extends BaseFragmentActivity {
    public static final int REQUEST_CODE_REGISTER = 3;
    public static final String URL_KEY = "url";
    public static final String FLAG_BACK_KEY = "flag_back";
    /**
     * Names under which JsOperation and UdbJsOperation appear to the page's script as global
     * objects.
     */
    public static final String JS_INTERFACE_NAME = "yyliveworld";
    public static final String UDB_INTERFACE_NAME = "external";
    /**
     * The only command UdbJsOperation.sendCommand acts on; any other command is logged and
     * ignored.
     */
    public static final String REG_RESULT_COMMAND = "LVRegResult";
    public static final String ACTIVITY_KEY = "web_view_activity";
    private static final String TOKEN_KEY = "token";
    private static final String ACCT_INFO_KEY = "acctInfo";
    private static final String PASSPORT_KEY = "passport";
    /**
     * Values that checkLoginState passes to the page's callback: 1 when online, 0 when not.
     */
    private static final int LOGGED_IN_STATE = 1;
    private static final int LOGGED_OUT_STATE = 0;
    private static final String PAGE_KEY = "page";
    private static final String SID_KEY = "sid";
    private static final String SUB_SID_KEY = "subSid";
    private static final String LOGIN_PAGE = "login";
    private static final String MESSAGE_PAGE = "message";
    private static final String LIVE_PAGE = "live";
    private static final String PROFILE_PAGE = "profile";
    /**
     * Tab indexes that jumpPage hands to openMainTabCleared for the live, message and profile
     * pages.
     */
    private static final int TAB_LIVE = 0;
    private static final int TAB_MESSAGE = 1;
    private static final int TAB_PROFILE = 2;
    /**
     * PageClient replaces this placeholder in a starting URL with TICKET_PARAM followed by the
     * ticket, or with TICKET_PARAM alone.
     */
    private static final String TICKET_PLACEHOLDER = "${ticket}";

    private static final String TICKET_PARAM = "ticket=";
    /**
     * Set only when onCreate finds a URL to load.
     */
    WebView webView;
    @InjectBean
    AppLoginManager loginManager;
    private PageClient pageClient = new PageClient();
    ChromeClient chromeClient = new ChromeClient();
    private ProgressBar progressBar;
    /**
     * When true, Back leaves the activity at once instead of stepping back through the page
     * history.
     */
    private boolean flagBack;

    public WebViewActivity() {
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        // The intent's data URI wins; the url extra is read only when the data is missing or
        // converts to an empty string.
        String url = "";
        if (getIntent().getData() != null) {
            url = getIntent().getData().toString();
        }
        if (TextUtils.isEmpty(url)) {
            url = getIntent().getStringExtra(URL_KEY);
        }

        flagBack = getIntent().getBooleanExtra(FLAG_BACK_KEY, false);

        // Without a URL from either source, the activity closes without setting up the WebView.
        if (TextUtils.isEmpty(url)) {
            finish();
        }
        else {
            webView = (WebView) findViewById(R.id.active_webview);
            webView.setWebViewClient(pageClient);
            webView.setWebChromeClient(chromeClient);
            final WebSettings settings = webView.getSettings();
            // JavaScript must be on for the two bridges added below to be callable from the page.
            settings.setJavaScriptEnabled(true);
            settings.setSupportZoom(true);
            settings.setBuiltInZoomControls(true);
            settings.setUseWideViewPort(true);
            settings.setLoadWithOverviewMode(true);
            settings.setJavaScriptCanOpenWindowsAutomatically(true);
            webView.addJavascriptInterface(new JsOperation(this), JS_INTERFACE_NAME);
            webView.addJavascriptInterface(new UdbJsOperation(this), UDB_INTERFACE_NAME);
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearFormData();
            // Downloads are not handled inside the WebView; the URL is handed to whatever app
            // takes an ACTION_VIEW intent for it.
            webView.setDownloadListener(new DownloadListener() {
                @Override
                public void onDownloadStart(final String url, final String userAgent, final String contentDisposition,
                                            final String mimetype, final long contentLength)
                {
                    final Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                }
            });
            webView.clearHistory();
            progressBar = (ProgressBar) findViewById(R.id.actionbar_progress);
            webView.loadUrl(url);
        }
    }

    @Override
    protected void onDestroy() {
        LogUtil.info(this, "onDestroy");
        // createInstance must run before getInstance, which otherwise throws; session cookies are
        // then dropped so a later WebView starts without this session's cookies.
        CookieSyncManager.createInstance(this);
        CookieSyncManager.getInstance().startSync();
        CookieManager.getInstance().removeSessionCookie();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back walks the page history first unless flagBack is set; with no history left it falls
        // to the default, which finishes the activity.
        if (!flagBack && webView.canGoBack())
            webView.goBack();
        else
            super.onBackPressed();
    }

    /**
     * Exposed to the page as yyliveworld; the WebView calls its methods on a background thread, so
     * any callback into the page goes through runOnUiThread.
     */
    class JsOperation {
        Activity mActivity;

        public JsOperation(final Activity activity) {
            this.mActivity = activity;
        }

        @SuppressWarnings("unused")
        @JavascriptInterface
        public void joinChannel(final String json) {
            // A null argument is ignored. Only a sid that NumberParser turns into a nonzero value
            // leads to a join, and subSid is read only then.
            if (json != null) {
                LogUtil.verboseFormat(this, json, json);
                try {
                    final JSONObject object = new JSONObject(json);
                    final long sid = NumberParser.parseLong(object.optString(SID_KEY));
                    if (sid != 0) {
                        final long subSid = NumberParser.parseLong(object.optString(SUB_SID_KEY));
                        NavigationUtil.joinChannelAndTrack(mActivity, sid, subSid, "enter_channel_type_search_id");
                    }
                } catch (JSONException e) {
                    LogUtil.verboseFormat(this, "json for joinChannel is illegal", json);
                }
            }
        }

        @SuppressWarnings("unused")
        @JavascriptInterface
        public void jumpPage(final String json) {
            if (json != null) {
                LogUtil.verboseFormat(this, json, json);
                try {
                    final JSONObject object = new JSONObject(json);
                    // optString yields an empty string when page is missing, and that matches none
                    // of the names. For example, {"page":"message"} opens the main screen on tab
                    // 1, while an unknown page does nothing.
                    final String page = object.optString(PAGE_KEY);
                    if (LOGIN_PAGE.equals(page)) {
                        NavigationUtil.openLogin(mActivity);
                    }
                    else if (LIVE_PAGE.equals(page)) {
                        NavigationUtil.openMainTabCleared(mActivity, TAB_LIVE);
                    }
                    else if (MESSAGE_PAGE.equals(page)) {
                        NavigationUtil.openMainTabCleared(mActivity, TAB_MESSAGE);
                    }
                    else if (PROFILE_PAGE.equals(page)) {
                        NavigationUtil.openMainTabCleared(mActivity, TAB_PROFILE);
                    }
                } catch (JSONException e) {
                    LogUtil.verboseFormat(this, "json for jumpToPage is illegal", json);
                }
            }
        }

        @SuppressWarnings("unused")
        @JavascriptInterface
        public void checkLoginState(final String json) {
            // The argument is the name of a script function, which is called back with '1' or '0';
            // for example, "cb" while online loads javascript:cb('1').
            if (loginManager.isOnline()) {// 登录后返回1
                // This only logs when the call arrives off the main thread; loadUrl posts the
                // callback to the UI thread either way.
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    LogUtil.verbose(this, "this is not in main looper");
                }
                loadUrl("javascript:" + json + "('" + LOGGED_IN_STATE + "')");
            }
            else { // 未登录返回0
                loadUrl("javascript:" + json + "('" + LOGGED_OUT_STATE + "')");
            }
        }

        @SuppressWarnings("unused")
        @JavascriptInterface
        public void getTicket(final String json) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Runs on the UI thread because WebView.getUrl must be called there. The
                    // ticket is sent only when the current page is on a host that BaseWebControl
                    // accepts as its own; any other page gets cb('').
                    String ticket = BaseWebControl.isOwnHost(webView.getUrl()) ? AppManager.INSTANCE.getContactManager().getTicket() : "";
                    loadUrl("javascript:" + json + "('" + ticket + "')");
                }
            });
        }

        @SuppressWarnings("unused")
        @JavascriptInterface
        public void pushLoginPage() {
            LogUtil.verbose(this, "login page");
            NavigationUtil.openLogin(mActivity);
        }

        /**
         * Posts the script URL to the UI thread through LoadUrlRunnable, because WebView.loadUrl
         * must not run on the bridge thread.
         */
        private void loadUrl(final String url) {
            runOnUiThread(new LoadUrlRunnable(this, url));
        }
    }

    /**
     * Exposed to the page as external; a registration result sent through it ends the activity.
     */
    class UdbJsOperation {
        Activity mActivity;
        public UdbJsOperation(final Activity activity) {
            this.mActivity = activity;
        }

        @SuppressWarnings("unused")
        @JavascriptInterface
        public void sendCommand(final String command, final String param) {
            LogUtil.infoFormat(WebViewActivity.this, "register cmd=%s", command);
            // param must be JSON holding token, acctInfo and passport. getString throws if any of
            // them is missing; the exception is then printed and the activity stays open.
            if (REG_RESULT_COMMAND.equals(command)) {
                try {
                    final JSONObject object = new JSONObject(param);
                    // the token must be present, but is not logged
                    final String token = object.getString(TOKEN_KEY);
                    final String accountInfo = object.getString(ACCT_INFO_KEY);
                    final String passport = object.getString(PASSPORT_KEY);
                    LogUtil.verboseFormat(WebViewActivity.this, "register accountInfo=%s, passport=%s", accountInfo, passport);
                    final Intent intent = getIntent();
                    intent.putExtra(PASSPORT_KEY, passport);
                    // -1 equals Activity.RESULT_OK, and the passport rides back in the same intent
                    // that started this activity.
                    setResult(-1, intent);
                    WebViewActivity.this.finish();
                } catch(JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Passes alerts unchanged to the default WebChromeClient handling.
     */
    class ChromeClient extends WebChromeClient {
        @Override
        public boolean onJsAlert(final WebView view, final String url, final String message, final JsResult result) {
            return super.onJsAlert(view, url, message, result);
        }
    }

    class PageClient extends WebViewClient {
        /**
         * Set by any resource load and cleared when a finish is handled, so onPageFinished updates
         * the title and hides the progress bar only after resources have loaded since the last
         * handled finish.
         */
        private boolean resourceLoaded = false;

        @Override
        public void onLoadResource(final WebView webView, final String s) {
            super.onLoadResource(webView, s);
            resourceLoaded = true;
        }

        @Override
        public void onPageStarted(final WebView view, String url, final Bitmap favicon) {
            LogUtil.info(this, url);
            // A URL carrying the placeholder is rewritten and loaded again. With a user online on
            // an own host the placeholder becomes ticket= plus the ticket; otherwise it becomes a
            // bare ticket=, so a/?${ticket} turns into a/?ticket= when offline.
            if (url.contains(TICKET_PLACEHOLDER)) {
                if (loginManager.isOnline() && BaseWebControl.isOwnHost(url))
                    url = url.replace(TICKET_PLACEHOLDER, TICKET_PARAM + AppManager.INSTANCE.getContactManager().getTicket());
                else
                    url = url.replace(TICKET_PLACEHOLDER, TICKET_PARAM);
                view.loadUrl(url);
            }
            // The superclass is given the rewritten URL, not the one that started loading.
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(final WebView view, final String url) {
            LogUtil.info(this, url);
            if (resourceLoaded) {
                resourceLoaded = false;
                // The title comes from the page's own title once the page has finished.
                getSupportActionBar().setTitle(view.getTitle());
                progressBar.setVisibility(View.GONE);
            }
        }
    }
}
