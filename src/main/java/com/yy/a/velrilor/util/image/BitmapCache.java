package com.yy.a.velrilor.util.image;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.yy.a.velrilor.frameworks.AppInitializer;

/**
 * The app's universal-image-loader, set up with its default configuration on first use (as the photo
 * views set it up), so that its pause-on-scroll has an engine to pause.
 */
public final class BitmapCache {

    private BitmapCache() {
    }

    public static ImageLoader getImageLoader() {
        ImageLoader loader = ImageLoader.getInstance();
        if (!loader.isInited()) {
            loader.init(ImageLoaderConfiguration.createDefault(AppInitializer.getContext()));
        }
        return loader;
    }
}
