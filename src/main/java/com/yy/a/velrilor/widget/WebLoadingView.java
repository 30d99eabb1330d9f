/*
 * Shows a loading panel for web content: an animated image plus a bar whose width grows with
 * progress up to 155 dp, and the whole view hides at 100. The constructor inflates its layout into
 * itself, binds the two views with ButterKnife, then starts the animation and sets progress 0.
 */
package com.yy.a.velrilor.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.yy.velrilor.R;
import com.yy.core.velrilor.frameworks.utils.ScreenUtils;

/**
 * 统一管理H5的Progress显示
 */

public class WebLoadingView extends RelativeLayout {
    @BindView(R.id.web_view_loading)
    ImageView loadingAnimation;
    @BindView(R.id.web_view_loading_progress)
    WebViewLoadingProgress webViewLoadingProgress;

    private int maxWidth;

    public WebLoadingView(Context context) {
        this(context, null);
    }

    public WebLoadingView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WebLoadingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.layout_webview_loading_view, this, true);
        ButterKnife.bind(this, this);

        // Computed before setWebViewLoadingProgress(0) below, which scales by it.
        maxWidth = ScreenUtils.dpToPx(context, 155);
        setBackgroundResource(R.color.white);
        startLoadingAnimation();
        setWebViewLoadingProgress(0);
    }

    public void setWebViewLoadingProgress(int progress) {
        if (webViewLoadingProgress != null) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) webViewLoadingProgress.getLayoutParams();
            // Float division keeps the fraction, e.g. 40 gives 0.4 of maxWidth, where integer 40 /
            // 100 would give 0.
            layoutParams.width = (int)((progress / 100f) * maxWidth);
            webViewLoadingProgress.setLayoutParams(layoutParams);
        }

        if (progress == 100) {
            setVisibility(GONE);
        }
    }

    public void startLoadingAnimation() {
        if (loadingAnimation != null) {
            // The cast needs the image's drawable to be an AnimationDrawable.
            AnimationDrawable loadingDrawable = (AnimationDrawable) loadingAnimation.getDrawable();
            loadingDrawable.start();
        }
    }

}
