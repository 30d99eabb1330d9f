/*
 * Shows the chat stream of a PK channel as list rows. Incoming ChannelText messages are cleaned
 * and kept in a fixed-capacity RingBuffer. Each row takes one of four layouts, chosen by whether
 * the message is a noble entrance and by the current screen orientation. The row is then bound by
 * dispatching on the message type to builders. Each builder assembles one plain string and lays
 * colour spans, clickable user-name spans and centred image spans over it at computed character
 * offsets. Medal and gift images come from a URL-keyed bitmap map; on a miss a load is started
 * whose callback stores the bitmap and refreshes the whole list, so the row is rebuilt with the
 * image. The PkInfo given through setPkInfo decides which anchor a team or gift target belongs to
 * and so which colours apply.
 */
package com.yy.a.velrilor.channel.channelpk.adapter;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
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
import com.yy.app.velrilor.basesdk.pk.bean.PkInfo;
import com.yy.a.velrilor.basesdk.pk.bean.message.MessageExtra;
import com.yy.a.velrilor.channel.channelpk.viewmodel.PkChannelViewModel;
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
import com.yy.velrilor.widget.richtext.EmoticonFilter;
import com.yy.velrilor.widget.richtext.EmoticonSpanBuilder;
import com.yy.velrilor.widget.richtext.EmojiFormatter;
import com.yy.velrilor.widget.richtext.EmojiTheme;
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

/**
 * Rows are recycled through a ViewHolder stored as the item view's tag, so getView, createItemView
 * and bindView all rely on that tag being set when the view is inflated.
 */
public class PkTextAdapter extends BaseListAdapter {

    private long uid = 0;
    /**
     * Holds the displayed messages, with capacity equal to the textCount passed to the
     * constructor; addTexts writes through addOverwrite, and getView reads positions back with
     * getAt.
     */
    private RingBuffer<ChannelText> textList;
    /**
     * Used only by buildPkGiftText to turn a medal's type and iconId from the gift JSON into a
     * MedalInfo whose icon URL is drawn before the sender.
     */
    private PkChannelViewModel medalProvider;
    /**
     * Keys are image URLs, plus one fixed key for the decoded default gift icon. Entries are added
     * by image-load callbacks and by the default-icon path. They are removed only by
     * clearImageCache; clear() keeps them.
     */
    private Map<String,Bitmap> imageCache = new HashMap<>();

    private final Context context;

    /**
     * Read only for portrait default messages that carry no medal extras; the medal and nick
     * builders declare their own local textColor from resources.
     */
    private int textColor = Color.BLACK;
    /**
     * Starts as a built PkInfo rather than null, because team-side and gift-target colouring
     * compare uids against it before setPkInfo may have been called.
     */
    private PkInfo pkInfo = PkInfo.builder().build();
    /**
     * One builder is shared by every row's MessageTextBinder created in createItemView.
     */
    private EmoticonSpanBuilder emoticonSpanBuilder;

    /**
     * Applied to system notices in bindSystem.
     */
    private static final int grayTextColor = Color.parseColor("#909090");
    private static final int yellowTextColor = Color.parseColor("#FFF9AD");

    // 创建Adapter实例
    public PkTextAdapter(FragmentManager activity, Context context, int textCount, PkChannelViewModel medalProvider) {
        // The ring buffer is created with textCount slots; the FragmentManager argument is not
        // kept.
        textList = new RingBuffer<>(null, textCount);
        this.context = context;
        this.medalProvider = medalProvider;
        // Builds the shared span builder from a middle-size emoticon filter and three handlers
        // created by RichTextHandlers, in the order the EmoticonSpanBuilder constructor takes
        // them.
        EmoticonFilter emoticonFilter = new EmoticonFilter(EmoticonFilter.IconSize.MIDDLE);
        EmojiTheme urlHandler = RichTextHandlers.createUrlHandler();
        TextFormatter yyNumberHandler = RichTextHandlers.createYYNumberHandler();
        EmojiFormatter actionHandler = RichTextHandlers.createActionHandler();
        emoticonSpanBuilder = new EmoticonSpanBuilder(
                emoticonFilter, urlHandler, yyNumberHandler, actionHandler);
    }

    /**
     * Takes effect on the next bind of a portrait default row; no refresh is triggered here.
     */
    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    /**
     * Returns the same count as getCount.
     */
    public int getTextCount() {
        return textList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the ChannelText at the position, not a view model.
        return getText(position);
    }

    /**
     * 增加文字消息。 一次添加多条消息时，最后调用数据变更通知
     * @param texts
     */
    public void addTexts(java.util.List<ChannelText> texts) {
        // Each message is cleaned in place before it is stored, so the caller's ChannelText
        // objects are changed too.
        for (ChannelText text : texts) {
            text = processText(text);
            textList.addOverwrite(text);
        }
        // One refresh after the whole batch; an empty list still triggers a refresh.
        notifyDataSetChanged();
    }

    /**
     * 处理单条消息文本
     * @param text
     * @return
     */
    private ChannelText processText(ChannelText text) {
        // Replaces paragraph separators in the message body through ChannelTextUtils and returns
        // the same object.
        text.text =  ChannelTextUtils.replaceParagraphSeparators(text.text);
        return text;
    }

    /**
     * <p>清除所有聊天消息</p>
     */
    @Override
    public void clear() {
        // Only the messages are dropped; cached bitmaps stay until clearImageCache is called.
        textList.clear();
        notifyDataSetChanged();
    }

    public void setPkInfo(PkInfo pkInfo) {
        // Stored without a refresh; rows already on screen keep their old team colours until they
        // are bound again.
        this.pkInfo = pkInfo;
    }

