/*
 * Loads the URL from the "url" intent extra into a WebView with JavaScript and zoom enabled, and
 * keeps link navigation inside the view. WebPageClient shows the progress bar when a page starts
 * and hides it when the page finishes. It also sets the action bar title from the page title,
 * using a default string when the title is empty or contains "http". Back presses step through the
 * WebView history before closing the activity.
 */
package com.yy.a.velrilor.activity.singlelive;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.yy.a.appmodel.sdk.util.CollectionUtils;
import com.yy.a.velrilor.R;
import com.yy.a.velrilor.activity.BaseFragmentActivity;

/**
 * Activity that shows the web page given in the "url" extra
 */
public class WebViewActivity extends BaseFragmentActivity {
	private WebView webView;
	private ProgressBar progressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_web_view);
		webView = (WebView) findViewById(R.id.webview);
		progressBar = (ProgressBar) findViewById(R.id.progress_bar);

		// A missing extra yields null, which is passed to loadUrl unchanged.
		String url = getIntent().getStringExtra("url");
		webView.getSettings().setJavaScriptEnabled(true);// 设置使用够执行JS脚本
		webView.getSettings().setSupportZoom(true); // 设置可以支持缩放
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setUseWideViewPort(true);// 设置此属性，可任意比例缩放。
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		// Loads a blank HTML document before the real URL.
		webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
		webView.clearFormData();
		webView.setWebViewClient(new WebPageClient());
		WebChromeClient wvcc = new WebChromeClient();
		webView.setWebChromeClient(wvcc);
		webView.loadUrl(url);
	}

    @Override
	public void onBackPressed() {
		// Back walks the page history first; the activity closes only once there is no previous
		// page.
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}

	class WebPageClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// 返回false表示使用当前webView对url进行解析。
			// 返回true表示交给系统OS来处理该url
			return false;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			String originalTitle = view.getTitle();
			// Titles that are empty or contain "http", such as a page whose title is its own
			// address, are replaced with the default title.
			String translatedTitle =
					CollectionUtils.isEmpty((CharSequence) originalTitle)
							|| originalTitle.contains("http")
							|| originalTitle.contains("https")
                    ? getResources().getString(R.string.str_live_single_active_web_default_title)
							: originalTitle;
			getSupportActionBar().setTitle(translatedTitle);
			progressBar.setVisibility(View.GONE);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			Log.e("dream", "onPageStarted");
			// Only changes visibility when the bar is hidden, so redirects that start several
			// pages in a row cause no redundant calls.
			if (progressBar.getVisibility() != View.VISIBLE)
				progressBar.setVisibility(View.VISIBLE);
		}
	}

}
