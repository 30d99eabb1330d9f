/*
 * A clickable gift button that inflates its layout, binds its two child views with ButterKnife and
 * passes each click on the whole view to a FastGiftListener. setGiftInfo stores the gift, loads
 * its image and makes the view visible. release stops the breathing background and clears the
 * bindings, after which the bound fields are null.
 */
package com.yy.app.velrilor.mimi.gift;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.yy.velrilor.R;
import com.yy.a.velrilor.basesdk.mimi.bean.MimiBabyGiftInfo;
import com.yy.app.velrilor.image.ImageLoader2;
import com.yy.a.velrilor.utils.displayname.DisplayNameUtils;
import com.yy.a.velrilor.widget.BreatheBackGround;

/**
 * @Description: 礼物按钮
 */
public class MimiFastGiftView extends RelativeLayout implements View.OnClickListener {

    @BindView(R.id.fast_gift_breath_bg)
    BreatheBackGround fastGiftBreathBg;
    @BindView(R.id.iv_fast_gift)
    ImageView ivFastGift;

    private FastGiftListener listener;

    private Unbinder unbinder;

    private Context context;

    private MimiBabyGiftInfo giftInfo;

    public MimiFastGiftView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MimiFastGiftView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Inflation has to come before ButterKnife.bind, which looks up the children by id and
        // fails if they are absent.
        LayoutInflater.from(context).inflate(R.layout.layout_mimi_fast_gift_view, this, true);

        setOnClickListener(this);

        unbinder = ButterKnife.bind(this, this);
    }

    public void setListener(FastGiftListener listener) {
        this.listener = listener;
    }

    public void setGiftInfo(MimiBabyGiftInfo info) {
        giftInfo = info;
        // A null info clears the stored gift but leaves the current image and visibility
        // unchanged.
        if (info != null) {
            ImageLoader2.loadGiftImage(context, DisplayNameUtils.getDisplayName(info), ivFastGift);
            setVisibility(VISIBLE);
        }
    }

    public MimiBabyGiftInfo getGiftInfo() {
        return giftInfo;
    }

    public boolean hasGiftInfo() {
        return giftInfo != null;
    }

    public void release() {
        if (fastGiftBreathBg != null) {
            fastGiftBreathBg.cancelAnimations();
        }
        // Calling release a second time throws IllegalStateException from the binding's unbind, so
        // call it only once.
        unbinder.unbind();
    }

    @Override
    public void onClick(View v) {
        if (listener != null)
            listener.onFastGiftClick();
    }

    public interface FastGiftListener {
        void onFastGiftClick();
    }

}
