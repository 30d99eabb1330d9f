/*
 * Draws the recommend entry built by MessageListViewModel and, on click, enters a channel or opens
 * a web page. It colours the "-id" suffix that fillRecommendSession appends to the content.
 */
package com.yy.a.velrilor.im.messagelist.renderer;

import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;

import com.yy.velrilor.R;
import com.yy.a.velrilor.basesdk.im.session.bean.info.ChatSessionItem;
import com.yy.a.velrilor.basesdk.im.session.bean.info.RecommendSessionItem;
import com.yy.a.velrilor.channel.ChannelNavigator;
import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
import com.yy.a.velrilor.im.messagelist.renderer.RendererProvider.ItemViewHolder;
import com.yy.app.velrilor.image.ImageLoader2;
import com.yy.velrilor.utils.ActivityNavigator;

public class PkItemRenderer extends BaseItemRenderer {

    @Override
    public View getView(View convertView, ViewGroup parent, ChatSessionItem item) {

        View view = super.getView(convertView, parent, item);
        Context context = parent.getContext();
        if (view == null || view.getTag() == null) {
            return view;
        }

        ItemViewHolder viewHolder = (ItemViewHolder) view.getTag();
        // The cast relies on RendererProvider routing only RecommendSessionItem here.
        RecommendSessionItem recommendItem = (RecommendSessionItem) item;
        viewHolder.titleView.setText(recommendItem.getTitle());

        String headUrl = recommendItem.headUrl;
        ImageLoader2.loadCroppedImage(context, viewHolder.avatar, headUrl, true);
        if (!CollectionUtils.isEmpty((CharSequence) recommendItem.content)) {
            String itemContent = recommendItem.content;
            SpannableString spannableString = new SpannableString(itemContent);
            // The colour runs from just after the last hyphen to the end; for "Watch-123" that is
            // "123". With no hyphen, lastIndexOf returns -1 and the whole text is coloured.
            int hyphenIndex = itemContent.lastIndexOf("-");
            spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.colorPrimary)),
                    hyphenIndex + 1, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            viewHolder.subtitleView.setText(spannableString);
        }
        // The current time is shown, not the item's stored session time.
        setTime(viewHolder.timeView, System.currentTimeMillis());

        viewHolder.countView.setMessageCount(recommendItem.getUnreadCountValue());
        return view;
    }

    @Override
    public void onItemClick(Activity context, ChatSessionItem item) {
        RecommendSessionItem recommendItem = (RecommendSessionItem) item;
        // Any nonzero code enters the room in targetSid/targetSsid. With code 0, type10 1 enters
        // the target channel, type10 2 opens target.url, and other values do nothing.
        if (recommendItem.code != 0) {
            ChannelNavigator.enterChannel(context, recommendItem.targetSid, recommendItem.targetSsid, "clickmessageenterPKroom");
        } else {
            switch (recommendItem.type10) {
                case 1:
                    ChannelNavigator.enterChannel(context, recommendItem.target.sid, recommendItem.target.ssid, "clickmessageenterPKroom");
                    break;
                case 2:
                    ActivityNavigator.openWebView(context, recommendItem.target.url);
                    break;
            }
        }
    }
}
