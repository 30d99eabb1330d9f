/*
 * Runs on the main thread once a forum search by id answers. It releases the search callback and
 * hides the progress dialog. It then opens the add-forum screen when topId is positive, or shows a
 * no-result toast otherwise.
 */
package com.yy.velrilor.util;

import com.yy.appmodel.AppManager;
import com.yy.a.velrilor.R;
import com.yy.app.velrilor.activity.NavigationUtil;
import com.yy.a.widget.ToastUtil;

class ForumSearchResultRunnable implements Runnable {
	final ShareMenus.ForumSearchCallback callback;
	final long topId, subId;
	final String name;
	final long uid;
	final String summary;

	ForumSearchResultRunnable(ShareMenus.ForumSearchCallback callback, long topId,
			long subId, String name, long uid, String summary) {
		this.callback = callback;
		this.topId = topId;
		this.subId = subId;
		this.name = name;
		this.uid = uid;
		this.summary = summary;
	}

	@Override
	public void run() {
		// Releasing first cancels the pending timeout, so the timeout cannot also fire after this
		// result.
		callback.release();
    AppManager.INSTANCE.getAudioManager().dismissProgressDialog();
		if (topId > 0) {
			NavigationUtil.openAddForum(callback.context, topId, subId, name,
					uid, summary);
		} else {
			ToastUtil.show(callback.context,
					callback.context.getString(R.string.search_room_no_result));
		}
	}

}
