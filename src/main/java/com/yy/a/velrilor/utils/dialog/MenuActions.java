/*
 * Builds context-menu dialogs for a URL, a piece of text or a ticket, and shows each through
 * DialogControl.INSTANCE. Each menu sets a title, a fixed item list and a click handler. The
 * handler looks up the active activity at click time and does nothing if there is none. In the
 * two-item ticket menus the index which picks the action: 0 enters the channel or opens the forum,
 * and 1 copies the ticket and shows a toast. SearchTimeout pairs a main-thread handler with a
 * timeout runnable, and its start opens the add-forum screen.
 */
package com.yy.a.velrilor.utils.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.ClipboardManager;
import android.widget.Toast;

import com.yy.a.velrilor.channel.ChannelNavigator;
import com.yy.velrilor.R;
import com.yy.velrilor.utils.ActivityNavigator;
import com.yy.velrilor.utils.DialogControl;
import com.yy.velrilor.utils.ResourceUtil;
import com.yy.velrilor.utils.ToastUtil;
import com.yy.a.velrilor.widget.dialog.ContextMenuDialog;

import java.util.Arrays;

public abstract class MenuActions {

    public static class UrlMenu extends MenuActions {

        public static void showUrlMenu(String url) {
            ContextMenuDialog.Builder builder = new ContextMenuDialog.Builder();
            builder.setTitle(url);
            builder.setItems(Arrays.asList(new ContextMenuDialog.MenuItem(ResourceUtil.getString3(R.string.menu_url))));
            // The only item opens the URL through an ACTION_VIEW intent, after adding an http
            // prefix if one is needed; which is not checked because there is one item.
            builder.setItemClick((which, item) -> {
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(withHttpPrefix(url)));
                // The activity is fetched on click, not when the menu is built, so it is whatever
                // screen is active at that moment.
                Context activeActivity = DialogControl.INSTANCE.getActiveActivity();
                if (activeActivity != null) {
                    activeActivity.startActivity(intent);
                }
            });
            DialogControl.INSTANCE.show(builder.build(ContextMenuDialog.class));
        }

        private static String withHttpPrefix(String url) {
            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                return "http://" + url;
            } else {
                return url;
            }
        }
    }

    public static class CopyMenu extends MenuActions {

        public static void showCopyMenu(final String text) {
            ContextMenuDialog.Builder builder = new ContextMenuDialog.Builder();
            builder.setTitle(text);
            builder.setItems(Arrays.asList(new ContextMenuDialog.MenuItem(ResourceUtil.getString3(R.string.menu_copy))));
            builder.setItemClick((which, item) -> {
                Context activeActivity = DialogControl.INSTANCE.getActiveActivity();
                if (activeActivity != null) {
                    // Uses the older android.text.ClipboardManager, whose setText puts plain text
                    // on the clipboard in place of the current clip.
                    ClipboardManager cbm = (ClipboardManager) activeActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                    cbm.setText(text);
                }
            });
            DialogControl.INSTANCE.show(builder.build(ContextMenuDialog.class));
        }
    }

    public static class ChannelTicketMenu extends MenuActions {
        public static void showChannelTicketMenu(final String ticket, String channelName, long channelId, long subChannelId) {
            ContextMenuDialog.Builder builder = new ContextMenuDialog.Builder();
            builder.setTitle(ResourceUtil.getString3(R.string.menu_title_ticket));
            // The click handler depends on this item order: index 0 is the enter-channel entry
            // formatted with channelName, and index 1 copies the ticket.
            builder.setItems(Arrays.asList(new ContextMenuDialog.MenuItem(ResourceUtil.getFormattedString(R.string.menu_confirm_channel, channelName)), new ContextMenuDialog.MenuItem(ResourceUtil.getString3(R.string.copy_ticket))));
            builder.setItemClick((which, item) -> {
                Context activeActivity = DialogControl.INSTANCE.getActiveActivity();
                if (activeActivity != null) {
                    if (which == 0) {
                        // Passes both ids and a fixed type string to ChannelNavigator.
                        ChannelNavigator.enterChannel(activeActivity, channelId, subChannelId, "enter_channel_type_search_id");
                    } else if (which == 1) {
                        ClipboardManager cbm = (ClipboardManager) activeActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                        cbm.setText(ticket);
                        Toast.makeText(activeActivity, R.string.ctx_copy_success_from_list, Toast.LENGTH_SHORT).show();
                    }
                }
            });
            DialogControl.INSTANCE.show(builder.build(ContextMenuDialog.class));
        }
    }

    public static class TicketMenu extends MenuActions {

        public static void showTicketMenu(final String ticket, String forumName, long id) {
            ContextMenuDialog.Builder builder = new ContextMenuDialog.Builder();
            builder.setTitle(ResourceUtil.getString3(R.string.menu_title_ticket));
            // Same layout as the channel ticket menu: index 0 is the forum entry formatted with
            // forumName, and index 1 copies the ticket.
            builder.setItems(Arrays.asList(new ContextMenuDialog.MenuItem(ResourceUtil.getFormattedString(R.string.menu_confirm_forum, forumName)), new ContextMenuDialog.MenuItem(ResourceUtil.getString3(R.string.copy_ticket))));
            builder.setItemClick((which, item) -> {
                Context activeActivity = DialogControl.INSTANCE.getActiveActivity();
                if (activeActivity != null) {
                    if (which == 0) {
                        // Each click creates a new SearchTimeout bound to the active activity.
                        new SearchTimeout(activeActivity).start(id);
                    } else if (which == 1) {
                        ClipboardManager cbm = (ClipboardManager) activeActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                        cbm.setText(ticket);
                        Toast.makeText(activeActivity, R.string.ctx_copy_success_from_list, Toast.LENGTH_SHORT).show();
                    }
                }
            });
            DialogControl.INSTANCE.show(builder.build(ContextMenuDialog.class));
        }
    }


    public static class SearchTimeout {
        /**
         * Bound to the main looper, so anything posted here runs on the UI thread.
         */
        private Handler handler = new Handler(Looper.getMainLooper());
        /**
         * When run, it first removes its own queued posts, then dismisses the current dialog and
         * shows a long toast built from context.
         */
        private Runnable timeoutRunnable = new Runnable() {
            @Override
            public void run() {
                cancelTimeout();
                DialogControl.INSTANCE.dismiss();
                ToastUtil.showLongToast(context, context.getString(R.string.str_search_time_out));
            }
        };
        private final Context context;

        public SearchTimeout(Context context) {
            this.context = context;
        }

        /**
         * Removes any queued posts of timeoutRunnable from handler.
         */
        private void cancelTimeout() {
            handler.removeCallbacks(timeoutRunnable);
        }

        /**
         * Opens the add-forum screen for forumID through ActivityNavigator, using the context
         * given to the constructor.
         */
        public void start(long forumID) {
            ActivityNavigator.openAddForum(context, forumID);
        }
    }
}
