package com.yy.velrilor.activity.im.forum;

import android.view.View;

import com.yy.androidlib.widget.R;
import com.yy.app.velrilor.activity.NavigationUtil;

/**
 * Opens a text editor prefilled with the forum's current displayed name.
 */
class ForumNameClickListener implements View.OnClickListener
{

	final ForumSettingActivity activity;

	ForumNameClickListener(ForumSettingActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		NavigationUtil.openEditText(activity.getPageActivity(), 2,
				activity.getString(R.string.setting_forum_name), activity.folderName.getText().toString(), 0,
				20);
	}

}
