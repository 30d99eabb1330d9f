/*
 * Opens the user detail page for the tapped row: the Live at that position is fetched from the
 * AdapterView itself and its liveUid is passed on, while a null item does nothing.
 */
package com.yy.velrilor.activity.live;

import android.view.View;
import android.widget.AdapterView;

import com.yy.a.appmodel.live.Live;
import com.yy.app.velrilor.activity.NavigationUtil;
import com.yy.a.velrilor.mine.activity.MyFollowActivity;

class MyFollowItemClickListener implements AdapterView.OnItemClickListener {
	final MyFollowActivity activity;

	MyFollowItemClickListener(MyFollowActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		Live live = (Live) parent.getItemAtPosition(pos);
		if (null != live) {
			NavigationUtil.openUserDetail(activity.getPageActivity(), live.liveUid);
		}
	}
}
