/*
 * Supplies conversation rows by delegating each view to the renderer ItemRendererFactory picks for
 * that item, and also listens to list scrolling. findFirstUnread scans for the first unread
 * conversation after a reference position, falls back to the first unread overall, and stores its
 * answer in pendingScrollPosition so repeated calls step forward through unread rows. setMessages
 * and every scroll-state change clear that stored position, so the next search starts from the
 * visible position again.
 */
package com.yy.app.velrilor.activity.message;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.yy.a.appmodel.recommend.ConversationItem;
import com.yy.a.velrilor.listitem.ItemRendererFactory;
import com.yy.a.widget.ListBaseAdapter;

import java.util.List;

public class MessageListAdapter extends ListBaseAdapter<ConversationItem> implements AbsListView.OnScrollListener {
    /**
     * The last position returned by findFirstUnread, or INVALID_POSITION (-1) after a reset.
     */
    private int pendingScrollPosition = AdapterView.INVALID_POSITION;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ConversationItem item = getItem(position);

        // Each item picks its own renderer, which handles reuse of convertView.
        return ItemRendererFactory.getInstance().getRenderer(item).getView(convertView, parent, item);
    }

    public void setMessages(List<ConversationItem> messages) {
        // The given list is assigned as-is and any remembered unread position is cleared before
        // redrawing.
        items = messages;
        pendingScrollPosition = -1;  // reset
        notifyDataSetChanged();
    }

    /**
     * Example: with unread rows 2, 5 and 9, visible position 0 and nothing remembered, the
     * reference is 0 and 2 is returned; later calls with 0 return 5, then 9, then wrap to 2
     * because nothing lies after 9.
     */
    public int findFirstUnread(int lastVisiblePosition) {
        int firstUnreadPosition = AdapterView.INVALID_POSITION;
        if (items != null) {
            int firstUnread = AdapterView.INVALID_POSITION;  // first unread item
            int firstUnreadBelowVisible = AdapterView.INVALID_POSITION;  // first unread item after the reference position

            // reference position: the given position or the last returned one, whichever is further
            lastVisiblePosition = Math.max(lastVisiblePosition,
                pendingScrollPosition);
            int size = items.size();

            // One pass records both the first unread overall and the first unread strictly after
            // the reference.
            for (int i = 0; i < size; i++) {
                ConversationItem item = items.get(i);
                if (item.getUnreadCount() > 0) {
                    if (firstUnread == AdapterView.INVALID_POSITION) {
                        firstUnread = i;
                    }

                    // The strict > skips the reference row itself, so a repeat call moves on to
                    // the next unread row.
                    if (firstUnreadBelowVisible == AdapterView.INVALID_POSITION &&
                            i > lastVisiblePosition) {
                        firstUnreadBelowVisible = i;
                    }
                }
            }

            // choose one below visible area
            firstUnreadPosition = firstUnreadBelowVisible;

            // choose first unread if no one below visible area
            if (firstUnreadBelowVisible == AdapterView.INVALID_POSITION) {
                firstUnreadPosition = firstUnread;
            }
        }

        // Stored even when -1 (null items or no unread rows), which also resets the stepping.
        pendingScrollPosition = firstUnreadPosition;
        return firstUnreadPosition;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        // do nothing
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Any state change, including returning to idle, resets it, so after a manual scroll the
        // search restarts from what is visible.
        pendingScrollPosition = -1;  // reset on scroll
    }
}
