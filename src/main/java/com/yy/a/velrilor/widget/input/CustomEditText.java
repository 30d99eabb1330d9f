/*
 * An EditText that catches index errors thrown by the platform while measuring, drawing or
 * changing gravity, and null pointer errors on long press. After an index error it resets the
 * content to a plain String, which carries no spans, and retries the platform call once; a second
 * failure is not caught. setText is where all of these paths put text back, so its plain-text
 * fallback covers the retries too.
 */
package com.yy.a.velrilor.widget.input;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.yy.core.velrilor.frameworks.utils.Logger;

public class CustomEditText extends AppCompatEditText {

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean performLongClick() {
        try {
            return super.performLongClick();
        } catch (NullPointerException exception) {
            // The failure is logged with the current text, and the long press is reported as
            // unhandled by returning false below.
            Logger.error(this, "text: %s ,  exception Message: %s",
                    getText() != null ? getText().toString() : "", exception.getMessage());
        }

        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            super.onDraw(canvas);
        } catch (IndexOutOfBoundsException e) {
            // setText(CharSequence) goes through the setText(CharSequence, BufferType) override
            // below, so if the reset itself throws, that override falls back again.
            setText(getText().toString());
            super.onDraw(canvas);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } catch (IndexOutOfBoundsException e) {
            setText(getText().toString());
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public void setGravity(int gravity) {
        try {
            super.setGravity(gravity);
        } catch (IndexOutOfBoundsException e) {
            setText(getText().toString());
            super.setGravity(gravity);
        }
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // The retry hands the text to the platform once more as a String. That
        // String carries no spans.
        try {
            super.setText(text, type);
        } catch (IndexOutOfBoundsException e) {
            // fall back to plain text without spans
            super.setText(text.toString(), type);
        }
    }
}
