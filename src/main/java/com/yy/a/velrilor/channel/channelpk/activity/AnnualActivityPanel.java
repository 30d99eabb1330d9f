/*
 * Shows an annual-activity info panel over a PK channel, with an open layout of up to eight
 * key/value rows for two sides and a minimized layout with only stage text. onDataChanged is the
 * entry point: it asks the view model for config, which cfgCallback stores. Once a config with a
 * matching version is present, it keeps both sides' PkExtraParams and lets refreshPanel pick
 * bindOpenPanel or bindClosedPanel from minimized. The open background is redrawn as a stretched
 * bitmap sized to the laid-out panel and cached until the count of shown values changes.
 */
package com.yy.a.velrilor.channel.channelpk.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.yy.velrilor.R;
import com.yy.a.velrilor.basesdk.pk.activity.PkAnnualActivityCfg;
import com.yy.a.velrilor.basesdk.pk.activity.PkExtraParams;
import com.yy.a.velrilor.channel.channelpk.viewmodel.PkChannelViewModel;
import com.yy.a.velrilor.frameworks.callback.SimpleCallback;
import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.core.velrilor.frameworks.utils.ScreenUtils;
import com.yy.app.velrilor.image.ImageLoader2;
import com.yy.velrilor.utils.ActivityNavigator;
import com.yy.velrilor.utils.ResourceUtil;
import com.yy.a.velrilor.utils.cache.ChannelTextUtils;

import java.util.List;
import java.util.Map;

public class AnnualActivityPanel {
    /**
     * Source of the annual config; every onDataChanged call asks it again through cfgCallback.
     */
    PkChannelViewModel pkCfgSource;
    ViewStub viewStub;
    @BindView(R.id.tv_current_stage)
    TextView tvStage;
    @BindView(R.id.ll_content_1)
    LinearLayout llContent1;
    @BindView(R.id.ll_content_2)
    LinearLayout llContent2;
    @BindView(R.id.ll_content_3)
    LinearLayout llContent3;
    @BindView(R.id.view_line)
    View viewLine;
    View panelView;
    /**
     * Eight key cells: indices 0-3 hold the first side's rows and 4-7 the second side's, in step
     * with tvValue and llContentLine.
     */
    @BindViews({R.id.tv_key_1, R.id.tv_key_2, R.id.tv_key_3, R.id.tv_key_4,
            R.id.tv_key_5, R.id.tv_key_6, R.id.tv_key_7, R.id.tv_key_8})
    TextView[] tvKey;
    @BindViews({R.id.tv_value_1, R.id.tv_value_2, R.id.tv_value_3, R.id.tv_value_4,
            R.id.tv_value_5, R.id.tv_value_6, R.id.tv_value_7, R.id.tv_value_8})
    TextView[] tvValue;
    @BindViews({R.id.ll_content_line_1, R.id.ll_content_line_2, R.id.ll_content_line_3, R.id.ll_content_line_4,
            R.id.ll_content_line_5, R.id.ll_content_line_6, R.id.ll_content_line_7, R.id.ll_content_line_8})
    LinearLayout[] llContentLine;
    /**
     * Lives inside the open panel's layout, so it is only bound after ensureMainView has run.
     */
    @BindView(R.id.vs_min_annual_activity)
    ViewStub minViewStub;
    View minView;
    TextView minStageText, minCurrentStageText;

    /**
     * Chooses which layout refreshPanel binds; only setMinimized changes it.
     */
    boolean minimized = false;

    /**
     * Null until cfgCallback succeeds; while null, onDataChanged drops incoming data and both bind
     * methods return early.
     */
    PkAnnualActivityCfg cfg;
    /**
     * Main-looper handler, so the layout retry posted by imageCallback runs on the UI thread.
     */
    Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Last data accepted by onDataChanged, kept so setMinimized can rebind the other layout
     * without new input.
     */
    PkExtraParams firstData, secondData;
    /**
     * At most one layout retry is queued at a time; a new retry removes the previous one first.
     */
    ImageLoadTask pendingTask;
    /**
     * bgDrawable is rebuilt for the current panel size; minBgDrawable is loaded once and then
     * reused.
     */
    Drawable bgDrawable, minBgDrawable;
    /**
     * Value count at the last background request; a different count can mean a different panel
     * height, so the background is rebuilt.
     */
    int lastRowCount;

