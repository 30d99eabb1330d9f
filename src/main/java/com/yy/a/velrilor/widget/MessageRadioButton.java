/*
 * Draws an unread-count badge over a themed radio button. setMessageUnReadCount stores the count
 * and invalidates the view. onDraw then paints the normal button and, for a positive count, draws
 * the tip bitmap and the count text near the top centre. The bitmap is decoded on first need and
 * reused after that.
 */
package com.yy.a.velrilor.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.yy.a.velrilor.widget.apptheme.CustomRadioButton;
import com.yy.androidlib.widget.R;

public class MessageRadioButton extends CustomRadioButton {

    /**
     * Decoded on the first draw that has a positive count, then kept for later draws.
     */
    Bitmap badgeBitmap;
    private Context context;
    private int unreadCount;

    public MessageRadioButton(Context context) {
        super(context);
        this.context = context;
    }

    public MessageRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public MessageRadioButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    /**
     * draw tips graph
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // A zero or negative count draws nothing beyond the base button.
        if (unreadCount > 0) {

            Paint paint = new Paint();
            String strCount;
            int offsetY = -1;

            // Counts above 99 are capped to a three-character label with its own text size, and
            // offsetY moves the badge down by a tenth of the font height (font height 21 gives
            // offsetY 2). Otherwise offsetY stays -1, which lifts the badge by one pixel.
            if (unreadCount > 99) {
                strCount = "99+";
                paint.setTextSize(context.getResources().getDimension(R.dimen.text_size_for_99));
                offsetY = getFontHeight(paint) / 10;
            } else {
                strCount = String.valueOf(unreadCount);
                paint.setTextSize(context.getResources().getDimension(
                        com.yy.androidlib.widget.R.dimen.text_size_for_message_unread_count));
            }

            if (badgeBitmap == null) {
                // load bitmap
                badgeBitmap = BitmapFactory.decodeResource(getResources(), com.yy.androidlib.widget.R.drawable.ic_tip);
            }

            //draw tips
            int viewWidth = getWidth();
            int viewHeight = getHeight();

            int textWidth = measureTextWidth(paint, strCount);

            paint.setColor(Color.WHITE);
            // The badge's left edge sits half the text width right of centre. For example, width
            // 100 and text width 14 give startX 57. Its top is 8% of the height plus offsetY.
            int startX = (int) (viewWidth * 0.5) + textWidth / 2;
            float startY = (float) offsetY + (float) (viewHeight * 0.08);
            canvas.drawBitmap(badgeBitmap, startX, startY, paint);

            // For example, a 100x80 view with a 20x20 bitmap puts the text at (60, 22): the centre
            // plus half the bitmap width, and 15% of the height plus half the bitmap height.
            int x = (int) (viewWidth * 0.5) + badgeBitmap.getWidth() / 2;
            int y = (int) (viewHeight * 0.15) + badgeBitmap.getHeight() / 2;
            canvas.drawText(strCount, x, y, paint);
        }
    }

    private int getFontHeight(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Returns the ascent-to-descent height rounded up, plus 2 pixels. For example, 18.3 gives
        // 21.
        return (int) (Math.ceil(fm.descent - fm.ascent) + 2);
    }

    public void setMessageUnReadCount(int count) {
        unreadCount = count;
        // Invalidating makes the next onDraw reflect the new count.
        invalidate();
    }

    /**
     * Rounds each character's advance up before summing, so the result can be slightly larger than
     * one measureText call. Null or empty text gives 0.
     */
    private int measureTextWidth(Paint paint, String text) {
        int width = 0;
        if (text != null && text.length() > 0) {
            int len = text.length();
            float[] widths = new float[len];
            paint.getTextWidths(text, widths);
            for (int j = 0; j < len; j++) {
                width += (int) Math.ceil(widths[j]);
            }
        }
        return width;
    }
}
