/*
 * Shows a quick-send gift button whose visibility follows the gift passed to setFastGift, plus a
 * short-lived tip bubble. setFastGift records whether a gift exists and its remaining count, then
 * reveals the view only once the icon bitmap arrives; a null gift hides it at once. showTip swaps
 * the breathing background for the tip and posts hideTipRunnable on the shared handler, which
 * swaps them back after three seconds. Clicks on the inner layout are forwarded to the registered
 * FastGiftClickListener.
 */
package com.yy.app.velrilor.channel.channelpk.gift;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.a.velrilor.basesdk.giftsrv.GiftInfo;
import com.yy.app.velrilor.image.ImageLoader2;
import com.yy.velrilor.R;
import com.yy.velrilor.utils.PkPrefUtil;
import com.yy.a.velrilor.widget.BreatheBackGround;

public class FastGiftView extends RelativeLayout implements View.OnClickListener {

    Context context;
    private RelativeLayout innerLayout;
    private BreatheBackGround breathBackground;
    private ImageView giftImage;
    private LinearLayout tipLayout;
    private TextView tipText;
    /**
     * Set by setFastGift; the bitmap callback reads it so that an icon arriving after the gift was
     * cleared does not make the view visible again.
     */
    public boolean hasFastGift;
    /**
     * Remaining count of the current gift, narrowed from long to int; 0 when there is no gift.
     */
    public int giftCount;
    /**
     * Created in the constructor, so it posts to the looper of the thread that built the view, and
     * hideTipRunnable runs on that thread.
     */
    Handler handler;
    FastGiftClickListener listener;

    public FastGiftView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FastGiftView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        handler = new Handler();
        // Inflates with attachToRoot true, so the findViewById calls below search the children
        // just inflated.
        LayoutInflater.from(context).inflate(R.layout.layout_fast_gift, this, true);
        tipLayout = (LinearLayout) findViewById(R.id.ll_fast_send_tip);
        tipText = (TextView) findViewById(R.id.tv_fast_send_tip);
        breathBackground = (BreatheBackGround) findViewById(R.id.fast_gift_breath_bg);
        innerLayout = (RelativeLayout) findViewById(R.id.rl_fast_gift_inner);
        giftImage = (ImageView) findViewById(R.id.iv_fast_gift);
        // Only the inner layout takes clicks, which is why onClick checks for its id.
        innerLayout.setOnClickListener(this);
    }

    public void setListener(FastGiftClickListener listener) {
        this.listener = listener;
    }

    public void setFastGift(GiftInfo gift) {
        if (gift != null) {
            hasFastGift = true;
            giftCount = (int) gift.getRemainingCount();
            ImageLoader2.loadBitmapCallback(getContext(), gift.getIconUrl(), new ImageLoader2.BitmapCallback() {
                @Override
                public void onBitmap(final Bitmap bitmap) {
                    // The icon load is asynchronous: if setFastGift(null) ran before the bitmap
                    // arrived, the flag is false and the view stays hidden.
                    if (!hasFastGift) return;
                    setVisibility(VISIBLE);
                    giftImage.setImageBitmap(bitmap);
                }
            });
        } else {
            hasFastGift = false;
            giftCount = 0;
            setVisibility(GONE);
        }
    }

    /**
     * Sets the breathing colour and the button background together so both parts always share one
     * theme.
     */
    public void setTheme(boolean purpleTheme) {
        if (purpleTheme) {
            breathBackground.setBreathBgColor(getContext().getResources().getColor(R.color.breath_bg_purple));
            innerLayout.setBackgroundResource(R.drawable.bg_fastgift_purple_selector);
        } else {
            breathBackground.setBreathBgColor(getContext().getResources().getColor(R.color.breath_bg_blue));
            innerLayout.setBackgroundResource(R.drawable.bg_fastgift_blue_selector);
        }
    }

    public void showTip(long pkId, String tip, int background) {
        // Stores the pk id through PkPrefUtil before the tip is shown.
        PkPrefUtil.setFastSendPkId(getContext(), pkId);
        tipLayout.setVisibility(VISIBLE);
        breathBackground.setVisibility(GONE);
        tipLayout.setBackgroundResource(background);
        tipText.setText(tip);
        final Animation left2RightAni = AnimationUtils.loadAnimation(getContext(), R.anim.image_right_in);
        tipText.startAnimation(left2RightAni);
        // Removing the pending hide first restarts the 3000 ms window, so calling showTip twice
        // within three seconds keeps the tip up for three seconds after the last call.
        handler.removeCallbacks(hideTipRunnable);
        handler.postDelayed(hideTipRunnable, 3000);
    }

    Runnable hideTipRunnable = new Runnable() {
        @Override
        public void run() {
            hideTip();
        }
    };

    /**
     * Reverses showTip: the tip layout goes away and the breathing background is shown again.
     */
    private void hideTip() {
        final Animation right2LeftAni = AnimationUtils.loadAnimation(getContext(), R.anim.image_right_out);
        tipLayout.startAnimation(right2LeftAni);
        tipLayout.setVisibility(GONE);
        breathBackground.setVisibility(VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_fast_gift_inner:
                if (listener != null)
                    listener.onFastGiftClick();
                break;
        }
    }

    /**
     * Stops the breathing background's animations; visibility is not changed here.
     */
    public void stopBreathing() {
        if (breathBackground != null)
            breathBackground.cancelAnimations();
    }

    public interface FastGiftClickListener {
        void onFastGiftClick();
    }
}
