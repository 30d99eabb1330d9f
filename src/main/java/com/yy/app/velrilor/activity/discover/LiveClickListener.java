/*
 * Handles a click on one live cell. It joins that live's channel and sub-channel with a tracking
 * tag, then has the adapter report the entry using the tabId and pId of the category at the stored
 * group position.
 */
package com.yy.app.velrilor.activity.discover;

import android.view.View;
import android.view.ViewGroup;

import com.yy.a.appmodel.live.Live;
import com.yy.app.velrilor.activity.NavigationUtil;

class LiveClickListener implements View.OnClickListener {

	final CategoryExpandableAdapter adapter;
	final ViewGroup group;
	final Live live;
	/**
	 * This is a group position, not a child index; it is resolved to a category only when the
	 * click happens.
	 */
	final int index;

	LiveClickListener(CategoryExpandableAdapter adapter, ViewGroup group, Live live, int index) {
		this.adapter = adapter;
		this.group = group;
		this.live = live;
		this.index = index;
	}

	@Override
	public void onClick(View v) {
		NavigationUtil.joinChannelAndTrack(group.getContext(), live.sid, live.ssid, "enter_channel_from_discover");
		adapter.reportEnterChannel(adapter.getCategory(index).tabId, adapter.getCategory(index).pId);
	}
}
