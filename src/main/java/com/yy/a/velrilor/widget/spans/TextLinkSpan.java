/*
 * A clickable span that opens its stored URL in the app's web view when tapped, using the context
 * given at construction rather than the context of the clicked view.
 */
package com.yy.a.velrilor.widget.spans;

import android.content.Context;
import android.text.style.ClickableSpan;
import android.view.View;

import com.yy.app.velrilor.activity.NavigationUtil;

public class TextLinkSpan extends ClickableSpan {
    private Context context;
    private String url;

    public TextLinkSpan(Context context, String url) {
        super();
        this.context = context;
        this.url = url;
    }

    @Override
    public void onClick(View widget) {
        NavigationUtil.openWebView(context, url);
    }
}
