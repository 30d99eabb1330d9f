package com.yy.a.velrilor.widget;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.yy.a.velrilor.widget.dialog.BaseDialog;
import com.yy.core.velrilor.frameworks.utils.ScreenUtils;

/**
 * Shows an activity page in a popup of width x height dp. It grows out of the start point (the
 * activity icon) and, when closed, shrinks into the end point (the gift button). Points are in
 * screen pixels.
 */
public class PopupWebWindow extends BaseDialog {

    public interface PopupWebWindowListener {
        /** The user closed the popup. */
        void onWindowClosed();

        /** The popup is gone from the screen. */
        void onWindowDismissed();
    }

    private static final long ANIM_DURATION = 300;

    private String url;
    private int startX, startY, endX, endY;
    private PopupWebWindowListener listener;
    private FrameLayout content;
    private WebView webView;

    public static PopupWebWindow newInstance(String url, int width, int height,
                                             int startX, int startY, int endX, int endY) {
        PopupWebWindow window = new Builder()
                .setWidth(ScreenUtils.dpToPx(width))
                .setHeight(ScreenUtils.dpToPx(height))
                .build(PopupWebWindow.class);
        window.url = url;
        window.startX = startX;
        window.startY = startY;
        window.endX = endX;
        window.endY = endY;
        return window;
    }

    public void setListener(PopupWebWindowListener listener) {
        this.listener = listener;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        content = new FrameLayout(inflater.getContext());
        webView = new WebView(inflater.getContext());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.setWebViewClient(new WebViewClient());
        content.addView(webView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        TextView close = new TextView(inflater.getContext());
        close.setText("×");
        close.setTextColor(Color.WHITE);
        close.setTextSize(20);
        close.setPadding(24, 8, 24, 8);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onWindowClosed();
                }
                closeToEnd();
            }
        });
        content.addView(close, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));

        if (url != null) {
            webView.loadUrl(url);
        }
        content.post(new Runnable() {
            @Override
            public void run() {
                content.startAnimation(scaleAround(startX, startY, 0f, 1f));
            }
        });
        return content;
    }

    /**
     * A scale animation whose pivot is the given screen point.
     */
    private Animation scaleAround(int x, int y, float from, float to) {
        int[] loc = new int[2];
        content.getLocationOnScreen(loc);
        ScaleAnimation anim = new ScaleAnimation(from, to, from, to,
                Animation.ABSOLUTE, x - loc[0], Animation.ABSOLUTE, y - loc[1]);
        anim.setDuration(ANIM_DURATION);
        anim.setFillAfter(true);
        return anim;
    }

    private void closeToEnd() {
        if (content == null) {
            dismissAllowingStateLoss();
            return;
        }
        Animation anim = scaleAround(endX, endY, 1f, 0f);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                dismissAllowingStateLoss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        content.startAnimation(anim);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        if (listener != null) {
            listener.onWindowDismissed();
        }
    }
}
