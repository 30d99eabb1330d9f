package com.yy.a.velrilor.listitem;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.a.appmodel.recommend.ConversationItem;
import com.yy.a.appmodel.recommend.MessageUtil;
import com.yy.a.appmodel.sdk.struct.im.MessageInfo;
import com.yy.appmodel.util.DateUtils;
import com.yy.appmodel.util.ImConstants;
import com.yy.appmodel.util.LogUtil;
import com.yy.a.velrilor.R;
import com.yy.a.velrilor.listitem.ItemRendererFactory.ViewHolder;
import com.yy.a.widget.MessageCountTextView;
import com.yy.a.widget.richtext.RichTextEditor;
import com.yy.a.widget.richtext.RichTextFormatter;
import com.yy.a.widget.richtext.RichTextSpan;

/**
 * Shared base for conversation-list rows. It builds or reuses a row view tagged with a ViewHolder.
 * Subclasses call render first, then cast the item and fill the holder.
 */
public abstract class BaseItemRenderer {

    public View render(View contentView, ViewGroup parent, ConversationItem conversationItem) {
        Context context = parent.getContext();
        View view = contentView;
        ViewHolder holder = null;
        // A recycled view without a holder tag is treated like null and a fresh row is inflated.
        // The returned view therefore always carries a ViewHolder.
        if (view == null || view.getTag() == null) {
            holder = new ViewHolder();
            // With a null root, the layout's root layout_* attributes are not applied.
            view = LayoutInflater.from(context).inflate(R.layout.item_message_v6, null);
            holder.image = (ImageView) view.findViewById(R.id.image);
            holder.time = (TextView) view.findViewById(R.id.time);
            holder.title = (TextView) view.findViewById(R.id.title);
            holder.details = (TextView) view.findViewById(R.id.details);
            holder.assistTitle = (TextView) view.findViewById(R.id.assist_message_title);
            holder.messageCount = (MessageCountTextView) view.findViewById(R.id.message_count);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Reset before subclasses bind, so a recycled row does not keep an assist title shown for
        // an earlier item.
        holder.assistTitle.setVisibility(View.GONE);
        // A new editor wraps the details view on every bind and applies small-size rich-text
        // spans.
        RichTextEditor richTextEditor = new RichTextEditor(holder.details);

        richTextEditor.setFormatter(new RichTextFormatter(new RichTextSpan(RichTextSpan.SpanSize.SMALL)));

        holder.messageCount.setMessageCount(conversationItem.getUnreadCount());
        return view;
    }

    /**
     * Shows the assist title when the message has one and reserves 80dp on the right of the
     * details text. Both branches keep the top margin at public_spacing_7.
     */
    public void bindDetails(Context context, TextView title, TextView textView, MessageInfo messageInfo, String text) {

        RelativeLayout.LayoutParams lp = null;
        if (textView != null) {
            lp = (RelativeLayout.LayoutParams) textView.getLayoutParams();
            LogUtil.debug(this, " params == null , %s", (lp == null));
        }
        int layoutMargin = context.getResources().getDimensionPixelOffset(R.dimen.public_spacing_7);
        if (messageInfo != null && messageInfo.hasAssistTitle()) {
            title.setVisibility(View.VISIBLE);
            if (lp != null && textView != null) {
                // Converts 80dp to pixels for the screen density, e.g. 160 px at density 2.0.
                int layoutMarginRight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, context.getResources().getDisplayMetrics());
                lp.setMargins(0, layoutMargin, layoutMarginRight, 0);
                textView.setLayoutParams(lp);
            }
            ImConstants.setMessageText(title, messageInfo.getAssistTitle(), MessageUtil.hasNoDyTag(text));
        } else {
            title.setVisibility(View.GONE);
            lp.setMargins(0, layoutMargin, 0, 0);
            textView.setLayoutParams(lp);
        }

    }


    /**
     * Non-zero times are formatted by DateUtils and trimmed of surrounding whitespace.
     */
    public void bindTime(Context context, TextView timeText, long time) {
        if (time != 0) {
            timeText.setVisibility(View.VISIBLE);
            timeText.setText(DateUtils.formatDate(time).trim());
        } else {
            timeText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called when a row is tapped, with the item this renderer was picked for.
     */
    public abstract void handleClick(Activity activity, ConversationItem item);

}
