/*
 * A click hands the stored message to the holder's resendListener. That field is read at click
 * time, so whatever listener the holder has at that moment receives the message.
 */
package com.yy.velrilor.activity.im.forum;

import android.view.View;

import com.yy.app.velrilor.basesdk.im.groupchat.bean.ImGroupMsgInfo;
import com.yy.app.velrilor.im.groupchat.GroupMessageAdapter;

public class ResendClickListener implements View.OnClickListener
{
	final GroupMessageAdapter.SelfMessageHolder holder;
	final ImGroupMsgInfo message;

	public ResendClickListener(GroupMessageAdapter.SelfMessageHolder holder, ImGroupMsgInfo message)
	{
		this.holder = holder;
		this.message = message;
	}

	@Override
	public void onClick(View v)
	{
		holder.resendListener.onResend(message);
	}
}
