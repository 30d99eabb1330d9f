/*
 * Keeps a reference to the settings activity so a click on the bound view can hand control
 * straight to it; the listener keeps no other state.
 */
package com.yy.velrilor.activity.im.forum;

import android.view.View;

import com.yy.app.velrilor.im.groupchat.ForumSettingActivity;

/**
 * Opens the screen's message-mode chooser (showRcvModeDialog).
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
		activity.showRcvModeDialog();
	}
}
