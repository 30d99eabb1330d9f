package com.yy.a.widget.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.nostra13.universalimageloader.core.process.BitmapProcessor;

/**
 * Image-loader processor for heads: crops the bitmap's centre square into a circle, keeps it only
 * where the mask drawable is opaque, and draws the border drawable over it.
 */
public class CircleBitmapProcessor implements BitmapProcessor {

    private final int maskId;
    private final int borderId;
    private final Context context;

    public CircleBitmapProcessor(int maskId, int borderId, Context context) {
        this.maskId = maskId;
        this.borderId = borderId;
        this.context = context.getApplicationContext();
    }

    @Override
    public Bitmap process(Bitmap bitmap) {
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap head = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(head);
        Path circle = new Path();
        circle.addCircle(size / 2f, size / 2f, size / 2f, Path.Direction.CW);
        canvas.clipPath(circle);
        drawStretched(canvas, maskId, size);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        int left = (bitmap.getWidth() - size) / 2;
        int top = (bitmap.getHeight() - size) / 2;
        canvas.drawBitmap(bitmap, new Rect(left, top, left + size, top + size), new Rect(0, 0, size, size), paint);
        drawStretched(canvas, borderId, size);
        return head;
    }

    private void drawStretched(Canvas canvas, int drawableId, int size) {
        Drawable drawable = context.getResources().getDrawable(drawableId);
        drawable.setBounds(0, 0, size, size);
        drawable.draw(canvas);
    }
}
