package com.yy.app.velrilor.activity.im;

import com.yy.appmodel.AppManager;
import com.yy.a.velrilor.widget.dialog.DefaultConfirmDialog;
import com.yy.sdk.TypeInfo;

/** Confirm action of the friend list: puts the buddy on the block list. */
class BlockFriendListener implements DefaultConfirmDialog.ConfirmCallback {
	final FriendListFragment fragment;
	final TypeInfo.BuddyInfo buddy;

	BlockFriendListener(FriendListFragment fragment, TypeInfo.BuddyInfo buddy) {
		this.fragment = fragment;
		this.buddy = buddy;
	}

	@Override
	public void onConfirm() {
		AppManager.INSTANCE.getSettingsManager().blockBuddy(fragment.getActivity(), buddy.userInfo.baseInfo.uid);
	}
}
