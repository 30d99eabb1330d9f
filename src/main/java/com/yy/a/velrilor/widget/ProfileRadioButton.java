/*
 * Draws a tip marker over a themed radio button while setDrawProfileTip has turned it on. The
 * bitmap is decoded on first draw and kept. It is drawn at half its natural size, with its
 * top-left at the horizontal centre and one tenth of the height.
 */
package com.yy.a.velrilor.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.yy.androidlib.widget.R;
import com.yy.a.velrilor.widget.apptheme.CustomRadioButton;

public class ProfileRadioButton extends CustomRadioButton {

    Bitmap tipBitmap = null;//图片对象
    private boolean showTip;

    public ProfileRadioButton(Context context) {
        super(context);
    }

    public ProfileRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProfileRadioButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showTip) {

            //draw tips
            int viewWidth = getWidth();
            int viewHeight = getHeight();
            Paint paint = new Paint();

            if (tipBitmap == null) {
                // load bitmap
                tipBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_tip);
            }


            //定义绘制的左上和右下标
            int left = viewWidth / 2;
            int top = viewHeight / 10;
            // For example, a 100x60 view and a 20x20 bitmap give the destination (50, 6, 60, 16).
            // The whole bitmap, described by rect, is scaled into it.
            Rect bitmapRect = new Rect(left, top, tipBitmap.getWidth() / 2 + left, tipBitmap.getHeight() / 2 + top);
            Rect rect = new Rect(0, 0, tipBitmap.getWidth(), tipBitmap.getHeight());

            canvas.drawBitmap(tipBitmap, rect, bitmapRect, paint);

        }
    }

    public void setDrawProfileTip(boolean drawProfileTip) {
        showTip = drawProfileTip;
        // Invalidating makes the flag change show on the next draw.
        invalidate();
    }

}
