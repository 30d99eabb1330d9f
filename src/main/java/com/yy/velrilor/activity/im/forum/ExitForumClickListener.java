package com.yy.velrilor.activity.im.forum;

import android.view.View;

import com.yy.appmodel.AppManager;
import com.yy.androidlib.widget.R;
import com.yy.a.velrilor.widget.dialog.DefaultConfirmDialog;

/**
 * Asks for confirmation first; the forum is exited only from the dialog's confirm callback.
 */
class ExitForumClickListener implements View.OnClickListener
{

	final ForumSettingActivity activity;

	ExitForumClickListener(ForumSettingActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		DefaultConfirmDialog.DefaultBuilder builder = new DefaultConfirmDialog.DefaultBuilder();
		builder.setMessage(R.string.exit_forum_confirm);
		builder.setConfirmListener(new ExitForumConfirmListener(this));
		AppManager.INSTANCE.getAudioManager().showDialog(activity,
				builder.build(DefaultConfirmDialog.class));
	}
}
