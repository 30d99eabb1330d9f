package com.yy.a.velrilor.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.nostra13.universalimageloader.core.process.BitmapProcessor;
import com.yy.a.velrilor.image.drawable.RoundedBitmapDrawable;

/**
 * Image-loader processor that gives a bitmap rounded corners (radius in px): it draws the bitmap
 * through the app's RoundedBitmapDrawable into a new bitmap of the same size.
 */
public class RoundedBitmapProcessor implements BitmapProcessor {

    private final int radius;

    public RoundedBitmapProcessor(int radius) {
        this.radius = radius;
    }

    @Override
    public Bitmap process(Bitmap bitmap) {
        Bitmap rounded = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        RoundedBitmapDrawable drawable = new RoundedBitmapDrawable(bitmap, radius, Color.TRANSPARENT);
        drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        drawable.draw(new Canvas(rounded));
        return rounded;
    }
}
