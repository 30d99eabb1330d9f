/*
 * Displays the image at the "com.duowan.mobile.KEY_IMAGES" path, typically a GIF, by loading a
 * small generated HTML page with one img tag into a WebView. A progress bar stays visible until
 * the WebView client sees a resource load followed by a finished page.
 */
package com.yy.a.velrilor.mine.photo;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.yy.velrilor.R;
import com.yy.a.velrilor.base.BaseFragmentActivity;
import com.yy.core.velrilor.frameworks.utils.Logger;

public class GifPhotoViewerActivity extends BaseFragmentActivity {

    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String path = getIntent().getStringExtra("com.duowan.mobile.KEY_IMAGES");
        setContentView(R.layout.activity_gif_photo_view);

        progressBar = (ProgressBar) findViewById(R.id.load_progress);

        loadImage(path);
    }

    private void loadImage(String path) {
        WebView wvImage = (WebView) findViewById(R.id.wv_image);
        try {
            // Removes these named JavaScript interfaces from the WebView; any exception is logged
            // and loading continues.
            wvImage.removeJavascriptInterface("searchBoxJavaBridge_");
            wvImage.removeJavascriptInterface("accessibility");
            wvImage.removeJavascriptInterface("accessibilityTraversal");
        } catch (Exception e) {
            Logger.info("GifPhotoViewerActivity", e);
        }

        wvImage.setWebViewClient(new GifWebViewClient());

        String imagePath = path;
        if (path.startsWith("/")) {
            imagePath = "file://" + imagePath;
        }
        // "%%" yields a literal percent, so the image is limited to the page width.
        String html = String.format("<html><head><style type='text/css'>body{margin:auto auto;text-align:center;} img{max-width:100%%;} </style></head><body><img src='%s'/></body></html>",
                imagePath);
        wvImage.loadDataWithBaseURL("", html, "text/html", "utf-8", "");
        wvImage.clearCache(true);
    }


    class GifWebViewClient extends WebViewClient {
        /**
         * Set by any resource load and cleared when the page finishes, so the bar is hidden only
         * after a finish that followed a resource load.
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
