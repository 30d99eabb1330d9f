/*
 * Fills a reused conversation row for forum messages and opens that forum's chat when the row is
 * tapped. render lets the base renderer supply the view. It then fills the title, the summary or
 * display text, the logo and the time through the ViewHolder kept in the view's tag.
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
import com.yy.a.appmodel.recommend.ForumMessageItem;
import com.yy.a.velrilor.R;
import com.yy.app.velrilor.activity.NavigationUtil;
import com.yy.a.velrilor.listitem.ItemRendererFactory.ViewHolder;
import com.yy.velrilor.util.ImageLoader;

public class ForumItemRenderer extends BaseItemRenderer {

    @Override
    public View render(View contentView, ViewGroup parent, ConversationItem item) {
        View view = super.render(contentView, parent, item);
        Context context = parent.getContext();
        // When the base render gives no view or an untagged one, there is no holder to fill, so
        // the view goes back unchanged.
        if (view == null || view.getTag() == null) {
            return view;
        }
        ViewHolder holder = (ViewHolder) view.getTag();
        ForumMessageItem userMessageItem = (ForumMessageItem) item;
        holder.title.setText(userMessageItem.getTitle());

        if (userMessageItem.hasSummary()) {
            String result = context.getString(R.string.imchat_summary, userMessageItem.getSummary());
            SpannableString ss = new SpannableString(result);
            ForegroundColorSpan fcs = new ForegroundColorSpan(Color.RED);
            // Colours the first four characters of the formatted summary red. The formatted string
            // must be at least four characters long or setSpan throws.
            ss.setSpan(fcs, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.details.setText(ss);
        } else {
            holder.details.setText(userMessageItem.getDisplayText(context));
        }

        String uuid = userMessageItem.getExtra();
        // The item's extra string is passed as the image key, with logoIndex given alongside it.
        ImageLoader.displayImage(holder.image,uuid,userMessageItem.logoIndex);

        bindTime(context, holder.time, userMessageItem.getSortTime());
        return view;
    }

    @Override
    public void handleClick(Activity activity, ConversationItem item) {
        if(item instanceof ForumMessageItem){
            ForumMessageItem forum = (ForumMessageItem)item;
            // A row without a forum message ignores the tap.
            if(forum.getForumMessage()!=null) {
                NavigationUtil.openForumChat(activity,forum.getForumMessage().forumId,forum.getForumMessage().forumName);
            }
        }
    }

}
