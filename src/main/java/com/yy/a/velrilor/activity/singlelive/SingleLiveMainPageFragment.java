/*
 * Shows a remote web page in a WebView and lets that page drive native navigation through a
 * JavaScript bridge. The "tab" argument picks the page: tab id 1 loads a fixed page and switches
 * the fragment into chat-record mode. Any other tab loads a page keyed by the logged-in user's
 * uid, and login results reload it. Each bridge call is posted to the fragment's handler, and all
 * but onRetry first check the WebView's current URL with BaseWebControl.isOwnHost. While the
 * fragment is resumed, a runnable calls onRefresh every 60 seconds, which tells the page to reload
 * its data unless chat-record mode is on.
 */
package com.yy.a.velrilor.activity.singlelive;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.yy.a.appmodel.LoginModel;
import com.yy.a.appmodel.live.Tab;
import com.yy.a.appmodel.notification.callback.LoginCallback;
import com.yy.a.appmodel.notification.callback.SingleLiveCallback;
import android.text.TextUtils;
import com.yy.a.velrilor.R;
import com.yy.velrilor.utils.ActivityNavigator;
import com.yy.a.appmodel.AppModel;
import com.yy.a.velrilor.channel.ChannelNavigator;
import com.yy.a.velrilor.base.BaseFragment;
import com.yy.a.velrilor.widget.BaseWebControl;
import com.yy.a.widget.ToastUtil;
import com.yy.androidlib.di.InjectBean;
import com.yy.sdk.TypeInfo;

