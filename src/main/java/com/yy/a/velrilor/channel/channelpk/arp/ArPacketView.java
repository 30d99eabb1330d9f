/*
 * Drives one inflated packet panel through three display phases chosen from the status in each
 * ARPacketInfo passed to updateProgress: a collecting phase with a progress cover and cartoon
 * image, a timed phase with a per-second countdown, and a completed phase with a finishing image.
 * The showMode field records the current phase so visibilities are switched only on a change.
 * aimsPerUrl, remainingSeconds, timerRunning and tipsShown are shared between the update calls,
 * the countdown callbacks and the delayed hide posts on the handler. Position 1 mirrors the layout
 * toward the right edge at construction, and alignTop or alignBottom repositions the root inside a
 * RelativeLayout parent; release stops pending posts and the countdown.
 */
package com.yy.a.velrilor.channel.channelpk.arp;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.yy.velrilor.R;
import com.yy.a.velrilor.basesdk.pk.arp.ARPacketInfo;
import com.yy.app.velrilor.basesdk.pk.bean.ARPConfig;
import com.yy.core.velrilor.frameworks.utils.ScreenUtils;
import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
import com.yy.app.velrilor.image.ImageLoader2;

public class ArPacketView {
    private View rootView;
    /**
     * 0 keeps the inflated left-side layout and 1 mirrors it; any other value skips the mirroring
     * and makes both align methods do nothing.
     */
    private int position = 0;
    private ARPConfig config;

    @BindView(R.id.left_tips_view)
    TextView topTips;

    @BindView(R.id.left_cartoon_view)
    ImageView centerCartoon;

    @BindView(R.id.left_process_bar_cover)
    View processBarCover;

    @BindView(R.id.left_process_bar_0)
    ImageView processBar;

    @BindView(R.id.left_collect_text)
    TextView collectedTips;

    @BindView(R.id.left_click_tips_text)
    TextView clickTips;

    @BindView(R.id.left_process_bar_bg)
    View bgProcessBar;

    @BindView(R.id.img_complete)
    ImageView imgComplete;

    private CountDownTimer countDownTimer;
    /**
     * Seconds left in the timed phase; updateStartMode overwrites it on each call and the running
     * countdown reads and decrements it, so a new mBuffTime retimes a countdown already in
     * progress.
     */
    private int remainingSeconds = 0;

    /**
     * The no-argument constructor binds this handler to the constructing thread's looper, so the
     * delayed hides run on whichever thread built the view.
     */
    private Handler handler = new Handler();

    /**
     * Set by the first begin-mode update and never cleared, so the tip text and its five-second
     * auto hide are applied only once per instance.
     */
    private boolean tipsShown = false;
    private boolean timerRunning = false;
    /**
     * Target count per cartoon image, recomputed on every updateProgress; for example mCurAims 20
     * over four urls gives 5.0.
     */
    private double aimsPerUrl;

    /**
     * Starts as BEGIN_MODE without showBeginMode having run, so the first begin-mode update leaves
     * the widget visibilities as inflated.
     */
    private ShowMode showMode = ShowMode.BEGIN_MODE;

    private enum ShowMode {
        BEGIN_MODE,
        START_MODE,
        END_MODE
    }

    public ArPacketView(int position, ARPConfig config, ViewStub stub) {
        // Inflation must come before binding, and binding before initConstraints, which reads
        // clickTips and centerCartoon; a ViewStub can be inflated only once, so each stub backs
        // one instance.
        this.rootView = stub.inflate();
        this.position = position;
        this.config = config;
        ButterKnife.bind(this, rootView);
        initConstraints();
    }

