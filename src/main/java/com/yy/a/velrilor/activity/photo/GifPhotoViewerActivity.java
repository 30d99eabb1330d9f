/*
 * Shows one GIF, given as a URL or an absolute file path in EXTRA_IMAGES, on a WebView page built
 * around an img tag. The progress bar is hidden once the page finishes after loading a resource.
 */
package com.yy.a.velrilor.activity.photo;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.yy.androidlib.widget.R;
import com.yy.a.velrilor.activity.BaseFragmentActivity;

/**
 * 显示 Gif 图片
 */
public class GifPhotoViewerActivity extends BaseFragmentActivity {

    /**
     * Same key string as PhotoViewerActivity.EXTRA_IMAGES.
     */
    public static final String EXTRA_IMAGES = "com.duowan.mobile.KEY_IMAGES";

    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        Intent intent = getIntent();
        String src = intent.getStringExtra(EXTRA_IMAGES);

        setContentView(R.layout.activity_gif_photo_viewer);
        progressBar = (ProgressBar) findViewById(R.id.photo_progress_bar);
        loadHtml(src);
    }

    private void loadHtml(String gifImageUrl) {
        WebView webView = (WebView) findViewById(R.id.gif_web_view);
        webView.setWebViewClient(new GifPageClient());
        String path = TextUtils.htmlEncode(gifImageUrl.startsWith("/") ? "file://" + gifImageUrl : gifImageUrl);
        webView.loadDataWithBaseURL(
                "",
                String.format("<html>"
                        + "<head><style type='text/css'>body{margin:auto auto;text-align:center;} img{max-width:100%%;} </style></head>"
                        + "<body><img src='%s'/></body>" + "</html>", path),
                "text/html",
                "utf-8",
                ""
                );
        webView.clearCache(true);
    }

    class GifPageClient extends WebViewClient {

        /**
         * Set by any resource load and cleared when the bar is hidden; a page that finishes with
         * no resource load leaves the bar visible.
         */
        private boolean resourceLoaded = false;

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
            resourceLoaded = true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            if (resourceLoaded) {
                resourceLoaded = false;
                progressBar.setVisibility(View.GONE);
            }
        }
    }

}
