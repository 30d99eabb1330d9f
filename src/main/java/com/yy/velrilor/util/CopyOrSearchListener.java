/*
 * Handles taps on the two-item user menu from ShareMenus.UserMenu. Item 0 starts a forum search
 * for the stored id through a new ForumSearchCallback. Item 1 copies the stored text to the
 * clipboard and shows a short toast. Any other position does nothing.
 */
package com.yy.velrilor.util;

import android.content.Context;
import android.text.ClipboardManager;
import android.widget.Toast;

import com.yy.a.velrilor.R;
import com.yy.a.velrilor.widget.dialog.ContextMenuDialog.ItemClickListener;
import com.yy.a.velrilor.widget.dialog.ContextMenuDialog.MenuItem;

final class CopyOrSearchListener implements ItemClickListener {
	final Context context;
	final String text;
	final long channelId;

	CopyOrSearchListener(Context context, long channelId, String text) {
		this.context = context;
		this.channelId = channelId;
		this.text = text;
	}

	@Override
	public void onContextMenuDialogItemClick(int position, MenuItem item) {
		// These positions follow the order in which UserMenu adds its items, so reordering that
		// menu means changing these branches.
		if (position == 0) {
			// search forum by id
			final ShareMenus.ForumSearchCallback callback = new ShareMenus.ForumSearchCallback(
					context);

			callback.search(channelId);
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
