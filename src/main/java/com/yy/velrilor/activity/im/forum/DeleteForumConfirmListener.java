package com.yy.velrilor.activity.im.forum;

import androidx.lifecycle.ViewModelProviders;

import com.yy.app.velrilor.im.groupchat.GroupChatViewModel;
import com.yy.a.velrilor.widget.dialog.DefaultConfirmDialog;

class DeleteForumConfirmListener implements DefaultConfirmDialog.ConfirmCallback
{
	final DeleteForumClickListener owner;

	DeleteForumConfirmListener(DeleteForumClickListener owner)
	{
		this.owner = owner;
	}

	@Override
	public void onConfirm()
	{
		// The forum's messages and its session go, as with the screen's clear-history button; the
		// ids are read when confirm is pressed.
		GroupChatViewModel model = ViewModelProviders.of(owner.activity).get(GroupChatViewModel.class);
		model.clearMessages(owner.activity.forumId, owner.activity.folderId);
		model.clearSession(owner.activity.forumId, owner.activity.folderId);
	}
}