    SimpleCallback<PkAnnualActivityCfg> cfgCallback = new SimpleCallback<PkAnnualActivityCfg>() {
        @Override
        public void onSuccess(PkAnnualActivityCfg s) {
            // Each success replaces the stored config.
            cfg = s;
        }

        // A failed request leaves cfg as it was, so data keeps being dropped if no config has
        // arrived yet.
        @Override
        public void onFailure(String s) {

        }
    };


    ImageLoader2.BitmapLoadListener imageCallback = new ImageLoader2.BitmapLoadListener() {
        @Override
        public void onBitmapLoaded(String imageUrl, Bitmap bitmap) {
            // Reads the panel's current size; before the first layout pass these are 0, which
            // sends control to the retry below.
            int w = panelView.getWidth();
            int h = panelView.getHeight();
            int bw = bitmap.getWidth();
            int bh = bitmap.getHeight();
            Logger.debug(AnnualActivityPanel.this, "with=%d,height=%d,w=%d,h=%d", w, h, bw, bh);
            if (w <= 0 || h <= 0 || bw <= 0 || bh <= 0) {
                // panel not laid out yet, retry later
                if (pendingTask != null) {
                    // Removing the earlier retry keeps repeated loads from stacking up on the
                    // handler.
                    handler.removeCallbacks(pendingTask);
                }
                pendingTask = new ImageLoadTask(imageUrl);
                // The task reloads the same URL after 200 ms and comes back into this method,
                // repeating until the panel has a size.
                handler.postDelayed(pendingTask, 200);
                return;
            }
            // top and bottom heights kept unstretched, the middle part is stretched
            int h1 = ScreenUtils.dpToPx(cfg.getOpenConfig().getNinePatchConfig().getTop());
            int h2 = ScreenUtils.dpToPx(cfg.getOpenConfig().getNinePatchConfig().getBottom());
            // FILTER_BITMAP_FLAG turns on bilinear filtering when the slices are scaled.
            Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

            // The result is sized to the panel at this moment, which is why bindOpenPanel requests
            // a new one when the value count changes.
            Bitmap temp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(temp);

            canvas.drawBitmap(bitmap, new Rect(0,
                    0, bw, h1), new Rect(0, 0, w, h1), mPaint);
            canvas.drawBitmap(bitmap, new Rect(0, bh - h2, bw, bh), new Rect(0, h - h2
                    , w, h), mPaint);
            canvas.drawBitmap(bitmap, new Rect(0, h1, bw, bh - h2), new Rect(0, h1
                    , w, h - h2), mPaint);
            // Cached so bindOpenPanel can reapply it without another load while the value count
            // stays the same.
            bgDrawable = new BitmapDrawable(temp);
            panelView.setBackgroundDrawable(bgDrawable);

        }

        // A failed load leaves the panel's current background and bgDrawable unchanged.
        @Override
        public void onLoadFailed(String imageUrl, String message) {

        }
    };

    /**
     * Removes any queued layout retry from the handler so it will not reload the background.
     */
    public void cancelPending() {
        if (pendingTask != null) {
            handler.removeCallbacks(pendingTask);
        }
    }

    /**
     * Only stores its inputs; nothing is inflated until the first accepted onDataChanged.
     */
    public AnnualActivityPanel(ViewStub viewStub, PkChannelViewModel pkCfgSource) {
        this.viewStub = viewStub;
        this.pkCfgSource = pkCfgSource;
    }

