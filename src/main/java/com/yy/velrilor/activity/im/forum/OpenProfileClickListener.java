/*
 * Keeps the binder, the row's view holder and the message from the time the row was bound. A click
 * reads the avatar view's context and the message's sendUid, and opens that user's detail screen.
 */
package com.yy.velrilor.activity.im.forum;

import android.view.View;

import com.yy.app.velrilor.basesdk.im.groupchat.bean.ImGroupMsgInfo;
import com.yy.app.velrilor.im.groupchat.GroupMessageAdapter;
import com.yy.app.velrilor.activity.NavigationUtil;

public class OpenProfileClickListener implements View.OnClickListener
{

	final GroupMessageAdapter.BaseMessageHolder holder;
	final GroupMessageAdapter.ViewHolder viewHolder;
	final ImGroupMsgInfo message;

	public OpenProfileClickListener(GroupMessageAdapter.BaseMessageHolder holder,
			GroupMessageAdapter.ViewHolder viewHolder, ImGroupMsgInfo message)
	{
		this.holder = holder;
		this.viewHolder = viewHolder;
		this.message = message;
	}

	@Override
	public void onClick(View v)
	{
		NavigationUtil.openUserDetail(viewHolder.avatarView.getContext(), message.sendUid);
	}
}
