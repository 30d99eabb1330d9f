package com.yy.velrilor.activity.im.forum;

import android.view.View;

import com.yy.a.appmodel.sdk.struct.im.ForumMessage;

class ResendClickListener implements View.OnClickListener
{
	final ForumMessageAdapter.SentMessageHolder holder;
	final ForumMessage message;

	ResendClickListener(ForumMessageAdapter.SentMessageHolder holder, ForumMessage message)
	{
		this.holder = holder;
		this.message = message;
	}

	@Override
	public void onClick(View v)
	{
		// Resends the exact message object captured when the row was bound.
		holder.resendListener.resendMessage(message);
	}
}
