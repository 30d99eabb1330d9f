package com.yy.a.widget.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.nostra13.universalimageloader.core.process.BitmapProcessor;
import com.yy.core.velrilor.frameworks.utils.ScreenUtils;

/**
 * Image-loader processor for the first frame of a GIF: returns a copy of the bitmap with a small
 * "GIF" badge drawn in its bottom-right corner (sized in dp).
 */
public class GifBadgeProcessor implements BitmapProcessor {

    private final Context context;

    public GifBadgeProcessor(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public Bitmap process(Bitmap bitmap) {
        Bitmap badged = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(badged);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(ScreenUtils.dpToPx(context, 10));
        float pad = ScreenUtils.dpToPx(context, 2);
        float width = paint.measureText("GIF") + 2 * pad;
        float height = paint.getTextSize() + 2 * pad;
        RectF badge = new RectF(badged.getWidth() - width - pad, badged.getHeight() - height - pad,
                badged.getWidth() - pad, badged.getHeight() - pad);
        paint.setColor(0x99000000);
        canvas.drawRoundRect(badge, pad, pad, paint);
        paint.setColor(Color.WHITE);
        canvas.drawText("GIF", badge.left + pad, badge.bottom - pad - paint.descent(), paint);
        return badged;
    }
}
