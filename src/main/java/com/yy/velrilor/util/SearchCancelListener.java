/*
 * Releases the forum search callback when its progress dialog is cancelled, which removes the
 * observer and the pending timeout.
 */
package com.yy.velrilor.util;

import android.content.DialogInterface;

class SearchCancelListener implements DialogInterface.OnCancelListener {
	final ShareMenus.ForumSearchCallback callback;

	SearchCancelListener(ShareMenus.ForumSearchCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		callback.release();
	}
}
