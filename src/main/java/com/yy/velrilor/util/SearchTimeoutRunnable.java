/*
 * Runs on the main thread when a forum search gets no answer within the timeout. It releases the
 * callback, hides the progress dialog and shows a network error toast.
 */
package com.yy.velrilor.util;

import com.yy.appmodel.AppManager;
import com.yy.a.velrilor.R;
import com.yy.a.widget.ToastUtil;

class SearchTimeoutRunnable implements Runnable {
	final ShareMenus.ForumSearchCallback callback;

	SearchTimeoutRunnable(ShareMenus.ForumSearchCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		callback.release();
		AppManager.INSTANCE.getAudioManager().dismissProgressDialog();
		ToastUtil.show(callback.context,
				callback.context.getString(R.string.error_network));
	}

}
