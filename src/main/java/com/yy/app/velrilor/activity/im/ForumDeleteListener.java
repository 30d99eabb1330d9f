/*
 * Acts as the confirm callback of a delete dialog: it holds the forum chosen when the dialog was
 * built and, once the user confirms, asks the shared forum model to remove it.
 */
package com.yy.app.velrilor.activity.im;

import com.yy.appmodel.AppManager;
import com.yy.a.appmodel.sdk.struct.im.ForumInfo;
import com.yy.a.velrilor.widget.dialog.DefaultConfirmDialog;

class ForumDeleteListener implements DefaultConfirmDialog.ConfirmCallback {
	final ForumListFragment fragment;
	final ForumInfo forum;
	
	ForumDeleteListener(ForumListFragment fragment, ForumInfo forum) {
		this.fragment = fragment;
		this.forum = forum;
	}
	
	@Override
	public void onConfirm() {
		AppManager.INSTANCE.getForumModel().removeForum(forum);
	}

}