    private void ensureMainView() {
        if (panelView == null) {
            // A ViewStub can be inflated only once, hence the null guard on panelView.
            panelView = viewStub.inflate();
            ViewGroup.LayoutParams lpRaw = panelView.getLayoutParams();
            RelativeLayout.LayoutParams lp;
            if (lpRaw == null) {
                lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup
                        .LayoutParams.WRAP_CONTENT);
            } else {
                // The cast expects the stub's parent to be a RelativeLayout; any other
                // LayoutParams type throws ClassCastException.
                lp = (RelativeLayout.LayoutParams) lpRaw;
            }
            // Places the panel 10dp above the combined bottom of the top bar, media area and
            // combat-team area, so it overlaps the last one slightly.
            lp.topMargin = (ResourceUtil.getDimensionPixelOffset2(R.dimen.pk_channel_top_bar_height)
                    + ResourceUtil.getDimensionPixelOffset2(R.dimen.pk_channel_media_height)
                    + ResourceUtil.getDimensionPixelOffset2(R.dimen.pk_channel_combat_team_height)
                    - ScreenUtils.dpToPx(10));
            panelView.setLayoutParams(lp);
            // ButterKnife.bind creates AnnualActivityPanel_ViewBinding, which fills the bound
            // fields and click handlers; before this they are null.
            ButterKnife.bind(this, panelView);
        }
    }

    private void ensureMinView() {
        if (minView == null) {
            // minViewStub is only bound after ensureMainView, so that must have run first.
            minView = minViewStub.inflate();
            minStageText = minView.findViewById(R.id.tv_stage);
            minCurrentStageText = minView.findViewById(R.id.tv_current_stage);
            // Tapping open in the minimized view restores the full panel and rebinds the stored
            // data.
            minView.findViewById(R.id.tv_open).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setMinimized(false);
                }
            });
        }
    }

    private void refreshPanel(PkExtraParams oneData, PkExtraParams twoData) {
        // hasAnyUid also hides the panel when both sides are null.
        if (!hasAnyUid(oneData, twoData)) {
            return;
        }

        if (minimized) {
            bindClosedPanel(oneData, twoData);
        } else {
            bindOpenPanel(oneData, twoData);
        }

    }

    /**
     * Fills the open layout: title from the first available side's stage list, key rows per side
     * from the config's key list, separator and block placement from which sides have a non-zero
     * uid, then width and background.
     */
    private void bindOpenPanel(PkExtraParams oneData, PkExtraParams twoData) {

        if (cfg == null || cfg.getOpenConfig() == null) {
            return;
        }
        Map<String, Object> oneParams = null, twoParams = null;
        if (oneData != null) {
            oneParams = oneData.getParams();
        }
        if (twoData != null) {
            twoParams = twoData.getParams();
        }
        Map<String, Object> availableParams;
        // Stage info comes from the first side when it has params, otherwise from the second.
        if (oneParams != null) {
            availableParams = oneParams;
        } else {
            availableParams = twoParams;
        }

        int stage = 0, group = 0, seq = 0;
        Object stageObj;
        if (availableParams != null &&
                (stageObj = availableParams.get("stage")) != null
                && stageObj instanceof List) {
            List<?> stageList = (List<?>) stageObj;
            // Only an exact three-item list is used, read as stage, group and seq; any other shape
            // leaves all three at 0. Its items must be Integers or the casts throw.
            if (stageList.size() == 3) {
                stage = (Integer) stageList.get(0);
                group = (Integer) stageList.get(1);
                seq = (Integer) stageList.get(2);
            }
        }
        // Example: stage list [2, 3, 5] gives the stage string formatted with 2, two spaces, then
        // the seq string formatted with 3 and 5.
        String title = ResourceUtil.getFormattedString(R.string.annual_activity_stage, stage) + "  "
                + ResourceUtil.getFormattedString(R.string.annual_activity_seq, group, seq);
        PkAnnualActivityCfg.OpenConfig openCfg = cfg.getOpenConfig();
        tvStage.setTextColor(parseColor(openCfg.getTitleColor()));
        ((GradientDrawable) tvStage.getBackground()).setColor(parseColor(openCfg.getTitleBgColor()));
        tvStage.setText(title);

        //reset
        for (int i = 0; i < llContentLine.length; i++) {
            // Every row is hidden first so that rows left from a longer earlier key list do not
            // stay visible.
            llContentLine[i].setVisibility(View.GONE);
        }

        int keyColor = parseColor(openCfg.getKeyColor());
        List<PkAnnualActivityCfg.OpenConfig.KeyConfig> keyConfigList = openCfg.getKeyConfigList();
        int totalValueCount = 0;
        // Key config i fills row i for the first side and row i+4 for the second, so the key list
        // must hold at most four entries to fit the eight bound rows.
        for (int i = 0; i < keyConfigList.size(); i++) {
            PkAnnualActivityCfg.OpenConfig.KeyConfig config = keyConfigList.get(i);
            String key = config.getKey();
            // A side's row is shown with its key name whenever that side has params, even if its
            // value is missing; only present values are counted.
            if (oneParams != null) {
                llContentLine[i].setVisibility(View.VISIBLE);
                bindKeyRow(i, keyColor, config);
                Object keyObj = oneParams.get(key);
                if (keyObj != null) {
                    bindValueRow(i, config.getDataType(), parseColor(config.getDataColor())
                            , config.getNumeratorColor(), keyObj);
                    // totalValueCount adds up the values shown on both sides; for example, two
                    // keys present on both sides give 4.
                    totalValueCount++;
                }
            }
            if (twoParams != null) {
                llContentLine[i + 4].setVisibility(View.VISIBLE);
                bindKeyRow(i + 4, keyColor, config);
                Object keyObj = twoParams.get(key);
                if (keyObj == null) {
                    continue;
                }
                bindValueRow(i + 4, config.getDataType(), parseColor(config.getDataColor())
                        , config.getNumeratorColor(), keyObj);
                totalValueCount++;
            }
        }

        // uid may arrive as Integer or Long; any other non-null type makes the Long cast throw.
        long oneUid = 0, twoUid = 0;
        if (oneParams != null) {
            Object uid = oneParams.get("uid");
            if (uid != null) {
                if (uid instanceof Integer) {
                    oneUid = (Integer) uid;
                } else {
                    oneUid = (Long) uid;
                }
            }
        }
        if (twoParams != null) {
            Object uid = twoParams.get("uid");
            if (uid != null) {
                if (uid instanceof Integer) {
                    twoUid = (Integer) uid;
                } else {
                    twoUid = (Long) uid;
                }
            }
        }
        // The separator only appears when both sides have a non-zero uid.
        if (oneUid != 0 && twoUid != 0) {
            viewLine.setBackgroundColor(parseColor(openCfg.getSeparatorColor()));
            viewLine.setVisibility(View.VISIBLE);
        } else {
            viewLine.setVisibility(View.GONE);
        }

        // Without a first side, its block is hidden and the second block moves to the parent top
        // with a 42dp margin; otherwise the second block sits 8dp below the first.
        if (oneUid == 0) {
            llContent1.setVisibility(View.GONE);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) llContent2.getLayoutParams();
            if (lp != null) {
                lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                lp.topMargin = ScreenUtils.dpToPx(42);
                llContent2.setLayoutParams(lp);
            }
        } else {
            llContent1.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) llContent2.getLayoutParams();
            if (lp != null) {
                // Passing 0 clears the parent-top rule left from an earlier bind without a first
                // side.
                lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
                lp.addRule(RelativeLayout.BELOW, R.id.ll_content_1);
                lp.topMargin = ScreenUtils.dpToPx(8);
                llContent2.setLayoutParams(lp);
            }
        }
        llContent2.setVisibility(twoUid == 0 ? View.GONE : View.VISIBLE);
        // Config width is in dp; the height wraps its content.
        int width = ScreenUtils.dpToPx(openCfg.getWidth());
        ViewGroup.LayoutParams lpRaw = panelView.getLayoutParams();
        RelativeLayout.LayoutParams lp;
        if (lpRaw == null) {
            lp = new RelativeLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            lp = (RelativeLayout.LayoutParams) lpRaw;
        }
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.width = width;
        panelView.setLayoutParams(lp);
        //nine patch
        panelView.setVisibility(View.VISIBLE);
        // A new background is requested only when the value count differs from the last request or
        // none has been built; otherwise the cached stretched bitmap is reused.
        if (lastRowCount != totalValueCount || bgDrawable == null) {
            lastRowCount = totalValueCount;
            ImageLoader2.loadImageWithListener(panelView.getContext(), openCfg.getBgUrl(), imageCallback);
        } else {
            panelView.setBackgroundDrawable(bgDrawable);
        }
    }

    /**
     * Fills the minimized layout with stage text, size and colors from the close config, and a
     * background loaded once. minView exists here because only setMinimized sets minimized to
     * true, and it calls ensureMinView first.
     */
    private void bindClosedPanel(PkExtraParams oneData, PkExtraParams twoData) {
        if (cfg == null || cfg.getCloseConfig() == null) {
            return;
        }
        // Clears the open panel's stretched background while minimized; bindOpenPanel puts it
        // back.
        panelView.setBackgroundDrawable(null);
        PkAnnualActivityCfg.CloseConfig closeCfg = cfg.getCloseConfig();
        int width = closeCfg.getWidth();
        int height = closeCfg.getHeight();
        // Width and height are in dp and must both be positive; otherwise nothing further is
        // bound.
        if (width <= 0 || height <= 0) {
            return;
        }
        Map<String, Object> oneParams = null, twoParams = null;
        if (oneData != null) {
            oneParams = oneData.getParams();
        }
        if (twoData != null) {
            twoParams = twoData.getParams();
        }
        Map<String, Object> availableParams;
        if (oneParams != null) {
            availableParams = oneParams;
        } else {
            availableParams = twoParams;
        }
        int stage = 0, group = 0, seq = 0;
        Object stageObj;
        if (availableParams != null && (stageObj = availableParams.get("stage")) != null
                && stageObj instanceof List) {
            List<?> stageList = (List<?>) stageObj;
            if (stageList.size() == 3) {
                stage = (Integer) stageList.get(0);
                group = (Integer) stageList.get(1);
                seq = (Integer) stageList.get(2);
            }
        }
        minStageText.setText(ResourceUtil.getFormattedString(R.string.annual_activity_stage, stage));
        minCurrentStageText.setText(
                ResourceUtil.getFormattedString(R.string.annual_activity_seq, group, seq));


        width = ScreenUtils.dpToPx(width);
        height = ScreenUtils.dpToPx(height);
        // A missing LayoutParams gets a new one; its width and height are set just below in both
        // cases.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) minView.getLayoutParams();
            if(lp == null ){
                lp = new RelativeLayout.LayoutParams(width,ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        lp.width = width;
        lp.height = height;
        minView.setLayoutParams(lp);

        minStageText.setTextColor(parseColor(closeCfg.getTitleColor()));
        minCurrentStageText.setTextColor(parseColor(closeCfg.getSubTitleColor()));
        // Recolors the existing shape background in place, then sets it on the view again.
        GradientDrawable gd = (GradientDrawable) minCurrentStageText.getBackground();
        gd.setColor(parseColor(closeCfg.getSubTitleBgColor()));
        minCurrentStageText.setBackground(gd);

        // The close background is fetched only on the first bind; later binds reuse the cached
        // drawable.
        if (minBgDrawable == null) {
            ImageLoader2.loadBitmapWithCallback(panelView.getContext(), closeCfg.getBgUrl(),
                    new ImageLoader2.BitmapCallback() {
                        @Override
                        public void onBitmap(Bitmap bitmap) {
                            minBgDrawable = new BitmapDrawable(bitmap);
                            minView.setBackgroundDrawable(minBgDrawable);
                        }
                    });
        } else {
            minView.setBackgroundDrawable(minBgDrawable);
        }

    }

    private void setPlainText(TextView textView, String text) {
        textView.setText(text);
    }

    private void setTextWithSuffix(TextView tv, String text, String suffix) {
        // Example: text 3 and suffix 10 give 3（10）, with full-width parentheses.
        tv.setText(text + "（" + suffix + "）");
    }

    /**
     * Colors the text before the first '/' with highlightColor, so in "12/50" only "12" is
     * colored; a null color sets plain text.
     */
    private void setHighlightedText(TextView tv, String fullText, String highlightColor) {
        if (highlightColor != null) {
            SpannableString span = new SpannableString(fullText);
            int idx = fullText.indexOf('/');
            span.setSpan(new ForegroundColorSpan(parseColor(highlightColor)), 0, idx, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv.setText(span);
        } else {
            tv.setText(fullText);
        }
    }

    /**
     * 绑定Key行
     */
    private void bindKeyRow(int row, int keyColor, PkAnnualActivityCfg.OpenConfig.KeyConfig config) {
        tvKey[row].setText(config.getKeyName() + "：");
        tvKey[row].setTextColor(keyColor);
    }


    /**
     * Writes one value cell by runtime type. A String is shown as is and an Integer goes through
     * ChannelTextUtils.formatCount. A List with at least two items, or a Pair, follows dataType: 3
     * gives a slash form, 2 a parenthesized suffix, anything else a comma pair. Any other type
     * keeps the cell's old text.
     */
    private void bindValueRow(int row, int dataType, int dataColor, String numeratorColor, Object keyObj) {
        tvValue[row].setTextColor(dataColor);
        if (keyObj instanceof String) {
            tvValue[row].setText((String) keyObj);
        } else if (keyObj instanceof Integer) {
            tvValue[row].setText(ChannelTextUtils.formatCount((Integer) keyObj, 0, 0));
        } else if (keyObj instanceof List) {
            List<?> valueList = (List<?>) keyObj;
            // A list with fewer than two items leaves the text untouched, though the color has
            // already been changed.
            if (valueList.size() < 2) {
                return;
            }
            if (dataType == 3) {
                // Only the List form highlights its numerator; the Pair form below passes a null
                // color.
                String text = ResourceUtil.getFormattedString(R.string.annual_activity_gift_score, valueList.get(0), valueList.get(1));
                setHighlightedText(tvValue[row], text, numeratorColor);
            } else if (dataType == 2) {
                setTextWithSuffix(tvValue[row], valueList.get(0) + "", valueList.get(1) + "");
            } else {
                setPlainText(tvValue[row], valueList.get(0) + "," + valueList.get(1));
            }
        } else if (keyObj instanceof Pair) {
            // Unchecked cast: first must be an Integer and second a String, or reading them below
            // throws ClassCastException.
            Pair<Integer, String> valueList = (Pair<Integer, String>) keyObj;
            Integer hit = valueList.first;
            String limitStr = valueList.second;
            if (dataType == 2) {
                setTextWithSuffix(tvValue[row], String.valueOf(hit), limitStr);
            } else if (dataType == 3) {
                String text = hit + "/" + limitStr;
                setHighlightedText(tvValue[row], text, null);
            } else {
                setPlainText(tvValue[row], hit + "," + limitStr);
            }

        }
    }

    /**
     * The refresh is repeated when either side's data has been stored.
     */
    private void setMinimized(boolean isMin) {
        // Minimizing hides the open blocks and separator; on restore, bindOpenPanel then hides
        // again whatever the stored data does not need.
        llContent1.setVisibility(isMin ? View.GONE : View.VISIBLE);
        llContent2.setVisibility(isMin ? View.GONE : View.VISIBLE);
        llContent3.setVisibility(isMin ? View.GONE : View.VISIBLE);
        viewLine.setVisibility(isMin ? View.GONE : View.VISIBLE);
        // Creates minView on first use, so bindClosedPanel can rely on it.
        ensureMinView();
        minView.setVisibility(isMin ? View.VISIBLE : View.GONE);
        minimized = isMin;
        if (firstData != null || secondData != null) {
            refreshPanel(firstData, secondData);
        }

    }

    /**
     * Entry point for new PK data. The version must equal the stored config's version, and at
     * least one side must carry a non-zero uid, before the data is stored and shown.
     */
    public void onDataChanged(PkExtraParams oneData, PkExtraParams twoData, int version) {
        // The config is requested on every call, and only a config already set by cfgCallback
        // counts; until one is present, data is dropped.
        pkCfgSource.requestAnnualCfg(cfgCallback);
        if (cfg == null) {
            return;
        }
        if (version != cfg.getVersion()) {
            return;
        }
        if (!hasAnyUid(oneData, twoData)) {
            return;
        }
        // Stored only after every check passes, so setMinimized re-renders the last accepted data.
        firstData = oneData;
        secondData = twoData;
        ensureMainView();
        refreshPanel(oneData, twoData);

    }

    /**
     * True when either side's params hold a non-zero uid; a side without params counts as uid 0.
     * When both sides are null, it also hides the panel.
     */
    private boolean hasAnyUid(PkExtraParams oneData, PkExtraParams twoData) {
        if (oneData == null && twoData == null) {
            if (panelView != null) {
                panelView.setVisibility(View.GONE);
            }
            return false;
        }
        Map<String, Object> oneParams = null, twoParams = null;
        if (oneData != null) {
            oneParams = oneData.getParams();
        }
        if (twoData != null) {
            twoParams = twoData.getParams();
        }
        long oneUid = 0, twoUid = 0;
        if (oneParams != null) {
            Object uid = oneParams.get("uid");
            if (uid != null) {
                if (uid instanceof Integer) {
                    oneUid = (Integer) uid;
                } else {
                    oneUid = (Long) uid;
                }
            }
        }
        if (twoParams != null) {
            Object uid = twoParams.get("uid");
            if (uid != null) {
                if (uid instanceof Integer) {
                    twoUid = (Integer) uid;
                } else {
                    twoUid = (Long) uid;
                }
            }
        }
        return oneUid != 0 || twoUid != 0;
    }

    /**
     * Close minimizes the panel; more opens the open config's detail URL in a web view and does
     * nothing without an open config.
     */
    @OnClick({R.id.tv_close, R.id.tv_more})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_close:
                setMinimized(true);
                break;
            case R.id.tv_more:
                if (cfg == null || cfg.getOpenConfig() == null) {
                    return;
                }
                String webUrl = cfg.getOpenConfig().getDetailUrl();
                ActivityNavigator.openWebView(panelView.getContext(), webUrl);
                break;
        }
    }

    /**
     * Parses a color; "#RRGGBBAA" style strings are converted to ARGB.
     */
    private int parseColor(String colorString) {
        // Any '#' string whose length is not 7 is read as #RRGGBBAA: "#11223344" gives alpha 0x44
        // and RGB 0x112233, so 0x44112233 in ARGB. Seven-character and non-'#' strings go to
        // Color.parseColor.
        if (colorString.charAt(0) == '#' && colorString.length() != 7) {
            String raw = colorString.substring(1);
            int len = colorString.length();
            int alpha = Integer.parseInt(colorString.substring(len - 2, len), 16);
            long result = Long.parseLong(raw, 16);
            // Shifting right by 8 drops the trailing alpha byte before alpha is placed in the top
            // byte.
            return alpha << 24 | (int) (result >> 8);
        }
        return Color.parseColor(colorString);
    }

    /**
     * Only hides the open panel; stored data, cached drawables and any queued retry remain.
     */
    public void hide() {
        if (panelView != null) {
            panelView.setVisibility(View.GONE);
        }
    }

    /**
     * Delayed retry that reloads the open background; imageCallback posts it while the panel still
     * has no size.
     */
    private class ImageLoadTask implements Runnable {

        private String imageUrl;

        ImageLoadTask(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        @Override
        public void run() {
            ImageLoader2.loadImageWithListener(panelView.getContext(), imageUrl, imageCallback);
        }
    }
}
