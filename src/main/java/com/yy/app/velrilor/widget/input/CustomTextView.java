/*
 * A TextView whose long-press call catches a NullPointerException from the platform handling. It
 * logs the shown text with the exception message and returns false for that press.
 */
package com.yy.app.velrilor.widget.input;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.yy.appmodel.util.LogUtil;

/**
 * 长按时捕获 performLongClick 抛出的 NullPointerException，避免崩溃
 */
public class CustomTextView extends TextView {
    public CustomTextView(final Context context) {
        super(context);
    }

    public CustomTextView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomTextView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean performLongClick() {
        // Stays false when the exception is caught, so the caller sees the long click as
        // unhandled. Without the catch, the exception would propagate out of the touch handling.
        boolean longClick = false;
        try {
            longClick = super.performLongClick();
        } catch (NullPointerException exception) {
            String text = getText() != null ? getText().toString() : "";
            LogUtil.errorFormat(this, "text: %s ,  exception Message: %s", text, exception.getMessage());
        }
        return longClick;
    }
}
