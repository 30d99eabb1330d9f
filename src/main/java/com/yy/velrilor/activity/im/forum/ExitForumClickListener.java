/*
 * A click only asks for confirmation: it builds a confirm dialog with the exit-forum message and
 * shows it through the app's audio manager. The attached ExitForumConfirmListener holds this
 * listener and reaches the activity through it once confirm is pressed.
 */
package com.yy.velrilor.activity.im.forum;

import android.view.View;

import com.yy.appmodel.AppManager;
import com.yy.androidlib.widget.R;
import com.yy.a.velrilor.widget.dialog.DefaultConfirmDialog;
import com.yy.app.velrilor.im.groupchat.ForumSettingActivity;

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
		DefaultConfirmDialog.Builder builder = new DefaultConfirmDialog.Builder();
		builder.setMessage(R.string.exit_forum_confirm);
		builder.setOnConfirmListener(new ExitForumConfirmListener(this));
		AppManager.INSTANCE.getAudioManager().showDialog(activity,
				builder.build(DefaultConfirmDialog.class));
	}
}
