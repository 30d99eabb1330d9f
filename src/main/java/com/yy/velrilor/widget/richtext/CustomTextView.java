/*
 * TextView whose long click logs and swallows a NullPointerException from the framework handling,
 * returning false so the event counts as unhandled.
 */
package com.yy.velrilor.widget.richtext;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.yy.core.velrilor.frameworks.utils.Logger;

@SuppressLint("AppCompatCustomView")
public class CustomTextView extends TextView {
    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean performLongClick() {
        try {
            return super.performLongClick();
        } catch (NullPointerException e) {
            // getText is checked before logging, so the handler cannot throw another
            // NullPointerException here.
            String text = (getText() != null) ? getText().toString() : "";
            Logger.error(this, "text: %s ,  exception Message: %s", text, e.getMessage());
        }
        return false;
    }
}
