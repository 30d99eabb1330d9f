package com.yy.velrilor.util;

import android.content.Context;
import android.text.ClipboardManager;

import com.yy.androidlib.widget.dialog.ContextMenuDialog.Item;
import com.yy.androidlib.widget.dialog.ContextMenuDialog.OnContextMenuDialogItemClick;

/**
 * Serves TextCopyMenu's single item, so every click copies the text. Unlike the other copy
 * listeners, it shows no toast.
 */
final class CopyTextListener implements OnContextMenuDialogItemClick {
	final Context context;
	final String text;

	CopyTextListener(Context context, String text) {
		this.context = context;
		this.text = text;
	}

	@Override
	public void onContextMenuDialogItemClick(int position, Item item) {
		ClipboardManager cmb = (ClipboardManager) context
				.getSystemService(Context.CLIPBOARD_SERVICE);
		cmb.setText(text);
	}
}
