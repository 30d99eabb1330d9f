/*
 * A BaseWebControl that keeps a drawing cache and, instead of downloading files itself, hands each
 * download URL to an external ACTION_VIEW intent so another app can open it.
 */
package com.yy.a.velrilor.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.DownloadListener;

import com.yy.a.velrilor.widget.BaseWebControl;

public class CustomWebControl extends BaseWebControl {

    public CustomWebControl(Context context, AttributeSet attrs) {
        // The style comes from resolveWebViewStyle, so both constructors reach initView through
        // the three-argument one.
        this(context, attrs, resolveWebViewStyle(context));
    }

    public CustomWebControl(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {

        this.setDrawingCacheEnabled(true);

        this.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startExternalViewer(intent);
            }
        });
    }

    private void startExternalViewer(Intent intent) {
        // When the control's context is not an Activity, such as an application context, the
        // intent is not started and the download is dropped.
        if (CustomWebControl.this.getContext() != null && CustomWebControl.this.getContext() instanceof Activity) {
            ((Activity) CustomWebControl.this.getContext()).startActivity(intent);
        }
    }

}
