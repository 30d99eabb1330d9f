package com.yy.a.velrilor.widget.signin;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.yy.a.velrilor.web.CustomWebControl;
import com.yy.core.velrilor.frameworks.utils.ScreenUtils;
import com.yy.velrilor.R;

/**
 * The daily sign-in award page in a dialog: a web view over the screen with a close button. The
 * page can be given at once or later through loadUrl, once its address is known.
 */
public class SignInDialog extends Dialog {

    private final CustomWebControl webView;

    public SignInDialog(Context context, String url, boolean cancelable) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);

        FrameLayout root = new FrameLayout(context);
        webView = new CustomWebControl(context, null);
        webView.setBackgroundColor(Color.TRANSPARENT);
        root.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        ImageView close = new ImageView(context);
        close.setImageResource(R.drawable.icon_noble_spinner_close);
        int size = ScreenUtils.dpToPx(context, 40);
        FrameLayout.LayoutParams closeParams = new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.END);
        root.addView(close, closeParams);
        close.setOnClickListener(v -> dismiss());
        setContentView(root);

        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout((int) (ScreenUtils.getScreenWidth(context) * 0.85),
                    (int) (ScreenUtils.getScreenHeight(context) * 0.7));
        }
        if (!TextUtils.isEmpty(url)) {
            loadUrl(url);
        }
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    @Override
    public void dismiss() {
        webView.stopLoading();
        super.dismiss();
    }
}
