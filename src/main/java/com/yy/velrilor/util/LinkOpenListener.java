package com.yy.velrilor.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.yy.androidlib.widget.dialog.ContextMenuDialog.Item;
import com.yy.androidlib.widget.dialog.ContextMenuDialog.OnContextMenuDialogItemClick;

final class LinkOpenListener implements OnContextMenuDialogItemClick {
	final String url;
	final Context context;

	LinkOpenListener(String url, Context context) {
		this.url = url;
		this.context = context;
	}

	@Override
	public void onContextMenuDialogItemClick(int position, Item item) {
		Intent intent = new Intent("android.intent.action.VIEW");
		Uri content_url = Uri.parse(ShareMenus.LinkMenu.withHttpPrefix(url));
		intent.setData(content_url);
		context.startActivity(intent);
	}
}
