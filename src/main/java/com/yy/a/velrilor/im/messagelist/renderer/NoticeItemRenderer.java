/*
 * Draws the single system-notice row with a fixed title and icon, and opens the friend-assist
 * screen on click. The row comes from BaseItemRenderer; a missing view or tag returns early.
 */
package com.yy.a.velrilor.im.messagelist.renderer;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.yy.velrilor.R;
import com.yy.a.velrilor.basesdk.im.session.bean.info.ChatSessionItem;
import com.yy.a.velrilor.basesdk.im.session.bean.info.MsgSessionItem;
import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.a.velrilor.im.messagelist.renderer.RendererProvider.ItemViewHolder;
import com.yy.velrilor.utils.ActivityNavigator;

public class NoticeItemRenderer extends BaseItemRenderer {

    @Override
    public View getView(View convertView, ViewGroup parent, ChatSessionItem item) {

        View view = super.getView(convertView, parent, item);
        Context context = parent.getContext();
        if (view == null || view.getTag() == null) {
            return view;
        }

        ItemViewHolder viewHolder = (ItemViewHolder) view.getTag();
        // The cast relies on RendererProvider routing only MsgSessionItem here.
        MsgSessionItem msgItem = (MsgSessionItem) item;

        viewHolder.titleView.setText(context.getString(R.string.str_msg_notice));
        viewHolder.subtitleView.setText(msgItem.getDisplayText());
        viewHolder.avatar.setImageResource(R.drawable.sys_msg_icon);
        // The time comes from getSessionTime, not from getSortTime as in the chat and group rows.
        setTime(viewHolder.timeView, msgItem.getSessionTime());
        viewHolder.countView.setMessageCount(msgItem.getUnreadCountValue());

        return view;
    }

    @Override
    public void onItemClick(Activity context, ChatSessionItem item) {
        // The item itself is ignored; every notice click opens the same screen.
        Logger.debug(this, "-- notice onMessageItemClick --");
        ActivityNavigator.openFriendAssist(context);
    }
}
