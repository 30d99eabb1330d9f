/*
 * Shows a web page centred inside a full-screen, title-less dialog that does not close when the
 * user touches outside it. The address and the page size in dp are read from the fragment
 * arguments in onCreate, the web view is built with no extra bridge methods in onCreateView, and
 * onDismiss detaches and destroys that view.
 */
package com.yy.actmidwareui.ui.singlewebviewcontrol;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.yy.actmidwareui.R;
import com.yy.actmidwareui.javascript.api.Module;
import com.yy.actmidwareui.ui.purewebview.YYActWebView;
import com.yy.actmidwareui.ui.purewebview.YYActWebViewBuilder;
import com.yy.core.velrilor.frameworks.utils.ScreenUtils;

import java.util.List;

public class WebDialogFragment extends DialogFragment {
    YYActWebView webView;
    String openUrl;
    int webWidth, webHeight;
    ViewGroup container;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.Translucent_NoTitle);

        // The arguments bundle must be set, or getArguments() is null here; a missing size key
        // reads as 0 and falls back to the defaults below.
        int width = getArguments().getInt("web_width");
        int height = getArguments().getInt("web_height");
        openUrl = getArguments().getString("web_open_url");
        // A width of 0 or less fills the parent; any positive width is taken as dp and converted
        // to pixels.
        if (width <= 0) {
            webWidth = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            webWidth = ScreenUtils.dpToPx(getActivity(), width);
        }

        // A height of 0 or less becomes 300 dp; otherwise the given dp height is converted.
        if (height <= 0) {
            webHeight = ScreenUtils.dpToPx(getActivity(), 300.0F);
        } else {
            webHeight = ScreenUtils.dpToPx(getActivity(), height);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        //点击外部不关闭，并铺满屏幕
        getDialog().setCanceledOnTouchOutside(false);
        // The dialog window is sized to the whole screen, and the web view sits centred inside it
        // at its own size.
        getDialog().getWindow().setLayout(
                ScreenUtils.getScreenWidth(getActivity()),
                ScreenUtils.getScreenHeight(getActivity()));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.container = (ViewGroup) inflater.inflate(R.layout.layout_web_dialog, container);
        // Null lists are passed for all three module method sets.
        webView = YYActWebViewBuilder.createWebView(getActivity(), openUrl, (List<Module.Method2>) null, (List<Module.Method2>) null, (List<Module.Method2>) null);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(webWidth, webHeight);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        webView.setLayoutParams(layoutParams);
        webView.setBackgroundColor(Color.TRANSPARENT);
        if (webView.getBackground() != null) {
            webView.getBackground().setAlpha(0);
        }
        this.container.addView(webView);
        return this.container;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Clearing webView afterwards makes a repeated dismiss skip the destroy step.
        if (null != webView && null != container) {
            container.removeView(webView);
            webView.destroyView();
            webView = null;
        }
    }
}
