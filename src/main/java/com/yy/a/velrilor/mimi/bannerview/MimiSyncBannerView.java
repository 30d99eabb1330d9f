/*
 * Shows queued room banners of two kinds, game results (type 3) and activity banners (type 6). The
 * event methods wrap each event in a BannerItem, add it to bannerQueue and send handler message
 * 274. showBanner then sets the size and text layout for the type and fills contentTextView. A
 * banner starts, through startShow, only once its background image has loaded. Each path that
 * cannot show an item clears isPlaying and sends 274 again. Before a type 3 banner, setViewModel
 * must have been called, because its game card is looked up through the view model.
 */
package com.yy.a.velrilor.mimi.bannerview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
import com.yy.velrilor.R;
import com.yy.a.velrilor.basesdk.mimi.bean.MimiEffectCfg;
import com.yy.a.velrilor.basesdk.mimi.event.DragonActBannerEvent;
import com.yy.a.velrilor.basesdk.mimi.event.MimiTimedEvent;
import com.yy.a.velrilor.basesdk.webgame.bean.WebGameItemBean;
import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.core.velrilor.frameworks.utils.ScreenUtils;
import com.yy.app.velrilor.image.ImageLoader2;
import com.yy.velrilor.mimi.GameViewModel;
import com.yy.a.velrilor.mimi.bannerview.model.BannerData;
import com.yy.velrilor.utils.ResourceUtil;
import com.yy.a.velrilor.widget.syncbannerview.BannerItem;
import com.yy.a.velrilor.widget.syncbannerview.BaseSyncBannerView;

public class MimiSyncBannerView extends BaseSyncBannerView {

    /**
     * Source of game cards by id for game result banners; read only in showGameResult.
     */
    private GameViewModel viewModel;

    public MimiSyncBannerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MimiSyncBannerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setViewModel(GameViewModel viewModel) {
        this.viewModel = viewModel;
    }

    /**
     * The banner showing now, read by the room's click handler.
     */
    @Override
    public BannerItem getCurrentPlayBanner() {
        return super.getCurrentPlayBanner();
    }

    /**
     * Size and layout are applied before the content, because showActBanner edits the layout
     * params that applyLayoutForType has just replaced.
     */
    @Override
    protected void showBanner(BannerItem item) {
        if (item == null) {
            return;
        }

        updateBackgroundForType(item.type);
        applyLayoutForType(item.type);

        switch (item.type) {
            // game result banner
            case 3:
                showCommonBanner(item);
                break;
            // activity banner
            case 6:
                showActBanner(item);
                break;
        }
    }

    /**
     * Each event becomes one queued item; 274 is the same message code the skip paths below send
     * after clearing isPlaying.
     */
    public void onDragonActBanner(DragonActBannerEvent e) {
        Logger.info(this, "onDragonActBanner eventInfo=%s", e.toString());
        bannerQueue.add(BannerItem.fromDragonActEvent(e));
        handler.sendEmptyMessage(274);
    }

    public void onMimiCommonActBanner(MimiTimedEvent e) {
        Logger.info(this, "onMimiCommonActBanner eventInfo=%s", e.toString());
        bannerQueue.add(BannerItem.fromCommonActEvent(e));
        handler.sendEmptyMessage(274);
    }

    /**
     * Type 3 banners always get a 337 by 79 size. For type 6 the size is read from the base
     * class's current play banner, not from the item argument, and stays as it was when that
     * banner holds no model BannerItem.
     */
    private void updateBackgroundForType(int type) {
        switch (type) {
            case 3:
                setBannerSize(337.0F, 79.0F);
                break;
            case 6:
                BannerItem currentItem = getCurrentPlayBanner();
                // The model BannerItem is written fully qualified because the simple name already
                // refers to the widget BannerItem that wraps it.
                if (currentItem != null && currentItem.data instanceof com.yy.a.velrilor.mimi.bannerview.model.BannerItem) {
                    com.yy.a.velrilor.mimi.bannerview.model.BannerItem bannerItem = (com.yy.a.velrilor.mimi.bannerview.model.BannerItem) currentItem.data;
                    setBannerSize(bannerItem.detail.android.width, bannerItem.detail.android.height);
                }
                break;
        }
    }

