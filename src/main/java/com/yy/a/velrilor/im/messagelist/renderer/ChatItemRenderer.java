/*
 * Draws one-to-one chat session rows and opens the chat screen on click. It relies on
 * BaseItemRenderer.getView to create or reuse the row and tag it with an ItemViewHolder. A missing
 * view or tag returns early.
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
import com.yy.a.velrilor.basesdk.im.chat.bean.Im1v1MsgInfo;
import com.yy.a.velrilor.basesdk.im.session.bean.info.ChatSessionItem;
import com.yy.a.velrilor.basesdk.im.session.bean.info.ImChatSessionItem;
import com.yy.velrilor.im.chat.ImChatActivity;
import com.yy.a.velrilor.im.messagelist.renderer.RendererProvider.ItemViewHolder;
import com.yy.app.velrilor.image.ImageLoader2;

public class ChatItemRenderer extends BaseItemRenderer {

    @Override
    public View getView(View convertView, ViewGroup parent, ChatSessionItem chatSessionItem) {
        View view = super.getView(convertView, parent, chatSessionItem);
        Context context = parent.getContext();
        if (view == null || view.getTag() == null) {
            return view;
        }
        ItemViewHolder viewHolder = (ItemViewHolder) view.getTag();
        // The cast relies on RendererProvider sending only ImChatSessionItem here.
        ImChatSessionItem chatItem = (ImChatSessionItem) chatSessionItem;
        viewHolder.titleView.setText(chatItem.getTitle());
        // The avatar URL comes from getExtraInfo.
        String headUrl = chatItem.getExtraInfo();
        Im1v1MsgInfo msgInfo = chatItem.getMsgInfo();

        // The default head is set first, so a reused row does not keep the previous avatar while
        // the portrait loads.
        viewHolder.avatar.setImageResource(R.drawable.default_head);
        ImageLoader2.loadPortraitImage(context, viewHolder.avatar, headUrl);

        if (chatItem.hasAvatar()) {
            // When hasAvatar is true, str_draft is formatted with getAvatarUrl() and its first
            // four characters are red. The state view is hidden on this path.
            SpannableString spannableString = new SpannableString(context.getString(R.string.str_draft, chatItem.getAvatarUrl()));
            spannableString.setSpan(new ForegroundColorSpan(Color.RED), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            viewHolder.subtitleView.setText(spannableString);
            viewHolder.stateView.setVisibility(View.GONE);
        } else {
            viewHolder.subtitleView.setText(chatItem.getDisplayText());
            // Otherwise the display text is shown and bindSubtitle adjusts the state and subtitle
            // views from the message info.
            bindSubtitle(context, viewHolder.stateView, viewHolder.subtitleView, msgInfo);
        }

        setTime(viewHolder.timeView, chatItem.getSortTime());

        viewHolder.countView.setMessageCount(chatItem.getUnreadCountValue());

        return view;
    }

    @Override
    public void onItemClick(final Activity context, ChatSessionItem item) {
        // The type check keeps other item kinds from being cast; the peer uid selects the
        // conversation.
        if (item instanceof ImChatSessionItem) {
            ImChatActivity.start(context, ((ImChatSessionItem) item).getPeerUid());
        }
    }
}
