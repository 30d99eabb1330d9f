/*
 * Overlay that paints black_80 over its whole measured area except inside circular holes. The
 * first hole comes from the view's styled attributes. addHole appends more circles to the same
 * path, and onDraw cuts all of them out of the painted area with a DIFFERENCE clip.
 */
package com.yy.a.velrilor.call.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.yy.velrilor.R;

public class AstrolabeGuideBackgroundView extends View {

    Path clipPath;
    RectF guideRect;
    float circleX;
    float circleY;
    float circleRadius;

    public AstrolabeGuideBackgroundView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AstrolabeGuideBackgroundView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.AstrolabeGuideBackgroundView, defStyle, 0);
        readAttributes(typedArray);
        // The TypedArray has to be read completely before it is recycled here, and it must not be
        // used afterwards.
        typedArray.recycle();

        initShapes();
    }

    private void readAttributes(TypedArray typedArray) {
        // Index 1 gives X, index 2 gives Y and index 0 gives the radius. A missing attribute
        // yields 0, so a missing radius makes a circle that cuts nothing.
        circleX = typedArray.getDimension(1, 0);
        circleY = typedArray.getDimension(2, 0);
        circleRadius = typedArray.getDimension(0, 0);
    }

    private void initShapes() {
        guideRect = new RectF();

        clipPath = new Path();
        clipPath.addCircle(circleX, circleY, circleRadius, Path.Direction.CW);
    }

    /**
     * Holes build up in the same path and show on the next draw.
     */
    public void addHole(float x, float y, float radius) {
        clipPath.addCircle(x, y, radius, Path.Direction.CW);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);

        int contentWidth = MeasureSpec.getSize(widthMeasureSpec);
        int contentHeight = MeasureSpec.getSize(heightMeasureSpec);
        // onDraw clips to this rectangle, so it has to be set from the measured sizes before
        // drawing.
        guideRect.set(0, 0, contentWidth, contentHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.clipRect(guideRect);
        // DIFFERENCE removes every circle in clipPath from the area, so the fill below leaves them
        // see-through.
        canvas.clipPath(clipPath, Region.Op.DIFFERENCE);
        canvas.drawColor(getResources().getColor(R.color.black_80));
    }

}
