/*
 * On confirmation, calls follow with false for the held Live's liveUid; a null Live makes it do
 * nothing.
 */
package com.yy.velrilor.activity.live;

import com.yy.appmodel.AppManager;
import com.yy.a.appmodel.live.Live;
import com.yy.a.velrilor.widget.dialog.DefaultConfirmDialog;

class UnfollowConfirmListener implements DefaultConfirmDialog.ConfirmCallback {

	final Live live;

	UnfollowConfirmListener(Live live) {
		this.live = live;
	}

	@Override
	public void onConfirm() {
		if (live != null) {
			AppManager.INSTANCE.getContactManager().follow(live.liveUid, false);
		}
	}
}
