package com.yy.app.velrilor.activity.im;

import com.yy.appmodel.AppManager;
import com.yy.a.velrilor.widget.dialog.DefaultConfirmDialog;
import com.yy.sdk.TypeInfo;

/** Confirm action of the friend list: asks the IM to remove the buddy. */
class DeleteFriendListener implements DefaultConfirmDialog.ConfirmCallback {
	final FriendListFragment fragment;
	final TypeInfo.BuddyInfo buddy;

	DeleteFriendListener(FriendListFragment fragment, TypeInfo.BuddyInfo buddy) {
		this.fragment = fragment;
		this.buddy = buddy;
	}

	@Override
	public void onConfirm() {
		AppManager.INSTANCE.getSettingsManager().deleteBuddy(buddy.userInfo.baseInfo.uid);
	}
}
