package com.yy.velrilor.activity.im.forum;

import com.yy.appmodel.AppManager;
import com.yy.a.velrilor.widget.dialog.DefaultConfirmDialog;

class ExitForumConfirmListener implements DefaultConfirmDialog.ConfirmListener
{
	final ExitForumClickListener owner;

	ExitForumConfirmListener(ExitForumClickListener owner)
	{
		this.owner = owner;
	}

	@Override
	public void onConfirm()
	{
		// Forum ids are read when confirm is pressed, not when the dialog opened.
		AppManager.INSTANCE.getServiceManager().exitForum(owner.activity.forumInfo.parentForumId,
				owner.activity.forumInfo.forumId);
	}
}
