package com.yy.velrilor.activity.im.forum;

import com.yy.appmodel.AppManager;
import com.yy.a.velrilor.widget.dialog.DefaultConfirmDialog;

class DeleteForumConfirmListener implements DefaultConfirmDialog.ConfirmListener
{
	final DeleteForumClickListener owner;

	DeleteForumConfirmListener(DeleteForumClickListener owner)
	{
		this.owner = owner;
	}

	@Override
	public void onConfirm()
	{
		// Passes the activity's current forumInfo as it is when confirm is pressed.
		AppManager.INSTANCE.getServiceManager().deleteForum(owner.activity.forumInfo);
	}
}
