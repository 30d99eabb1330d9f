package com.yy.velrilor.activity.im.forum;

import android.view.View;

/**
 * Finishing is left to the activity's finishIfPaused.
 */
class ForumSettingClickListener implements View.OnClickListener
{

	final ForumSettingActivity activity;

	ForumSettingClickListener(ForumSettingActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		activity.finishIfPaused();
	}
}
