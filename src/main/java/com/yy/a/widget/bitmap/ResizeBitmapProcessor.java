package com.yy.a.widget.bitmap;

import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.process.BitmapProcessor;
import com.yy.core.velrilor.frameworks.utils.ScreenUtils;

/**
 * Image-loader processor that scales a bitmap larger than the screen down to fit it, keeping its
 * aspect ratio; smaller bitmaps are left as they are.
 */
public class ResizeBitmapProcessor implements BitmapProcessor {

    private final Context context;

    public ResizeBitmapProcessor(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public Bitmap process(Bitmap bitmap) {
        float scale = Math.min((float) ScreenUtils.getScreenWidth(context) / bitmap.getWidth(),
                (float) ScreenUtils.getScreenHeight(context) / bitmap.getHeight());
        if (scale >= 1f) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }
}
