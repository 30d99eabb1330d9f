/*
 * A click opens a text-editing screen through ActivityNavigator. The screen is seeded with the
 * forum-name label and the title view's current text, so editing starts from the name that is
 * shown.
 */
package com.yy.velrilor.activity.im.forum;

import android.view.View;

import com.yy.androidlib.widget.R;
import com.yy.app.velrilor.im.groupchat.ForumSettingActivity;
import com.yy.velrilor.utils.ActivityNavigator;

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
		ActivityNavigator.openEditText(activity.getPageActivity(), 2,
				activity.getString(R.string.setting_forum_name), activity.titleText.getText().toString(), 0,
				20);
	}

}
