/*
 * Opens the stored link through a VIEW intent, adding an http prefix when needed. The tapped
 * position is ignored because the link menu has a single item.
 */
package com.yy.velrilor.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.yy.a.velrilor.widget.dialog.ContextMenuDialog.ItemClickListener;
import com.yy.a.velrilor.widget.dialog.ContextMenuDialog.MenuItem;

final class LinkOpenListener implements ItemClickListener {
	final String url;
	final Context context;

	LinkOpenListener(String url, Context context) {
		this.url = url;
		this.context = context;
	}

	@Override
	public void onContextMenuDialogItemClick(int position, MenuItem item) {
		Intent intent = new Intent("android.intent.action.VIEW");
		Uri content_url = Uri.parse(ShareMenus.LinkMenu.withHttpPrefix(url));
		intent.setData(content_url);
		context.startActivity(intent);
	}
}
