/*
 * Plays one of two SVGA animations for a finished combat and, for a victory, fills in and reveals
 * the winner card. playAceAnimation only loads the ace animation. playVictoryAnimation first binds
 * the anchor and up to three fans, then loads the victory animation. SvgaLoader calls back into
 * this view: at frame 40 or later of the victory run, the card is shown and an auto-hide is
 * scheduled three seconds later. The end of the ace run posts the auto-hide at once. The auto-hide
 * resets combat state on the view model, restores placeholder views and stops the animation.
 */
package com.yy.a.velrilor.channel.channelmultipk.pkplugins;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.opensource.svgaplayer.SVGAImageView;
import com.yy.velrilor.R;
import com.yy.app.velrilor.basesdk.pk.bean.MultiPkCombatResultInfo;
import com.yy.a.velrilor.channel.channelmultipk.pkviewmodel.MultiPkViewModel;
import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.a.velrilor.svga.loader.SvgaLoader;
import com.yy.velrilor.utils.ResourceUtil;
import com.yy.a.velrilor.widget.UserHeadView;

/**
 * Result popup that plays the ace or victory animation and shows the top anchor with its top supporters.
 */
public class MultiPkCombatResultView extends ConstraintLayout implements SvgaLoader.Callback {

    @BindView(R.id.svga_view)
    SVGAImageView svgaView;
    @BindView(R.id.iv_anchor_head)
    UserHeadView ivAnchorHead;
    @BindView(R.id.tv_anchor_nick)
    TextView tvAnchorNick;
    @BindView(R.id.tv_anchor_total_pk_value)
    TextView tvAnchorTotalPkValue;
    @BindView(R.id.ll_anchor_info_area)
    LinearLayout llAnchorInfoArea;
    @BindView(R.id.cl_anchor_info_area)
    ConstraintLayout clAnchorInfoArea;
    @BindView(R.id.iv_audience_1_logo)
    UserHeadView ivAudience1Logo;
    @BindView(R.id.tv_audience_1_nick)
    TextView tvAudience1Nick;
    @BindView(R.id.tv_audience_1_support_value)
    TextView tvAudience1SupportValue;
    @BindView(R.id.ll_audience_info_area_1)
    LinearLayout llAudienceInfoArea1;
    @BindView(R.id.iv_audience_2_logo)
    UserHeadView ivAudience2Logo;
    @BindView(R.id.tv_audience_2_nick)
    TextView tvAudience2Nick;
    @BindView(R.id.tv_audience_2_support_value)
    TextView tvAudience2SupportValue;
    @BindView(R.id.ll_audience_info_area_2)
    LinearLayout llAudienceInfoArea2;
    @BindView(R.id.iv_audience_3_logo)
    UserHeadView ivAudience3Logo;
    @BindView(R.id.tv_audience_3_nick)
    TextView tvAudience3Nick;
    @BindView(R.id.tv_audience_3_support_value)
    TextView tvAudience3SupportValue;
    @BindView(R.id.ll_audience_info_area_3)
    LinearLayout llAudienceInfoArea3;
    @BindView(R.id.cl_top_audience_list)
    LinearLayout clTopAudienceList;

    private MultiPkViewModel viewModel;
    private SvgaLoader svgaHelper;
    /**
     * Bound to the main looper, so the auto-hide runs on the UI thread whichever thread posts it.
     */
    private Handler handler = new Handler(
            Looper.getMainLooper()
    );
    /**
     * Shared by both animations, and removed before each post, so at most one run is pending.
     * viewModel is null until setViewModel runs, and the views are null after unbind, which is why
     * each step is guarded.
     */
    private Runnable autoHideRunnable = new Runnable() {
        @Override
        public void run() {
            if (viewModel != null) {
                viewModel.resetCombatState();
            }

            if (clAnchorInfoArea != null && clTopAudienceList != null) {
                resetViews();
            }

            if (svgaView != null) {
                svgaView.stopAnimation(true);
            }
        }
    };

