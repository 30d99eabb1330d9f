/*
 * Turns any bitmap into a square grayscale image of its shorter side. The square is cut from the
 * centre of the longer axis and masked to a circle, so its corners are transparent.
 */
package com.yy.app.velrilor.image;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

public class ImageCircleUtil {

    public static Bitmap cropToCircle(Bitmap sourceBitmap) {

        int minLength = Math.min(sourceBitmap.getWidth(), sourceBitmap.getHeight());
        // The shift is applied on the longer axis. Example: 200x100 gives minLength 100, offset 50, src
        // (50,0,150,100).
        int offest = Math.abs((sourceBitmap.getWidth() - sourceBitmap.getHeight())/2);
        Bitmap dstBitmap = Bitmap.createBitmap(
                minLength,
                minLength,
                Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(dstBitmap);
        Paint paint = new Paint();
        Rect src = sourceBitmap.getWidth() >= sourceBitmap.getHeight()
                ? new Rect(offest, 0, minLength+offest, minLength)
                : new Rect(0, offest, minLength, minLength+offest);
        Rect dst = new Rect(0, 0, minLength, minLength);
        paint.setAntiAlias(true);
        ColorMatrix cm = new ColorMatrix();
        // Saturation 0 makes this filter grayscale. The same paint is used for the bitmap draw
        // below, so the copied pixels come out grey.
        cm.setSaturation(0.0f);
        paint.setColorFilter(new ColorMatrixColorFilter(cm));

        canvas.drawARGB(0, 0, 0, 0);
        // The division is done in integers before the conversion to float, so a 101-pixel side
        // gives a radius of 50.0.
        float halfLength = minLength / 2;
        canvas.drawCircle( halfLength, halfLength, halfLength, paint);
        // SRC_IN keeps source pixels only where the circle already left alpha, so everything
        // outside the circle stays transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(sourceBitmap, src, dst, paint);

        return dstBitmap;
    }
}
