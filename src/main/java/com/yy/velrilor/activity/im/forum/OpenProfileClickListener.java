package com.yy.velrilor.activity.im.forum;

import android.view.View;

import com.yy.a.appmodel.recommend.ForumMessageItem;
import com.yy.app.velrilor.activity.NavigationUtil;

/**
 * Opens the profile of the row's contact id, using the avatar view's context.
 */
class OpenProfileClickListener implements View.OnClickListener
{

	final ForumMessageAdapter.BaseMessageHolder holder;
	final ForumMessageAdapter.MessageViewHolder viewHolder;
	final ForumMessageItem message;

	OpenProfileClickListener(ForumMessageAdapter.BaseMessageHolder holder,
			ForumMessageAdapter.MessageViewHolder viewHolder, ForumMessageItem message)
	{
		this.holder = holder;
		this.viewHolder = viewHolder;
		this.message = message;
	}

	@Override
	public void onClick(View v)
	{
		NavigationUtil.openUserDetail(viewHolder.avatarView.getContext(), message.getContactId());
	}
}