    @Override
    public int getItemViewType(int position) {
        // 竖屏用竖屏样式显示，横屏时用横屏样式显示
        if (getText(position).type != ChannelText.Type.NOBLE_ENTER_MSG) {
            // Orientation is read on every call, so after a rotation recycled rows are matched to
            // the layout of the new orientation.
            int orientation = context.getResources().getConfiguration().orientation;
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                return 0;
            } else {
                return 1;
            }
        } else {
            int orientation = context.getResources().getConfiguration().orientation;
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                return 2;
            } else {
                return 3;
            }
        }
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct values returned by getItemViewType.
        return 4;
    }

    @Override
    public int getCount() {
        return textList.size();
    }

    public ChannelText getText(int position) {
        return textList.getAt(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0, so items are not told apart by id.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The view type is computed once and passed on, so the layout adjustments below and
        // bindView agree with the layout chosen in createItemView.
        int viewType = getItemViewType(position);
        ChannelText text =  textList.getAt(position);
        View view;
        // A view with no ViewHolder tag cannot be rebound, so a fresh one is inflated; a tagged
        // convertView is reused as it is.
        if (convertView == null || convertView.getTag() == null) { // 当convertView没有初始化创建
            view = createItemView(parent.getContext(), viewType, text.type);
        } else {
            view = convertView;
        }
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        // These per-type settings run before bindView, so a binder that sets its own text colour
        // or size overrides them.
        if(viewType == 1){
            viewHolder.itemView.setBackgroundColor(Color.TRANSPARENT);
        }else if(viewType == 0){
            // Portrait ordinary rows are reset to the channel text colour here, because a recycled
            // view may still carry another message's colour.
            viewHolder.textView.setTextColor( context.getResources().getColor(R.color.channel_text));
            view.setBackgroundColor(Color.TRANSPARENT);
        }else if(viewType == 2){
            // The noble nick is capped to the width left beside the avatar and the other parts of
            // the noble row; see limitTextWidth.
            if (viewHolder.nobleLayout != null) {
                View view_ = viewHolder.nobleLayout;
                TextView textView = view_.findViewById(R.id.ll_noble_enter_show_nick);
                limitTextWidth(textView, true);
            }
        }else if(viewType == 3){
            if (viewHolder.nobleLayout != null) {
                View view_ = viewHolder.nobleLayout;
                TextView textView = view_.findViewById(R.id.ll_noble_enter_show_nick);
                limitTextWidth(textView, false);
            }
        }
        bindView(text, view, viewType);// 聊天数据绑定
        return view;
    }

    /**
     * Subtracts a 48dp avatar, a content allowance (67dp in portrait, 25dp in landscape) and 112sp
     * on the right from the available width. Portrait uses the screen width; landscape uses a
     * fixed 280dp. At 3 px per dp and per sp on a 1080 px screen, portrait gives 1080 − 144 − 201
     * − 336 = 399 px and landscape gives 840 − 144 − 75 − 336 = 285 px.
     */
    private void limitTextWidth(TextView textView, boolean isVertical){
        int width_avatar = ScreenUtils.dpToPx(context, 48);
        int width_right = ScreenUtils.spToPx(context, 112);
        int expectWidth;
        if (isVertical) {
            int width_content = ScreenUtils.dpToPx(context, 67);
            expectWidth = ScreenUtils.getScreenWidth(context)
                    - width_avatar - width_content - width_right;
        }else{
            int width_content = ScreenUtils.dpToPx(context, 25);
            expectWidth = ScreenUtils.dpToPx(context, 280)
                    - width_avatar - width_content - width_right;
        }
        textView.setMaxWidth(expectWidth);
    }


    /**
     * 创建单条消息视图
     * @param context
     * @param viewType
     * @param type  消息类型
     * @return 返回消息视图View Item
     */
    private View createItemView(Context context, int viewType, ChannelText.Type type) {
        View itemView = null;
        // The default branch repeats case 0; getItemViewType only yields 0 to 3.
        switch (viewType) {
            case 0:
                itemView = LayoutInflater.from(context).inflate(R.layout.item_channel_text, null);
                break;
            case 1:
                itemView = LayoutInflater.from(context).inflate(R.layout.item_channel_text_landscape, null);
                break;
            case 2:
                itemView = LayoutInflater.from(context).inflate(R.layout.item_noble_enter_msg_portrait, null);
                break;
            case 3:
                itemView = LayoutInflater.from(context).inflate(R.layout.item_noble_enter_msg_landscape, null);
                break;
            default:
                itemView = LayoutInflater.from(context).inflate(R.layout.item_channel_text, null);
                break;
        }
        // Each holder field is whatever findViewById found in the inflated layout, so textView or
        // nobleLayout is null when that layout lacks the id.
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.itemView = itemView;
        viewHolder.textView = itemView.findViewById(R.id.tv_text);
        // Only rows with a tv_text view get link movement and a MessageTextBinder wired to the
        // shared span builder.
        if (viewHolder.textView != null) {
            viewHolder.textView.setMovementMethod(LinkMovementHelper.getInstance());
            viewHolder.textHelper = new MessageTextBinder(viewHolder.textView);
            viewHolder.textHelper.setSpanBuilder(emoticonSpanBuilder);
        }

        viewHolder.nobleLayout = itemView.findViewById(R.id.ll_noble_enter_show);
        // The tag is what lets getView reuse this view and lets bindView find the holder.
        itemView.setTag(viewHolder);

        return itemView;
    }

    /**
     * 绑定单条消息的数据
     * @param text
     * @param convertView
     * @param viewType
     */
    private void bindView(ChannelText text, View convertView, int viewType) {
        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        // A view without a holder or a null message is left as it is.
        if (viewHolder == null || text == null)
            return;
        bindHolder(text, viewHolder, viewType);
    }

    private void bindHolder(ChannelText text, ViewHolder holder, int viewType) {
        // NOBLE_ENTER_MSG rows use nobleLayout and every other type uses textView. This holds
        // because getItemViewType gives noble entrances the noble layouts 2 and 3. Any type not
        // listed is bound as an ordinary chat line.
        switch (text.type) {
            case SYSTEM://系统通知
                bindSystem(text, holder, viewType);
                break;

            case PK_GIFT://PK 礼物
                bindPkGift(text, holder, viewType);
                break;

            case CONCERNORJOIN:// 关注或加入团队
                bindConcernOrJoin(text, holder, viewType);
                break;

            case NOBLE_ENTER_MSG:
                bindNobleEnter(text, holder, viewType);
                break;
            default:
                bindDefault(text, holder, viewType);
        }
    }

    /**
     * Expects text.extra to be a NobleLevel; its value selects both the badge and the drive icon
     * through NobleBadgeResolver.
     */
    private void bindNobleEnter(ChannelText text, ViewHolder holder, int viewType){
        ImageView ivNobleIcon = holder.nobleLayout.findViewById(R.id.ll_noble_enter_show_medal);
        ImageView ivNobleDrive = holder.nobleLayout.findViewById(R.id.ll_noble_enter_show_drive);
        TextView tvNobleNick = holder.nobleLayout.findViewById(R.id.ll_noble_enter_show_nick);
        NobleLevel nobleLevel = (NobleLevel) text.extra;
        int nobleIconRes = NobleBadgeResolver.getNobleIcon(nobleLevel.getValue());
        int nobleDriveRes = NobleBadgeResolver.getNobleDriveIcon(nobleLevel.getValue());
        ivNobleIcon.setImageResource(nobleIconRes);
        ivNobleDrive.setImageResource(nobleDriveRes);
        tvNobleNick.setText(text.nickName);

        // Both the row and the noble layout request layout again so that the new icons and nick
        // width are measured.
        holder.itemView.requestLayout();
        holder.nobleLayout.requestLayout();
    }

    private void bindConcernOrJoin(ChannelText text, ViewHolder holder, int viewType){
        // setTextSize with a plain number uses sp, so landscape rows get 13sp and portrait rows
        // 14sp.
        if (viewType == 1) {
            holder.textView.setTextSize(13);
        } else {
            holder.textView.setTextSize(14);
        }

        // Badge height is 1.2 times the text size in pixels, truncated; 14sp at 3 px per sp gives
        // 42 px and a height of 50 px.
        int singleLineHeight = (int) ( (int) holder.textView.getTextSize() * 1.2 );
        /**设置聊天消息内容类型*/
        //判断消息类型是否是关注或者加入团队
        if(text.extra instanceof ConcernJoinInfo){
            ConcernJoinInfo info = (ConcernJoinInfo) text.extra;
            // teamSide : 对方属于主播1的团队时为0，否则为1
            if (info.anchorUid == pkInfo.getAnchor1Uid()) {
                info.teamSide = 0;
            } else {
                info.teamSide = 1;
            }

            text.extra = info;
            //类型（0-关注,1-加入团队,3/4-贵族免费消息）
            switch ((int)((ConcernJoinInfo)text.extra).type){
                case 0://关注
                    holder.textView.setText(buildConcernText((ConcernJoinInfo)text.extra, viewType));
                    break;
                case 1://加入团队
                    // A nobleId that maps to a level other than NONE gets the badge version, sized
                    // by the view's line height rather than singleLineHeight.
                    if(NobleLevel.valueOf(((ConcernJoinInfo)text.extra).nobleId )!= NobleLevel.NONE) {
                        holder.textView.setText(buildNobleJoinText((ConcernJoinInfo)text.extra, viewType, holder.textView.getLineHeight()));
                    }else{
                        holder.textView.setText(buildJoinText((ConcernJoinInfo)text.extra, viewType));
                    }
                    break;
                case 3:
                    holder.textView.setText(buildNobleFreeText((ConcernJoinInfo)text.extra, viewType, singleLineHeight));
                    break;
                case 4:
                    holder.textView.setText(buildNobleFreeText((ConcernJoinInfo)text.extra, viewType, singleLineHeight));
                    break;
                default:
                    break;
            }


        }else{
            // Without a ConcernJoinInfo extra, the raw message text is shown.
            holder.textView.setText(text.text);
        }
    }

    private void bindPkGift(ChannelText text, final ViewHolder holder, int viewType){
        if (viewType == 1) {
            holder.textView.setTextSize(13);
        } else {
            holder.textView.setTextSize(14);
        }

        // The rich gift line needs a PkGiftInfo extra and the text view for its size; anything
        // else falls back to the raw text.
        if(text.extra instanceof PkGiftInfo){
            holder.textView.setText(buildPkGiftText((PkGiftInfo)text.extra, viewType, holder.textView));

        }else{
            holder.textView.setText(text.text);
        }
    }

    private void bindSystem(ChannelText text, ViewHolder holder, int viewType){
        holder.textView.setTextColor(grayTextColor);
        if (viewType == 1) {
            holder.textView.setTextSize(13);
        } else {
            holder.textView.setTextSize(14);
        }

        // Shown as plain text without spans: nick, then a space, colon and space, then the body.
        holder.textView.setText(text.nickName + " : " + text.text);
    }

    private void bindDefault(ChannelText text, ViewHolder holder, int viewType){
        String nickName = text.nickName;
        if (viewType == 1) {
            // 横屏情况下，用户名做8个字符的截取
            if (text.nickName.length() > 8) {
                nickName = nickName.substring(0, 8) + "...";
            }
        }

        /**设置勋章*/
        List<String> medalBeanStrsList = new ArrayList<>();
        int medalNum = 0;
        // Ordinary chat messages are expected to carry a list of MessageExtra as text.extra; an
        // empty or missing list takes the plain branch below.
        List<MessageExtra> extraList = (List<MessageExtra>) text.extra;
        if (!CollectionUtils.isEmpty(extraList)) {
            List<MessageExtra.ExtraImg> extraImgs = new ArrayList<>();
            for (MessageExtra extra : extraList) {
                // Only extras whose id contains the fixed prefix contribute medal images, and all
                // their images are pooled before choosing.
                if (extra.getExtraId().contains("yypk_common_")) {
                    List<MessageExtra.ExtraImg> imgs = extra.getExtraImgs();
                    extraImgs.addAll(imgs);
                }
            }

            // 排序
            Collections.sort(extraImgs);
            Collections.reverse(extraImgs);

            for (MessageExtra.ExtraImg img : extraImgs) {
                // Only images at position 0 with a non-empty converted icon path are taken, and
                // the loop stops once 3 are collected.
                if (img.getPosition() == 0) {
                    String imgPath = StringUtils2.toAppIconPath(img.getUrl());
                    if (!CollectionUtils.isEmpty(imgPath)) {
                        medalBeanStrsList.add(imgPath);
                        medalNum++;
                    }
                }
                if (medalNum == 3) {
                    break;
                }
            }

            int textSize = (int) holder.textView.getTextSize();
            // Medals are scaled to 1.2 times the current text size, for example 50 px for a 42 px
            // font.
            int singleLineHeight = (int) (textSize * 1.2);
            SpannableStringBuilder s = buildTextWithMedals(nickName, text.text,
                    medalBeanStrsList, singleLineHeight, text.uid);
            holder.textView.setText(s);
        } else {
            if (viewType == 1) {
                // In landscape the view width is set to 17 times the pixel size of 13sp, which is
                // 17 × 39 = 663 px at 3 px per sp.
                float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13, context.getResources().getDisplayMetrics());
                holder.textView.getLayoutParams().width = 17 * (int) textSize;
                holder.textView.setTextSize(13);
                holder.textView.setTextColor(Color.WHITE);
            } else {
                holder.textView.setTextSize(14);
                holder.textView.setTextColor(textColor);
            }
            CharSequence cs = buildNickText(nickName, text.text, text.uid);
            holder.textView.setText(cs);
        }
    }

    /**
     * Builds " nick : text", then puts one "img" placeholder with an image span in front for each
     * medal already cached. The nick span and the body colour span are moved right by the
     * placeholders added. For example, with nick "Tom", body "hi" and one cached medal, the string
     * is "img Tom : hi": the name span covers 4 to 7 and the body colour covers 9 to 12, the space
     * before "hi" included.
     */
    private SpannableStringBuilder buildTextWithMedals(String nickName,
            String text, List<String> medalBeanStrsList, int singleLineHeight, long nickUid) {
        int nickColor = context.getResources().getColor(R.color.pk_gift_from_user_noble);
        int textColor = context.getResources().getColor(R.color.pk_text_color);
        String content = " " + nickName + " : " + text;
        SpannableStringBuilder ssb = new SpannableStringBuilder(content);
        int count = 0;
        for (int i = 0; i < medalBeanStrsList.size(); i++) {
            final String url = medalBeanStrsList.get(i);
            Bitmap bitmap = imageCache.get(url);
            if (bitmap != null) {
                // Placeholders are inserted at the current end of the image run, so the medals
                // keep list order and each adds 3 to count.
                ssb.insert(count, "img");
                float scaleW = 1;
                int w1 = bitmap.getWidth();
                int h1 = bitmap.getHeight();
                // Wider-than-tall images keep their aspect ratio at the line height; a 90×30
                // bitmap at a 50 px line becomes 150×50. Taller images are squeezed to a square.
                if (w1 > h1) {
                    scaleW = (float) w1 / (float) h1;
                }
                BitmapDrawable bitmapDrawable = new BitmapDrawable(context.getResources(), bitmap);
                bitmapDrawable.setBounds(0, 0, (int) (singleLineHeight * scaleW), singleLineHeight);
                CenteredImageSpan centerSpan = new CenteredImageSpan(bitmapDrawable);
                ssb.setSpan(centerSpan, count, count + 3, ssb.SPAN_INCLUSIVE_INCLUSIVE);
                count += 3;
            } else {
                // An uncached medal adds no placeholder now. Its load callback caches the bitmap
                // and refreshes the list, so the next bind inserts it.
                ImageLoader2.loadBitmapWithCallback(
                        context, url, new ImageLoader2.BitmapCallback() {
                            @Override
                            public void onBitmap(Bitmap bitmap) {
                                imageCache.put(url, bitmap);
                                notifyDataSetChanged();
                            }
                        });
            }
        }
        // The offset is found in the string without placeholders and then moved by count; with the
        // leading space, a non-empty nick starts at 1.
        int nickPos = content.indexOf(nickName);
        int medalWallPosE = nickPos + count;
        int medalWallPosS = medalWallPosE + nickName.length();
        ssb.setSpan(new UserNameSpan(nickUid, nickColor, 0), medalWallPosE,
                medalWallPosS, ssb.SPAN_INCLUSIVE_INCLUSIVE);

        // Moving past the nick plus two characters lands on the space before the body, and the
        // colour span runs from there to the end of the string.
        medalWallPosE += nickName.length() + 2;
        int msgEnd = medalWallPosE + text.length() + 1;
        ForegroundColorSpan span1 = new ForegroundColorSpan(textColor);
        ssb.setSpan(span1, medalWallPosE, msgEnd, ssb.SPAN_INCLUSIVE_INCLUSIVE);
        return ssb;
    }

    /**
     * Formats " nick : text" with no images. The name span covers the nick plus the following
     * space and colon, and the body colour covers the last text.length() characters. For "Tom" and
     * "hi" the string is " Tom : hi", the name covers 1 to 6 ("Tom :") and the body covers 7 to 9.
     */
    private SpannableString buildNickText(String nickName, String text, long uid) {
        int nickColor = context.getResources().getColor(R.color.pk_nick_name_color);
        int textColor = context.getResources().getColor(R.color.pk_text_color);
        String content = " " + nickName + " : " + text;
        SpannableString ss = new SpannableString(content);
        int st = content.indexOf(nickName);
        int ed = st + nickName.length() + 2;
        ss.setSpan(new UserNameSpan(uid, nickColor, 0), st, ed,
                ss.SPAN_INCLUSIVE_INCLUSIVE);

        st = content.length() - text.length();
        ed = st + text.length();
        ForegroundColorSpan span1 = new ForegroundColorSpan(textColor);
        ss.setSpan(span1, st, ed, ss.SPAN_INCLUSIVE_INCLUSIVE);
        return ss;
    }

    /**
     * @des 构建礼物显示的内容
     * @param text
     * @param viewType
     * @return
     */
    private SpannableStringBuilder buildPkGiftText(PkGiftInfo text, int viewType, TextView tv) {
        // 构建聊天内容
         /* 新小鱼专有 start */
        String fishGiftExp = "";
        JSONObject fishPkObj = null;
        JSONObject senderObj = null;
        JSONArray mJsonArray = null;
        List<String> iconIds = new ArrayList<>();
        try {
            // expand is parsed as JSON. A JSONException is only logged, and the gift line is then
            // built without medals.
            JSONObject mJsonObject = new JSONObject(text.expand);
            // Only the "pkinfo" object of the expand JSON is read; when it is absent, there are no
            // medals and the normal gift line is built.
            fishPkObj = mJsonObject.optJSONObject("pkinfo");
            if (fishPkObj != null) {
                fishGiftExp = fishPkObj.optString("exp", "");
                // When the trimmed "exp" field equals this fixed value, the line is built by
                // buildNewFishText instead, and no further JSON is read.
                if (fishGiftExp.trim().equals("160425")) {
                    return buildNewFishText(text);
                }
            }

            if (fishPkObj != null) {
                senderObj = fishPkObj.optJSONObject("sender");

            }

            if (senderObj != null) {
                mJsonArray = senderObj.optJSONArray("medalIcons");
            }

            if (mJsonArray != null) {
                // At most the first 3 medalIcons entries are looked up. An entry whose type and
                // iconId yield no MedalInfo adds no icon, so fewer than 3 may remain.
                for (int i = 0; i < mJsonArray.length() && i < 3; i++) {
                    JSONObject mIconObject = mJsonArray.optJSONObject(i);
                    MedalInfo medalInfo = medalProvider.getPkBean(mIconObject.optInt("type"),mIconObject.optInt("iconId"));
                    if (medalInfo != null) {
                        iconIds.add(medalInfo.getMedalIcon());
                    }
                }
            }
        } catch (JSONException ee) {
            Logger.error(this, ee.getMessage());
        }

     /* 新小鱼专有 end */
        String pk_gift_text = "";
        // A gift icon URL containing "+" selects the protect wording; every other URL selects the
        // attack wording.
        if (text.gift.getIconUrl().contains("+")) {
            pk_gift_text = context.getString(R.string.pk_gift_protect);
        } else {
            pk_gift_text = context.getString(R.string.pk_gift_attack);
        }

        int sendUserColor = context.getResources().getColor(
                R.color.pk_gift_from_user_noble);
        int sendNickColor = context.getResources().getColor(
                R.color.pk_nick_name_color);
        int textColor = context.getResources().getColor(R.color.pk_gift_to_text);
        int protectUserColor = context.getResources().getColor(
                R.color.pk_gift_protect_to_user);
        int givNumColor = context.getResources().getColor(R.color.pk_gift_num_color);
        int attackUserColor = context.getResources().getColor(
                R.color.pk_gift_attack_to_user);

        // Landscape rows swap in landscape variants of the body, protect and attack colours; the
        // sender and count colours are the same in both orientations.
        if (viewType == 1) {
            textColor = context.getResources().getColor(
                    R.color.pk_gift_to_text_land);
            protectUserColor = context.getResources().getColor(
                    R.color.pk_gift_protect_to_user_land);
            attackUserColor = context.getResources().getColor(
                    R.color.pk_gift_attack_to_user_land);
        }
        String giftToward = context.getString(R.string.pk_gift_toward);
        String nickName = text.senderName;// 送礼者昵称
        String anchorName = text.targetName;// 收礼者名字
        String giftNum = String.valueOf(text.giftCount);// 礼物个数
        // The literal "gift" is the slot later covered by the gift icon span, and every field is
        // separated by one space, which the offset arithmetic below depends on. For example, if
        // the toward and action strings were "to" and "guards", "Ann to Bo guards gift 2" puts
        // "gift " at 17 to 22 and the count at 22 to 23 before any images are inserted.
        String text_msg = nickName + " " + giftToward + " " + anchorName + " " + pk_gift_text + " gift " + giftNum;
        int textSize = (int) tv.getTextSize();
        // The gift icon is 1.6 times the text size and medals are 1.2 times, so a 42 px font gives
        // a 67 px icon and 50 px medals.
        int giftSize = (int) (tv.getTextSize() * 1.6);
        int singleLineHeight = (int) (textSize * 1.2);
        SpannableStringBuilder ssb = new SpannableStringBuilder(text_msg);
        int count = 0;
        // Same placeholder scheme as buildTextWithMedals: each cached medal adds "img" at the
        // front, count grows by 3, and uncached ones are loaded for a later rebuild.
        for (int i = 0; i < iconIds.size() && i < 3; i++) {
            final String url = iconIds.get(i);// 获取勋章图标地址
            Bitmap bitmap = imageCache.get(url);
            if (bitmap != null) {
                ssb.insert(count, "img");
                float scaleW = 1;
                int w1 = bitmap.getWidth();
                int h1 = bitmap.getHeight();
                if (w1 > h1) {
                    scaleW = (float) w1 / (float) h1;
                }
                BitmapDrawable bitmapDrawable = new BitmapDrawable(context.getResources(), bitmap);
                bitmapDrawable.setBounds(0, 0, (int) (singleLineHeight * scaleW), singleLineHeight);
                CenteredImageSpan cis = new CenteredImageSpan(bitmapDrawable);
                ssb.setSpan(cis, count, count + 3, ssb.SPAN_INCLUSIVE_INCLUSIVE);
                count += 3;
            } else {
                ImageLoader2.loadBitmapWithCallback(
                        context, url, new ImageLoader2.BitmapCallback() {
                            @Override
                            public void onBitmap(Bitmap bitmap) {
                                imageCache.put(url, bitmap);
                                notifyDataSetChanged();
                            }
                        });
            }
        }

        boolean isNoble;
        // count is 0, 3, 6 or 9, so the noble badge is added only when fewer than three medal
        // placeholders were inserted. It then goes after the medals.
        if (text.nobleId > 0 && count != 9) {

            // 生成贵族图标
            isNoble = true;
            Drawable nobleDrawable = null;
            NobleLevel nobleLevel = NobleLevel.valueOf(text.nobleId);
            try{
                int resourceId = NobleBadgeResolver.getNobleIconPc(nobleLevel.getValue());
                nobleDrawable = context.getResources().getDrawable(resourceId);
            } catch (Resources.NotFoundException e){
                Logger.info(this, e);
            }

            if (nobleDrawable != null) {
                nobleDrawable.setBounds(0, 0, (int) (tv.getTextSize() * 1.2),
                        (int) (tv.getTextSize() * 1.2));
                ssb.insert(count, "img");
                CenteredImageSpan imageSpan = new CenteredImageSpan(nobleDrawable);
                ssb.setSpan(imageSpan, count, count + 3, ssb.SPAN_EXCLUSIVE_INCLUSIVE);
                count += 3;
            }
        } else {
            isNoble = false;
        }
        // A positive grade colours the sender as noble even when no badge is drawn.
        if (text.grade > 0) {
            isNoble = true;
        }

        int st_len;
        int st_str;
        int ed_str;
        int ed_len;
        //发送者
        // 设置发送者的内容
        st_str = count;
        ed_str = count + nickName.length();
        int color = isNoble ? sendUserColor : sendNickColor;
        ssb.setSpan(new UserNameSpan(text.senderUid, color, 0), st_str,
                ed_str, ssb.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 设置赠送内容
        st_str = ed_str + 1;
        ed_str = st_str + giftToward.length();
        ForegroundColorSpan span1 = new ForegroundColorSpan(textColor);
        ssb.setSpan(span1, st_str, ed_str, ssb.SPAN_EXCLUSIVE_EXCLUSIVE);
        //被赠送
        // 设置被赠送者里的内容
        st_str = ed_str + 1;
        ed_str = st_str + anchorName.length();
        Logger.info("PkTextAdapter","targetUid = %d, anchor1Uid = %d, anchor2Uid = %d, hostUid = %d"
                , text.targetUid, pkInfo.getAnchor1Uid(), pkInfo.getAnchor2Uid(), pkInfo.getHostUid());
        boolean isAnchor1Gift = false;
        boolean isHostGift = false;
        // The gift target gets the protect colour when it is anchor 1 and white when it is the
        // host. Anchor 2 and any unmatched uid keep the attack colour.
        if (pkInfo != null) {
            if (text.targetUid == pkInfo.getAnchor1Uid()) {
                isAnchor1Gift = true;
            }else if (text.targetUid == pkInfo.getAnchor2Uid()) {
                // 主播2使用攻击颜色
                isHostGift = false;
            }else if (text.targetUid == pkInfo.getHostUid()){
                isHostGift = true;
            }
        }
        int uNickColor = isAnchor1Gift ? protectUserColor : attackUserColor;
        if (isHostGift) {
            // 主持人颜色为白色
            uNickColor = ResourceUtil.getColor2(R.color.white);
        }
        ssb.setSpan(new UserNameSpan(text.targetUid, uNickColor, 0), st_str, ed_str, ssb.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 设置守护/攻击文字
        st_str = ed_str + 1;
        ed_str = st_str + pk_gift_text.length();
        span1 = new ForegroundColorSpan(textColor);
        ssb.setSpan(span1, st_str, ed_str, ssb.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The count starts 5 characters after "gift", past the word and its space, plus the image
        // offset.
        st_len = text_msg.indexOf("gift") + count + 4 + 1;
        ed_len = st_len + giftNum.length();
        ForegroundColorSpan span2 = new ForegroundColorSpan(givNumColor);// 送礼数量
        ssb.setSpan(span2, st_len, ed_len, ssb.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 得到礼物ICON
        int iconStart = count + text_msg.indexOf("gift");
        // The icon span covers "gift" and the following space, so the icon replaces both.
        int iconEnd = iconStart + 4 + 1;

        final String url = text.gift.getIconUrl();// 获取礼物ICON的地址
        Bitmap bitmap = imageCache.get(url);// 从缓存中读取礼物ICON
        // While the real icon is missing, a default bitmap is shown. It is decoded once and kept
        // under a fixed key. A load is started on each bind until the real icon is cached.
        if (bitmap == null) {// 如果没有获取到图片则设定默认的礼物ICON
            bitmap = imageCache.get("default_gift_icon_key");
            if (bitmap == null) {
                bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.pk_default_gift);
                imageCache.put("default_gift_icon_key", bitmap);
            }
            ImageLoader2.loadBitmapWithCallback(context, url,
                    new ImageLoader2.BitmapCallback() {
                        @Override
                        public void onBitmap(Bitmap bitmap) {
                            imageCache.put(url, bitmap);
                            notifyDataSetChanged();
                        }
                    });
        }
        // 设置礼物ICON
        BitmapDrawable bitmapDrawable = new BitmapDrawable(context.getResources(), bitmap);
        bitmapDrawable.setBounds(0, 0, giftSize, giftSize);
        CenteredImageSpan iconSpan = new CenteredImageSpan(bitmapDrawable);
        ssb.setSpan(iconSpan, iconStart, iconEnd, ssb.SPAN_EXCLUSIVE_EXCLUSIVE);

        return ssb;
    }


    /**
     * The span offsets assume the formatted resource string starts with the sender name, followed
     * by exactly two characters, then the target name, then the remaining text. The appended " 1"
     * gives the last two characters: the space becomes the gift icon slot and the "1" is coloured
     * as text.
     */
    private SpannableStringBuilder buildNewFishText(PkGiftInfo text){
        int nickColor = context.getResources().getColor(R.color.pk_gift_from_user_noble);
        int textColor = context.getResources().getColor(R.color.pk_gift_to_text);
        int protectUserColor = context.getResources().getColor(
                R.color.pk_gift_protect_to_user);
        // 显示的文本内容
        String strSrc = ResourceUtil.getFormattedString(R.string.new_fish_channel_text, text.senderName, text.targetName);
        strSrc += " 1";
        // 送礼者的昵称
        String strSender = text.senderName;
        //主播的昵称
        String strRecver = text.targetName;
        SpannableStringBuilder ssb = new SpannableStringBuilder(
                strSrc);
        int start;
        int end;
        // 设置发送者的内容
        start = 0;
        end = start + strSender.length() ;
        ForegroundColorSpan span1 = new ForegroundColorSpan(nickColor);
        ssb.setSpan(span1, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        //设置文字内容
        start = start + strSender.length();
        end = start + 2;
        ForegroundColorSpan span2 = new ForegroundColorSpan(textColor);
        ssb.setSpan(span2, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        //设置接收者的内容
        start = start + 2;
        end = start + strRecver.length() ;
        ForegroundColorSpan span3 = new ForegroundColorSpan(protectUserColor);
        ssb.setSpan(span3, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        //设置文字内容
        start = start + strRecver.length() ;
        // The body span stops before the appended space so that it does not overlap the icon slot.
        end = strSrc.length() - 2;
        ForegroundColorSpan span4 = new ForegroundColorSpan(textColor);
        ssb.setSpan(span4, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        start = strSrc.length() - 1;
        end = strSrc.length();
        ForegroundColorSpan span5 = new ForegroundColorSpan(textColor);
        ssb.setSpan(span5, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The icon covers the single space just before the final "1".
        final int start1 = strSrc.length() - 2;
        final int end1 = strSrc.length() - 1;
        final String strGiftPic = text.gift.getIconUrl();
        // The icon span is added from the cached bitmap. An uncached icon starts a load whose
        // callback caches the bitmap and refreshes the list, so the row is rebuilt with the icon.
        // The icon is 1.6 times 14sp, which is 67 px at density 3.
        Bitmap giftBitmap = imageCache.get(strGiftPic);
        if (giftBitmap != null) {
            BitmapDrawable bd = new BitmapDrawable(context.getResources(), giftBitmap);
            int textSize = ScreenUtils.spToPx(context, 14);
            int iconSize = (int) (textSize * 1.6);
            bd.setBounds(0, 0, iconSize, iconSize);
            CenteredImageSpan iconSpan = new CenteredImageSpan(bd);

            ssb.setSpan(iconSpan, start1, end1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            ImageLoader2.loadBitmapCallback(context, strGiftPic, new ImageLoader2.BitmapCallback() {
                @Override
                public void onBitmap(Bitmap bitmap) {
                    imageCache.put(strGiftPic, bitmap);
                    notifyDataSetChanged();
                }
            });
        }

        return ssb;

    }


    /**
     * 贵族免费进场提醒
     * @param text
     * @param viewType
     * @param singleLineHeight
     * @return
     */
    private SpannableString buildNobleFreeText(ConcernJoinInfo text, int viewType, int singleLineHeight){

        // Builds "medal nick message". The badge image covers "medal", and the nick and the
        // message both take the noble nick colour.
        int nickColor = context.getResources().getColor(R.color.pk_gift_from_user_noble);

        //显示的文字
        String strSrc = text.userName;
        String str;
        // Type 3 uses the last-three-minutes join wording; type 4, the only other caller, gets the
        // change wording.
        if (text.type == 3){
            str = context.getResources().getString(R.string.pk_noble_free_join_msg_last_3_min);
        } else {
            str = context.getResources().getString(R.string.pk_noble_free_change_msg );
        }
        strSrc = "medal " + strSrc + " " + str;

        SpannableString spannableString = new SpannableString(strSrc);
        //贵族等级徽章绘制
        NobleLevel nobleLevel = NobleLevel.valueOf(text.nobleId);
        Drawable nobleDrawable = context.getResources().getDrawable(NobleBadgeResolver.getNobleIcon(nobleLevel.getValue()));
        // The badge is a square of singleLineHeight, for example 50 px for a 42 px font.
        nobleDrawable.setBounds(0, 0, singleLineHeight, singleLineHeight);
        CenteredImageSpan centerSpan = new CenteredImageSpan(nobleDrawable);
        spannableString.setSpan(centerSpan, 0, "medal".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 昵称
        int nickBeginIndex = 6;
        int nickEndIndex = nickBeginIndex + text.userName.length();
        ForegroundColorSpan span1 = new ForegroundColorSpan(nickColor);
        spannableString.setSpan(span1, nickBeginIndex, nickEndIndex,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 提醒文字
        int startBeginIndex = nickEndIndex + 1 ;
        int startEndindex = startBeginIndex + str.length();
        ForegroundColorSpan span2 = new ForegroundColorSpan(nickColor);
        spannableString.setSpan(span2, startBeginIndex, startEndindex,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableString;
    }

    /**
     * 带等级的加入被人的团队
     * @param text
     * @param viewType
     * @param singleLineHeight
     * @return
     */
    private SpannableString buildNobleJoinText(ConcernJoinInfo text, int viewType, int singleLineHeight){
        //颜色处理
        int nickColor = context.getResources().getColor(R.color.pk_gift_from_user_noble);
        int textColor = context.getResources().getColor(R.color.join_or_concern);
        int leftTeamColor = context.getResources().getColor(R.color.left_team);
        int rightTeamColor = context.getResources().getColor(R.color.right_team);

        // A null or empty nick or anchor name is replaced by an empty string, so the offsets stay
        // valid and the segment simply collapses.
        String nickName = CollectionUtils.isEmpty(text.userName) ? "" : text.userName;
        String joinText = context.getString(R.string.join_text);
        String combatName = CollectionUtils.isEmpty(text.anchorName) ? "" : text.anchorName;// 对方名字
        String combatText = context.getString(R.string.combat_text);

        // Builds "medal nick join anchor combat" with single spaces. With nick "Ann", the badge
        // covers 0 to 5, the nick 6 to 9 and the join text starts at 10.
        String combatBuilderText = "medal " + nickName + " " + joinText + " " + combatName + " " + combatText;

        SpannableString transText = new SpannableString(combatBuilderText);

        //贵族等级徽章绘制
        NobleLevel nobleLevel = NobleLevel.valueOf(text.nobleId);
        Drawable nobleDrawable = context.getResources().getDrawable(NobleBadgeResolver.getNobleIcon(nobleLevel.getValue()));
        // Sized by the line height that bindConcernOrJoin passes for noble joins.
        nobleDrawable.setBounds(0, 0, singleLineHeight, singleLineHeight);
        CenteredImageSpan centerSpan = new CenteredImageSpan(nobleDrawable);
        transText.setSpan(centerSpan, 0, "medal".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 昵称
        int nickBeginIndex = "medal".length() + 1;
        int nickEndIndex = nickBeginIndex + nickName.length();
        ForegroundColorSpan span1 = new ForegroundColorSpan(nickColor);
        transText.setSpan(span1, nickBeginIndex, nickEndIndex,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 加入团队文字
        int startBeginIndex = nickEndIndex + 1 ;
        int startEndindex = startBeginIndex + joinText.length();
        ForegroundColorSpan span2 = new ForegroundColorSpan(textColor);
        transText.setSpan(span2, startBeginIndex, startEndindex,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 对方名字，按所在团队区分颜色
        startBeginIndex = startEndindex + 1;
        startEndindex = startBeginIndex + combatName.length();
        // teamSide was set in bindConcernOrJoin from the anchor uid: 0 takes the left team colour,
        // anything else the right.
        int textColor1 = text.teamSide == 0 ? leftTeamColor : rightTeamColor;
        ForegroundColorSpan span3 = new ForegroundColorSpan(textColor1);
        transText.setSpan(span3, startBeginIndex, startEndindex,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 战斗文字
        startBeginIndex = startEndindex + 1;
        startEndindex = startBeginIndex + combatText.length();
        ForegroundColorSpan span4 = new ForegroundColorSpan(textColor);
        transText.setSpan(span4, startBeginIndex, startEndindex,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return transText;
    }

    /**
     * 加入被人的团队
     * @param text
     * @param viewType
     * @return
     */
    private SpannableString buildJoinText(ConcernJoinInfo text, int viewType){
        //颜色处理
        int nickColor = context.getResources().getColor(R.color.pk_gift_from_user_normal);
        int textColor = context.getResources().getColor(R.color.join_or_concern);
        int leftTeamColor = context.getResources().getColor(R.color.left_team);
        int rightTeamColor = context.getResources().getColor(R.color.right_team);

        String nickName = CollectionUtils.isEmpty(text.userName) ? "" : text.userName;
        String joinText = context.getString(R.string.join_text);
        String combatName = CollectionUtils.isEmpty(text.anchorName) ? "" : text.anchorName;// 对方名字
        String combatText = context.getString(R.string.combat_text);

        // Same layout as the noble join line but without the badge prefix, so the nick starts at
        // 0. The nick and the anchor name are clickable UserNameSpans for their uids.
        String combatBuilderText = nickName + " " + joinText + " " + combatName + " " + combatText;

        SpannableString transText = new SpannableString(combatBuilderText);
        // 昵称
        int nickBeginIndex = 0;
        int nickEndIndex = nickBeginIndex + nickName.length();

        transText.setSpan(new UserNameSpan(text.uid, nickColor, 0),
                        nickBeginIndex, nickEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 加入团队文字
        int startBeginIndex = nickEndIndex + 1 ;
        int startEndindex = startBeginIndex + joinText.length();
        ForegroundColorSpan span2 = new ForegroundColorSpan(textColor);
        transText.setSpan(span2, startBeginIndex, startEndindex,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 对方名字，按所在团队区分颜色
        startBeginIndex = startEndindex + 1;
        startEndindex = startBeginIndex + combatName.length();
        int textColor1 = text.teamSide == 0 ? leftTeamColor : rightTeamColor;

        transText.setSpan(new UserNameSpan(text.anchorUid, textColor1, 0),
                        startBeginIndex, startEndindex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 战斗文字
        startBeginIndex = startEndindex + 1;
        startEndindex = startBeginIndex + combatText.length();
        ForegroundColorSpan span4 = new ForegroundColorSpan(textColor);
        transText.setSpan(span4, startBeginIndex, startEndindex,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return transText;

    }

    /**
     * 关注消息的处理
     * @param text
     * @param viewType
     * @return
     */
    private SpannableString buildConcernText(ConcernJoinInfo text, int viewType){
        //颜色处理
        int nickColor = context.getResources().getColor(R.color.pk_gift_from_user_normal);
        int textColor = context.getResources().getColor(R.color.join_or_concern);
        int leftTeamColor = context.getResources().getColor(R.color.left_team);
        int rightTeamColor = context.getResources().getColor(R.color.right_team);
        String nickName = CollectionUtils.isEmpty(text.userName) ? "" : text.userName;
        String joinName = CollectionUtils.isEmpty(text.anchorName) ? "" : text.anchorName;
        String onConcern = context.getString(R.string.on_concern);

        // Builds "nick follow anchor", with no trailing text after the anchor name.
        String combatBuilderText = nickName + " " + onConcern + " " + joinName ;

        SpannableString transText = new SpannableString(combatBuilderText);
        // 昵称
        int nickBeginIndex = 0;
        int nickEndIndex = nickBeginIndex + nickName.length();

        transText.setSpan(new UserNameSpan(text.uid, nickColor, 0),
                nickBeginIndex, nickEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 关注文字
        int startBeginIndex = nickEndIndex + 1 ;
        int startEndindex = startBeginIndex + onConcern.length();
        ForegroundColorSpan span2 = new ForegroundColorSpan(textColor);
        transText.setSpan(span2, startBeginIndex, startEndindex,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 对方名字，按所在团队区分颜色
        startBeginIndex = startEndindex + 1;
        startEndindex = startBeginIndex + joinName.length();
        // The anchor name takes the left or right team colour by teamSide, and its UserNameSpan
        // carries the anchor uid.
        int textColor1 = text.teamSide == 0 ? leftTeamColor : rightTeamColor;

        transText.setSpan(new UserNameSpan(text.anchorUid, textColor1, 0),
                startBeginIndex, startEndindex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return transText;
    }

    /**
     * Created once per inflated row and stored as its tag.
     */
    static class ViewHolder {
        public View itemView;
        public TextView textView;// 文本消息内容
        /**
         * Bound to textView with the shared emoticon span builder when the layout has a text view.
         */
        public MessageTextBinder textHelper;
        /**
         * The ll_noble_enter_show container that the noble entrance binder and width limiting look
         * up views in.
         */
        public View nobleLayout;
    }

    public void setUid(long uid){
        this.uid = uid;
    }

    /**
     * 清空图片缓存
     */
    public void clearImageCache() {
        // Later binds treat every image as missing: placeholders and defaults are used again and
        // loads are restarted, whose callbacks refill the map.
        imageCache.clear();
    }
}
