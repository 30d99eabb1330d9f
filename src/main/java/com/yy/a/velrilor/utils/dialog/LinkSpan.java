package com.yy.a.velrilor.utils.dialog;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;

import com.yy.velrilor.R;
import com.yy.velrilor.utils.ActivityNavigator;
import com.yy.velrilor.utils.ResourceUtil;

import java.lang.ref.WeakReference;

public class LinkSpan extends ClickableSpan {

    /**
     * Weak so the span does not keep the Context alive; each use checks get() for null again.
     */
    private WeakReference<Context> contextRef;
    private String url;

    public LinkSpan(Context context, String linkString) {
        url = linkString;
        contextRef = new WeakReference<Context>(context);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setColor(ResourceUtil.getColor2(R.color.yy_number_filter));
    }

    @Override
    public void onClick(View widget) {
        if (null != contextRef && null != contextRef.get()) {
            if (url.startsWith("channel:")) {
                long channelId = 0;
                // "channel:" is 8 characters, so "channel:123" yields "123". If parsing fails,
                // no navigation takes place.
                String temp = url.substring(8);
                try {
                    channelId = Long.valueOf(temp);
                } catch (NumberFormatException e) {
                    Log.e("YYUrlSpan", "printStackTrace", e);
                    return;
                }
                if (null != contextRef.get()) {
                    // The parsed id fills both id arguments, and the last argument is 0.
                    ActivityNavigator.start(contextRef.get(), channelId, channelId, 0);
                }
            }

            // This check is separate from the channel: branch, and a URL with neither prefix is
            // ignored.
            if (url.startsWith("http://") || url.startsWith("https://")) {
                if (null != contextRef.get()) {
                    ActivityNavigator.openWebView(contextRef.get(), url);
                }
            }

            return;
        }
    }
}
