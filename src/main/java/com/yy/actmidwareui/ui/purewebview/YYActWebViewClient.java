package com.yy.actmidwareui.ui.purewebview;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.yy.core.velrilor.frameworks.utils.Logger;

/**
 * Page client of the activity web views: keeps navigation inside the view and refuses pages
 * whose certificate fails.
 */
public class YYActWebViewClient extends WebViewClient {

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        Logger.error("YYActWebViewClient", "onReceivedSslError => error :" + error);
        handler.cancel();
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        Logger.error("YYActWebViewClient", "onReceivedError => errorCode :" + errorCode + " ,description:" + description + " ,failingUrl:" + failingUrl);
        super.onReceivedError(view, errorCode, description, failingUrl);
    }
}
