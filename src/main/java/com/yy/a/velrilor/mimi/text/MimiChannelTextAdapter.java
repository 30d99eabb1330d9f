/*
 * Renders channel chat events as styled text rows. The adapter creates MessageViewHolder
 * instances, and bind sends each MimiChannelTextEvent by its type to a renderer that builds a
 * SpannableString, placing colour, user-name and image spans over computed character ranges. Gift
 * rows embed an icon bitmap from a cache shared by the adapter. A cache miss shows a bundled
 * default icon and starts an asynchronous load, whose listener stores the result and schedules
 * notifyDataSetChanged so the row is bound again with the real image. The ids given to setUids
 * feed the pk colour choice for chat rows.
 */
package com.yy.a.velrilor.mimi.text;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.yy.velrilor.R;
import com.yy.a.velrilor.basesdk.commbean.ChannelText;
import com.yy.a.velrilor.basesdk.mimi.bean.MimiBabyDetail;
import com.yy.a.velrilor.basesdk.mimi.message.bean.MimiChannelTextEvent;
import com.yy.a.velrilor.channel.text.ChannelTextAdapter;
import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.app.velrilor.image.ImageLoader2;
import com.yy.velrilor.utils.ResourceUtil;
import com.yy.a.velrilor.utils.displayname.DisplayNameUtils;
import com.yy.velrilor.widget.richtext.CenteredImageSpan;
import com.yy.velrilor.widget.richtext.UserNameSpan;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * View Adapter for MimiChannelText
 */

public class MimiChannelTextAdapter extends ChannelTextAdapter {

    /**
     * Read only by the pk colour check in renderChat; both stay 0 until setUids is called.
     */
    public long anchorUid;
    public long guestUid;
    /**
     * Keyed by gift image URL, plus one fixed key that holds the decoded default icon; entries are
     * only ever added here, so a loaded bitmap stays for the adapter's lifetime.
     */
    private Map<String, Bitmap> bitmapCache = new HashMap<>();

    private ImageLoader2.BitmapLoadListener bitmapLoadListener = new ImageLoader2.BitmapLoadListener() {
        @Override
        public void onBitmapLoaded(String url, Bitmap bitmap) {
            // Stored before the refresh so that the rebind scheduled by postRefresh finds this
            // bitmap under the same URL that renderGift looks up.
            bitmapCache.put(url, bitmap);
            try {
                postRefresh();
            } catch (Exception e) {
                Logger.error(this, e.getMessage());
            }
        }

        // A failed load leaves no cache entry, so the row keeps the default icon and the next bind
        // of that gift requests the URL again.
        @Override
        public void onLoadFailed(String url, String errorMsg) {

        }
    };

    public MimiChannelTextAdapter(Context context, int maxCount) {
        super(context, maxCount);
    }

    public void setUids(long anchorUid, long guestUid) {
        this.anchorUid = anchorUid;
        this.guestUid = guestUid;
    }