    /**
     * The anchor last passed to playVictoryAnimation; bindAnchor reads it.
     */
    private MultiPkCombatResultInfo.Anchor topAnchor;

    public MultiPkCombatResultView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiPkCombatResultView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.layout_multi_pk_combat_result_view, this, true);
        ButterKnife.bind(this, this);

        // The loader is built after ButterKnife.bind so that svgaView is already set, and this
        // view receives its callbacks.
        this.svgaHelper = new SvgaLoader(this.svgaView, context, 6);
        this.svgaHelper.setCallback(this);

        // Starts with the card hidden and the fan slots showing placeholders.
        resetViews();
    }

    public void setViewModel(MultiPkViewModel viewModel) {
        this.viewModel = viewModel;
    }

    /**
     * Plays the ace animation without touching anchor data, so the card stays hidden. onFinished
     * then posts the auto-hide.
     */
    public void playAceAnimation() {
        if (this.svgaView == null || this.svgaHelper == null) {
            return;
        }

        if (this.svgaView.isAnimating()) {
            this.svgaView.stopAnimation();
        }

        this.svgaHelper.loadFromUrlString("svga/multi_pk_result_ace.svga", "Ace", 1);
    }

    /**
     * Binds the anchor before loading, so the card already holds its data when onProgress reveals
     * it.
     */
    public void playVictoryAnimation(MultiPkCombatResultInfo.Anchor topAnchor) {
        if (this.svgaView == null || this.svgaHelper == null) {
            return;
        }

        if (this.svgaView.isAnimating()) {
            this.svgaView.stopAnimation();
        }

        this.topAnchor = topAnchor;
        bindAnchor();

        this.svgaHelper.loadFromUrlString("svga/multi_pk_result_victory.svga", "Victory", 1);
    }

    /**
     * Restores the idle look: both areas invisible, default heads, an empty nick, a PK value of 0,
     * and a placeholder nick with hidden support in each fan slot. onProgress relies on the
     * invisible card to reveal it once per victory run. The views must be bound; the only callers
     * are the constructor and the guarded auto-hide.
     */
    private void resetViews() {
        this.clAnchorInfoArea.setVisibility(INVISIBLE);
        this.clTopAudienceList.setVisibility(INVISIBLE);

        this.ivAnchorHead.showDefaultHead();
        this.tvAnchorNick.setText("");
        this.tvAnchorTotalPkValue.setText(buildPkValueText(0));

        this.ivAudience1Logo.showDefaultHead();
        this.tvAudience1Nick.setText("虚位以待");
        this.tvAudience1SupportValue.setVisibility(GONE);
        this.tvAudience1SupportValue.setText(buildSupportText(0));

        this.ivAudience2Logo.showDefaultHead();
        this.tvAudience2Nick.setText("虚位以待");
        this.tvAudience2SupportValue.setVisibility(GONE);
        this.tvAudience2SupportValue.setText(buildSupportText(0));

        this.ivAudience3Logo.showDefaultHead();
        this.tvAudience3Nick.setText("虚位以待");
        this.tvAudience3SupportValue.setVisibility(GONE);
        this.tvAudience3SupportValue.setText(buildSupportText(0));
    }

    /**
     * Colours the text from index 6 to the end white. For support 2500 the string has 11
     * characters, so indices 6 to 10 are coloured.
     */
    private Spannable buildPkValueText(long support) {
        String supportValue = "本场PK值: " + support;
        SpannableStringBuilder ssb = new SpannableStringBuilder(supportValue);
        int start = 6;
        int end = supportValue.length();
        ForegroundColorSpan fcs = new ForegroundColorSpan(ResourceUtil.getColor2(R.color.white));
        ssb.setSpan(fcs, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ssb;
    }

    /**
     * Colours the text from index 2 to the end white. For support 300 the string has 6 characters,
     * so indices 2 to 5 are coloured.
     */
    private Spannable buildSupportText(long support) {
        String supportValue = "贡献:" + support;
        SpannableStringBuilder ssb = new SpannableStringBuilder(supportValue);
        int start = 2;
        int end = supportValue.length();
        ForegroundColorSpan fcs = new ForegroundColorSpan(ResourceUtil.getColor2(R.color.white));
        ssb.setSpan(fcs, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ssb;
    }

    /**
     * Nothing needs doing when an animation starts.
     */
    @Override
    public void onStart(Object tag) {}

    @Override
    public void onFinished(Object tag, int round) {
        if ("Ace".equals((String) tag)) {
            this.handler.removeCallbacks(autoHideRunnable);
            this.handler.post(autoHideRunnable);
        }
    }

    @Override
    public void onProgress(int frame, double percentage, Object tag) {
        Logger.debug("MultiPkCombatResult", "frame = %d", frame);

        // The visibility check makes only the first frame at or past 40 reveal the card and start
        // the timer. Later frames see the card visible and do nothing until resetViews hides it
        // again.
        if ("Victory".equals((String) tag) && frame >= 40) {
            if (this.clAnchorInfoArea != null) {
                if (this.clAnchorInfoArea.getVisibility() == INVISIBLE) {
                    showAnchorArea();
                }
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops a pending auto-hide so it cannot reset the view model or touch views after the
        // view leaves the window.
        super.onDetachedFromWindow();
        if (this.handler != null) {
            this.handler.removeCallbacks(autoHideRunnable);
        }
    }

    /**
     * Reveals the anchor card and the fan list together, replacing any pending auto-hide with one
     * that runs 3000 ms from now.
     */
    private void showAnchorArea() {
        this.clAnchorInfoArea.setVisibility(VISIBLE);
        this.clTopAudienceList.setVisibility(VISIBLE);

        this.handler.removeCallbacks(autoHideRunnable);
        this.handler.postDelayed(autoHideRunnable, 3000); // Hide after three seconds.
    }

    /**
     * Does nothing without a topAnchor. Fan slots past the end of fansList keep whatever
     * resetViews or an earlier bind left in them.
     */
    private void bindAnchor() {
        if (this.topAnchor != null) {
            this.ivAnchorHead.setUid(this.topAnchor.uid);
            this.tvAnchorNick.setText(this.topAnchor.nick);
            this.tvAnchorTotalPkValue.setText(buildPkValueText(this.topAnchor.support));

            if (CollectionUtils.isEmpty(this.topAnchor.fansList)) {
                return;
            }

            for (int i = 0; i < this.topAnchor.fansList.size(); i++) {
                MultiPkCombatResultInfo.Fans fans = this.topAnchor.fansList.get(i);
                bindAudience(fans, i);
            }
        }
    }

    /**
     * List indices 0, 1 and 2 fill slots 1, 2 and 3 and make their support text visible; higher
     * indices are ignored.
     */
    private void bindAudience(MultiPkCombatResultInfo.Fans fans, int index) {
        switch (index) {
            case 0:
                this.ivAudience1Logo.setUid(fans.uid);
                this.tvAudience1Nick.setText(fans.nick);
                this.tvAudience1SupportValue.setVisibility(VISIBLE);
                this.tvAudience1SupportValue.setText(buildSupportText(fans.support));
                break;

            case 1:
                this.ivAudience2Logo.setUid(fans.uid);
                this.tvAudience2Nick.setText(fans.nick);
                this.tvAudience2SupportValue.setVisibility(VISIBLE);
                this.tvAudience2SupportValue.setText(buildSupportText(fans.support));
                break;

            case 2:
                this.ivAudience3Logo.setUid(fans.uid);
                this.tvAudience3Nick.setText(fans.nick);
                this.tvAudience3SupportValue.setVisibility(VISIBLE);
                this.tvAudience3SupportValue.setText(buildSupportText(fans.support));
                break;

            default: // Only three audience slots are shown.
                break;
        }
    }

}
