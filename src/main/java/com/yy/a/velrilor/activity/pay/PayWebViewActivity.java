/*
 * Loads a payment page, given by the url intent extra, in a JavaScript-enabled WebView after
 * clearing cached data, form data and history. Once a page with loaded resources finishes, it
 * shows the page title in the action bar and hides the progress bar. Links the page tries to open
 * are first offered to PayBridgeRouter, which can consume them and end the activity.
 */
package com.yy.a.velrilor.activity.pay;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.yy.a.velrilor.R;
import com.yy.a.velrilor.base.BaseFragmentActivity;
import com.yy.app.velrilor.activity.pay.PayBridgeRouter;

public class PayWebViewActivity extends BaseFragmentActivity {
    public static final String JS_BRIDGE_OBJECT = "wvJSBridgeObject";
    /**
     * Intent extra key holding the URL that onCreate loads.
     */
    public static final String EXTRA_URL = "url";
    private PayWebViewClient webViewClient = new PayWebViewClient();
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.pay_webview);

        String url = getIntent().getStringExtra(EXTRA_URL);
        WebView webView = (WebView) findViewById(R.id.pay_webview);
        webView.setWebViewClient(webViewClient);
        webView.getSettings().setJavaScriptEnabled(true);

        // A blank page is loaded and the cache, form data and history are cleared, with caching
        // turned off, so the target URL loads fresh each time.
        webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
        webView.clearCache(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.clearFormData();
        webView.clearHistory();

        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        webView.loadUrl(url);
    }

    class PayWebViewClient extends WebViewClient {
        /**
         * Set by any resource load and reset after use, so onPageFinished updates the title and
         * progress bar only when resources were loaded since the last update.
         */
        private boolean pageLoaded = false;

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
            pageLoaded = true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (pageLoaded) {
                pageLoaded = false;
                getSupportActionBar().setTitle(view.getTitle());
                progressBar.setVisibility(View.GONE);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // If PayBridgeRouter consumes the URL, the WebView does not load it and the activity
            // closes.
            if (PayBridgeRouter.getInstance().handleUrl(url, PayWebViewActivity.this)) {
                finish();
                return true;
            }

            return super.shouldOverrideUrlLoading(view, url);
        }
    }

}
