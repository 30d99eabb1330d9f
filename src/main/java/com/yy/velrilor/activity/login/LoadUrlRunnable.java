/*
 * Loads a URL into the page of the activity held by the given bridge object, and is posted to the
 * UI thread to do so. Any exception raised by the load is logged and not rethrown.
 */
package com.yy.velrilor.activity.login;

import com.yy.a.velrilor.web.WebViewActivity;
import com.yy.core.velrilor.frameworks.utils.Logger;

public class LoadUrlRunnable implements Runnable {

    final WebViewActivity.YyVelriLorBridge operation;

    final String url;

    public LoadUrlRunnable(final WebViewActivity.YyVelriLorBridge operation, final String url) {
        this.operation = operation;
        this.url = url;
    }

    @Override
    public void run() {
        try {
            ((WebViewActivity) operation.activity).loadPage(url);
        } catch (Exception e) {
            Logger.error(this, "mWebView.loadUrl error", e);
        }
    }
}
