/*
 * Shows a PK-channel annual ranking panel for two ranked entries, inflating its layout lazily from
 * a ViewStub on the first broadcast that carries both entries. Once registered as an observer,
 * onAnnualActivityBroadcast stores the latest pair, inflates the full view, and has updateViews
 * pick the full or minimized binding from the minimized flag. The fold button switches to a small
 * summary inflated from a second stub, and that summary's cancel icon switches back; each switch
 * rebinds the stored pair. Tapping the root opens the activity web page.
 */
package com.yy.a.velrilor.activity.channel.pk.activity;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.yy.a.appmodel.pk.activity.callback.PkBroadcastCallbacks;
import com.yy.a.appmodel.pk.activity.model.annual.AnnualRankData;
import com.yy.a.velrilor.R;
import com.yy.velrilor.utils.ResourceUtil;
import com.yy.core.velrilor.frameworks.utils.CountFormatter;
import com.yy.velrilor.utils.ActivityNavigator;
import com.yy.androidlib.util.notification.NotificationCenter;

public class AnnualActivityPanel implements PkBroadcastCallbacks.AnnualActivityListener {

    /**
     * Stub for the full panel; once inflated it leaves the view hierarchy, so inflateContent
     * guards on contentView to inflate it exactly once.
     */
    ViewStub viewStub;
    View contentView;
    /**
     * Null until the panel is first minimized; it comes from minViewStub, which is bound from the
     * full content view, so the full view must already be inflated.
     */
    View minContentView;

    @BindView(R.id.img_background)
    ImageView imgBackground;
    @BindView(R.id.tv_stage)
    TextView tvStage;

    @BindView(R.id.tv_nick1)
    TextView tvNick1;
    @BindView(R.id.tv_rank1)
    TextView tvRank1;
    @BindView(R.id.tv_gap1)
    TextView tvGap1;
    @BindView(R.id.tv_gift1)
    TextView tvGift1;
    @BindView(R.id.ll_content1)
    LinearLayout llContent1;

    @BindView(R.id.tv_nick2)
    TextView tvNick2;
    @BindView(R.id.tv_rank2)
    TextView tvRank2;
    @BindView(R.id.tv_gap2)
    TextView tvGap2;
    @BindView(R.id.tv_gift2)
    TextView tvGift2;
    @BindView(R.id.ll_content2)
    LinearLayout llContent2;

    @BindView(R.id.ll_content3)
    LinearLayout llContent3;

    @BindView(R.id.min_viewStub)
    ViewStub minViewStub;

    /**
     * Looked up by hand in inflateMinView; tvMinLine2 is the tv_stage view inside the minimized
     * layout, not the full panel's tvStage.
     */
    TextView tvMinLine1;
    TextView tvMinLine2;

    /**
     * Colors the part before the slash in both star-value texts of bindFullView.
     */
    ForegroundColorSpan highlightSpan = new ForegroundColorSpan(Color.parseColor("#F88EFF"));

    /**
     * Selects which binding updateViews runs; only toggleMinView changes it.
     */
    boolean minimized = false;

    /**
     * Last pair from a broadcast, kept so a layout toggle can rebind at once; both stay null until
     * the first complete broadcast.
     */
    AnnualRankData firstData;
    AnnualRankData secondData;

    public AnnualActivityPanel(ViewStub viewStub) {
        this.viewStub = viewStub;
    }

    /**
     * Adds this panel as an observer so ranking updates reach onAnnualActivityBroadcast;
     * unregisterObserver removes it again.
     */
    public void registerObserver() {
        NotificationCenter.INSTANCE.addObserver(this);
    }

    public void unregisterObserver() {
        NotificationCenter.INSTANCE.removeObserver(this);
    }

    /**
     * Inflates the full panel and binds the annotated fields and click handlers to it; once
     * contentView is set, later calls do nothing.
     */
    private void inflateContent() {
        if (contentView == null) {
            contentView = viewStub.inflate();
            ButterKnife.bind(this, contentView);
        }
    }

