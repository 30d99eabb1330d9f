/*
 * Shows a payment page whose URL arrives in EXTRA_URL, inside a WebView with JavaScript on and no
 * caching. The nested client copies the page title into the action bar and hides the progress bar
 * once a page that loaded resources finishes. It also intercepts navigation to bridge URLs through
 * PayBridgeRouter and closes the screen when one is handled.
 */
package com.yy.app.velrilor.activity.pay;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.yy.a.velrilor.R;
import com.yy.app.velrilor.activity.BaseFragmentActivity;

public class PayWebViewActivity extends BaseFragmentActivity {
    public static final String EXTRA_URL = "url";

    public static final String JS_BRIDGE_OBJECT_NAME = "wvJSBridgeObject";

    private ProgressBar progressBar;

    private PayWebViewClient webViewClient = new PayWebViewClient();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pay_webview);

        String url = getIntent().getStringExtra(EXTRA_URL);
        WebView web = (WebView) findViewById(R.id.web_payment);

        web.setWebViewClient(webViewClient);
        web.getSettings().setJavaScriptEnabled(true);
        // Replaces any current content with an empty document before the cache, form data and
        // history are cleared, so the payment URL loads onto a blank view.
        web.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
        web.clearCache(true);
        web.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE); //关闭缓存
        web.clearFormData();
        web.clearHistory();

        progressBar = (ProgressBar) findViewById(R.id.progress_bar);

        web.loadUrl(url);
    }

    class PayWebViewClient extends WebViewClient {
        /**
         * Set by onLoadResource and reset in onPageFinished. The title and progress bar therefore
         * update only for a finished page that loaded at least one resource since the last update;
         * otherwise the bar stays visible.
         */
        private boolean hasLoadedResource = false;

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
            hasLoadedResource = true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            if (hasLoadedResource) {
                hasLoadedResource = false;
                getSupportActionBar().setTitle(view.getTitle());
                progressBar.setVisibility(View.GONE);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            if (PayBridgeRouter.getInstance().handleUrl(url, PayWebViewActivity.this)) {
                finish();
                return true;
            } else {
                return super.shouldOverrideUrlLoading(view, url);
            }
        }
    }

}
