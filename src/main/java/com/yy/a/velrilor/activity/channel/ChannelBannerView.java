/*
 * A temporary banner that a caller adds to a container: it slides and fades in from the right,
 * stays for DISPLAY_DURATION_MS, then slides left, fades out and removes itself. setBanner fills
 * in the title and icon. A click on the floating-window icon reports the current live's tid and
 * ssid to the listener. Android's addView rejects a view that already has a parent, so showBanner
 * must not be called again until the banner has been removed.
 */
package com.yy.a.velrilor.activity.channel;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.appmodel.AppModel;
import com.yy.a.appmodel.live.Live;
import com.yy.a.velrilor.R;
import com.yy.velrilor.util.ImageLoader;

public class ChannelBannerView extends RelativeLayout {

    /**
     * Receives the top and sub session ids of the current live when the banner icon is tapped.
     */
    public interface ChannelBannerClickListener {
        public void onChannelBannerClick(long sessionTopId, long sessionSubId);
    }

    /**
     * Delay between the start of the slide-in and the start of the slide-out. The 150 ms entrance
     * runs inside this delay, so the banner sits still for about 6850 ms.
     */
    public static final long DISPLAY_DURATION_MS = 7000L;
    private TextView titleView;
    private ImageView iconView;

    /**
     * May stay null; clicks are then ignored.
     */
    private ChannelBannerClickListener clickListener;

    public void setChannelBannerClickListener(ChannelBannerClickListener l) {
        clickListener = l;
    }

    public ChannelBannerView(Context context) {
        super(context);
        initView(context);
    }

    public ChannelBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.channel_banner, this);
        findViewById(R.id.iv_floating_window).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time, so the ids are those of the live current then; with no live
                // nothing is reported.
                Live live = AppModel.INSTANCE.liveModel().getAnchorInfo().getCurrentLive();
                if (live != null && clickListener != null) {
                    clickListener.onChannelBannerClick(live.tid, live.ssid);
                }
            }
        });
        titleView = (TextView) findViewById(R.id.tv_channel_banner_title);
        iconView = (ImageView) findViewById(R.id.iv_channel_banner_icon);
    }

    /**
     * The banner is added and animated in at once; the handler runs the removal sequence later on
     * that handler's thread.
     */
    public void showBanner(final ViewGroup container, Handler handler) {
        container.addView(this);
        animateIn();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Animation endAnimation = getEndAnimation();
                endAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Removal waits for the end animation to finish so the slide-out stays
                        // visible.
                        container.removeView(ChannelBannerView.this);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                startAnimation(endAnimation);
            }
        }, DISPLAY_DURATION_MS);
    }

    /**
     * X starts one parent width to the right, for example 1080 px in a 1080-px-wide parent, and
     * reaches 0 in 150 ms. The alpha goes from 0 to 1 within the first 50 ms.
     */
    public void animateIn() {
        // Slide in from the right edge of the parent
        TranslateAnimation translateAnimation =
                new TranslateAnimation(Animation.RELATIVE_TO_PARENT, (float) 1.0,
                        Animation.RELATIVE_TO_PARENT, 0,
                        Animation.RELATIVE_TO_SELF, (float) 0,
                        Animation.RELATIVE_TO_SELF, (float) 0);
        translateAnimation.setDuration(150);
        translateAnimation.setFillAfter(true);
        translateAnimation.setInterpolator(new AccelerateInterpolator());

        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(50);
        alphaAnimation.setFillAfter(true);

        // false lets each animation keep its own interpolator: accelerating on the slide, default
        // on the fade.
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(translateAnimation);
        animationSet.addAnimation(alphaAnimation);

        startAnimation(animationSet);
    }

    /**
     * Slides from 0 to one parent width left in 250 ms while the alpha drops to 0 in 150 ms, so
     * the banner is invisible before the slide ends.
     */
    private Animation getEndAnimation() {
        // Translate right to left
        // Fade out
        TranslateAnimation translateAnimation =
                new TranslateAnimation(Animation.RELATIVE_TO_PARENT, (float) 0,
                        Animation.RELATIVE_TO_PARENT, -1,
                        Animation.RELATIVE_TO_SELF, (float) 0,
                        Animation.RELATIVE_TO_SELF, (float) 0);
        translateAnimation.setDuration(250);
        // Fill-after holds the off-screen, transparent state until onAnimationEnd removes the
        // view, so it does not snap back.
        translateAnimation.setFillAfter(true);
        translateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());

        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setDuration(150);
        alphaAnimation.setFillAfter(true);

        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(translateAnimation);
        animationSet.addAnimation(alphaAnimation);
        return animationSet;
    }

    /**
     * Can be called before or after showBanner; the icon is loaded asynchronously by ImageLoader
     * from picUrl.
     */
    public void setBanner(String title, String picUrl) {
        titleView.setText(title);
        ImageLoader.displayBasic(iconView, picUrl);
    }
}
