/*
 * Shows queued banners in one view, each as styled text over a background image. Callers add a
 * BannerItem through one of the add methods, which also posts message 0x112 to the inherited
 * handler. showBanner, the base-class hook, sizes the view, lays out contentTextView for the
 * item's type, then passes the item to the handler for types 0, 1, 2, 4 or 5. Each handler either
 * sets the text and background and calls startShow with a duration in milliseconds, or clears
 * isPlaying and posts 0x112 again so the banner is dropped. Type 4 needs effects set earlier
 * through setGuildBannerEffectList, and types 2 and 4 look up components from ComMgrImpl.
 */
package com.yy.a.velrilor.channel.channelpk.syncbanner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.yy.velrilor.R;
import com.yy.a.velrilor.basesdk.giftsrv.GiftInfo;
import com.yy.a.velrilor.basesdk.giftsrv.GiftQueryService;
import com.yy.a.velrilor.basesdk.pk.event.PkCommonActEvent;
import com.yy.a.velrilor.basesdk.pk.event.PkSyncEvent;
import com.yy.a.velrilor.basesdk.pk.guess.GuessWordCallback;
import com.yy.a.velrilor.basesdk.webgame.bean.WebGameItemBean;
import com.yy.a.velrilor.channel.channelpk.syncbanner.model.BannerInfoHolder;
import com.yy.a.velrilor.channel.channelpk.syncbanner.model.BannerMessage;
import com.yy.a.velrilor.channel.channelpk.syncbanner.model.BannerRecord;
import com.yy.a.velrilor.channel.channelpk.syncbanner.model.StringPair;
import com.yy.a.velrilor.channel.channelpk.syncbanner.model.TimedPkBanner;
import com.yy.a.velrilor.commgr.ComMgrImpl;
import com.yy.a.velrilor.widget.syncbannerview.BannerItem;
import com.yy.a.velrilor.widget.syncbannerview.BaseSyncBannerView;
import com.yy.app.velrilor.basesdk.pk.bean.GuildBannerEffects;
import com.yy.app.velrilor.basesdk.pk.bean.PkBanner;
import com.yy.app.velrilor.basesdk.pk.bean.PkPlayerRecord;
import com.yy.app.velrilor.basesdk.pk.bean.PkUser;
import com.yy.app.velrilor.image.ImageLoader2;
import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.core.velrilor.frameworks.utils.ScreenUtils;
import com.yy.velrilor.utils.ActivityNavigator;
import com.yy.velrilor.utils.LoginGuard;
import com.yy.velrilor.utils.ResourceUtil;

