package com.yy.velrilor;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.yy.a.velrilor.base.BaseFragmentActivity;
import com.yy.a.velrilor.base.BaseViewModel;
import com.yy.a.velrilor.web.CustomWebControl;

/**
 * Test page of the server settings screen: a bare web view with the app's script bridge, opening
 * the address given as key_url (a blank page without one), to try web pages against the app.
 */
public class TestWebApiActivity extends BaseFragmentActivity<BaseViewModel> {

    private CustomWebControl webView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new CustomWebControl(this, null);
        setContentView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        setTitle("Web API Test");
        String url = getIntent().getStringExtra("key_url");
        webView.loadUrl(TextUtils.isEmpty(url) ? "about:blank" : url);
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}