    private void initConstraints() {
        if(position == 1){
            //1, 右页, 调整部分UI 成左右对称布局
            ConstraintSet set = new ConstraintSet();
            set.clone((ConstraintLayout) rootView);
            // Each START constraint is cleared before the END one is connected, so the view is
            // anchored by its end side alone rather than held between both sides.
            set.clear(R.id.left_tips_view, ConstraintSet.START);
            set.connect(R.id.left_tips_view, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
            set.clear(R.id.left_cartoon_view, ConstraintSet.START);
            set.connect(R.id.left_cartoon_view, ConstraintSet.END, R.id.left_tips_view, ConstraintSet.END);
            set.clear(R.id.left_process_bar_bg, ConstraintSet.START);
            set.connect(R.id.left_process_bar_bg, ConstraintSet.END, R.id.left_tips_view, ConstraintSet.END);
            set.clear(R.id.left_click_tips_text, ConstraintSet.START);
            // Places the tip bubble left of the cartoon image, its end tied to the image's start
            // with a 10 pixel gap.
            set.connect(R.id.left_click_tips_text, ConstraintSet.END, R.id.left_cartoon_view, ConstraintSet.START, 10);
            set.clear(R.id.img_complete, ConstraintSet.START);
            set.connect(R.id.img_complete, ConstraintSet.END, R.id.left_tips_view, ConstraintSet.END);
            set.applyTo((ConstraintLayout) rootView);

            int paddingTB = ScreenUtils.dpToPx(rootView.getContext(), 7);
            int paddingLeft = ScreenUtils.dpToPx(rootView.getContext(), 6);
            int paddingRight = ScreenUtils.dpToPx(rootView.getContext(), 9);
            // Padding is set in code as 6 dp left, 9 dp right and 7 dp top and bottom, each
            // converted to pixels for the current density.
            clickTips.setPadding(paddingLeft, paddingTB, paddingRight, paddingTB);

            int imgRightMargin = ScreenUtils.dpToPx(rootView.getContext(), 6);
            ((ConstraintLayout.LayoutParams)centerCartoon.getLayoutParams()).rightMargin = imgRightMargin;

            // The mirrored bubble background is delivered through the callback rather than
            // returned, and is applied to clickTips when the bitmap arrives.
            ImageLoader2.loadResourceBitmap(rootView.getContext(), R.drawable.bg_ar_packet_click_tips,
                    new ImageLoader2.BitmapCallback() {
                @Override
                public void onBitmap(Bitmap bitmap) {
                    clickTips.setBackgroundDrawable(new BitmapDrawable(bitmap));
                }
            });
        }
    }

    /**
     * Shows the bar, its cover and the counter, switches the bar background to the collecting
     * style and hides the completion image; the tip bubble's visibility is left untouched.
     */
    private void showBeginMode(){
        showMode = ShowMode.BEGIN_MODE;
        topTips.setVisibility(View.INVISIBLE);
        centerCartoon.setVisibility(View.VISIBLE);
        bgProcessBar.setVisibility(View.VISIBLE);
        processBar.setVisibility(View.VISIBLE);
        processBarCover.setVisibility(View.VISIBLE);
        collectedTips.setVisibility(View.VISIBLE);
        bgProcessBar.setBackgroundResource(R.drawable.bg_ar_packet_process_bar);
        imgComplete.setVisibility(View.GONE);
    }

    /**
     * Hides the bar and its cover but keeps the bar background in the timed style; topTips carries
     * the count and collectedTips is left for the countdown text.
     */
    private void showStartMode(){
        showMode = ShowMode.START_MODE;
        topTips.setVisibility(View.VISIBLE);
        centerCartoon.setVisibility(View.VISIBLE);
        bgProcessBar.setVisibility(View.VISIBLE);
        processBar.setVisibility(View.GONE);
        processBarCover.setVisibility(View.GONE);
        collectedTips.setVisibility(View.VISIBLE);
        bgProcessBar.setBackgroundResource(R.drawable.bg_start_ar_packet_process_bar);
        imgComplete.setVisibility(View.GONE);
    }

    /**
     * Hides every widget except the completion image, including the tip bubble, which neither
     * other phase method makes visible again; only a later tap can.
     */
    private void showEndMode(){
        showMode = ShowMode.END_MODE;
        topTips.setVisibility(View.INVISIBLE);
        bgProcessBar.setVisibility(View.GONE);
        processBar.setVisibility(View.GONE);
        processBarCover.setVisibility(View.GONE);
        collectedTips.setVisibility(View.GONE);
        centerCartoon.setVisibility(View.GONE);
        clickTips.setVisibility(View.GONE);
        imgComplete.setVisibility(View.VISIBLE);
    }

    public void updateProgress(ARPacketInfo info){
        // Any update re-shows a panel that hide() made GONE.
        if(rootView.getVisibility() == View.GONE) {
            show();
        }

        // Double division keeps fractions, so 10 aims over 4 urls gives 2.5; with an empty url
        // list the result is infinite or NaN, which later casts to index 0, and the size check
        // then skips the image.
        aimsPerUrl = (double) info.mCurAims / CollectionUtils.size(config.urls);

        // Status 0 or 1 counts only while the goal is unmet, and status 3 ends; any other
        // combination, such as status 2 or a met goal, changes nothing beyond showing the root.
        if(info.status == 0 && info.mCurCollected < info.mCurAims){
            updateBeginMode(info);
        }else if(info.status == 1 && info.mCurCollected < info.mCurAims) {
            updateStartMode(info);
        }else if(info.status == 3){
            showEndResult();
        }
    }

    public void show(){
        rootView.setVisibility(View.VISIBLE);
    }

    public void hide(){
        rootView.setVisibility(View.GONE);
    }

    public void updateBeginMode(final ARPacketInfo info){
        if(showMode != ShowMode.BEGIN_MODE){
            showBeginMode();
        }

        // A countdown that is already running is cancelled and its flag reset.
        if(countDownTimer != null) countDownTimer.cancel();
        timerRunning = false;
        String show = info.mCurCollected + "/" + info.mCurAims;
        collectedTips.setText(show);

        // Picks the cartoon frame by progress: with aimsPerUrl 5.0, 12 collected gives index 2,
        // the third url; because collected stays below aims on this path, the index stays below
        // the url count.
        int index = (int) ((double)info.mCurCollected / aimsPerUrl);
        if(CollectionUtils.size(config.urls) > index) {
            ImageLoader2.loadImageWithPlaceholders(rootView.getContext(), config.urls.get(index), centerCartoon,
                    R.drawable.bg_ar_packet_11, R.drawable.bg_ar_packet_11);
        }

        // count process.
        int left = (int) (processBar.getWidth() * (1f - (float) info.mCurCollected / (float) info.mCurAims));
        // left is the cover width for the unfilled share: a bar width of 200 with 5 of 20
        // collected gives 150; a zero width before layout, or zero progress (left equal to the
        // width), leaves the cover unchanged.
        if (left > 0 && left < processBar.getWidth()) {
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) processBarCover.getLayoutParams();
            params.width = left;
            processBarCover.setLayoutParams(params);
        }
        if(!tipsShown){
            tipsShown = true;
            // String.replace swaps every N in the configured tip text for mTipsNum, not only the
            // first.
            clickTips.setText(config.showTips.replace("N", info.mTipsNum + ""));
            // The auto hide goes on the shared handler, so a tap that clears the handler cancels
            // it as well.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    clickTips.setVisibility(View.GONE);
                }
            }, 5000);
        }
    }

    public void updateStartMode(final ARPacketInfo info){
        if(showMode != ShowMode.START_MODE){
            showStartMode();
        }

        String show = info.mCurCollected + "/" + info.mCurAims;
        topTips.setText(show);

        // Assigned before the guards so that a countdown that is already running picks up the new
        // value on its next tick.
        this.remainingSeconds = info.mBuffTime;
        // Cancels only an existing timer; with no timer yet and zero seconds, execution continues
        // and the new timer stops itself on its first tick.
        if(remainingSeconds <= 0 && this.countDownTimer != null){
            countDownTimer.cancel();
            this.timerRunning = false;
            return;
        }

        // Repeated status-1 updates reuse the single running timer instead of stacking new ones.
        if(this.timerRunning) return;
        this.timerRunning = true;

        // The Integer.MAX_VALUE millisecond span keeps the timer from ending by itself, so
        // remainingSeconds decides when it stops; with mBuffTime 3 the ticks show 2s, 1s and 0s,
        // and the next tick cancels.
        this.countDownTimer = new CountDownTimer( 2147483647L, 1000) {
            @Override
            public void onTick(long l) {
                if(remainingSeconds <= 0){
                    cancel();
                    timerRunning = false;
                    return;
                }
                String show = --remainingSeconds +"s";
                collectedTips.setText(show);
            }

            @Override
            public void onFinish() {
                timerRunning = false;
            }
        };
        countDownTimer.start();
    }

    public void showEndResult(){
        if(showMode != ShowMode.END_MODE){
            showEndMode();
        }

        this.timerRunning = false;
        // bgComplete is loaded on every end update, not only on the phase change.
        ImageLoader2.loadPlainImage(rootView.getContext(), config.bgComplete, imgComplete);
    }

    public void release(){
        // Passing null removes every pending post on this handler, including both kinds of tip
        // auto hide.
        handler.removeCallbacksAndMessages(null);
        if(countDownTimer != null) countDownTimer.cancel();
    }

    public void alignTop() {
        // Pins the root to the parent's top on the panel's own side with a 10 dp side margin; a
        // rule value of 0 removes the bottom rule and -1 equals RelativeLayout.TRUE, and the cast
        // requires a RelativeLayout parent.
        int top = ScreenUtils.dpToPx(10);
        if (position == 0) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.rootView.getLayoutParams();
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
            params.leftMargin = top;
            rootView.setLayoutParams(params);

        } else if (position == 1) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.rootView.getLayoutParams();
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
            params.rightMargin = top;
            rootView.setLayoutParams(params);
        }
    }

    public void alignBottom() {
        // Reverses alignTop: the bottom rule is set and the top rule removed, with 20 dp above the
        // bottom and 10 dp from the side.
        int bottom = ScreenUtils.dpToPx(20);
        int side = ScreenUtils.dpToPx(10);
        if (position == 0) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rootView.getLayoutParams();
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            params.bottomMargin = bottom;
            params.leftMargin = side;
            rootView.setLayoutParams(params);

        } else if (position == 1) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rootView.getLayoutParams();
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            params.bottomMargin = bottom;
            params.rightMargin = side;
            rootView.setLayoutParams(params);
        }
    }

    /**
     * Taps are ignored once the panel is complete; otherwise the tip bubble toggles, and showing
     * it schedules a five-second hide.
     */
    @OnClick(R.id.left_cartoon_view)
    public void onClick(){
        if(showMode == ShowMode.END_MODE) return;
        if(clickTips.getVisibility() == View.VISIBLE){
            clickTips.setVisibility(View.GONE);
            // Clears every pending post, so an earlier scheduled hide cannot fire after a manual
            // hide.
            handler.removeCallbacksAndMessages(null);

        }else{
            clickTips.setVisibility(View.VISIBLE);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    clickTips.setVisibility(View.GONE);
                }
            }, 5000);
        }
    }
}
