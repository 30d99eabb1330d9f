/*
 * Sends HTTP requests through RequestTypes and routes each result back to a per-request callback.
 * Every request stores its URL in the request's data field and registers its callback under that
 * URL. When NotificationCenter delivers a result, the callback is looked up by that data, removed
 * and called once. The constructor registers the instance as an observer, which is how results
 * arrive.
 */
package com.yy.appmodel.net;

import com.yy.a.appmodel.sdk.http.RequestNotifier;
import com.yy.a.appmodel.sdk.http.RequestTypes;
import com.yy.a.appmodel.sdk.http.TaskResult;
import com.yy.appmodel.sdk.util.CollectionUtils;
import com.yy.appmodel.sdk.util.NetworkUtil;
import com.yy.appmodel.util.LogUtil;
import com.yy.androidlib.util.notification.NotificationCenter;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class HttpResultDispatcher implements RequestNotifier.DownloadListener,
		RequestNotifier.FormSubmitListener, RequestNotifier.QueryListener {
	public static final String DOWNLOAD_SUCCESS = "downloadsuccess";

	/**
	 * Keys are held weakly, and the request's data field refers to the same URL string.
	 */
	private Map<String, ResultCallback> pendingCallbacks;

	public HttpResultDispatcher() {
		pendingCallbacks = new WeakHashMap<String, ResultCallback>();
		NotificationCenter.INSTANCE.addObserver(this);
	}

	@Override
	public void onFormSubmitResult(RequestTypes.FormResult r) {
		ResultCallback callback = pendingCallbacks.get(r.data);
        pendingCallbacks.remove(r.data);
		if (callback != null) {
			String result = r != null ? r.response : null;
			callback.onResult(r.url, r.statusCode, result);
		}
	}

	@Override
	public void onQueryResult(RequestTypes.QueryResult r) {
		try {
			ResultCallback callback = pendingCallbacks.get(r.data);
            pendingCallbacks.remove(r.data);
			if (callback != null) {
				// A failed query delivers null as the body.
				String result = r.isSuccess() ? r.message : null;
				callback.onResult(r.url, r.statusCode, result);
			}
		} catch (final Exception e) {
		    LogUtil.warnThrowable(this, "Http onQueryResult Exception", e);
		}
	}

	@Override
	public void onDownloadResult(RequestTypes.DownloadResult d) {
        try {
            ResultCallback callback = pendingCallbacks.get(d.data);
            pendingCallbacks.remove(d.data);
            if (callback != null) {
                // A successful download passes DOWNLOAD_SUCCESS, and any other result code passes
                // "".
                String result = (d.resultCode == TaskResult.ResultCode.Success) ? DOWNLOAD_SUCCESS
                        : "";
                callback.onResult(d.url, d.statusCode, result);
            }
        } catch (final Exception e) {
            LogUtil.warnThrowable(this, "Http onDownloadResult Exception", e);
        }
	}

	public void sendFormatted(ResultCallback callback, String format,
			Object... args) {
		String url;
		if (CollectionUtils.isEmpty(args)) {
			url = format;
		} else {
			url = String.format(format, args);
		}

		// put both registers and checks at once. If a callback was already pending for the URL,
		// the new one replaces it and no second request is sent, so the earlier request's result
		// reaches the new callback.
		if (pendingCallbacks.put(url, callback) != null) {
			LogUtil.verbose(this, "new callback is replaced!");
			return;
		}

		RequestTypes.PlainRequest index = new RequestTypes.PlainRequest(url, RequestTypes.Priority.Default, 0);
		index.data = url;
		index.schedule();
	}

	public void sendQuery(ResultCallback callback, String url,
			List<RequestTypes.FormPart> parts) {
		// Unlike the other senders, a URL that is already pending keeps its old callback and the
		// new one is ignored.
		if (!pendingCallbacks.containsKey(url)) {
			RequestTypes.UploadRequest uload = new RequestTypes.UploadRequest(url, parts, null,
					RequestTypes.Priority.Default, 0);
			uload.data = url;
			uload.schedule();
			pendingCallbacks.put(url, callback);
		}
	}

	public void sendDownload(ResultCallback callback, String url,
			String localFile) {
		if (pendingCallbacks.put(url, callback) != null) {
			LogUtil.verbose(this, "new callback is replaced!");
			return;
		}

		RequestTypes.FileRequest request = new RequestTypes.FileRequest(url, localFile, RequestTypes.Priority.High,
				NetworkUtil.isWifi() ? 3 : 1);
		request.data = url;
		request.schedule();
		pendingCallbacks.put(url, callback);
	}

	/**
	 * Receives the request URL, the status code and a body or marker string, which may be null or
	 * empty depending on the kind of request.
	 */
	public interface ResultCallback {
		public void onResult(String url, int code, String string);
	}
}
