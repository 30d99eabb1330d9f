/*
 * TextView whose long press catches a NullPointerException from the superclass handling, logs it
 * together with the current text, and reports the long click as not handled.
 */
package com.yy.a.velrilor.widget.input;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.yy.appmodel.util.Logger2;

/**
 * 长按时捕获NPE, 避免引起crash
 */
public class CustomTextView extends TextView {
    public CustomTextView(Context context) {
        super(context);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
    }

    @Override
    public boolean performLongClick() {
        // Stays false when the exception is caught, so callers see the long click as not consumed.
        boolean isLongClicked = false;

        try {
            isLongClicked = super.performLongClick();
        }
        catch (NullPointerException e) {
            Logger2.error(this, "text: %s ,  exception Message: %s", (getText() != null ? getText().toString() : ""), e.getMessage());
        }

        return isLongClicked;
    }
}