import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class PkSyncBannerNew extends BaseSyncBannerView {

    /**
     * Pieces of the rising-value gift text. buildGiftText measures span boundaries with these same
     * pieces, so changing one changes both the text and its colouring.
     */
    final String[] congratTexts = new String[]{"恭喜", "在ID", "\n达到", "万PK值", " 万人"};
    /**
     * Pieces of the falling-value gift text. Index 0 is empty, so a drop banner has no leading
     * span. The length of index 4 is also used for the closing span of both variants: it equals
     * congratTexts[4] plus one two-character cheer word.
     */
    final String[] dropTexts = new String[]{"", "在ID", "\n跌破", "万PK值", " 万人围观"};
    /**
     * Two-character words that appendNameSuffix adds to the end of the rising text, one for each
     * value band.
     */
    final String[] cheerWords = new String[]{"瞩目", "崇拜", "敬仰", "膜拜"};
    /**
     * Index 0 is the rising template and index 1 the falling one. Each takes user name, channel
     * name and value, in that order.
     */
    final String[] pkTextFormats = new String[]{
            congratTexts[0] + "%s" + congratTexts[1] + "%s" + congratTexts[2] + "%s" + congratTexts[3] + congratTexts[4],
            dropTexts[0] + "%s" + dropTexts[1] + "%s" + dropTexts[2] + "%s" + dropTexts[3] + dropTexts[4]};
    /**
     * Prefix of the type-4 text. The nickname comes first, so the name span can start at offset 0.
     */
    final String idFormat = "%s 在 ID%d \n";

    /**
     * Null until setGuildBannerEffectList is called. While it is null, type-4 banners are dropped.
     */
    GuildBannerEffects guildBannerEffects;

    public PkSyncBannerNew(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PkSyncBannerNew(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Any tap on the banner view goes to onBannerClick, whatever banner is showing.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onBannerClick();
            }
        });
    }

    public void setGuildBannerEffectList(GuildBannerEffects guildBannerEffects) {
        this.guildBannerEffects = guildBannerEffects;
    }

    /**
     * The four arguments go into BannerItem.giftBanner unchanged. handleGiftBanner later reads
     * them back from the BannerRecord fields uid, roomId, name and url, in that order. Each add
     * method queues the item and then posts 0x112.
     */
    public void addGiftBanner(long type, long extInt, String userName, String channelName) {
        Logger.info("PkSyncBannerNew", "onPkChannelGiftShow type = %d, extInt = %d, anchorName = %s, channel = %s", type, extInt, userName, channelName);
        bannerQueue.add(BannerItem.giftBanner(type, extInt, userName, channelName));
        handler.sendEmptyMessage(0x112);
    }

    public void addNobleBroadcast(int level, String userName, String channelName) {
        Logger.info("PkSyncBannerNew", "onOpenPkNobleBroadcast level = %d, userName = %s, anchorName = %s", level, userName, channelName);
        // The title comes from the level and is stored with the item. The item's channel and title
        // later reach showNobleBanner as anchorName and planeName.
        String title = PkUser.challengeTitleForLevel(level);
        bannerQueue.add(BannerItem.nobleBanner(level, userName, channelName, title));
        handler.sendEmptyMessage(0x112);
    }

    public void addWebGameBanner(String nickName, String expend) {
        Logger.info("PkSyncBannerNew", "onWebGameBannerBro nickName=%s, expend=%s", nickName, expend);
        // The expend string is stored as the StringPair value. It must be JSON holding gameId for
        // the banner to show and for a tap to open the game.
        bannerQueue.add(BannerItem.webGameBanner(nickName, expend));
        handler.sendEmptyMessage(0x112);
    }

    public void addRevenueTriggerBanner(PkSyncEvent pkSyncEvent) {
        Logger.info("PkSyncBannerNew", "onRevenueTriggerBro %s", pkSyncEvent.getData().toString());
        bannerQueue.add(BannerItem.revenueBanner(pkSyncEvent));
        handler.sendEmptyMessage(0x112);
    }

    public void addPkCommonActBanner(PkCommonActEvent act) {
        Logger.info("PkSyncBannerNew", "onPkCommonActBanner %s", act.toString());
        bannerQueue.add(BannerItem.pkCommonBanner(act));
        handler.sendEmptyMessage(0x112);
    }

    @Override
    protected void showBanner(BannerItem item) {
        // A null item does nothing here. No startShow or hideBanner call is made for it.
        if(item != null) {
            // Sizing and layout run before the type handler. handlePlaneBanner then changes the
            // layout params that layoutBanner just installed.
            resizeBanner(item.type);
            layoutBanner(item.type, item);
            switch (item.type) {
                case 0: handleGiftBanner(item); break;
                case 1: handleNobleBanner(item); break;
                case 2: handleWebGameBanner(item); break;
                case 4: handlePkValueBanner(item); break;
                case 5: handlePlaneBanner(item); break;
            }
        }
    }

    /**
     * Clears the playing flag and posts 0x112 at once. Every handler uses this to give up on an
     * item with bad or missing data.
     */
    private void hideBanner() {
        isPlaying = false;
        handler.sendEmptyMessage(0x112);
    }

    private void onBannerClick() {
        // The rest runs only when checkLogin returns false. Only type-2 banners react to a tap.
        if (!LoginGuard.checkLogin(getContext())) {
            if (getCurrentPlayBanner() != null && getCurrentPlayBanner().type == 2) {
                String gameId = "";
                // Any failure here, such as a cast error or bad JSON, is logged and leaves gameId
                // empty, so nothing opens.
                try {
                    StringPair sp = (StringPair) getCurrentPlayBanner().data;
                    gameId = new JSONObject(sp.value).optString("gameId", "");
                } catch (Exception ex) {
                    Logger.info(this, ex);
                }
                if (!CollectionUtils.isEmpty(gameId)) {
                    ActivityNavigator.openWebGame(getContext(), gameId, 0);
                }
            }
        }
    }

    private void showImageBanner(String url, float width, final float seconds) {
        // A placeholder of -1 is passed.
        loadBannerImage(url, width, seconds, -1);
    }

    /**
     * seconds is turned into milliseconds for startShow, so 10 gives 10000. Both callbacks set the
     * loaded drawable as the whole view's background before the timer starts.
     */
    private void loadBannerImage(final String url, float width, final float seconds, int placeholder) {
        ImageLoader2.loadScaledImage(getContext(), url, width, new ImageLoader2.DrawableCallback() {
            @Override
            public void onDrawableLoaded(String url, Drawable drawable) {
                setBackgroundDrawable(drawable);
                startShow((long) (1000*seconds));
            }

            @Override
            public void onDrawable(Drawable drawable) {
                // Only this callback checks for null. A null drawable drops the banner.
                if (drawable == null) {
                    hideBanner();
                    return;
                }
                setBackgroundDrawable(drawable);
                startShow((long) (1000*seconds));
            }

        }, placeholder);
    }

    private void layoutBanner(int type, BannerItem item) {
        // Fresh params are made on every call, so margins from an earlier plane banner do not
        // carry over. The -1 passed to addRule is RelativeLayout.TRUE.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (type == 0) {
            lp.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
            lp.topMargin = 0;
            contentTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        }else if (type == 1) {
            int marginTop = ScreenUtils.dpToPx(getContext(), 29.5f);
            lp.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
            lp.topMargin = marginTop;
            contentTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        } else if (type == 2) {
            int marginTop = ScreenUtils.dpToPx(getContext(), 37.5f);
            lp.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
            lp.topMargin = marginTop;
            contentTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        } else if (type == 4) {
            int marginTop = ScreenUtils.dpToPx(getContext(), 45);
            lp.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
            lp.topMargin = marginTop;
            contentTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        } else if (type == 5) {
            int textSize = 13;
            if (item.data instanceof TimedPkBanner) {
                textSize = ((TimedPkBanner) item.data).pkBean.detail.fontSize;
            }
            contentTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
            contentTextView.setTextColor(ResourceUtil.getColor2(R.color.white));
        }
        contentTextView.setLayoutParams(lp);
    }

    private void resizeBanner(int type) {
        switch (type) {
            case 0:
            case 1:
            case 2:
                setBannerSize(337, 79);
                break;
            case 4:
                setBannerSize(278, 93.3f);
                break;
            case 5:
                // Type 5 takes its size from getCurrentPlayBanner(), not from the item given to
                // showBanner. If that banner is absent or is not a TimedPkBanner, the size stays
                // as it was.
                if (getCurrentPlayBanner() != null && getCurrentPlayBanner().data instanceof TimedPkBanner) {
                    TimedPkBanner pkBanner = (TimedPkBanner) getCurrentPlayBanner().data;
                    setBannerSize(pkBanner.pkBean.detail.width, pkBanner.pkBean.detail.height);
                    break;
                }
                break;

        }
    }

    private void handleGiftBanner(BannerItem item) {
        if (item.data instanceof BannerRecord) {
            BannerRecord record = (BannerRecord) item.data;
            // The record's fields are passed on by position as type, extInt, user name and channel
            // name.
            showGiftBanner(record.uid, record.roomId, record.name, record.url);
        } else {
            hideBanner();
        }
    }

    private void showGiftBanner(long type, long extInt, String userName, String channelName) {
        long pkValueByIndex = computeGiftValue(type, extInt);
        // The index picks both the background from bannerBgDrawables and the text variant (4 means
        // falling). For example, extInt 2 gives 100, which gives index 0, and extInt 5010 gives
        // -500, which gives index 4.
        int bgidx = levelIndex(pkValueByIndex);
        // A value with magnitude below 50 sets no text or background and ends this banner.
        if (bgidx != -1) {
            Logger.info("PkSyncBannerNew", "type=%d, extInt=%d, bgidx=%d, value%d", type, extInt, bgidx, pkValueByIndex);
            setBackgroundResource(bannerBgDrawables[bgidx]);
            SpannableString congratStr = buildGiftText(bgidx, pkValueByIndex, userName, channelName);
            contentTextView.setText(congratStr);
            // For example, -500 or 50 shows for 12800 ms, and 100 shows for 17800 ms.
            startShow(pickPkDelay(pkValueByIndex));
        } else {
            hideBanner();
        }
    }

    private int levelIndex(long value) {
        int level = -1;
        // Values of 50 or more, or -50 or less, reach the division below. The division truncates
        // toward zero, so 199 gives ratio 3, 200 gives 4, and -50 gives -1, which falls to level
        // 4. Ratio 0 cannot occur past this check.
        if (Math.abs(value) < 50) return -1;
        int step = 50;
        int ratio = (int)(value / step) ;
        if (ratio >=0 && ratio <= 3) {//50 - 199
            level = 0;
        } else if (ratio >= 4 && ratio <= 5) {//200-299
            level = 1;
        } else if (ratio >= 6 && ratio <= 7) {//300-399
            level = 2;
        } else if (ratio >= 8) {
            level = 3;
        } else {//pk值下降
            level = 4;
        }

        return level;
    }

    private SpannableString buildGiftText(int bgidx, long value, String userName, String channelName) {
        // Colours start as the low or falling set. The high set replaces them whenever bgidx is
        // not 4.
        String formatText = pkTextFormats[1];
        int spaceColor = context.getResources().getColor(R.color.pk_sync_banner_default_txt);
        int valueColor = context.getResources().getColor(R.color.pk_sync_banner_low_value);
        int idColor = context.getResources().getColor(R.color.pk_sync_banner_low_name);

        userName = limitLength(userName, 8);
        channelName = limitLength(channelName, 8);
        // idx walks through the formatted string. Each setColorSpan call colours one piece and
        // returns its end, so the pieces must be visited in the same order the template puts them.
        int idx = 0;
        SpannableString congratStr;
        // Any bgidx other than 4 means the value is at least 50, so appendNameSuffix always adds a
        // cheer word. Only the rising text has a non-empty leading piece to colour.
        if (bgidx != 4) {
            formatText = appendNameSuffix(pkTextFormats[0], value);

            valueColor = context.getResources().getColor(R.color.pk_sync_banner_hight_value);
            idColor = context.getResources().getColor(R.color.pk_sync_banner_hight_name);


            formatText = String.format(formatText, userName, channelName, value);
            congratStr = new SpannableString(formatText);
            idx = setColorSpan(congratStr, idx, advanceIndex(idx, congratTexts[0]), spaceColor);
        } else {
            formatText = String.format(formatText, userName, channelName, value);
            congratStr = new SpannableString(formatText);
        }

        // The lengths here must be those of the names after truncation, since those are the
        // strings passed to format.
        idx = setColorSpan(congratStr, idx, advanceIndex(idx, userName), idColor);
        idx = setColorSpan(congratStr, idx, advanceIndex(idx, bgidx == 4 ? dropTexts[1] : congratTexts[1]), spaceColor);
        idx = setColorSpan(congratStr, idx, advanceIndex(idx, channelName), idColor);
        idx = setColorSpan(congratStr, idx, advanceIndex(idx, bgidx == 4 ? dropTexts[2] : congratTexts[2]), spaceColor);
        // The value and its unit text share one span. For a drop such as -500 this covers "-500"
        // followed by the unit text.
        idx = setColorSpan(congratStr, idx, advanceIndex(idx, value +  (bgidx == 4 ? dropTexts[3] : congratTexts[3])), valueColor);
        // The closing span uses the length of dropTexts[4] for both variants. That length equals
        // congratTexts[4] plus the two-character cheer word, so the span reaches the end of the
        // rising text too.
        setColorSpan(congratStr, idx, advanceIndex(idx, dropTexts[4]), spaceColor);
        return congratStr;
    }

    private String appendNameSuffix(String str, long value) {
        // The bands match levelIndex: under 200 (the gift path gives only 50 or more), 200 to 299,
        // 300 to 399, and 400 or more. Zero and negative values get no suffix.
        if (value > 0 && value < 200) {
            return str + cheerWords[0];
        } else if (value >= 200 && value < 300) {
            return str + cheerWords[1];
        } else if (value >= 300 && value < 400) {
            return str + cheerWords[2];
        } else if (value >= 400) {
            return str + cheerWords[3];
        }

        return str;
    }

    private int advanceIndex(int idx, String str) {
        return idx + str.length();
    }

    private int setColorSpan(SpannableString str, int start, int end, int color) {
        str.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return end;
    }

    private void handleNobleBanner(BannerItem item) {
        if (item.data instanceof BannerMessage) {
            BannerMessage message = (BannerMessage) item.data;
            // The message's code, text, link and label become the plane code, user name, anchor
            // name and plane name.
            showNobleBanner(message.code, message.text, message.link, message.label);
        } else {
            hideBanner();
        }
    }

    /**
     * Indexed by mapNobleBgIndex, which returns 0 to 4.
     */
    final int[] nobleTipIds = new int[] {R.string.open_noble_banner_tips_1, R.string.open_noble_banner_tips_2,
                          R.string.open_noble_banner_tips_3, R.string.open_noble_banner_tips_4,  R.string.open_noble_banner_tips_5};

    /**
     * Indexed by levelIndex: four rising bands, then index 4 for a falling value.
     */
    final int[] bannerBgDrawables = new int[]{
            R.drawable.bg_banner_helicopter,
            R.drawable.bg_banner_fighter,
            R.drawable.bg_banner_rocket,
            R.drawable.bg_banner_satellite,
            R.drawable.bg_banner_ghost};

    /**
     * Indexed by mapNobleLevel, which returns 0 to 6.
     */
    final int[] noblePlaneBgs = new int[] {
             R.drawable.open_noble_banner_1, R.drawable.open_noble_banner_2, R.drawable.open_noble_banner_3,
             R.drawable.open_noble_banner_4, R.drawable.open_noble_banner_5, R.drawable.open_noble_banner_6,
             R.drawable.open_noble_banner_7
    };

    private void showNobleBanner(int code, String userName, String anchorName, String planeName) {

        // The two mappings group codes differently. For example, code 103 gives plane background 3
        // but tip text 1.
        int nobleIdx = mapNobleLevel(code);
        int bgIdx = mapNobleBgIndex(code);
        setBackgroundResource(noblePlaneBgs[nobleIdx]);

        final int NORMAL_TXT = Color.WHITE;
        final int HIGHLIGHT = Color.YELLOW;

        userName = limitLength(userName, 8);
        anchorName = limitLength(anchorName, 8);

        String text = ResourceUtil.getFormattedString(nobleTipIds[bgIdx], userName, anchorName, planeName);
        SpannableString str = new SpannableString(text);
        //userName
        int startIdx = text.indexOf(userName);
        str.setSpan(new ForegroundColorSpan(HIGHLIGHT), startIdx, startIdx+userName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        startIdx = text.indexOf(anchorName);
        str.setSpan(new ForegroundColorSpan(HIGHLIGHT), startIdx, startIdx + anchorName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //plane name
        startIdx = text.indexOf(planeName);
        str.setSpan(new ForegroundColorSpan(HIGHLIGHT), startIdx, startIdx + planeName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        contentTextView.setTextColor(NORMAL_TXT);
        contentTextView.setText(str);

        // For example, code 105 shows for 14000 ms.
        startShow(getBannerDuration(code));
    }

    private int mapNobleLevel(int PkUser) {
        int index =  0;
        switch (PkUser) {
            // Codes 101 to 105 map to 1 to 5, and 106 and 107 share 6. Any other code gives 0.
            case 101:
                index = 1;
                break;

            case 102:
                index = 2;
                break;

            case 103:
                index = 3;
                break;

            case 104:
                index = 4;
                break;

            case 105:
                index = 5;
                break;

            case 106:
            case 107:
                index = 6;
                break;
        }

        return index;
    }

    private int mapNobleBgIndex(int PkUser) {
        int index = 0;
        switch (PkUser) {
            // Code 101, like any code not listed, gives tip index 0.
            case 102:
            case 103:
                index = 1;
                break;

            case 104:
            case 105:
                index = 2;
                break;

            case 106:
                index = 3;
                break;

            case 107:
                index = 4;
                break;
        }

        return index;
    }

    private void handleWebGameBanner(BannerItem item) {
        if (item.data instanceof StringPair) {
            StringPair sp = (StringPair) item.data;
            showWebGameBanner(sp.key, sp.value);
        } else {
            hideBanner();
        }
    }

    private void showWebGameBanner(String msg, String expend) {
        String gameId = "";
        String gameResult = "";
        try {
            JSONObject json = new JSONObject(expend);
            gameId = json.optString("gameId", "");
            gameResult = json.optString("gameResult", "");
        } catch (JSONException e) {
            Logger.error("PkSyncBannerNew", "parse web game expend fail");
        }
        // A missing or unparsable gameId, or missing game info, drops the item. This path posts
        // 0x112 after 100 ms instead of at once through hideBanner.
        if (CollectionUtils.isEmpty(gameId)) {
            isPlaying = false;
            handler.sendEmptyMessageDelayed(0x112, 100);
            return;
        }

        WebGameItemBean webGameItemBean = findGameInfo(gameId);
        if (!isGameInfoValid(webGameItemBean)) {
            isPlaying = false;
            handler.sendEmptyMessageDelayed(0x112, 100);
            return;
        }

        String nameOri = webGameItemBean.bannerContent;
        // The nickname is cut by limitLength with a limit of 12. An empty or missing nickname
        // becomes "", which makes its span empty at offset 0.
        String nameReplace = CollectionUtils.isEmpty(msg) ? "" : limitLength(msg, 12);
        // The banner text is the game's template with ${nick} and ${gameResult} filled in.
        String nameCW = nameOri.replace("${nick}", nameReplace).replace("${gameResult}", gameResult);
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(nameCW);
        int startIndex = nameCW.indexOf(nameReplace);
        int endIndex = startIndex + nameReplace.length();
        // The three bannerColors entries are passed to Color.parseColor, so each must be a colour
        // string it accepts, such as "#RRGGBB".
        stringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(webGameItemBean.bannerColors.nick)),
                startIndex, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        startIndex = nameCW.indexOf(gameResult);
        endIndex = startIndex + gameResult.length();
        stringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(webGameItemBean.bannerColors.gameResult)),
                startIndex, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        contentTextView.setText(stringBuilder);
        contentTextView.setTextColor(Color.parseColor(webGameItemBean.bannerColors.other));

        // Background image from the game's bannerUrl, shown for 10 seconds.
        showImageBanner(webGameItemBean.bannerUrl, getXhdipSizeMultiplier(), 10);
    }

    private WebGameItemBean findGameInfo(String gameId){
        // Looks up the list of games from component id 100 and returns the first entry whose
        // gameId equals the given one. It returns null when there is no component, no list or no
        // match.
        GuessWordCallback foundWord =
                ComMgrImpl.getInstance().getComponentById(100, GuessWordCallback.class);
        List<WebGameItemBean> anchorStates = null;
        if (foundWord != null) {
            anchorStates = foundWord.getAnchorStates();
        }
        if (CollectionUtils.isEmpty(anchorStates)) {
            return null;
        }

        for (WebGameItemBean bean : anchorStates) {
            if (gameId.equals(bean.gameId)) {
                return bean;
            }
        }

        return null;
    }

    private boolean isGameInfoValid(WebGameItemBean gameItemBean) {
        if (gameItemBean == null) return false;
        if (gameItemBean.bannerColors == null) return false;
        return true;
    }

    private float getXhdipSizeMultiplier() {
        int w = ScreenUtils.getScreenWidth(getContext());
        float rate = 1.0f;

        // Below 320 px of screen width, the image is scaled down in proportion. For example, 240
        // px gives 0.75. Wider screens get 1.0.
        if (w < 320) {
            rate = (w)/320f;
        }

        return rate;
    }

    private void handlePkValueBanner(BannerItem item) {
        if (guildBannerEffects == null || !(item.data instanceof BannerInfoHolder)) {
            hideBanner();
            return;
        }

        BannerInfoHolder holder = (BannerInfoHolder) item.data;
        showPkValueBanner(holder.getInfo());
    }

    private void showPkValueBanner(final PkPlayerRecord info) {
        // Each early return below drops the banner: no type-2 style group, no levels, no price, or
        // no level reached.
        GuildBannerEffects.EffectGroup group = getGuildBannerStyle();
        if (group == null || CollectionUtils.isEmpty(group.bannerLevels)) {
            hideBanner();
            return;
        }
        long pkValue = computePkTargetValue(info);
        if (pkValue == -1) {
            hideBanner();
            Logger.error("PkSyncBannerNew", "updatePkGuildBannerText fail, targetPkValue == -1!");
            return;
        }

        GuildBannerEffects.EffectItem targetLvl = findTargetLevel(group, pkValue);
        if (targetLvl == null) {
            hideBanner();
            Logger.error("PkSyncBannerNew", "updatePkGuildBannerText fail, targetLevel == null");
            return;
        }

        String nickName = CollectionUtils.isEmpty(info.getUserNickName()) ? "" : limitLength(info.getUserNickName(), 8);
        String nickId = String.format(Locale.ENGLISH, idFormat, nickName, info.getSid());
        // pkValue is rounded to a multiple of the level's roundFactor. The result is then divided
        // by unit, and that count is the number written into the level's valueText format.
        long lastPkValue = Math.round(pkValue / targetLvl.roundFactor) * targetLvl.roundFactor;
        long progress = lastPkValue / targetLvl.unit;
        String msg = nickId + String.format(Locale.ENGLISH, targetLvl.valueText, progress);

        SpannableString ret = new SpannableString(msg);
        // Only the nickname, at the start of msg, is coloured and bolded. Everything else uses
        // textSecondColor.
        int start = 0, end = start + nickName.length();
        long stage = getComboStage(group, pkValue);
        // Stage 0 gives a red name on dark text. Stage 1 gives a yellow name on white text.
        int textColor = Color.parseColor((stage == 0) ? "#c80000" : "#ffe105");
        int textSecondColor = Color.parseColor((stage == 0) ? "#373737" : "#ffffff");
        ret.setSpan(new ForegroundColorSpan(textColor), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ret.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        contentTextView.setTextColor(textSecondColor);
        contentTextView.setText(ret);

        showImageBanner(targetLvl.bannerUrl, getXhdipSizeMultiplier(), targetLvl.duration);
    }

    private long getComboStage(GuildBannerEffects.EffectGroup group, long pkValue) {
        long stage = 0;
        // The stage can become 1 only when there are more than three levels. It then compares
        // against the third level's threshold.
        if (group.bannerLevels.size() > 3) {
            long third = group.bannerLevels.get(2).pkValue;
            if (pkValue >= third) {
                stage = 1;
            }
        }
        return stage;
    }

    private GuildBannerEffects.EffectItem findTargetLevel(GuildBannerEffects.EffectGroup customStyle, long pkValue) {
        GuildBannerEffects.EffectItem targetLvl = null;
        List<GuildBannerEffects.EffectItem> infoLvls = customStyle.bannerLevels;
        // Takes the first level in list order whose threshold pkValue reaches. With levels listed
        // from highest to lowest threshold, this is the highest level reached.
        for (GuildBannerEffects.EffectItem level : infoLvls) {
            if (pkValue >= level.pkValue) {
                targetLvl = level;
                break;
            }
        }
        return targetLvl;
    }

    private long computePkTargetValue(final PkPlayerRecord info) {
        long pkValue;
        // -1 means either the gift service (component 5) or the gift is missing; showPkValueBanner
        // drops the banner for it.
        GiftQueryService giftQueryService = ComMgrImpl.getInstance().getComponentById(5, GiftQueryService.class);
        if (giftQueryService == null) {
            return -1;
        }
        GiftInfo gift = giftQueryService.findGift(info.getPropsId(), 11);
        if (gift == null) {
            return -1;
        }
        // Integer arithmetic, divided by 10 at the end. For example, price 100, count 2 and 3
        // combo hits give 600 / 10 = 60.
        pkValue = gift.getPrice() * info.getPropsCount() * info.getGiftExpand().getComboInfo().comboHits / 10;
        return pkValue;
    }

    private GuildBannerEffects.EffectGroup getGuildBannerStyle() {
        GuildBannerEffects.EffectGroup group = null;
        if (guildBannerEffects == null
                || CollectionUtils.isEmpty(guildBannerEffects.bannerStyles)) {
            return group;
        }

        // Only the first style group with type 2 is used.
        for (GuildBannerEffects.EffectGroup item : guildBannerEffects.bannerStyles) {
            if (item.type == 2) {
                group = item;
                break;
            }
        }
        return group;
    }

    private void handlePlaneBanner(BannerItem item) {
        if (item.data instanceof TimedPkBanner) {
            TimedPkBanner tb = (TimedPkBanner) item.data;
            // Runs after layoutBanner has installed fresh RelativeLayout params, which the cast in
            // applyBannerMargins relies on. The margins are kept because nothing resets them
            // before the image loads.
            applyBannerMargins(tb.pkBean.detail);
            showPlaneText(tb);
        } else {
            hideBanner();
        }
    }

    private void applyBannerMargins(PkBanner.PkBannerMargin margin) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) contentTextView.getLayoutParams();
        // The inset values are taken as dp and converted to pixels. The bottom margin is always 0.
        lp.setMargins(ScreenUtils.dpToPx(context, margin.contentEdgeInsets.left),
                ScreenUtils.dpToPx(context, margin.contentEdgeInsets.top),
                ScreenUtils.dpToPx(context, margin.contentEdgeInsets.right), 0);
        contentTextView.setLayoutParams(lp);
    }

    private void showPlaneText(TimedPkBanner tb) {
        String text = tb.pkBean.html;
        Spanned spanned = Html.fromHtml(text);
        contentTextView.setText(spanned);

        // A zero or negative duration is replaced by 5 seconds. The change is written into the
        // banner bean itself, so the object keeps it.
        if (tb.pkBean.seconds <= 0) {
            tb.pkBean.seconds = 5;
        }

        // Unlike the other image banners, this one passes a blue plane background as the loader
        // placeholder.
        loadBannerImage(tb.pkBean.imageUrl, getXhdipSizeMultiplier(), tb.pkBean.seconds, R.drawable.bg_plane_detail_blue);
    }

    /**
     * Maps a gift event to a signed PK value. extInt 0 gives 50, 1 gives -50, 2 gives 100, and
     * 3..5000 gives 50*extInt (150..250000). type above 3 or a negative extInt gives 0, which
     * levelIndex rejects.
     */
    private long computeGiftValue(long type, long extInt) {
        long pkValue;
        if (type > 3) {
            pkValue = 0;
        } else if (extInt == 0) {
            pkValue = 50;
        } else if (extInt == 1) {
            pkValue = -50;
        } else if (extInt == 2) {
            pkValue = 100;
        } else if (extInt >= 3) {
            pkValue = 50 * extInt;
            // When extInt is over 5000, the 50 * extInt value computed above is replaced.
            if (extInt > 5000) {
                // When extInt exceeds 5000, it encodes a drop instead. For example, extInt
                // 5010 gives (5010 - 5000) * -50 = -500.
                pkValue = (extInt - 5000) * -50;
            }
        } else {
            pkValue = 0;
        }
        return pkValue;
    }

    private long pickPkDelay(long pkValue) {
        // Drops and the smallest rise (50) share the shorter 12.8 s duration. Every other positive
        // value gets 17.8 s.
        if (pkValue < 0) {
            return 12800;
        } else if (pkValue == 50) {
            return 12800;
        } else {
            return 17800;
        }
    }

    private int getBannerDuration(int code) {
        // Codes 103 to 105 get 14 s, 106 and 107 get 20 s, and every other code, 101 and 102
        // included, gets 10 s.
        switch (code) {
            default:
                return 10 * 1000;

            case 103:
            case 104:
            case 105:
                return 14 * 1000;

            case 106:
            case 107:
                return 20 * 1000;
        }
    }


}
