/*
 * Backs the channel chat list with a RingBuffer of ChannelText whose size is bounded by
 * maxCacheCount. addItems snapshots the buffer before and after appending and lets DiffUtil,
 * matching items by object identity, dispatch insertions and removals instead of a full refresh.
 * Each row shows the nickname and message as " nick : message", colored separately, with emoticons
 * and links rendered by a span builder that all rows share.
 */
package com.yy.a.velrilor.channel.text;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;

import com.yy.velrilor.R;
import com.yy.a.velrilor.basesdk.commbean.ChannelText;
import com.yy.a.velrilor.utils.cache.ChannelTextUtils;
import com.yy.a.velrilor.utils.cache.RingBuffer;
import com.yy.velrilor.utils.RichTextHandlers;
import com.yy.a.velrilor.widget.list.BaseListAdapter;
import com.yy.velrilor.widget.richtext.EmoticonFilter;
import com.yy.velrilor.widget.richtext.EmoticonSpanBuilder;
import com.yy.velrilor.widget.richtext.EmojiFormatter;
import com.yy.velrilor.widget.richtext.EmojiTheme;
import com.yy.velrilor.widget.richtext.LinkMovementHelper;
import com.yy.velrilor.widget.richtext.MessageTextBinder;

import java.util.ArrayList;
import java.util.List;

/**
 * @summary 频道文字消息列表的适配器
 */
public class ChannelTextAdapter extends BaseListAdapter {
    private RingBuffer<ChannelText> itemList;
    private int textColor = Color.BLACK;
    private Context context;
    private EmoticonSpanBuilder emoticonFilter;
    /**
     * Snapshots of the buffer before and after each addItems that DiffUtil compares; they are
     * fields, so every call reuses the same two lists.
     */
    private List<ChannelText> oldItems = new ArrayList<>();
    private List<ChannelText> newItems = new ArrayList<>();

    public ChannelTextAdapter(Context context, int maxCacheCount) {
        this.context = context;
        itemList = new RingBuffer<>(null, maxCacheCount);
        EmojiTheme theme = RichTextHandlers.createUrlHandler();
        EmojiFormatter formatter = RichTextHandlers.createActionHandler();
        // One span builder, with URL and action handlers, is shared by every view holder.
        emoticonFilter = new EmoticonSpanBuilder(new EmoticonFilter(EmoticonFilter.IconSize.MIDDLE), theme, formatter);
    }

    private ChannelText filterText(ChannelText text) {
        // Rewrites the incoming object in place, so the caller's ChannelText changes as well.
        text.text = ChannelTextUtils.replaceParagraphSeparators(text.text);
        return text;
    }

    @Override
    public int getItemCount() {
        return itemList != null ? itemList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getItem2(position);
    }

    public ChannelText getItem2(int position) {
        return itemList.getAt(position);
    }

    @Override
    public void addItems(List items) {
        // The old snapshot must be taken before any new item is added, or the diff would see no
        // change.
        itemList.copyTo(oldItems);
        // Unchecked cast: every element of items must be a ChannelText.
        for (ChannelText newItem : (List<ChannelText>) items) {
            itemList.addOverwrite(filterText(newItem));
        }
        itemList.copyTo(newItems);
        DiffUtil.DiffResult diffResult = DiffUtil
                .calculateDiff(new DiffUtil.Callback() {

                    @Nullable
                    @Override
                    public Object getChangePayload(int oldItemPosition, int newItemPosition) {
                        return super.getChangePayload(oldItemPosition, newItemPosition);
                    }

                    @Override
                    public int getOldListSize() {
                        return oldItems.size();
                    }

                    @Override
                    public int getNewListSize() {
                        return newItems.size();
                    }

                    @Override
                    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                        // Items match only when they are the same object. If the buffer held
                        // [A,B,C] and holds [B,C,D] after D is added, A is dispatched as a removal
                        // and D as an insertion.
                        return oldItems.get(oldItemPosition) == newItems.get(newItemPosition);
                    }

                    @Override
                    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                        // Always false, so every row that stays is also reported as changed and
                        // rebound on each add.
                        return false;
                    }
                });
        // The diff is computed on the calling thread before the updates are dispatched to this
        // adapter.
        diffResult.dispatchUpdatesTo(this);
    }

    @Override
    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public ViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_channel_text, null);
        return createHolder(rootView);
    }

    public ViewHolder createHolder(View listItem) {
        return new ViewHolder(listItem);
    }

    public void clearItems() {
        itemList.clear();
        // After clear, every row is gone, so a full data-set change is sent rather than a diff.
        notifyDataSetChanged();
    }


    public class ViewHolder extends BaseListAdapter.ViewHolder {
        protected MessageTextBinder richHelper;
        protected TextView textView;
        protected int color;

        public ViewHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        public void bindViews(View itemView) {
            textView = (TextView) itemView.findViewById(R.id.tv_text);
            // setTextSize with a single argument uses sp units.
            textView.setTextSize(14);
            // Lets link spans in the message respond to taps.
            textView.setMovementMethod(LinkMovementHelper.getInstance());
            richHelper = new MessageTextBinder(textView);
            richHelper.setSpanBuilder(emoticonFilter);
            color = context.getResources().getColor(R.color.pk_text_color);
            textView.setTextColor(color);
        }

        @Override
        public void bind(Object object) {
            final ChannelText text = (ChannelText) object;
            String nickName = text.nickName;
            // The nickname and body are merged into one colored string for the row.
            textView.setText(buildNameText(nickName, text.text));
        }

        public SpannableString buildNameText(String nickName, String messageText) {
            int nickColor = context.getResources().getColor(R.color.pk_nick_name_color);
            int messageColor = context.getResources().getColor(R.color.pk_text_color);
            String messageStr = " " + nickName + " : " + messageText;
            SpannableString spannableString = new SpannableString(messageStr);
            // Because the string starts with a space, nicknameIndex is normally 1. For nick "Al"
            // and message "hi", the text is " Al : hi" (length 8), and the name runs from 1 to 3.
            int nicknameIndex = messageStr.indexOf(nickName);
            int nickNameEnd = nicknameIndex + nickName.length();
            // The +2 extends the name color over the following " :"; in the example above that is
            // range 1 to 5, covering "Al :".
            spannableString.setSpan(new ForegroundColorSpan(nickColor),
                    nicknameIndex,
                    nickNameEnd + 2,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);

            // The message is at the end of the string, so it starts at the total length minus its
            // own length: 8 - 2 = 6 in the example, ending at 8.
            int messageIndex = messageStr.length() - messageText.length();
            int messageEnd = messageIndex + messageText.length();
            spannableString.setSpan(new ForegroundColorSpan(messageColor),
                    messageIndex,
                    messageEnd,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            return spannableString;
        }
    }
}
