/*
 * Builds long-press context menus for text, links, groups and users, each with its own
 * ContextMenuDialog items and click listener, shown through the audio manager's showDialog.
 * ForumSearchCallback runs a forum lookup by id with an optional progress dialog and a main-thread
 * timeout. The result, timeout and cancel paths each call release, which unregisters the observer
 * and removes the timeout.
 */
package com.yy.velrilor.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import androidx.fragment.app.FragmentActivity;

import com.yy.appmodel.AppManager;
import com.yy.a.appmodel.notification.callback.ImCallback;
import com.yy.a.velrilor.R;
import com.yy.androidlib.util.notification.NotificationCenter;
import com.yy.a.velrilor.widget.dialog.ContextMenuDialog;
import com.yy.a.velrilor.widget.dialog.ContextMenuDialog.MenuItem;

import java.util.ArrayList;
import java.util.List;

public abstract class ShareMenus {
	public static class TextCopyMenu extends ShareMenus {

		/**
		 * Builds a single copy item; CopyTextListener ignores the tapped position.
		 */
		public static void showTextMenu(String text, Context context) {
			final ContextMenuDialog.Builder menuBuilder = new ContextMenuDialog.Builder();

			menuBuilder.setTitle(text);

			List<MenuItem> menuItems = new ArrayList<MenuItem>();

			menuItems.add(new MenuItem(context
					.getString(R.string.str_menu_copy_text)));

			menuBuilder.setItems(menuItems);
			menuBuilder.setItemClick(new CopyTextListener(context, text));

      AppManager.INSTANCE.getAudioManager().showDialog(menuBuilder.build(ContextMenuDialog.class));
		}
	}

	public static class LinkMenu extends ShareMenus {
		/**
		 * The title shows the raw link, and the single visit item opens it through
		 * LinkOpenListener.
		 */
		public static void showLinkMenu(String link, Context context) {
			final ContextMenuDialog.Builder menuBuilder = new ContextMenuDialog.Builder();

			menuBuilder.setTitle(link);

			List<MenuItem> menuItems = new ArrayList<MenuItem>();

			menuItems.add(new MenuItem(context.getString(R.string.str_menu_visit)));

			menuBuilder.setItems(menuItems);
			menuBuilder.setItemClick(new LinkOpenListener(link, context));

      AppManager.INSTANCE.getAudioManager().showDialog(menuBuilder.build(ContextMenuDialog.class));
		}

		public final static String HTTP_PREFIX = "http://";

		static String withHttpPrefix(String link) {
			return link.startsWith(HTTP_PREFIX) || link.startsWith("https://") ? link : HTTP_PREFIX + link;
		}
	}

	public static class GroupMenu extends ShareMenus {
		/**
		 * Item 0 searches for the group chat and item 1 copies the label; SearchIdMenuListener
		 * depends on this order.
		 */
		public static void showGroupMenu(String label, String groupName,
				long topId, long subId, Context context) {
			final ContextMenuDialog.Builder menuBuilder = new ContextMenuDialog.Builder();

			menuBuilder.setTitle(context.getString(R.string.str_share_to));

			List<MenuItem> menuItems = new ArrayList<MenuItem>();

			menuItems
					.add(new MenuItem(context.getString(
							R.string.str_menu_search_group_chat, groupName)));

			menuItems.add(new MenuItem(context
					.getString(R.string.str_menu_copy)));

			menuBuilder.setItems(menuItems);
			
			menuBuilder.setItemClick(new SearchIdMenuListener(context, topId, subId, label));

      AppManager.INSTANCE.getAudioManager().showDialog(menuBuilder.build(ContextMenuDialog.class));
		}
	}

	public static class UserMenu extends ShareMenus {
		/**
		 * Item 0 searches using guildId as the forum id and item 1 copies the label;
		 * CopyOrSearchListener depends on this order.
		 */
		public static void showUserMenu(String label, String userName,
				long guildId, Context context) {
			final ContextMenuDialog.Builder menuBuilder = new ContextMenuDialog.Builder();

			menuBuilder.setTitle(context.getString(R.string.str_share_to));

			List<MenuItem> menuItems = new ArrayList<MenuItem>();

			menuItems.add(new MenuItem(context.getString(
					R.string.str_menu_search_user_space, userName)));

			menuItems.add(new MenuItem(context
					.getString(R.string.str_menu_copy)));

			menuBuilder.setItems(menuItems);
			
			menuBuilder.setItemClick(new CopyOrSearchListener(context, guildId, label));

      AppManager.INSTANCE.getAudioManager().showDialog(menuBuilder.build(ContextMenuDialog.class));
		}
	}
	
	/**
	 * Receives the search-by-id acknowledgement as a NotificationCenter observer while a search is
	 * pending.
	 */
	public static class ForumSearchCallback implements
			ImCallback.ImSearchForumByIdAckCallback {
		final Context context;

		/**
		 * Ten seconds, after which SearchTimeoutRunnable reports a network error.
		 */
		private static final long TIMEOUT_MS = 10000;

		/**
		 * Bound to the main looper, so the posted result and timeout runnables run on the UI
		 * thread.
		 */
		private Handler handler = new Handler(Looper.getMainLooper());
		private Runnable timeoutRunnable = new SearchTimeoutRunnable(this);

		public ForumSearchCallback(Context context) {
			this.context = context;
		}

		/**
		 * Unregisters from notifications and cancels the pending timeout; the result, timeout and
		 * cancel paths each call it first.
		 */
		final void release() {
			NotificationCenter.INSTANCE
					.removeObserver(ForumSearchCallback.this);
			handler.removeCallbacks(timeoutRunnable);
		}

		@Override
		public void onImSearchForumByIdAck(long topId, long subId,
				String groupName, String title, long uid) {
			// Posting moves the result onto the main thread. groupName becomes the name and title
			// becomes the summary passed to the add-forum screen.
			handler.post(new ForumSearchResultRunnable(this, topId, subId,
					groupName, uid, title));
		}

		public void search(long ccid) {
			// The progress dialog needs a FragmentActivity. With any other context the search runs
			// with no dialog, so it can end only by result or timeout.
			if (context instanceof FragmentActivity) {
        AppManager.INSTANCE.getAudioManager().showProgressDialog((FragmentActivity) context, R.string.searching,
                new SearchCancelListener(this));
			}

			// Registering before the request is sent means an early acknowledgement is not missed;
			// the timeout is armed last.
			NotificationCenter.INSTANCE.addObserver(this);
      AppManager.INSTANCE.getServiceManager().searchForumById(ccid);
			handler.postDelayed(timeoutRunnable, TIMEOUT_MS);
		}
	}
}
