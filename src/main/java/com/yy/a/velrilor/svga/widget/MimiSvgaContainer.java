/*
 * Hosts one SVGA view and plays animations on it through a SvgaLoader built with a loops value of
 * 4. show queues a URL only while the container is attached; detaching unbinds the views and
 * empties the loader's queues and cache. When an item tagged with a MimiGiftEffectConfig starts,
 * the width and height in its URL query size and place the animation box. A configuration change
 * reapplies the last size stored.
 */
package com.yy.a.velrilor.svga.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.opensource.svgaplayer.SVGAImageView;
import com.yy.velrilor.R;
import com.yy.a.velrilor.basesdk.mimi.bean.MimiGiftEffectConfig;
import com.yy.core.velrilor.frameworks.utils.ScreenUtils;
import com.yy.a.velrilor.svga.loader.SvgaLoader;
import com.yy.a.velrilor.svga.loader.SvgaUrlParser;

public class MimiSvgaContainer extends RelativeLayout implements SvgaLoader.Callback {
    @BindView(R.id.pk_big_gift_animation)
    SVGAImageView pkBigGiftAnimation;

    @BindView(R.id.rl_big_gift_or_act)
    RelativeLayout rlBigGiftOrAct;
    Context context;
    Unbinder unbinder;
    private SvgaLoader svgaLoader;
    /**
     * Set in onAttachedToWindow and cleared on detach; show and both playback callbacks do nothing
     * while it is false.
     */
    private boolean attached = false;
    private View rootView;
    private int width;
    private int height;

    public MimiSvgaContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MimiSvgaContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        // Inflating with attachToRoot true makes this container the returned root, so the bindings
        // look up its children.
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_mimi_svga_container, this, true);
        // Binding must come before setupLoader so that the animation view field is set when the
        // loader is built.
        unbinder = ButterKnife.bind(this, rootView);
        setupLoader();
    }

    private void setupLoader() {
        // The 4 only comes back through onFinished, which does nothing with it.
        svgaLoader = new SvgaLoader(pkBigGiftAnimation, context, 4);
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
        // After a detach the unbinder is null and the fields were cleared, so they are bound again
        // to the same inflated views.
        if (unbinder == null) {
            unbinder = ButterKnife.bind(this, rootView);
        }
        attached = true;
    }

    /**
     * Stores the size first, so onConfigurationChanged can reapply it even while the views are
     * unbound. Each side is dpToPx of half the value, using integer division. It becomes 150 px
     * when that result is 0, and then a third of that in landscape, so a 0 result gives 50 px
     * there. For example, width 300 gives dpToPx(150).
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
            params.width = 150;
        }
        params.height = ScreenUtils.dpToPx(height / 2);
        if(params.height == 0) {
            params.height = 150;
        }
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            params.width = params.width / 3;
            params.height = params.height / 3;
        }
        int statusBarHeight = 0;
        // status_bar_height is looked up by name in the platform resources; if it is not found,
        // the id is 0 and the status bar counts as 0.
        int resourceId = getContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = getContext().getResources().getDimensionPixelSize(resourceId);
        }

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            params.topMargin = ScreenUtils.getScreenHeight(getContext()) - params.height - statusBarHeight;
        } else {
            // Example in portrait: screen 1920 px, box 300 px, 45 dp = 135 px and status bar 60 px
            // give a top margin of 1920 − 300 − 135 − 60 = 1425 px.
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
        if(tag instanceof MimiGiftEffectConfig){
            MimiGiftEffectConfig item = (MimiGiftEffectConfig) tag;
            int urlWidth = SvgaUrlParser.parse(item.getUrl()).getWidth();
            int urlHeight = SvgaUrlParser.parse(item.getUrl()).getHeight();
            if (width == 0 || height == 0 || width != urlWidth || height != urlHeight) {
                updateLayout(urlWidth, urlHeight);
            }
        }
    }

    @Override
    public void onFinished(Object tag, int loops) {
        if (!attached || getContext() == null) {
            return;
        }
    }

    @Override
    public void onProgress(int frame, double percentage, Object tag) {

    }

    /**
     * unbind may run only once per binding. Setting the unbinder to null here, and rebinding in
     * onAttachedToWindow, keeps each detach to one call. Clearing the loader removes pending items
     * but does not stop one that is already playing.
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
