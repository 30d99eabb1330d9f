/*
 * Hosts one SVGA view and a text label and plays animations through a SvgaLoader built with a
 * loops value of 0. Attach, show and detach follow the same rules as MimiSvgaContainer. When an
 * item starts, the box is sized from one of three tag types: an SvgaLabel gives width, height and
 * label text directly, while a GiftInfo or GiftInfo.GiftTimeItem gives a URL-style string that
 * holds the size in its query. The label is shown only for SvgaLabel items, and it is hidden when
 * an SvgaLabel or GiftInfo item finishes.
 */
package com.yy.a.velrilor.svga.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.opensource.svgaplayer.SVGAImageView;
import com.yy.velrilor.R;
import com.yy.a.velrilor.basesdk.giftsrv.GiftInfo;
import com.yy.core.velrilor.frameworks.utils.ScreenUtils;
import com.yy.a.velrilor.svga.loader.SvgaLoader;
import com.yy.a.velrilor.svga.loader.SvgaUrlParser;
import com.yy.a.velrilor.svga.model.SvgaLabel;

public class PkSvgaContainer extends RelativeLayout implements SvgaLoader.Callback {
    @BindView(R.id.pk_big_gift_animation)
    SVGAImageView pkBigGiftAnimation;

    @BindView(R.id.tv_act)
    TextView tvAct;

    @BindView(R.id.rl_big_gift_or_act)
    RelativeLayout rlBigGiftOrAct;
    Context context;
    Unbinder unbinder;
    private SvgaLoader svgaLoader;
    private boolean attached = false;
    private View rootView;
    private int width;
    private int height;

    public PkSvgaContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PkSvgaContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_pk_svga_container, this, true);
        unbinder = ButterKnife.bind(this, rootView);
        setupLoader();
    }

    private void setupLoader() {
        // The 0 only comes back through onFinished, which does not use it.
        svgaLoader = new SvgaLoader(pkBigGiftAnimation, context, 0);
        svgaLoader.setCallback(this);
    }

    /**
     * A request made while detached is dropped, not deferred.
     */
    public void show(String url, Object tag, int priority) {
        if (attached) {
            svgaLoader.loadUrl(url, tag, priority);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // After a detach the fields were cleared, so they are bound again to the same inflated
        // views.
        if (unbinder == null) {
            unbinder = ButterKnife.bind(this, rootView);
        }
        attached = true;
    }

    /**
     * Applies the same sizing rule as MimiSvgaContainer, but a 0 result falls back to 900 px,
     * which becomes 300 px in landscape. For example, a size of 400×600 gives dpToPx(200) by
     * dpToPx(300).
     */
    private void updateLayout(int width, int height) {
        this.width = width;
        this.height = height;
        if (rlBigGiftOrAct == null) {
            return;
        }
        LayoutParams params = (LayoutParams) rlBigGiftOrAct.getLayoutParams();
        params.width = ScreenUtils.dpToPx(width / 2);
        if(params.width == 0) {
            params.width = 900;
        }
        params.height = ScreenUtils.dpToPx(height / 2);
        if(params.height == 0) {
            params.height = 900;
        }
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            params.width = params.width / 3;
            params.height = params.height / 3;
        }
        int statusBarHeight = 0;
        int resourceId = getContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
        // If status_bar_height is not found, the id is 0 and the status bar counts as 0.
        if (resourceId > 0) {
            statusBarHeight = getContext().getResources().getDimensionPixelSize(resourceId);
        }

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            params.topMargin = ScreenUtils.getScreenHeight(getContext()) - params.height - statusBarHeight;
        } else {
            params.topMargin = ScreenUtils.getScreenHeight(getContext()) - params.height - ScreenUtils.dpToPx(45) - statusBarHeight;
        }
        rlBigGiftOrAct.setLayoutParams(params);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateLayout(width, height);
    }

    @Override
    public void onStart(Object tag) {
        if (!attached || getContext() == null) {
            return;
        }

        // An SvgaLabel carries its size directly, with no URL to parse.
        if (tag instanceof SvgaLabel) {
            SvgaLabel svgaLabel = (SvgaLabel) tag;
            int urlWidth = svgaLabel.getWidth();
            int urlHeight = svgaLabel.getHeight();
            if (width == 0 || height == 0 || width != urlWidth || height != urlHeight) {
                updateLayout(urlWidth, urlHeight);
            }
            tvAct.setVisibility(View.VISIBLE);
            // getText must not be null here, because its length is read. Text longer than 27
            // characters drops to two lines at size 8, and shorter text stays on one line at size
            // 12; setTextSize with a bare number uses scaled pixels.
            if(svgaLabel.getText().length() > 27){
                tvAct.setMaxLines(2);
                tvAct.setTextSize(8);
            }else {
                tvAct.setMaxLines(1);
                tvAct.setTextSize(12);
            }
            tvAct.setText(svgaLabel.getText());
        } else if(tag instanceof GiftInfo){
            GiftInfo giftInfo = (GiftInfo) tag;
            // The string from getTag is read for its size query; if it has no query, both values
            // are 0.
            int urlWidth = SvgaUrlParser.parse(giftInfo.getTag()).getWidth();
            int urlHeight = SvgaUrlParser.parse(giftInfo.getTag()).getHeight();
            if (width == 0 || height == 0 || width != urlWidth || height != urlHeight) {
                updateLayout(urlWidth, urlHeight);
            }
            tvAct.setVisibility(GONE);
        }else if(tag instanceof GiftInfo.GiftTimeItem){
            GiftInfo.GiftTimeItem item = (GiftInfo.GiftTimeItem) tag;
            // In this case the string from getStartTime is the one that holds the size query.
            int urlWidth = SvgaUrlParser.parse(item.getStartTime()).getWidth();
            int urlHeight = SvgaUrlParser.parse(item.getStartTime()).getHeight();
            if (width == 0 || height == 0 || width != urlWidth || height != urlHeight) {
                updateLayout(urlWidth, urlHeight);
            }
            tvAct.setVisibility(GONE);
        }
    }

    @Override
    public void onFinished(Object tag, int loops) {
        if (!attached || getContext() == null) {
            return;
        }
        if(tag instanceof SvgaLabel) {
            tvAct.setVisibility(View.GONE);
        } else if(tag instanceof GiftInfo){
            tvAct.setVisibility(View.GONE);
        }
    }

    @Override
    public void onProgress(int frame, double percentage, Object tag) {

    }

    /**
     * Setting the unbinder to null keeps unbind to one call per binding. Clearing the loader
     * removes pending items but does not stop one that is already playing.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unbinder.unbind();
        unbinder = null;
        attached = false;
        clearLoader();

    }

    private void clearLoader() {
        if (svgaLoader != null) {
            svgaLoader.clear();
        }
    }
}
