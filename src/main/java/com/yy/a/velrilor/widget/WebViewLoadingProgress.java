/*
 * Draws diagonal stripes in lineColor over an image view, each line stepping lineStep to the left
 * as it runs from top to bottom.
 */
package com.yy.a.velrilor.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.yy.velrilor.R;
import com.yy.core.velrilor.frameworks.utils.ScreenUtils;
import com.yy.velrilor.utils.ResourceUtil;
/**
 * H5静态图片loading
 */

public class WebViewLoadingProgress extends AppCompatImageView {

    private int strokeWidth;// 线宽
    private int lineStep;// 斜线步长（线的间距）
    private int startOffset;// 线条顶点x轴开始位置偏移量
    private Paint paint;
    private int lineColor = 0;

    public WebViewLoadingProgress(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WebViewLoadingProgress(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Sizes are converted from dp to px once, here.
        strokeWidth = ScreenUtils.dpToPx(context, 3);
        startOffset = ScreenUtils.dpToPx(context, 3);
        lineStep = ScreenUtils.dpToPx(context, 6);
        lineColor = ResourceUtil.getColor2(R.color.web_view_lineColor);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        paint.setColor(lineColor);
        paint.setStrokeWidth(strokeWidth);

        // Width gains startOffset and the lines run from y -10 to height + 10, so the stripes
        // cross past every edge.
        int width = getMeasuredWidth() + startOffset;
        int height = getMeasuredHeight() + 10;
        // E.g. width 100, offset 3 and step 6 draw lines starting at x 103, 97 and so on down to
        // 1, 18 in all.
        for (int i = width; i > 0; i -= lineStep) {
            canvas.drawLine(i, -10, i - lineStep, height, paint);
        }
    }
}
