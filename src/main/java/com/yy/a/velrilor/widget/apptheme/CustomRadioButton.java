package com.yy.a.velrilor.widget.apptheme;

import android.content.Context;
import android.util.AttributeSet;

import com.yy.a.velrilor.widget.CheckableImageButton;

/**
 * The image button of a themed tab: as a radio button, a click checks it and never unchecks it.
 */
public class CustomRadioButton extends CheckableImageButton {

    public CustomRadioButton(Context context) {
        super(context);
    }

    public CustomRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomRadioButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void toggle() {
        if (!isChecked()) {
            setChecked(true);
        }
    }
}
