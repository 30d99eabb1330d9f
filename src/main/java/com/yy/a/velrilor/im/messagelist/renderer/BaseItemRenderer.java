package com.yy.a.velrilor.im.messagelist.renderer;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.velrilor.R;
import com.yy.a.velrilor.basesdk.im.chat.bean.ImMsgInfo;
import com.yy.a.velrilor.basesdk.im.session.bean.info.ChatSessionItem;
import com.yy.a.velrilor.basesdk.login.LoginApi;
import com.yy.a.velrilor.commgr.ComMgrImpl;
import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.core.velrilor.frameworks.utils.TimeUtils;
import com.yy.a.velrilor.im.messagelist.renderer.RendererProvider.ItemViewHolder;
import com.yy.a.widget.MessageCountTextView;
import com.yy.velrilor.utils.RichTextHandlers;
import com.yy.a.velrilor.utils.message.MessageStatus;
import com.yy.velrilor.widget.richtext.AtTicketFilter;
import com.yy.velrilor.widget.richtext.EmoticonFilter;
import com.yy.velrilor.widget.richtext.EmoticonSpanBuilder;
import com.yy.velrilor.widget.richtext.MessageTextBinder;

/**
 * Shared base for message-list rows. One instance serves every row of its type, see
 * RendererProvider, so per-row data must live only in ItemViewHolder.
 */
public abstract class BaseItemRenderer {

    protected AtTicketFilter textFilter;
    protected EmoticonSpanBuilder emoticonFilter;

    public BaseItemRenderer() {
        textFilter = RichTextHandlers.createDefaultHandler();
        emoticonFilter = new EmoticonSpanBuilder(textFilter);
    }

    /**
     * Returns a row whose tag is always an ItemViewHolder, and subclasses cast the tag relying on
     * this. A convertView without a tag is not reused.
     */
    public View getView(View convertView, ViewGroup parent, ChatSessionItem item) {
        Context context = parent.getContext();
        View view;
        ItemViewHolder viewHolder;

        if (convertView == null || convertView.getTag() == null) {
            viewHolder = new ItemViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_message, null);
            viewHolder.avatar = (ImageView) view.findViewById(R.id.portrait);
            viewHolder.timeView = (TextView) view.findViewById(R.id.tv_time);
            viewHolder.titleView = (TextView) view.findViewById(R.id.tv_title);
            viewHolder.subtitleView = (TextView) view.findViewById(R.id.tv_sid);
            viewHolder.stateView = (TextView) view.findViewById(R.id.tv_state);
            viewHolder.countView = (MessageCountTextView) view.findViewById(R.id.tv_msg_count);
            viewHolder.richText = new MessageTextBinder(viewHolder.subtitleView);
            viewHolder.richText.setSpanBuilder(emoticonFilter);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ItemViewHolder) convertView.getTag();
            view = convertView;
        }
        // A recycled row may still show the state of its previous item. It is reset here, and
        // bindSubtitle shows it again when needed.
        viewHolder.stateView.setVisibility(View.GONE);

        MessageTextBinder textBinder = new MessageTextBinder(viewHolder.subtitleView);
        EmoticonSpanBuilder showSpanBuilder = new EmoticonSpanBuilder(new EmoticonFilter(EmoticonFilter.IconSize.MIDDLE));
        textBinder.setSpanBuilder(showSpanBuilder);

        viewHolder.countView.setMessageCount(item.getUnreadCountValue());
        return view;
    }

    void setTime(TextView timeView, long sortTime) {
        // A sortTime of 0 skips formatting.
        if (sortTime != 0) {
            timeView.setVisibility(View.VISIBLE);
            timeView.setText(TimeUtils.formatPrettyTime(sortTime));
        } else {
            timeView.setVisibility(View.VISIBLE);
        }
    }

    /*
     * 构造子标题
     */
    public void bindSubtitle(Context context, TextView stateView, TextView subtitleView, ImMsgInfo msgInfo) {
        // For messages sent by the current user, the state view is shown and the subtitle gets an
        // 80dp right margin to leave room for it; otherwise that margin is removed. At density
        // 2.0, 80dp is 160px.
        RelativeLayout.LayoutParams subtitleParams = null;
        if (subtitleView != null) {
            subtitleParams = (RelativeLayout.LayoutParams) subtitleView.getLayoutParams();
            Logger.debug(this, " params == null , %s", subtitleParams == null);
        }
        final int margin = context.getResources().getDimensionPixelOffset(R.dimen.msg_subtitle_margin_top);
        final LoginApi userService = ComMgrImpl.getInstance().getComponentById(2, LoginApi.class);
        // Falls back to uid 0 when LoginApi is unavailable. This is the same getUid value
        // that MessageListViewModel.getUid returns.
        final long uid = userService != null ? userService.getUid() : 0L;
        if (msgInfo != null && msgInfo.isSendByMe(uid)) {
            stateView.setVisibility(View.VISIBLE);
            if (subtitleParams != null && subtitleView != null) {
                int rightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80,
                        context.getResources().getDisplayMetrics());
                subtitleParams.setMargins(0, margin, rightMargin, 0);
                subtitleView.setLayoutParams(subtitleParams);
            }
            MessageStatus.applyStatus(stateView, msgInfo.sendType);
        } else {
            stateView.setVisibility(View.GONE);
            subtitleParams.setMargins(0, margin, 0, 0);
            subtitleView.setLayoutParams(subtitleParams);
        }
    }

    public abstract void onItemClick(Activity context, ChatSessionItem item);
}
