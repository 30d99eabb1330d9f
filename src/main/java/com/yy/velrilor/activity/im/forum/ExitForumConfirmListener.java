/*
 * On confirm, fetches the activity-scoped GroupChatViewModel and asks it to quit the group. The
 * forum and folder ids are read from the owner's activity at that moment, not at construction.
 */
package com.yy.velrilor.activity.im.forum;

import androidx.lifecycle.ViewModelProviders;

import com.yy.app.velrilor.im.groupchat.GroupChatViewModel;
import com.yy.a.velrilor.widget.dialog.DefaultConfirmDialog;

class ExitForumConfirmListener implements DefaultConfirmDialog.ConfirmCallback
{
	final ExitForumClickListener owner;

	ExitForumConfirmListener(ExitForumClickListener owner)
	{
		this.owner = owner;
	}

	@Override
	public void onConfirm()
	{
		ViewModelProviders.of(owner.activity).get(GroupChatViewModel.class).quitGroup(owner.activity.forumId,
				owner.activity.folderId);
	}
}
