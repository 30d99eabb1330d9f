/*
 * Draws group chat session rows and opens the forum chat on click, reusing the row and
 * ItemViewHolder prepared by BaseItemRenderer. It returns early when either is missing.
 */
package com.yy.a.velrilor.im.messagelist.renderer;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;

import com.yy.velrilor.R;
import com.yy.app.velrilor.basesdk.im.groupchat.bean.ImGroupMsgInfo;
import com.yy.a.velrilor.basesdk.im.session.bean.info.ChatSessionItem;
import com.yy.a.velrilor.basesdk.im.session.bean.info.GroupChatSessionItem;
import com.yy.a.velrilor.im.messagelist.renderer.RendererProvider.ItemViewHolder;
import com.yy.velrilor.utils.ActivityNavigator;
import com.yy.velrilor.utils.ResourceUtil;

public class GroupItemRenderer extends BaseItemRenderer {

    @Override
    public View getView(View convertView, ViewGroup parent, ChatSessionItem item) {

        View view = super.getView(convertView, parent, item);
        Context context = parent.getContext();
        if (view == null || view.getTag() == null) {
            return view;
        }

        ItemViewHolder viewHolder = (ItemViewHolder) view.getTag();
        // The cast relies on RendererProvider routing only GroupChatSessionItem here.
        GroupChatSessionItem forumItem = (GroupChatSessionItem) item;

        viewHolder.titleView.setText(forumItem.getTitle());
        // The hasAvatar branch shows the red-prefixed str_draft text and, unlike the chat
        // renderer, leaves stateView visibility unchanged.
        if (forumItem.hasAvatar()) {
            SpannableString spannableString = new SpannableString(context.getString(R.string.str_draft, forumItem.getAvatarUrl()));
            spannableString.setSpan(new ForegroundColorSpan(Color.RED), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            viewHolder.subtitleView.setText(spannableString);
        } else {
            // With unread messages, the count is folded into the subtitle through
            // forum_message_unread_subtitle, for example count 3 plus the last text. With none,
            // only the text is shown.
            if (item.getUnreadCountValue() > 0) {
                viewHolder.subtitleView.setText(ResourceUtil.getFormattedString(R.string.forum_message_unread_subtitle,
                        item.getUnreadCountValue(), item.getDisplayText()));
            } else {
                viewHolder.subtitleView.setText(item.getDisplayText());
            }
            bindSubtitle(context, viewHolder.stateView, viewHolder.subtitleView, forumItem.getMsgInfo());
        }
        // Every group row gets the same fixed icon; no per-group image is loaded.
        viewHolder.avatar.setImageResource(R.drawable.def_forum_online);
        setTime(viewHolder.timeView, forumItem.getSortTime());
        return view;
    }

    @Override
    public void onItemClick(Activity context, ChatSessionItem item) {
        if (item instanceof GroupChatSessionItem) {
            GroupChatSessionItem info = (GroupChatSessionItem) item;
            ImGroupMsgInfo msgInfo = info.getMsgInfo();
            // Navigation needs the group and folder ids from the last message, so an item without
            // message info does nothing on click.
            if (msgInfo != null) {
                ActivityNavigator.openForumChat(context, msgInfo.groupId, msgInfo.folderId);
            }
        }
    }
}