    /**
     * Defers notifyDataSetChanged() to a later message on the current thread's Looper instead of running it
     * inside the loader callback. new Handler() throws on a thread without a Looper, and the
     * caller's catch logs that.
     */
    private void postRefresh() {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public ViewHolder createHolder(View view) {
        return new MessageViewHolder(view);
    }

    public class MessageViewHolder extends ChannelTextAdapter.ViewHolder {


        /**
         * Set on every chat bind. Non-pk chat lines reset it to the default, and pk chat messages
         * pick their own colour.
         */
        public int textColor = 0xFFEA3BFF;
        public MessageViewHolder(View view) {
            super(view);
        }

        @Override
        public void bind(Object abstractText) {
            // Objects of any other class are ignored and the text view is left as it was; every
            // event type other than welcome, gift and follow renders as chat.
            if (abstractText instanceof MimiChannelTextEvent) {
                MimiChannelTextEvent text = (MimiChannelTextEvent) abstractText;
                if (text.type == ChannelText.Type.WELCOME) {
                    renderWelcome(text);
                } else if (text.type == ChannelText.Type.GIFT) {
                    renderGift(text.extra);
                } else if (text.type == ChannelText.Type.FOLLOW) {
                    renderFollow(text);
                } else {
                    renderChat(text);
                }
            }
        }

        private void renderFollow(MimiChannelTextEvent text) {
            String nick = text.nickName;
            String anchorNick = "";
            // A missing or malformed extra leaves anchorNick empty, so the line ends after the
            // trailing space.
            if (text.extra instanceof String) {
                try {
                    JSONObject json = new JSONObject((String)text.extra);
                    anchorNick = json.optString("anchor_nick");
                } catch (JSONException e) {
                    Logger.error(this, e);
                }
            }

            String fullText = nick + " 关注了 " + anchorNick;

            SpannableString content = new SpannableString(fullText);

            // The spans follow the fixed layout of nick, space, a three-character verb, space,
            // then the anchor nick. For nick "Amy" the nick covers 0 to 3 (end exclusive), the
            // verb covers 4 to 7, and the anchor nick starts at 3 + 5 = 8.
            int nickLength = nick.length();
            content.setSpan(new ForegroundColorSpan(Color.parseColor("#efa61c")),
                    0, nickLength, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            content.setSpan(new ForegroundColorSpan(Color.parseColor("#fa477d")),
                    nickLength + 1, nickLength + 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            int anchorNickEnd = nickLength + 5 + anchorNick.length();
            content.setSpan(new ForegroundColorSpan(Color.parseColor("#efa61c")),
                    nickLength + 5, anchorNickEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            textView.setText(content);
        }


        private void renderGift(Object extra) {
            if (extra instanceof MimiBabyDetail) {

                MimiBabyDetail text = (MimiBabyDetail) extra;

                // logo and thumbnail serve as the two names in the sentence, and their lengths set
                // every span offset below.
                String nickName = ((MimiBabyDetail) extra).logo;
                String anchorName = ((MimiBabyDetail) extra).thumbnail;

                String fullText = nickName +" 送给 " + anchorName + " gift " + text.value + " 个礼物";

                SpannableString ss = new SpannableString(fullText);

                //设置用户名颜色
                ss.setSpan(new ForegroundColorSpan(ResourceUtil.getColor2(R.color.mimi_gift_text_sender_name_color)), 0, nickName.length() , Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                //"送给"
                ss.setSpan(new ForegroundColorSpan(ResourceUtil.getColor2(R.color.mimi_gift_text_anchor_name_color)), nickName.length()+1, nickName.length()+3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                //设置主播名颜色
                ss.setSpan(new ForegroundColorSpan(ResourceUtil.getColor2(R.color.mimi_gift_text_anchor_name_color)), nickName.length() + 1 + 2 + 1, nickName.length() + 1 + 2 + 1 + anchorName.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                //设置礼物图片
                int start = nickName.length() + 1 + 2 + 1 + anchorName.length() + 1;
                // start skips the nick, " 送给 ", the anchor name and one space, so start to end
                // covers exactly the four characters "gift", which the image span replaces. For
                // nick "A" and anchor "B", start = 1 + 4 + 1 + 1 = 7 and end = 11, and the count
                // colour runs from 12 to the end.
                int end = start + 4;
                String giftURL = DisplayNameUtils.getDisplayName(text.gift);
                Bitmap bitmap = bitmapCache.get(giftURL);
                // On a miss the default icon is shown at once; it is decoded only the first time
                // and then cached under its own key. A load of the real image also starts, and its
                // listener refreshes the list so this row is bound again.
                if (bitmap == null) {
                    bitmap = bitmapCache.get("default_gift_icon_key");
                    if (bitmap == null) {
                        bitmap = BitmapFactory.decodeResource(textView.getContext().getResources(), R.drawable.pk_default_gift);
                        bitmapCache.put("default_gift_icon_key", bitmap);
                    }
                    ImageLoader2.loadImageWithListener(textView.getContext(), giftURL, bitmapLoadListener);
                }

                // The icon is drawn square at 1.6 times the text size, so 20px text gives a 32px
                // icon.
                int giftSize = (int) (textView.getTextSize() * 1.6);
                BitmapDrawable drawable = new BitmapDrawable(textView.getContext().getResources(), bitmap);
                drawable.setBounds(0, 0, giftSize, giftSize);
                ss.setSpan(new CenteredImageSpan(drawable), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                //设置礼物数量颜色
                ss.setSpan(new ForegroundColorSpan(ResourceUtil.getColor2(R.color.mimi_gift_text_count_color)), end + 1, fullText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                textView.setText(ss);
            }
        }

        private void renderChat(MimiChannelTextEvent mimiChannelText) {
            String nickName = mimiChannelText.nickName;
            String text = mimiChannelText.text;

            // Non-pk messages use the default textColor. A pk message takes the first colour when
            // sendTime equals anchorUid and seqId equals guestUid, otherwise the second.
            textColor = 0xFFEA3BFF;
            if(mimiChannelText.textJson.mMsgType.equals("pk")){
                if(mimiChannelText.sendTime == anchorUid && mimiChannelText.seqId == guestUid){
                    textColor = 0xFFEA3BFF;
                }else{
                    textColor = 0xFF08BAE1;
                }

            }

            String fullText = " " + nickName + " : " + text;

            SpannableString ss = new SpannableString(fullText);

            // The leading space puts the nick at index 1, and adding 2 to end covers the " :"
            // after it. For nick "Tom" and text "hi", the user-name span covers 1 to 6 ("Tom :"),
            // the search for the text starts at 7, and the text span covers 7 to 9.
            int start = fullText.indexOf(nickName);
            int end = start + nickName.length() + 2;

            //增加用户名Span,id
            UserNameSpan span = new UserNameSpan(mimiChannelText.uid, textColor, 2);
            ss.setSpan(span, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

            if (text.length() > 0) {
                // The search for the text starts after the name's span, so a message that repeats
                // the nickname is not coloured at the nickname's position.
                int startIndex = fullText.substring(end + 1).indexOf(text) + end + 1;
                int endIndex = startIndex + text.length();
                ss.setSpan(new ForegroundColorSpan(color), startIndex, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }

            textView.setText(ss);
        }

        private void renderWelcome(MimiChannelTextEvent mimiChannelText) {
            // Empty welcome text returns without calling setText, so the text view keeps whatever
            // it showed before.
            if (CollectionUtils.isEmpty(mimiChannelText.text)) {
                return;
            }
            SpannableString ss = new SpannableString(mimiChannelText.text);
            ss.setSpan(new ForegroundColorSpan(0xFF9A6C14), 0, mimiChannelText.text.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

            textView.setText(ss);
        }
    }
}
