/*
 * Handles a long-press on a row of the followed-live list. Rather than adding menu items, it looks
 * up the row's Live through the activity's adapter and shows a confirm dialog whose callback
 * unfollows it.
 */
package com.yy.velrilor.activity.live;

import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;

import com.yy.appmodel.AppManager;
import com.yy.a.appmodel.live.Live;
import com.yy.a.velrilor.R;
import com.yy.a.velrilor.widget.dialog.DefaultConfirmDialog;

class MyFollowContextMenuListener implements View.OnCreateContextMenuListener {
	final MyFollowActivity activity;

	MyFollowContextMenuListener(MyFollowActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		// This stays -1 when the menu was not raised from an AdapterView row, and the check below
		// then returns without showing anything, as it does for position 0.
		int selectedPosition = -1;
		if (menuInfo instanceof AdapterView.AdapterContextMenuInfo) {
			selectedPosition = ((AdapterView.AdapterContextMenuInfo) menuInfo).position;
		}

		// 第0项不弹出菜单
		if (selectedPosition == -1 || selectedPosition == 0) {
			return;
		}

		Live live = (Live) activity.adapter.getItem(selectedPosition);
		DefaultConfirmDialog.DefaultBuilder builder = new DefaultConfirmDialog.DefaultBuilder();
		builder.setMessage(R.string.confirm_unfollow);
		builder.setConfirmListener(new UnfollowConfirmListener(live));
		AppManager.INSTANCE.getAudioManager().showDialog(activity, builder.build(DefaultConfirmDialog.class));
	}

}
