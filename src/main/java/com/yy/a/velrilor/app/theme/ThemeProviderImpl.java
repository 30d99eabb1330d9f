/*
 * Loads the app theme and its images in sequence. loadTheme asks the config service for an
 * AppTheme; the callback builds a ThemeConfig and queues every image URL. Images are then
 * downloaded one at a time, and each completion stores its bitmap and starts the next. When the
 * queue empties, a PageConfig event is published, and getTheme returns the config only once all
 * images are present. A failed theme fetch is ignored, and a failed download is only logged, after
 * which no further image is requested.
 */
package com.yy.a.velrilor.app.theme;

import android.content.Context;
import android.graphics.Bitmap;

import com.yy.a.velrilor.app.ThemeProvider;
import com.yy.app.velrilor.basesdk.api.SdkContext;
import com.yy.a.velrilor.basesdk.config.AppConfigService;
import com.yy.a.velrilor.basesdk.config.bean.AppTheme;
import com.yy.a.velrilor.basesdk.config.page.PageConfig;
import com.yy.app.velrilor.basesdk.event.EventListener;
import com.yy.a.velrilor.commgr.ComMgrImpl;
import com.yy.a.velrilor.frameworks.callback.SimpleCallback;
import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.app.velrilor.image.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

public class ThemeProviderImpl implements ThemeProvider {

    private Context context;
    private ThemeConfig themeConfig;
    // theme images still to download, fetched one after another
    private List<String> pendingUrls = new ArrayList<>();
    private final SimpleCallback<AppTheme> themeCallback = new SimpleCallback<AppTheme>() {
        @Override
        public void onSuccess(AppTheme data) {
            onThemeLoaded(data);
        }

        @Override
        public void onFailure(String reason) {
        }
    };
    private final ImageLoader2.BitmapLoadListener imageCallback = new ImageLoader2.BitmapLoadListener() {
        @Override
        public void onBitmapLoaded(String url, Bitmap bitmap) {
            Logger.info("yypk.ThemeClient", "down theme success url = %s", url);
            // Removes only the first queued entry that matches the URL, so a URL queued twice, as
            // for a tab with equal normal and down URLs, is loaded twice; a URL not in the queue
            // applies nothing but still advances the chain.
            for (int i = 0; i < pendingUrls.size(); ++i) {
                if (url.equals(pendingUrls.get(i))) {
                    themeConfig.applyBitmap(url, bitmap);
                    pendingUrls.remove(pendingUrls.get(i));
                    break;
                }
            }

            if (pendingUrls.isEmpty()) {
                onAllImagesLoaded();
            } else {
                loadNextImage();
            }
        }

        @Override
        public void onLoadFailed(String url, String message) {
            Logger.error("yypk.ThemeClient", "down theme exception err:%s,url:%s", message, url);
        }
    };

    public ThemeProviderImpl() {
        // Without an SDK context, the application context stays null and loadNextImage never
        // starts a download.
        final SdkContext sdkContext = ComMgrImpl.getInstance().getComponentById(0, SdkContext.class);
        if (sdkContext != null) {
            context = sdkContext.getApplicationContext();
        }
    }

    private void onThemeLoaded(AppTheme data) {
        // A new theme discards any queue left from an earlier load before building its own.
        pendingUrls.clear();
        this.themeConfig = new ThemeConfig(data);

        // The queue order is the down URL and then the normal URL for each tab, followed by each
        // bar URL.
        for (AppTheme.FunctionTabItem item : themeConfig.functionTabs) {
            pendingUrls.add(item.downUrl);
            pendingUrls.add(item.normalUrl);
        }

        for (AppTheme.TopBarItem item : themeConfig.topBars) {
            pendingUrls.add(item.url);
        }
        loadNextImage();
    }

    private void publishPageConfig() {
        final EventListener eventListener = ComMgrImpl.getInstance().getComponentById(3, EventListener.class);
        if (eventListener != null) {
            eventListener.onEvent(new PageConfig());
        }
    }

    private void loadNextImage() {
        if (context != null) {
            if (pendingUrls.isEmpty()) return;
            // Always loads the head of the queue; the head is removed only in the success
            // callback, which then calls here again.
            ImageLoader2.loadImageWithListener(context, pendingUrls.get(0), imageCallback);
        }
    }

    private void onAllImagesLoaded() {
        publishPageConfig();
    }


    @Override
    public ThemeConfig getTheme() {
        // Returns null until every image has been applied, so callers never see a partly loaded
        // theme.
        if (themeConfig == null || !themeConfig.isComplete()) {
            return null;
        }

        return themeConfig;
    }

    @Override
    public void loadTheme() {
        AppConfigService appConfig = ComMgrImpl.getInstance().getComponentById(7, AppConfigService.class);
        if (appConfig != null) {
            appConfig.fetchAppTheme(themeCallback);
        }
    }

}
