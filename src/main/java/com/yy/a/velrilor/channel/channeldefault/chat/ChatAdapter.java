/*
 * Backs the channel chat ListView with a fixed-capacity ring buffer of ChannelText items.
 * addMessages normalizes each text and appends it, clearMessages empties the buffer, and both
 * redraw the whole list. getView reuses a tagged convert view or inflates a new one, then binds by
 * type: system texts in grey, gift texts as a red line with an inline gift icon, and all others in
 * the default colour. Gift icons are cached by URL. A missing icon is replaced by a default one
 * while a load runs, and the list redraws when the icon arrives.
 */
package com.yy.a.velrilor.channel.channeldefault.chat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.text.style.ReplacementSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.yy.velrilor.R;
import com.yy.a.velrilor.basesdk.commbean.ChannelText;
import com.yy.a.velrilor.basesdk.ent.bean.GiftSendInfo;
import com.yy.app.velrilor.image.ImageLoader2;
import com.yy.velrilor.utils.RichTextHandlers;
import com.yy.a.velrilor.utils.cache.ChannelTextUtils;
import com.yy.a.velrilor.utils.cache.RingBuffer;
import com.yy.velrilor.widget.richtext.EmojiFormatter;
import com.yy.velrilor.widget.richtext.EmojiTheme;
import com.yy.velrilor.widget.richtext.EmoticonFilter;
import com.yy.velrilor.widget.richtext.EmoticonSpanBuilder;
import com.yy.velrilor.widget.richtext.LinkMovementHelper;
import com.yy.velrilor.widget.richtext.MessageTextBinder;
import com.yy.velrilor.widget.richtext.TextFormatter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatAdapter extends BaseAdapter {
    /**
     * Grey used for system texts; normal texts use defaultTextColor instead.
     */
    private static final int GREY_COLOR = Color.parseColor("#909090");
    private EmoticonSpanBuilder richTextRenderer;
    private final Context context;
    private int defaultTextColor = Color.BLACK;
    /**
     * Sized by the constructor's maxSize; rows map by position straight onto what this buffer
     * holds.
     */
    private RingBuffer<ChannelText> messages;
    private long channelId = 0;
    /**
     * Keyed by gift icon URL, plus one fixed key for the default icon; nothing in this adapter
     * removes entries, and clearMessages leaves it untouched.
     */
    private Map<String, Bitmap> giftIconCache = new HashMap<>();

    public ChatAdapter(FragmentManager f, Context context, int maxSize) {
        this.messages = new RingBuffer<>(null, maxSize);
        this.context = context;

        EmojiTheme roundEmotDecorator = RichTextHandlers.createUrlHandler();

        TextFormatter numberFormatter = RichTextHandlers.createYYNumberHandler();

        EmojiFormatter emojiTagFormatter = RichTextHandlers.createActionHandler();

        // One renderer is shared by all rows; createItemView hands it to each row's text binder.
        richTextRenderer = new EmoticonSpanBuilder(new EmoticonFilter(EmoticonFilter.IconSize.BIG),
                roundEmotDecorator, numberFormatter, emojiTagFormatter);

    }

    public int size() {
        return messages.size();
    }

    public void addMessages(List<ChannelText> msg) {
        for (ChannelText t : msg) {
            // Each text is normalized before storing. Its text field is rewritten on the
            // caller's object too.
            messages.addOverwrite(normalizeText(t));
        }
        notifyDataSetChanged();
    }

    private ChannelText normalizeText(ChannelText t) {
        String content = t.text;

        content = ChannelTextUtils.replaceParagraphSeparators(content);
        t.text = content;
        return t;
    }

    public void clearMessages() {
        messages.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(final int position) {
        return messages.getAt(position);
    }

    @Override
    public long getItemId(final int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        View itemView = convertView;

        // A convert view without a tag did not come from createItemView, so a fresh row is
        // inflated instead of reusing it.
        if (convertView == null || convertView.getTag() == null) {
            itemView = createItemView(parent.getContext());
        }
        // bindView does nothing when the text or holder is null, so such a row keeps whatever it
        // last showed.
        bindView(messages.getAt(position), itemView);

        return itemView;
    }

    private View createItemView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_default_channel_text, null);
        ChatItemHolder holder = new ChatItemHolder();
        holder.rootView = view;
        holder.signView = view.findViewById(R.id.v_sign);
        holder.nameView = (TextView) view.findViewById(R.id.tv_name);
        holder.contentView = (TextView) view.findViewById(R.id.tv_text);
        holder.contentView.setMovementMethod(LinkMovementHelper.getInstance());
        holder.richTextBinder = new MessageTextBinder(holder.contentView);
        holder.richTextBinder.setSpanBuilder(richTextRenderer);
        view.setTag(holder);
        return view;
    }

    private void bindView(ChannelText text, View view) {
        ChatItemHolder holder = (ChatItemHolder) view.getTag();
        if (holder != null && text != null) {
            bindHolder(text, holder);
        }
    }

    private void bindHolder(ChannelText text, ChatItemHolder holder) {
        // Each bind method sets visibility, colour and size itself because rows are recycled
        // across message types; otherwise a gift row's hidden name views would carry over into a
        // later normal message.
        if (text.type == ChannelText.Type.SYSTEM) {
            bindSystemText(text, holder);
        } else if (text.type == ChannelText.Type.GIFT) {
            bindGiftText(text, holder);
        } else {
            bindNormalText(text, holder);
        }
    }

    private void bindGiftText(ChannelText text, ChatItemHolder holder) {
        holder.signView.setVisibility(View.GONE);
        holder.nameView.setVisibility(View.GONE);
        // Without a GiftSendInfo in extra, the plain text is shown with the gift styling.
        if (text.extra instanceof GiftSendInfo) {
            holder.contentView.setText(formatGiftMessage((GiftSendInfo) text.extra));
        } else {
            holder.contentView.setText(text.text);
        }
        // Red at size 14, where the other types use size 16.
        holder.contentView.setTextColor(Color.RED);
        holder.contentView.setTextSize(14);
    }

    private void bindSystemText(ChannelText text, ChatItemHolder holder) {
        holder.signView.setVisibility(View.VISIBLE);
        holder.nameView.setVisibility(View.VISIBLE);
        holder.nameView.setText(text.nickName + ":");
        holder.contentView.setTextColor(GREY_COLOR);
        holder.contentView.setTextSize(16);
        holder.contentView.setText(text.text);
    }

    private void bindNormalText(ChannelText text, ChatItemHolder holder) {
        holder.signView.setVisibility(View.VISIBLE);
        holder.nameView.setVisibility(View.VISIBLE);
        holder.nameView.setText(text.nickName + ":");
        holder.contentView.setTextColor(defaultTextColor);
        holder.contentView.setTextSize(16);
        holder.contentView.setText(text.text);
    }

    // The 4-char "gift" placeholder is replaced by the gift icon; a default icon is shown until it loads
    private SpannableString formatGiftMessage(GiftSendInfo giftInfo) {
        String userName = ChannelTextUtils.replaceParagraphSeparators(giftInfo.fromName);
        String send = context.getString(R.string.send);
        String count = String.valueOf(giftInfo.num);
        // Example: with a 9-character prefix and 3 gifts the string is the prefix, then "gift",
        // then "3", and the icon span covers indices 9 to 13, covering the four placeholder
        // letters.
        String prefix = userName + " " + send;

        String formatString = prefix + "gift" + count;
        SpannableString spanString = new SpannableString(formatString);

        Bitmap iconBitmap;
        // giftInfo.gift must be non-null; its iconPath serves as the cache key.
        String iconUrl = giftInfo.gift.iconPath;
        iconBitmap = giftIconCache.get(iconUrl);
        // On a miss, this bind uses the default icon and starts a load; each bind before the
        // callback arrives starts another load.
        if (iconBitmap == null) {
            iconBitmap = giftIconCache.get("default_gift_icon_key");
            if (iconBitmap == null) {
                // The default bitmap is decoded only on the first miss and kept under its fixed
                // key for later misses.
                iconBitmap = BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.pk_default_gift);
                giftIconCache.put("default_gift_icon_key", iconBitmap);
            }
            ImageLoader2.loadBitmapWithCallback(context, iconUrl, new ImageLoader2.BitmapCallback() {
                @Override
                public void onBitmap(Bitmap bitmap) {
                    // Caching under the URL and redrawing lets the next bind of this message find
                    // the real icon.
                    giftIconCache.put(iconUrl, bitmap);
                    notifyDataSetChanged();
                }
            });
        }
        ImageSpan span = new ImageSpan(context, iconBitmap);
        // The image stands in for exactly the four placeholder characters; the count after them
        // stays visible as text.
        spanString.setSpan(span, prefix.length(), prefix.length() + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanString;
    }

    /**
     * Views of one row, built once in createItemView and found again through the row view's tag.
     */
    static class ChatItemHolder {
        public View rootView;
        public View signView;
        public TextView nameView;
        public TextView contentView;
        public MessageTextBinder richTextBinder;

    }

    public long getChannelId() {
        return channelId;
    }

    public void setChannelId(long channelId) {
        this.channelId = channelId;
    }

    // Takes the width of a single space and draws nothing
    static class SpaceSpan extends ReplacementSpan {
        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end,
                           Paint.FontMetricsInt fm) {
            return (int) paint.measureText(" ");
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                         int bottom, Paint paint) {
            // do nothing
        }
    }
}
