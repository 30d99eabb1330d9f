/*
 * A radio button that centres its left compound drawable and its text together as one group.
 * Before the normal draw it adds the text width, drawable width and padding, then shifts the
 * canvas right by half of the space left over.
 */
package com.yy.a.velrilor.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RadioButton;

/**
 * 处理道具的小特效，处理道具文字显示在icon的右侧
 */
public class PKPropRadioButton extends RadioButton {

    public PKPropRadioButton(Context context) {
        super(context);
    }

    public PKPropRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PKPropRadioButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable[] drawables = getCompoundDrawables();
        if (drawables != null) {
            // Only the left drawable (index 0) is considered. Without one, the text is drawn
            // unshifted.
            Drawable dr = drawables[0];
            if (dr != null) {
                Paint paint = getPaint();
                String msg = getText().toString();
                float len = paint.measureText(msg);//文字长度
                int padding = getCompoundDrawablePadding();//安卓默认的间隔
                float allLen = len + dr.getIntrinsicWidth() + padding;
                // For example, width 200, text 60, icon 24 and padding 8 give allLen 92 and dx 54.
                float dx = (getWidth() - allLen) / 2.0F;
                canvas.translate(dx, 0.0F);
            }

        }
        super.onDraw(canvas);
    }

}
