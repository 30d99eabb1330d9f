/*
 * Handles taps on the two-item group menu from ShareMenus.GroupMenu. Item 0 joins the channel by
 * its top and sub ids, tagged as entered by search id. Item 1 copies the label to the clipboard
 * and shows a toast. Other positions are ignored.
 */
package com.yy.velrilor.util;

import android.content.Context;
import android.text.ClipboardManager;
import android.widget.Toast;

import com.yy.a.velrilor.R;
import com.yy.app.velrilor.activity.NavigationUtil;
import com.yy.a.velrilor.widget.dialog.ContextMenuDialog.ItemClickListener;
import com.yy.a.velrilor.widget.dialog.ContextMenuDialog.MenuItem;

final class SearchIdMenuListener implements ItemClickListener {
	final Context context;
	final String text;
	final long topId;
	final long subId;

	SearchIdMenuListener(Context context, long topId, long subId, String text) {
		this.context = context;
		this.topId = topId;
		this.subId = subId;
		this.text = text;
	}

	@Override
	public void onContextMenuDialogItemClick(int position, MenuItem item) {
		// These positions must match the order in which GroupMenu adds its items.
		if (position == 0) {
			// search room
			NavigationUtil.joinChannel(context, topId, subId,
					"enter_channel_type_search_id");
		} else if (position == 1) {
			// copy text to clipboard
			ClipboardManager cmb = (ClipboardManager) context
					.getSystemService(Context.CLIPBOARD_SERVICE);
			cmb.setText(text);
			Toast.makeText(context, R.string.str_text_copyed,
					Toast.LENGTH_SHORT).show();
		}
	}
}
