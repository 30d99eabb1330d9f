/*
 * Fills the rows the factory gives it for MessageItem items and opens the friend assistant screen
 * when a row is tapped. render sets the title, display text, an avatar chosen by the item's extra
 * string, the time and the unread count.
 */
package com.yy.a.velrilor.listitem;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.yy.a.appmodel.recommend.ConversationItem;
import com.yy.a.appmodel.recommend.MessageItem;
import com.yy.appmodel.util.LogUtil;
import com.yy.app.velrilor.activity.NavigationUtil;
import com.yy.a.velrilor.listitem.ItemRendererFactory.ViewHolder;
import com.yy.velrilor.util.ImageLoader;

public class NoticeItemRenderer extends BaseItemRenderer {

    @Override
    public View render(View contentView, ViewGroup parent, ConversationItem item) {
        View view = super.render(contentView, parent, item);
        Context context = parent.getContext();
        if (view == null || view.getTag() == null) {
            return view;
        }

        ViewHolder holder = (ViewHolder) view.getTag();
        MessageItem messageItem = (MessageItem) item;
        holder.title.setText(messageItem.getTitle());
        holder.details.setText(messageItem.getDisplayText(context));
        String type = messageItem.getExtra();
        // The extra string is passed as the notice type that selects the avatar.
        ImageLoader.loadNoticeAvatar(holder.image, type);
        bindTime(context, holder.time, messageItem.getSortTime());
        holder.messageCount.setMessageCount(messageItem.getUnreadCount());
        return view;
    }

    @Override
    public void handleClick(Activity activity, ConversationItem item) {
        // The tap ignores which item was clicked, so every notice row opens the same screen.
        LogUtil.debug(this, "-- notice onMessageItemClick --");
        NavigationUtil.openFriendAssist(activity);
    }
}
