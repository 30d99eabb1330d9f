/*
 * Feeds a list view with channel messages held in a ring buffer of fixed capacity, and draws each
 * one as one of three row layouts: a noble entry banner, a PK gift line, or a text line. Text
 * lines cover chat, system and follow messages. getView picks the layout from the message type,
 * reuses recycled rows through a ViewHolder stored as the view tag, and then bindByType sends the
 * message to a builder that makes its styled, spanned text. Medal, noble and gift icons come from
 * a bitmap cache keyed by URL and shared by all rows. On a cache miss, an async load puts the
 * bitmap in the cache and calls notifyDataSetChanged, so rows are rebuilt once their icons arrive.
 * Callers add rows with addMessages, drop them with clear, and can empty the icon cache with
 * clearBitmaps.
 */
package com.yy.a.velrilor.channel.channelmultipk.chat;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.yy.velrilor.R;
import com.yy.a.velrilor.base.BaseListAdapter;
import com.yy.a.velrilor.basesdk.commbean.ChannelText;
import com.yy.app.velrilor.basesdk.pk.bean.ConcernJoinInfo;
import com.yy.app.velrilor.basesdk.pk.bean.MedalInfo;
import com.yy.app.velrilor.basesdk.pk.bean.NobleLevel;
import com.yy.app.velrilor.basesdk.pk.bean.PkGiftInfo;
import com.yy.a.velrilor.basesdk.pk.bean.message.MessageExtra;
import com.yy.a.velrilor.channel.channelmultipk.pkviewmodel.MultiPkViewModel;
import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.core.velrilor.frameworks.utils.ScreenUtils;
import com.yy.core.velrilor.frameworks.utils.StringUtils2;
import com.yy.app.velrilor.image.ImageLoader2;
import com.yy.velrilor.utils.NobleBadgeResolver;
import com.yy.velrilor.utils.ResourceUtil;
import com.yy.velrilor.utils.RichTextHandlers;
import com.yy.a.velrilor.utils.cache.ChannelTextUtils;
import com.yy.a.velrilor.utils.cache.RingBuffer;
import com.yy.velrilor.widget.richtext.CenteredImageSpan;
import com.yy.velrilor.widget.richtext.EmojiFormatter;
import com.yy.velrilor.widget.richtext.EmojiTheme;
import com.yy.velrilor.widget.richtext.EmoticonFilter;
import com.yy.velrilor.widget.richtext.EmoticonSpanBuilder;
import com.yy.velrilor.widget.richtext.LinkMovementHelper;
import com.yy.velrilor.widget.richtext.MessageTextBinder;
import com.yy.velrilor.widget.richtext.TextFormatter;
import com.yy.velrilor.widget.richtext.UserNameSpan;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChannelTextAdapter extends BaseListAdapter {

    /**
     * Text color for SYSTEM rows, set in bindSystem.
     */
    private static final int systemTextColor = Color.parseColor("#909090");
    private static final int highlightColor = Color.parseColor("#FFF9AD");

    private long channelId = 0;

    private final Context context;

    private EmoticonSpanBuilder textFormatter;

    /**
     * Backing store for all rows, sized by the maxMessageCount passed to the constructor;
     * positions passed to getMessage index into it.
     */
    private RingBuffer<ChannelText> messages;

    /**
     * Icons keyed by URL, plus one fixed key for the default gift icon. It is filled by the
     * builders and their async load callbacks. In the shown code, entries are removed only by
     * clearBitmaps.
     */
    private Map<String, Bitmap> bitmapCache = new HashMap<>();

    /**
     * Color for chat rows that carry no medal extras; it stays black until setTextColor is called.
     */
    private int textColor = Color.BLACK;

    private MultiPkViewModel medalProvider;

    /**
     * The span builder made here from the URL, number and action handlers is a single instance,
     * handed to the MessageTextBinder of every inflated row.
     */
    public ChannelTextAdapter(FragmentManager fragment, final Context context, int maxMessageCount, MultiPkViewModel medalProvider) {
        this.messages = new RingBuffer<>(null, maxMessageCount);
        this.context = context;
        this.medalProvider = medalProvider;

        EmojiTheme urlTheme = RichTextHandlers.createUrlHandler();
        TextFormatter formatters = RichTextHandlers.createYYNumberHandler();
        EmojiFormatter emojiFormatter = RichTextHandlers.createActionHandler();
        textFormatter = new EmoticonSpanBuilder(new EmoticonFilter(EmoticonFilter.IconSize.MIDDLE),
                urlTheme, formatters, emojiFormatter);
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getMessageCount() {
        return messages.size();
    }

    /**
     * Each incoming message is normalized before it is stored, and the list is told to refresh
     * once for the whole batch rather than once per message.
     */
    public void addMessages(List<ChannelText> textList) {
        for (ChannelText text : textList) {
            messages.addOverwrite(formatText(text));
        }
        notifyDataSetChanged();
    }

    /**
     * Mutates the given message in place and returns the same object, so the caller's instance is
     * the one stored in the buffer.
     */
    private ChannelText formatText(ChannelText text) {
        text.text = ChannelTextUtils.replaceParagraphSeparators(text.text);
        return text;
    }

    @Override
    public void clear() {
        messages.clear();
        notifyDataSetChanged();
    }

    /**
     * Maps NOBLE_ENTER_MSG to 2 and PK_GIFT to 1; every other type, including SYSTEM and
     * CONCERNORJOIN, shares the plain text layout 0. These values must match the cases in
     * inflateItemView.
     */
    @Override
    public int getItemViewType(int position) {
        if (getMessage(position).type == ChannelText.Type.NOBLE_ENTER_MSG) {
            return 2;
        }
        if (getMessage(position).type == ChannelText.Type.PK_GIFT) {
            return 1;
        }
        return 0;
    }

    /**
     * Must stay greater than every value getItemViewType returns, because the list keeps one
     * recycle pool per type.
     */
    @Override
    public int getViewTypeCount() {
        return 4;
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    public ChannelText getMessage(int position) {
        return messages.getAt(position);
    }

    @Override
    public Object getItem(int position) {
        return getMessage(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * A recycled view is used only if it carries a ViewHolder tag; otherwise a new one is
     * inflated. Per-type resets run before bindView, because a reused text row may still hold the
     * color and background of an earlier message.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        int itemViewType = getItemViewType(position);

        final ChannelText message = getMessage(position);

        if (convertView == null || convertView.getTag() == null) {
            convertView = inflateItemView(parent.getContext(), itemViewType, message.type);
        }

        ViewHolder holder = (ViewHolder) convertView.getTag();

        // Noble rows get a nickname width cap; gift rows skip resets entirely; text rows are
        // returned to the chat text color and a transparent background. A SYSTEM or plain chat
        // binder may then override that color.
        if (itemViewType == 2) {
            if (holder.nobleView != null) {
                limitNickWidth((TextView) holder.nobleView.findViewById(R.id.ll_noble_enter_show_nick));
            }
        } else if (itemViewType != 1) {
            if (holder.textView != null) {
                holder.textView.setTextColor(context.getResources().getColor(R.color.multi_pk_chat_text_color));
            }
            convertView.setBackgroundColor(Color.TRANSPARENT);
        }

        bindView(message, convertView);
        return convertView;
    }

    /**
     * Caps the nickname at the screen width minus 48dp, 112sp and 85dp. For example, a 1080px
     * screen at density 3 loses 144 + 336 + 255 = 735px, which leaves a 345px maximum width.
     */
    private void limitNickWidth(TextView tv) {
        int parentPaddingRight = ScreenUtils.dpToPx(context, 16 * 3);
        int noblePaddingRight = ScreenUtils.spToPx(context, 28 * 4);
        int mimPadding = ScreenUtils.dpToPx(context, 5 * 17);
        tv.setMaxWidth(ScreenUtils.getScreenWidth(context) - parentPaddingRight - mimPadding - noblePaddingRight);
    }

    /**
     * Inflates without a parent, then caches the child views in a ViewHolder set as the tag. A
     * holder field stays null when the chosen layout has no view with that id, so each binder
     * relies on the layout that matches its type.
     */
    private View inflateItemView(Context context, int itemViewType, ChannelText.Type type) {
        View convertView;
        switch (itemViewType) {
            case 0:
                convertView = LayoutInflater.from(context).inflate(R.layout.item_multi_pk_channel_text, null);
                break;
            case 1:
                convertView = LayoutInflater.from(context).inflate(R.layout.item_multi_pk_channel_text_gift, null);
                break;
            case 2:
                convertView = LayoutInflater.from(context).inflate(R.layout.item_multi_pk_noble_enter_msg_portrait, null);
                break;
            default:
                convertView = LayoutInflater.from(context).inflate(R.layout.item_multi_pk_channel_text, null);
                break;
        }
        ViewHolder holder = new ViewHolder();
        holder.itemView = convertView;
        holder.textView = convertView.findViewById(R.id.tv_text);
        if (holder.textView != null) {
            // The link movement method lets clickable spans inside the text, such as the nickname
            // span, receive touches.
            holder.textView.setMovementMethod(LinkMovementHelper.getInstance());
            holder.spanHelper = new MessageTextBinder(holder.textView);
            holder.spanHelper.setSpanBuilder(textFormatter);
        }

        holder.nobleView = convertView.findViewById(R.id.ll_noble_enter_show);
        holder.giftView = convertView.findViewById(R.id.tv_gift);
        convertView.setTag(holder);
        return convertView;
    }

    /**
     * Ignores rows whose tag holds no ViewHolder or whose message is null.
     */
    private void bindView(ChannelText message, View convertView) {
        ViewHolder holder = (ViewHolder) convertView.getTag();
        if (holder == null || message == null) {
            return;
        }
        bindByType(message, holder);
    }

    /**
     * Any type not listed here, ordinary chat included, falls through to bindChat.
     */
    private void bindByType(ChannelText message, ViewHolder holder) {
        switch (message.type) {
            case SYSTEM:
                bindSystem(message, holder);
                break;
            case PK_GIFT:
                bindGift(message, holder);
                break;
            case CONCERNORJOIN:
                bindConcern(message, holder);
                break;
            case NOBLE_ENTER_MSG:
                bindNobleEnter(message, holder);
                break;
            default:
                bindChat(message, holder);
        }
    }

    /**
     * Expects message.extra to be a NobleLevel; its value selects both the badge and the drive
     * icon. The layout is requested again afterwards because the icons and nickname can change the
     * row's size.
     */
    private void bindNobleEnter(ChannelText message, ViewHolder holder) {
        ImageView medalView = holder.nobleView.findViewById(R.id.ll_noble_enter_show_medal);
        ImageView driveView = holder.nobleView.findViewById(R.id.ll_noble_enter_show_drive);
        TextView nickView = holder.nobleView.findViewById(R.id.ll_noble_enter_show_nick);

        NobleLevel level = (NobleLevel) message.extra;
        medalView.setImageResource(NobleBadgeResolver.getNobleIcon(level.getValue()));
        driveView.setImageResource(NobleBadgeResolver.getNobleDriveIcon(level.getValue()));
        nickView.setText(message.nickName);

        holder.itemView.requestLayout();
        holder.nobleView.requestLayout();
    }

    /**
     * Only follow info whose type is 0 gets the colored span; other types, and extras that are not
     * ConcernJoinInfo, show the raw message text. setTextSize(14) is in sp, the TextView default
     * unit.
     */
    private void bindConcern(ChannelText message, ViewHolder holder) {
        holder.textView.setTextSize(14);
        int normalSize = (int) holder.textView.getTextSize();

        if (message.extra instanceof ConcernJoinInfo) {
            message.extra = (ConcernJoinInfo) message.extra;
            ConcernJoinInfo concernJoinInfo = (ConcernJoinInfo) message.extra;
            int type = (int) concernJoinInfo.type;
            if (type == 0) {
                holder.textView.setText(buildConcernSpan((ConcernJoinInfo) message.extra));
            } else {
                holder.textView.setText(message.text);
            }
        } else {
            holder.textView.setText(message.text);
        }
    }

    /**
     * Gift rows draw into giftView rather than textView. Text without a PkGiftInfo extra is shown
     * unstyled.
     */
    private void bindGift(ChannelText message, ViewHolder holder) {
        holder.giftView.setTextSize(14);
        if (message.extra instanceof PkGiftInfo) {
            holder.giftView.setText(buildGiftSpan((PkGiftInfo) message.extra, holder.giftView));
        } else {
            holder.giftView.setText(message.text);
        }
    }

    /**
     * Renders as "nick : text" in the fixed gray, with no clickable name span.
     */
    private void bindSystem(ChannelText message, ViewHolder holder) {
        holder.textView.setTextColor(systemTextColor);
        holder.textView.setTextSize(14);
        holder.textView.setText(message.nickName + " : " + message.text);
    }

    /**
     * Names longer than 8 characters are cut to the first 8 plus "...", so "abcdefghij" becomes
     * "abcdefgh...".
     */
    private void bindChat(ChannelText message, ViewHolder holder) {
        String insteadName = message.nickName;
        if (message.nickName.length() > 8) {
            insteadName = insteadName.substring(0, 8) + "...";
        }

        List<String> iconPaths = new ArrayList<>();
        // The extra is cast to a list of MessageExtra; a chat message whose extra has another type
        // would fail here.
        List<MessageExtra> extras = (List<MessageExtra>) message.extra;
        if (!CollectionUtils.isEmpty(extras)) {
            List<MessageExtra.ExtraImg> allImgs = new ArrayList<>();
            // Only extras whose id contains "yypk_common_" add images; their images are pooled
            // across all matching extras before they are picked.
            for (MessageExtra item : extras) {
                if (!item.getExtraId().contains("yypk_common_")) {
                    continue;
                }
                List<MessageExtra.ExtraImg> imgPaths = item.getExtraImgs();
                allImgs.addAll(imgPaths);
            }
            // Sorting and then reversing puts the images in descending natural order, so the
            // highest-ranked ones are considered first.
            Collections.sort(allImgs);
            Collections.reverse(allImgs);

            int maxSize = 3;
            int size = 0;
            // Takes at most 3 images with position 0 whose app icon path is non-empty, and skips
            // the rest.
            for (MessageExtra.ExtraImg item : allImgs) {
                if (item.getPosition() != 0) {
                    continue;
                }
                String path = StringUtils2.toAppIconPath(item.getUrl());
                if (CollectionUtils.isEmpty(path)) {
                    continue;
                }
                iconPaths.add(path);
                size++;
                if (size == maxSize) {
                    break;
                }
            }
            // Medals are 1.2 times the text size, so 42px text gives (int)(42 * 1.2) = 50px
            // medals.
            int mMedalHeight = (int) ((int) holder.textView.getTextSize() * 1.2);
            holder.textView.setText(buildChatSpan(insteadName, message.text, iconPaths, mMedalHeight, message.uid));
        } else {
            holder.textView.setTextSize(14);
            holder.textView.setTextColor(textColor);
            holder.textView.setText(buildTextSpan(insteadName, message.text, message.uid));
        }
    }

    /**
     * Builds " user : text", puts one image span in front for each cached medal, and makes the
     * nickname clickable by uid. Uncached medals are skipped for this pass and loaded in the
     * background.
     */
    private SpannableStringBuilder buildChatSpan(String user, String text, List<String> medalIcons, int mEdgeLength, long uid) {
        int nickColor = context.getResources().getColor(R.color.multi_pk_nick_name_color);
        int contentColor = context.getResources().getColor(R.color.multi_pk_chat_text_color);

        String textPrefix = " ";
        String originText = textPrefix + user + " : " + text;

        SpannableStringBuilder spans = new SpannableStringBuilder(originText);

        int staticOffPadding = 0;
        for (int i = 0; i < medalIcons.size(); i++) {
            String url = medalIcons.get(i);
            Bitmap bitmap = bitmapCache.get(url);
            if (bitmap != null) {
                // Each cached medal inserts the 3-character placeholder "img" at the current
                // offset and covers it with an image span. Medals therefore stack left to right in
                // front of the text, and the offset grows by 3 each time.
                spans.insert(staticOffPadding, "img");
                int width = bitmap.getWidth();
                int mHeight = bitmap.getHeight();

                // Wide bitmaps keep their aspect ratio at a fixed height; an 80x40 bitmap with a
                // 50px edge becomes 100x50. Taller or square bitmaps are drawn as edge-by-edge
                // squares.
                float factor = 1.0f;
                if (width > mHeight) {
                    factor = width / (float) mHeight;
                }

                Drawable mDrawable = new BitmapDrawable(context.getResources(), bitmap);
                mDrawable.setBounds(0, 0, (int) (mEdgeLength * factor), mEdgeLength);
                CenteredImageSpan span = new CenteredImageSpan(mDrawable);
                spans.setSpan(span, staticOffPadding, staticOffPadding + 3, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                staticOffPadding += 3;
            } else {
                // No placeholder is inserted for a miss. The callback caches the bitmap and
                // refreshes the list, which calls this builder again and then finds the icon.
                ImageLoader2.loadBitmapWithCallback(context, url, new ImageLoader2.BitmapCallback() {
                    @Override
                    public void onBitmap(Bitmap bitmap) {
                        bitmapCache.put(url, bitmap);
                        notifyDataSetChanged();
                    }
                });
            }
        }

        // The name is found in the string as it was before the placeholders went in, then shifted
        // by their total length. For " Bob : hi" with two medals, the offset is 6, the name span
        // covers 7 to 12 ("Bob :") and the content covers 13 to 15 ("hi").
        int userNameStartIndex = originText.indexOf(user) + staticOffPadding;
        // The extra 2 takes in the " :" after the name, so the clickable span includes the colon.
        int userNameEndIndex = userNameStartIndex + user.length() + 2;
        UserNameSpan userNameSpan = new UserNameSpan(uid, nickColor, 1);
        spans.setSpan(userNameSpan, userNameStartIndex, userNameEndIndex,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        // The +1 skips the space between the colon and the message text.
        int contentStartIndex = userNameEndIndex + 1;
        int contentEndIndex = contentStartIndex + text.length();

        ForegroundColorSpan contentSpan = new ForegroundColorSpan(contentColor);
        spans.setSpan(contentSpan, contentStartIndex, contentEndIndex, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return spans;
    }

    /**
     * Same layout and span offsets as buildChatSpan but with no medals, so the name starts at
     * index 1, just after the leading space.
     */
    private SpannableString buildTextSpan(String user, String text, long uid) {
        int nickColor = context.getResources().getColor(R.color.multi_pk_nick_name_color);
        int contentColor = context.getResources().getColor(R.color.multi_pk_chat_text_color);

        String textPrefix = " ";
        String originText = textPrefix + user + " : " + text;

        SpannableString spans = new SpannableString(originText);

        int userNameStartIndex = originText.indexOf(user);
        int userNameEndIndex = userNameStartIndex + user.length() + 2;
        UserNameSpan userNameSpan = new UserNameSpan(uid, nickColor, 1);
        spans.setSpan(userNameSpan, userNameStartIndex, userNameEndIndex,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        int contentStartIndex = userNameEndIndex + 1;
        int contentEndIndex = contentStartIndex + text.length();

        ForegroundColorSpan contentSpan = new ForegroundColorSpan(contentColor);
        spans.setSpan(contentSpan, contentStartIndex, contentEndIndex,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return spans;
    }

    /**
     * Gift line: medals, an optional noble badge, then "sender toward receiver action gift count".
     * The word "gift" and the space after it are replaced by the gift icon. A pkinfo.exp field
     * equal to one particular value sends the whole line to buildFishSpan instead.
     */
    private SpannableStringBuilder buildGiftSpan(PkGiftInfo info, TextView textView) {
        List<String> medalImgs = new ArrayList<>();
        try {
            // If expand is not valid JSON, the exception is logged and the line is built without
            // medals. A failure partway through the medal array keeps the medals collected so far.
            JSONObject jo = new JSONObject(info.expand);
            jo = jo.optJSONObject("pkinfo");
            if (jo != null && jo.optString("exp", "").trim().equals("160425")) {
                return buildFishSpan(info);
            }
            JSONObject jsonObject = null;
            if (jo != null) {
                jsonObject = jo.optJSONObject("sender");
            }

            final int MAX_ICON = 3;
            JSONArray array = null;
            if (jsonObject != null) {
                array = jsonObject.optJSONArray("medalIcons");
            }
            if (array != null) {
                // Reads at most 3 medal entries and turns each (type, iconId) pair into an icon
                // URL through the view model. Pairs it cannot resolve are skipped, so fewer than 3
                // medals may result.
                for (int i = 0; i < array.length() && i < MAX_ICON; i++) {
                    JSONObject medalObj = array.optJSONObject(i);
                    MedalInfo medalInfo = medalProvider.getPkRoomInfo(medalObj.optInt("type"), medalObj.optInt("iconId"));
                    if (medalInfo != null) {
                        medalImgs.add(medalInfo.getMedalIcon());
                    }
                }
            }
        } catch (JSONException e) {
            Logger.error(this, e.getMessage());
        }

        String actionName;
        // The action word depends only on the gift icon URL: a "+" anywhere in it selects protect,
        // otherwise attack.
        if (info.gift.getIconUrl().contains("+")) {
            actionName = context.getString(R.string.pk_gift_protect);
        } else {
            actionName = context.getString(R.string.pk_gift_attack);
        }

        int fromUserColor = context.getResources().getColor(R.color.multi_pk_nick_name_color);
        int toTextColor = context.getResources().getColor(R.color.multi_pk_nick_name_color);
        int actionColor = context.getResources().getColor(R.color.multi_pk_nick_name_color);
        int numColor = context.getResources().getColor(R.color.pk_gift_num_color);
        int color = R.color.multi_pk_chat_text_gift_receiver;
        int toUserColor = ResourceUtil.getColor2(color);

        String str_toward = context.getString(R.string.pk_gift_toward);
        String nickName = info.senderName;
        // Sender and receiver names are both cut to 8 characters plus "...", as in bindChat.
        if (info.senderName.length() > 8) {
            nickName = nickName.substring(0, 8) + "...";
        }
        String toUser = info.targetName;
        if (info.targetName.length() > 8) {
            toUser = toUser.substring(0, 8) + "...";
        }
        String gift = "gift";
        String giftNum = info.giftCount + "";
        String originText = nickName + " " + str_toward + " " + toUser + " " + actionName + " " + gift + " " + giftNum;
        int textSize = (int) textView.getTextSize();
        // The gift icon is drawn at 1.6 times the text size and medals at 1.2 times, so 42px text
        // gives a 67px gift and 50px medals.
        int giftSize = (int) (textView.getTextSize() * 1.6);
        int medalSize = (int) (textSize * 1.2);
        SpannableStringBuilder spans = new SpannableStringBuilder(originText);
        int staticOffPadding = 0;
        // Works like the medal loop in buildChatSpan: each cached icon adds a 3-character
        // placeholder at the front, and each miss starts a load that refreshes the list when done.
        for (int i = 0; i < medalImgs.size() && i < 3; i++) {
            String url = medalImgs.get(i);
            Bitmap bitmap = bitmapCache.get(url);
            if (bitmap != null) {
                spans.insert(staticOffPadding, "img");
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();

                float factor = 1.0f;
                if (width > height) {
                    factor = width / (float) height;
                }
                Drawable mDrawable = new BitmapDrawable(context.getResources(), bitmap);
                mDrawable.setBounds(0, 0, (int) (medalSize * factor), medalSize);
                CenteredImageSpan span = new CenteredImageSpan(mDrawable);
                spans.setSpan(span, staticOffPadding, staticOffPadding + 3, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                staticOffPadding += 3;
            } else {
                ImageLoader2.loadBitmapWithCallback(context, url, new ImageLoader2.BitmapCallback() {
                    @Override
                    public void onBitmap(Bitmap bitmap) {
                        bitmapCache.put(url, bitmap);
                        notifyDataSetChanged();
                    }
                });
            }
        }

        // the noble badge is only added when fewer than three medal icons were inserted
        int isNoble = 0;
        if (info.nobleId > 0) {
            if (staticOffPadding != 9) {
                isNoble = 1;
                // The badge follows any medals; its offset advances only if the drawable resolves.
                // A missing resource is logged and leaves the line without a badge.
                NobleLevel level = NobleLevel.valueOf(info.nobleId);
                Drawable drawable;
                try {
                    drawable = context.getResources().getDrawable(NobleBadgeResolver.getNobleIconPc(level.getValue()));
                } catch (Resources.NotFoundException e) {
                    Logger.error(this, e);
                    drawable = null;
                }

                if (drawable != null) {
                    drawable.setBounds(0, 0, (int) (textView.getTextSize() * 1.2), (int) (textView.getTextSize() * 1.2));
                    spans.insert(staticOffPadding, "img");
                    CenteredImageSpan span = new CenteredImageSpan(drawable);
                    spans.setSpan(span, staticOffPadding, staticOffPadding + 3, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    staticOffPadding += 3;
                }
            }
        }

        // A grade above zero, like a noble badge, selects fromUserColor for the sender name.
        int last = 0;
        if (info.grade > 0) {
            last = 1;
        }

        //gift sender nick
        int startIndex = staticOffPadding;
        int endIndex = startIndex + nickName.length();
        ForegroundColorSpan span;
        if (isNoble == 1 || last == 1) {
            span = new ForegroundColorSpan(fromUserColor);
        } else {
            span = new ForegroundColorSpan(toTextColor);
        }
        spans.setSpan(span, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        //toward
        startIndex = endIndex + 1;
        endIndex = startIndex + str_toward.length();
        span = new ForegroundColorSpan(toTextColor);
        spans.setSpan(span, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        //gift receiver's nick
        startIndex = endIndex + 1;
        endIndex = startIndex + toUser.length();
        span = new ForegroundColorSpan(toUserColor);
        spans.setSpan(span, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        //attack or protect
        startIndex = endIndex + 1;
        endIndex = startIndex + actionName.length();
        span = new ForegroundColorSpan(actionColor);
        spans.setSpan(span, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        //num
        startIndex = staticOffPadding + originText.lastIndexOf(gift) + 4 + 1;
        endIndex = startIndex + giftNum.length();
        span = new ForegroundColorSpan(numColor);
        spans.setSpan(span, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // icon replaces the "gift " placeholder
        int imgStart = originText.lastIndexOf(gift) + staticOffPadding;
        // The icon span covers the 5 characters "gift ", so the count shows right after the icon.
        int imgEnd = imgStart + 4 + 1;
        final String giftUrl = info.gift.getIconUrl();
        Bitmap bitmap = bitmapCache.get(giftUrl);
        // On a miss, the default gift bitmap is decoded once and cached under a fixed key, and the
        // real icon is loaded in the background; the refresh then swaps the real icon in.
        if (bitmap == null) {
            bitmap = bitmapCache.get("default_gift_icon_key");
            if (bitmap == null) {
                bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.pk_default_gift);
                bitmapCache.put("default_gift_icon_key", bitmap);
            }
            ImageLoader2.loadBitmapWithCallback(context, giftUrl, new ImageLoader2.BitmapCallback() {
                @Override
                public void onBitmap(Bitmap bitmap) {
                    bitmapCache.put(giftUrl, bitmap);
                    notifyDataSetChanged();
                }
            });
        }
        Drawable giftDrawable = new BitmapDrawable(context.getResources(), bitmap);
        giftDrawable.setBounds(0, 0, giftSize, giftSize);
        CenteredImageSpan giftImgSpan = new CenteredImageSpan(giftDrawable);
        spans.setSpan(giftImgSpan, imgStart, imgEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spans;
    }

    /**
     * The span offsets assume the formatted string begins with the sender name, followed by a
     * 2-character connector and then the target name. The appended " 1" gives a space that becomes
     * the icon slot and a final "1" that gets its own color.
     */
    private SpannableStringBuilder buildFishSpan(PkGiftInfo info) {
        int fromUserColor = context.getResources().getColor(R.color.pk_gift_from_user_noble);
        int toTextColor = context.getResources().getColor(R.color.pk_gift_to_text);
        int toUserColor = context.getResources().getColor(R.color.pk_gift_protect_to_user);
        String nickName = info.senderName;
        String str = ResourceUtil.getFormattedString(R.string.new_fish_channel_text, info.senderName, info.targetName);
        str = str + " 1";
        SpannableStringBuilder spans = new SpannableStringBuilder(str);
        int index = 0;
        int startIndex = index;
        int endIndex = index + nickName.length();
        spans.setSpan(new ForegroundColorSpan(fromUserColor), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        startIndex = endIndex;
        endIndex = startIndex + 2;
        ForegroundColorSpan span;
        span = new ForegroundColorSpan(toTextColor);
        spans.setSpan(span, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        startIndex = endIndex;
        endIndex = startIndex + info.targetName.length();
        span = new ForegroundColorSpan(toUserColor);
        spans.setSpan(span, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        startIndex = endIndex;
        // The middle segment runs up to the space before "1"; that space is neither colored here
        // nor part of the final "1" span.
        endIndex = str.length() - 2;
        span = new ForegroundColorSpan(toTextColor);
        spans.setSpan(span, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        startIndex = str.length() - 1;
        endIndex = str.length();

        span = new ForegroundColorSpan(toTextColor);
        spans.setSpan(span, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The icon covers the single space at length minus 2. For a 20-character string, the icon
        // sits at 18 to 19 and the "1" at 19 to 20.
        final int imgStart = str.length() - 2;
        final int imgEnd = str.length() - 1;

        // The span is set once the icon is cached; a finished fetch fills the cache and rebinds.
        // The size is fixed at 1.6 times 14sp rather than taken from the row's TextView.
        final String fishUrl = info.gift.getIconUrl();
        Bitmap fishBitmap = bitmapCache.get(fishUrl);
        if (fishBitmap != null) {
            Drawable mDrawable = new BitmapDrawable(context.getResources(), fishBitmap);
            int textSize = ScreenUtils.spToPx(context, 14);
            textSize = (int) (textSize * 1.6);
            mDrawable.setBounds(0, 0, textSize, textSize);
            CenteredImageSpan imgSpan = new CenteredImageSpan(mDrawable);
            spans.setSpan(imgSpan, imgStart, imgEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            ImageLoader2.loadBitmapCallback(context, fishUrl, new ImageLoader2.BitmapCallback() {
                @Override
                public void onBitmap(Bitmap bitmap) {
                    bitmapCache.put(fishUrl, bitmap);
                    notifyDataSetChanged();
                }
            });
        }
        return spans;
    }


    /**
     * Builds "user on_concern anchor" with one color span per part. Missing names become empty
     * strings, so the offsets still hold and the span for that part is zero-length.
     */
    private SpannableString buildConcernSpan(ConcernJoinInfo info) {
        int fromUserColor = context.getResources().getColor(R.color.multi_pk_nick_name_color);
        int toTextColor = context.getResources().getColor(R.color.multi_pk_nick_name_color);
        String nickName = CollectionUtils.isEmpty(info.userName) ? "" : info.userName;
        String beConcernNick = CollectionUtils.isEmpty(info.anchorName) ? "" : info.anchorName;
        String concern = context.getString(R.string.on_concern);
        String originText = nickName + " " + concern + " " + beConcernNick;

        SpannableString spans = new SpannableString(originText);
        int startIndex = 0;
        int endIndex = startIndex + nickName.length();
        spans.setSpan(new ForegroundColorSpan(fromUserColor), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Each +1 skips the single space placed between the parts of originText.
        startIndex = endIndex + 1;
        endIndex = startIndex + concern.length();
        ForegroundColorSpan span = new ForegroundColorSpan(toTextColor);
        spans.setSpan(span, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        startIndex = endIndex + 1;
        endIndex = startIndex + beConcernNick.length();
        span = new ForegroundColorSpan(fromUserColor);
        spans.setSpan(span, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spans;
    }

    /**
     * Only stores the value; nothing in the shown methods reads it.
     */
    public void setChannelId(long channelId) {
        this.channelId = channelId;
    }


    /**
     * After this, the next bind of any row with icons misses the cache and starts new loads,
     * including a new decode of the default gift icon.
     */
    public void clearBitmaps() {
        this.bitmapCache.clear();
    }

    /**
     * Held as the tag of each inflated row. Fields are left null when the row's layout lacks the
     * matching view.
     */
    static class ViewHolder {
        public View itemView;
        public TextView textView;
        public MessageTextBinder spanHelper;
        public View nobleView;
        public TextView giftView;
    }
}