public class SingleLiveMainPageFragment extends BaseFragment implements LoginCallback.Result,
		SingleLiveCallback.SingleLiveFollowFragmentRefreshListener {
	/**
	 * Delay between periodic refreshes: 60 * 1000 = 60000 ms.
	 */
	private static final long REFRESH_INTERVAL_MS = 60 * 1000;
	
	/**
	 * Page script reaches JsOperator under this global name.
	 */
	private static final String JS_INTERFACE_NAME = "jsClient";
	private WebErrorView errorView;

	WebView webView;
	ProgressBar progressBar;

	/**
	 * A no-argument Handler binds to the constructing thread's looper, and bridge runnables and
	 * the refresh loop run there.
	 */
	Handler handler = new Handler();
	com.yy.a.velrilor.channel.media.MediaView liveController;

	@InjectBean
	LoginModel loginModel = AppModel.INSTANCE.getLoginModel();

	/**
	 * Holds the last page URL set by setupWebView or onSuccess, and onRetry reloads it.
	 */
	String currentUrl;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View v = inflater.inflate(R.layout.sl_fragment_main_page, container, false);

		webView = (WebView) v.findViewById(R.id.webview);
		progressBar = (ProgressBar) v.findViewById(R.id.loading);
		
		errorView = (WebErrorView) v.findViewById(R.id.loading_error);
		errorView.setWebRefreshListener(new WebErrorView.RefreshListener(){
			@Override
			public void refresh() {
				// Cleared first so that if setupWebView loads nothing (another tab while logged
				// out), onRetry has no stale URL to reload.
				currentUrl = null;
				setupWebView();		
			}			
		});
		
		setupWebView();		
		return v;
	}
	
	/**
	 * Set only for tab 1, and while it is true onRefresh and onSuccess leave the page alone.
	 */
	private boolean isChatRecord = false;	
	private void setupWebView() {
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		
		// Registering again under the same name replaces the earlier bridge object, so retries
		// through the error view do not stack interfaces.
		webView.addJavascriptInterface(new JsOperator(), JS_INTERFACE_NAME);
		webView.setWebViewClient(new WebPageClient());
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
			}
		});
		
		// The arguments must carry a Tab under "tab", otherwise this line throws.
		Tab tab = (Tab) getArguments().get("tab");
		if (tab.tabId == 1) {
			currentUrl = "http://m.live.example/mobile/pages/201607chatRec/";
			isChatRecord = true;
			webView.loadUrl(currentUrl);
		} else if (loginModel.isLoggedIn()) {
			currentUrl = "http://m.live.example/mobile/pages/201607chatCon?uid=" + loginModel.getUid();
			webView.loadUrl(currentUrl);
		}
	}
	
	class WebPageClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning false keeps every link inside this WebView instead of handing it to
			// another app.
			return false;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			
			if (progressBar.getVisibility() != View.VISIBLE) progressBar.setVisibility(View.VISIBLE);
		}
		
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			
			if (progressBar.getVisibility() == View.VISIBLE) progressBar.setVisibility(View.GONE);
		}
		
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			// Any load error swaps in the bundled error page, whose script can call onRetry to
			// reload currentUrl.
			webView.loadUrl("file:///android_asset/sl_web_error/index.html");
		}
	}
	
	/**
	 * WebView calls these methods off the main thread, so each one only posts a runnable to
	 * handler and does its UI or navigation work there.
	 */
	public class JsOperator {
		@JavascriptInterface
		public void intoSingleLiveLive(long anchorUid, final long sid, final long ssid, String appKey, String token, String bidDiamond, final int noticeType) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					// The host check runs inside the posted runnable, so it tests whatever URL is
					// showing when the runnable executes.
					if (!BaseWebControl.isOwnHost(webView.getUrl())) {
						return;
					}
					// A noticeType of -1 enters channel sid/ssid, and any other value opens the
					// notice list filtered by that type.
					if (noticeType != -1) {
						// 跳转公告
						Tab tab = Tab.getNoticeTab();
						tab.subId = 0;
						tab.ssid = 0;
						ActivityNavigator.openEntMoreLiveList(getActivity(), tab.name, noticeType, tab.pId);
					} else {
						ChannelNavigator.enterChannel(getActivity(), sid, ssid);
					}
				}
			});
		}

		@JavascriptInterface
		public void intoWeb(final String url) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (!BaseWebControl.isOwnHost(webView.getUrl())) {
						return;
					}
					if (!TextUtils.isEmpty(url) && url.startsWith("http:")) {
						ActivityNavigator.openWebView(getActivity(), url);
					} else {
						ToastUtil.show(getActivity(), R.string.sl_msg_join_channel_failed);
					}
				}
			});
		}

		@JavascriptInterface
		public void followAnchor(final long uid) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (!BaseWebControl.isOwnHost(webView.getUrl())) {
						return;
					}
					AppModel.INSTANCE.getPkModel().followAnchor(uid, 0);
				}
			});
		}

		@JavascriptInterface
		public void onRetry() {
			handler.post(new Runnable() {
				@Override
				public void run() {
					// This method has no host check, and it reloads only when a page URL has been
					// recorded.
					if (currentUrl != null) {
						webView.loadUrl(currentUrl);
					}
				}
			});
		}
	}

	@Override
	public void onError(TypeInfo.LoginResult err, String msg) {

	}

	@Override
	public void onResume() {
		super.onResume();
		// Removing first keeps a single pending refresh even if onResume runs twice without
		// onStop.
		handler.removeCallbacks(refreshRunnable);
		handler.postDelayed(refreshRunnable, REFRESH_INTERVAL_MS);
	}

	private Runnable refreshRunnable = new Runnable() {
		@Override
		public void run() {
			onRefresh();
			// Re-posting itself keeps refreshes going every 60 s until onStop removes it.
			handler.postDelayed(refreshRunnable, REFRESH_INTERVAL_MS);
		}
	};
	
	@Override
	public void onSuccess(boolean success) {
		// On success the uid page loads, on failure the same page loads with an empty uid, and
		// chat-record mode ignores both.
		if(success && !isChatRecord){
			currentUrl = "http://m.live.example/mobile/pages/201607chatCon?uid=" + loginModel.getUid();
			webView.loadUrl(currentUrl);
		}else if(!success && !isChatRecord){
			currentUrl = "http://m.live.example/mobile/pages/201607chatCon?uid=";
			webView.loadUrl(currentUrl);
		}
		
	}

	@Override
	public void onRefresh() {
		if (!isChatRecord) {
			// Runs the page's own loading() function in place of a full reload.
			webView.loadUrl("javascript:loading()");
		}
	}
	
	@Override
	public void onStop() {
		super.onStop();
		// Stops periodic refreshes while the fragment is not visible, and the next onResume
		// restarts the 60 s wait.
		handler.removeCallbacks(refreshRunnable);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (liveController != null) {
			liveController.release();
		}
	}
}