    /**
     * Inflates the minimized layout on the first toggle and wires its cancel icon to restore the
     * full panel.
     */
    private void inflateMinView() {
        if (minContentView == null) {
            minContentView = minViewStub.inflate();
            tvMinLine1 = (TextView) minContentView.findViewById(R.id.tv_line1);
            tvMinLine2 = (TextView) minContentView.findViewById(R.id.tv_stage);
            minContentView.findViewById(R.id.iv_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleMinView(false);
                }
            });
        }
    }

    /**
     * The minimized layout shows only the first entry's stage and nomination counts, so secondData
     * is used just for the full view.
     */
    private void updateViews(AnnualRankData firstData, AnnualRankData secondData) {
        if (minimized) {
            bindMinView(firstData);
        } else  {
            bindFullView(firstData, secondData);
        }
    }

    /**
     * The first line is the stage text and the nomination text, each formatted from resources,
     * joined by two spaces.
     */
    private void bindFullView(AnnualRankData firstData, AnnualRankData secondData) {
        int stage = firstData.stage;
        int nominatedForCount3 = firstData.nominatedCount;
        int nominatedForCount1000 = firstData.nominatedTotal;

        String line1 = ResourceUtil.getFormattedString(R.string.annual_star, stage) + "  " + ResourceUtil.getFormattedString(R.string.nominated_for, nominatedForCount3, nominatedForCount1000);
        tvStage.setText(line1);

        tvNick1.setText(firstData.nick);
        // The rank is followed by its detail in full-width parentheses.
        tvRank1.setText(firstData.rank + "（" + firstData.rankDetail + "）");

        tvGap1.setText(CountFormatter.formatCount(firstData.gap, 0));

        // highlight the part before '/'
        String v1String = ResourceUtil.getFormattedString(R.string.strStar_value, firstData.starValue, firstData.starTarget);
        // Only the text before the first slash is highlighted; for example, if the formatted text
        // were "120/500", index is 3 and the span covers "120".
        SpannableString ss = new SpannableString(v1String);
        int index = v1String.indexOf('/');
        ss.setSpan(highlightSpan, 0, index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        tvGift1.setText(ss);

        tvNick2.setText(secondData.nick);
        tvRank2.setText(secondData.rank + "（" + secondData.rankDetail + "）");

        tvGap2.setText(CountFormatter.formatCount(secondData.gap, 0));

        // Same formatting and highlighting as for the first entry, applied to the second.
        String v2String = ResourceUtil.getFormattedString(R.string.strStar_value, secondData.starValue, secondData.starTarget);
        SpannableString ss2 = new SpannableString(v2String);
        int index2 = v2String.indexOf('/');
        ss2.setSpan(highlightSpan, 0, index2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        tvGift2.setText(ss2);

    }

    /**
     * Splits the full panel's combined stage line across the two minimized lines.
     */
    private void bindMinView(AnnualRankData firstData) {
        int stage = firstData.stage;
        int nominatedForCount3 = firstData.nominatedCount;
        int nominatedForCount1000 = firstData.nominatedTotal;

        tvMinLine1.setText(ResourceUtil.getFormattedString(R.string.annual_star, stage));
        tvMinLine2.setText(ResourceUtil.getFormattedString(R.string.nominated_for, nominatedForCount3, nominatedForCount1000));
    }

    /**
     * Minimizing hides the background and the three content rows and shows the small layout;
     * restoring does the opposite.
     */
    private void toggleMinView(boolean minimized) {
        imgBackground.setVisibility(minimized ? View.GONE : View.VISIBLE);
        llContent1.setVisibility(minimized ? View.GONE : View.VISIBLE);
        llContent2.setVisibility(minimized ? View.GONE : View.VISIBLE);
        llContent3.setVisibility(minimized ? View.GONE : View.VISIBLE);

        // Inflated even when restoring, so minContentView is never null when its visibility is set
        // below.
        inflateMinView();
        minContentView.setVisibility(minimized ? View.VISIBLE : View.GONE);

        // The flag is stored before rebinding so updateViews binds the layout just made visible;
        // without a stored pair, nothing is rebound.
        this.minimized = minimized;
        if (firstData != null && secondData != null) {
            updateViews(firstData, secondData);
        }
    }

    @Override
    public void onAnnualActivityBroadcast(AnnualRankData firstData, AnnualRankData secondData, int newSecondPk) {

        // both ranks are needed to bind the views
        if (firstData == null || secondData == null) {
            return;
        }

        // Stored before inflating so a later toggle can rebind this same pair.
        this.firstData = firstData;
        this.secondData = secondData;

        // The view is created by the first complete broadcast; until then, the panel stays
        // uninflated.
        inflateContent();

        updateViews(firstData, secondData);
    }

    /**
     * Handles the fold button and the root row, both wired when the full view is bound.
     */
    @OnClick({R.id.tv_fold, R.id.ll_root})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_fold:
                toggleMinView(true);
                break;
            case R.id.ll_root:
                // Opens the activity page in a web view, using the inflated content's context.
                ActivityNavigator.openWebView(contentView.getContext(), "https://viphd.example/mpages/m1710star/");
                break;
        }
    }

}
