/*
 * Fills conversation rows for private chats and opens the chat with the peer when a row is tapped.
 * render shows the title and avatar. It then shows either a red-prefixed summary or the display
 * text with its assist title, followed by the time and the unread count.
 */
package com.yy.a.velrilor.listitem;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;

import com.yy.a.appmodel.recommend.ConversationItem;
import com.yy.a.appmodel.recommend.PrivateMessageItem;
import com.yy.a.appmodel.sdk.struct.im.MessageInfo;
import com.yy.a.velrilor.R;
import com.yy.app.velrilor.activity.NavigationUtil;
import com.yy.a.velrilor.listitem.ItemRendererFactory.ViewHolder;
import com.yy.velrilor.util.ImageLoader;

public class MessageItemRenderer extends BaseItemRenderer {

    @Override
    public View render(View contentView, ViewGroup parent, ConversationItem item) {
        View view = super.render(contentView, parent, item);
        Context context = parent.getContext();
        if (view == null || view.getTag() == null) {
            return view;
        }

        ViewHolder holder = (ViewHolder) view.getTag();

        PrivateMessageItem conversationIteml = (PrivateMessageItem) item;
        holder.title.setText(conversationIteml.getTitle());
        String avatar = conversationIteml.getExtra();
        MessageInfo messageInfo = conversationIteml.getMessageInfo();
        // The item's extra string is used as the avatar key.
        ImageLoader.loadMessageAvatar(holder.image, avatar);

        if (conversationIteml.hasSummary()) {
            String result = context.getString(R.string.imchat_summary, conversationIteml.getSummary());
            SpannableString ss = new SpannableString(result);
            ForegroundColorSpan fcs = new ForegroundColorSpan(Color.RED);
            // This is the same four-character red prefix as on forum rows, so the formatted
            // summary must be at least four characters long.
            ss.setSpan(fcs, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.details.setText(ss);
            // With a summary the assist title is hidden here. In the other branch its state is
            // left to bindDetails.
            holder.assistTitle.setVisibility(View.GONE);
        } else {
            holder.details.setText(conversationIteml.getDisplayText(context));
            // details is set first and then handed, with the same display text, the message info
            // and the assist title, to bindDetails.
            bindDetails(context, holder.assistTitle, holder.details, messageInfo, conversationIteml.getDisplayText(context));
        }

        bindTime(context, holder.time, conversationIteml.getSortTime());
        // Shows the item's unread count on the count view.
        holder.messageCount.setMessageCount(conversationIteml.getUnreadCount());
        return view;
    }

    @Override
    public void handleClick(Activity activity, ConversationItem item) {
        if(item instanceof PrivateMessageItem){
            PrivateMessageItem privateMessageItem = (PrivateMessageItem)item;
            NavigationUtil.openImChat(activity, privateMessageItem.getPeerUid());
        }
    }

}
