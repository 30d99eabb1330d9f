package com.yy.velrilor.util;

import android.content.Context;
import android.text.ClipboardManager;
import android.widget.Toast;

import com.yy.a.velrilor.R;
import com.yy.androidlib.widget.dialog.ContextMenuDialog.Item;
import com.yy.androidlib.widget.dialog.ContextMenuDialog.OnContextMenuDialogItemClick;

/**
 * Handles the UserMenu dialog. Position 0 searches the forum by channelId, position 1 copies the
 * label, and other positions do nothing.
 */
final class CopyOrSearchListener implements OnContextMenuDialogItemClick {
	final Context context;
	final String text;
	final long channelId;

	CopyOrSearchListener(Context context, long channelId, String text) {
		this.context = context;
		this.channelId = channelId;
		this.text = text;
	}

	@Override
	public void onContextMenuDialogItemClick(int position, Item item) {
		if (position == 0) {
			// search forum by id
			final ShareMenus.ForumSearchCallback callback = new ShareMenus.ForumSearchCallback(
					context);

			// A new callback for each click. It stays registered until a result, timeout or cancel
			// releases it.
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
