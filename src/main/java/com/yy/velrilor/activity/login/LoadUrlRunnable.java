package com.yy.velrilor.activity.login;

import com.yy.appmodel.util.LogUtil;

class LoadUrlRunnable implements Runnable {

    final WebViewActivity.JsOperation operation;

    final String url;

    LoadUrlRunnable(final WebViewActivity.JsOperation operation, final String url) {
        this.operation = operation;
        this.url = url;
    }

    @Override
    public void run() {
        try {
            ((WebViewActivity) operation.mActivity).webView.loadUrl(url);
        } catch (Exception e) {
            LogUtil.errorFormat(this, "mWebView.loadUrl error", e);
        }
    }
}