    /**
     * Builds new params on every call, so a rule or margin set for an earlier banner does not
     * carry over. Type 3 is centered with a 37.5 dp top margin and 11 dp text; type 6 gets 13 dp
     * white text, and its margins come later from applyMargins.
     */
    private void applyLayoutForType(int type) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        switch (type) {
            case 3:
                int contentMarginTop = ScreenUtils.dpToPx(getContext(), 37.5f);
                params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                params.topMargin = contentMarginTop;
                contentTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
                break;
            case 6:
                contentTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                contentTextView.setTextColor(ResourceUtil.getColor2(R.color.white));
                break;
        }
        contentTextView.setLayoutParams(params);
    }

    /**
     * Unlike the skips in showGameResult, this moves on at once, without the 100 ms delay.
     */
    private void hideBanner() {
        isPlaying = false;
        handler.sendEmptyMessage(274);
    }

    private void loadBackground(final String url, final float xHdipSizeMultiplier, final float duration) {
        loadBackground(url, xHdipSizeMultiplier, duration, -1);
    }

    /**
     * Duration is in seconds and becomes milliseconds for startShow, so 10 gives 10000 ms and 2.5
     * gives 2500 ms; the cast drops any fraction of a millisecond. The banner is not started until
     * a callback delivers a drawable.
     */
    private void loadBackground(final String url, final float xHdipSizeMultiplier, final float duration, int defaultDrawableRes) {
        ImageLoader2.loadScaledImage(getContext(), url, xHdipSizeMultiplier, new ImageLoader2.DrawableCallback() {
            @Override
            public void onDrawableLoaded(String s, Drawable drawable) {
                setBackgroundDrawable(drawable);
                startShow((long) (1000 * duration));
            }

            @Override
            public void onDrawable(Drawable drawable) {
                // A null drawable ends this item instead of starting a banner with no background.
                if (drawable != null) {
                    setBackgroundDrawable(drawable);
                    startShow((long) (1000 * duration));
                } else {
                    hideBanner();
                }
            }
        }, defaultDrawableRes);
    }

    /**
     * The BannerData fields map as tag to game id, timestamp to the shown result number, title to
     * the nick text and url to the background image.
     */
    private void showCommonBanner(BannerItem item) {
        if (item.data instanceof BannerData) {
            BannerData data = (BannerData) item.data;
            showGameResult(data.tag, data.timestamp, data.title, data.url);
        } else {
            hideBanner();
        }
    }

    /**
     * uid carries the nick text, from data.title. An empty gameId, or a card without colors, skips
     * this banner and retries the queue after 100 ms.
     */
    private void showGameResult(String gameId, long result, String uid, String url) {
        if (CollectionUtils.isEmpty(gameId)) {
            isPlaying = false;
            handler.sendEmptyMessageDelayed(274, 100);
            return;
        }
        // A missing card, or one without colors, is skipped the same way as an empty id.
        WebGameItemBean cardInfo = viewModel.getGameById(gameId);
        if (!isValidGameInfo(cardInfo)) {
            isPlaying = false;
            handler.sendEmptyMessageDelayed(274, 100);
            return;
        }

        String resultString = "";
        try {
            resultString = String.valueOf(result);
        } catch (Exception e) {
            Logger.error(this, e);
        }

        String nick = CollectionUtils.isEmpty(uid) ? "" : limitLength(uid, 12);
        String content = cardInfo.bannerContent;

        // The card's bannerContent is a template: with nick abc and result 42, "${nick} scored
        // ${gameResult}" becomes "abc scored 42".
        content = content.replace("${nick}", nick);
        content = content.replace("${gameResult}", resultString);

        SpannableStringBuilder spannableString = new SpannableStringBuilder(content);

        int index, length;

        // Spans go on the first occurrence of each substituted text in the finished string; in
        // "abc scored 42" the nick covers [0, 3) and the result [11, 13). An empty nick gives an
        // empty span at 0.
        index = content.indexOf(nick);
        length = nick.length();
        // Each color string must be in a form Color.parseColor accepts, such as #RRGGBB.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(cardInfo.bannerColors.nick)),
                index, index + length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        index = content.indexOf(resultString);
        length = resultString.length();
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(cardInfo.bannerColors.gameResult)),
                index, index + length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        contentTextView.setText(spannableString);
        contentTextView.setTextColor(Color.parseColor(cardInfo.bannerColors.other));

        // Game result banners always run for 10 seconds.
        loadBackground(url, getXhdipSizeMultiplier(), 10);

    }

    private boolean isValidGameInfo(WebGameItemBean cardInfo) {
        return cardInfo != null && cardInfo.bannerColors != null;
    }

    // scales images down on screens below xhdpi (320 dpi)
    private float getXhdipSizeMultiplier() {
        int width = ScreenUtils.getDensityDpi(getContext());
        // For example 240 dpi gives 0.75 and 160 dpi gives 0.5, while 320 dpi and above give 1, so
        // images are never enlarged.
        return width < 320 ? width / 320f : 1;
    }

    /**
     * Margins go on before the text and background so the banner starts with its final layout; a
     * payload that is not a model BannerItem skips the item.
     */
    private void showActBanner(BannerItem item) {
        if (item.data instanceof com.yy.a.velrilor.mimi.bannerview.model.BannerItem) {
            com.yy.a.velrilor.mimi.bannerview.model.BannerItem bannerItem = (com.yy.a.velrilor.mimi.bannerview.model.BannerItem) item.data;
            applyMargins(bannerItem.detail.android);
            showHtmlBanner(bannerItem);
        } else {
            hideBanner();
        }
    }

    /**
     * Left, top and right insets are dp values from the config converted to pixels, and the bottom
     * margin is always 0. The params are changed in place, on the object applyLayoutForType has
     * just set.
     */
    private void applyMargins(MimiEffectCfg.AndroidConfig config) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) contentTextView.getLayoutParams();
        params.setMargins(ScreenUtils.dpToPx(context, config.contentEdgeInsets.left),
                ScreenUtils.dpToPx(context, config.contentEdgeInsets.top),
                ScreenUtils.dpToPx(context, config.contentEdgeInsets.right),
                0);
        contentTextView.setLayoutParams(params);
    }

    /**
     * The HTML text becomes styled spans; the background uses the config's own duration and passes
     * bg_plane_detail_blue to the loader as its default drawable.
     */
    private void showHtmlBanner(com.yy.a.velrilor.mimi.bannerview.model.BannerItem bannerItem) {
        Spanned styledText = Html.fromHtml(bannerItem.detail.htmlText);
        contentTextView.setText(styledText);
        loadBackground(bannerItem.detail.url, getXhdipSizeMultiplier(), bannerItem.detail.duration, R.drawable.bg_plane_detail_blue);
    }
}
