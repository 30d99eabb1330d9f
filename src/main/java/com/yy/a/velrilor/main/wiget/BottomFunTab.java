/*
 * A tab label that paints a theme drawable centred above its text, 25 dp square normally and 35 dp
 * when selected, lifted 15 dp. setThemeDrawable drops any compound drawables on API 17+ so only
 * the custom icon shows. setSelected keeps a copy of the state, which onDraw reads to choose size
 * and offset.
 */
package com.yy.a.velrilor.main.wiget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.TextView;

import com.yy.core.velrilor.frameworks.utils.ScreenUtils;

@SuppressLint("AppCompatCustomView")
public class BottomFunTab extends TextView {


    int normalSize;
    int selectedSize;
    int selectedOffset;

    Drawable themeDrawable;

    Rect tempRect = new Rect();
    /**
     * Mirrors the last value given to setSelected; onDraw picks the icon size and the lift from
     * it.
     */
    boolean selected = false;

    public BottomFunTab(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomFunTab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        normalSize = ScreenUtils.dpToPx(context, 25.0F);
        selectedSize = ScreenUtils.dpToPx(context, 35.0F);
        selectedOffset = ScreenUtils.dpToPx(context, 15.0F);
    }

    public void setThemeDrawable(Drawable themeDrawable) {
        this.themeDrawable = themeDrawable;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
        }
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        this.selected = selected;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (themeDrawable != null) {
            canvas.save();
            int width = getWidth();
            int drawableWidth = selected ? selectedSize : normalSize;
            // Selected: below API 28 the clip grows 15 dp up and down and REPLACE ignores the
            // parent's clip, so the lifted icon is not cut at the top; API 28+ does not allow this.
            if(selected){
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                    canvas.getClipBounds(tempRect);
                    tempRect.inset(0, -selectedOffset);
                    canvas.clipRect(tempRect, Region.Op.REPLACE);
                }
                canvas.translate(0,-selectedOffset);
            }

            int top = getPaddingTop();
            // Example at 1 px per dp with width 100: normal left = (100-25)/2 = 37, selected left
            // = (100-35)/2 = 32, since integer division rounds down.
            int left = (width - drawableWidth) / 2;
            themeDrawable.setBounds(left, top, left + drawableWidth, top + drawableWidth);
            themeDrawable.draw(canvas);
            // Restoring before super.onDraw keeps the lift and the clip off the text, which is
            // drawn over the icon.
            canvas.restore();
        }
        super.onDraw(canvas);
    }
}
