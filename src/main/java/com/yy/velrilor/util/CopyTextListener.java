/*
 * Copies the stored text to the clipboard whichever item is tapped, because the text menu that
 * uses it has a single copy item; no toast is shown.
 */
package com.yy.velrilor.util;

import android.content.Context;
import android.text.ClipboardManager;

import com.yy.a.velrilor.widget.dialog.ContextMenuDialog.ItemClickListener;
import com.yy.a.velrilor.widget.dialog.ContextMenuDialog.MenuItem;

final class CopyTextListener implements ItemClickListener {
	final Context context;
	final String text;

	CopyTextListener(Context context, String text) {
		this.context = context;
		this.text = text;
	}

	@Override
	public void onContextMenuDialogItemClick(int position, MenuItem item) {
		ClipboardManager cmb = (ClipboardManager) context
				.getSystemService(Context.CLIPBOARD_SERVICE);
		cmb.setText(text);
	}
}
