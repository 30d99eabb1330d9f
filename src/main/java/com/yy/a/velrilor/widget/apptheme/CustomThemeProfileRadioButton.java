/*
 * A tab whose button can show a profile tip: createButton builds a ProfileRadioButton laid out
 * like the base button, and setDrawProfileTip forwards the flag to it.
 */
package com.yy.a.velrilor.widget.apptheme;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.yy.velrilor.util.IdGenerator;
import com.yy.a.velrilor.widget.ProfileRadioButton;

public class CustomThemeProfileRadioButton extends CustomThemeRadioButton {

    public CustomThemeProfileRadioButton(Context context) {
        this(context, null);
    }

    public CustomThemeProfileRadioButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomThemeProfileRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Called from the base constructor before this class's constructor body runs. The base casts
     * the result to CustomRadioButton, so this button has to be one.
     */
    @Override
    public View createButton(Context context) {
        ProfileRadioButton button = new ProfileRadioButton(context, null);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0);
        param.weight = 1;
        button.setLayoutParams(param);
        button.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        if (buttonDrawable != null) {
            button.setImageDrawable(buttonDrawable);
        }
        button.setId(IdGenerator.generateViewId());
        return button;
    }

    public void setDrawProfileTip(boolean draw) {
        // radioButton stays null when the view was built without attributes, which makes this a
        // no-op; the cast holds because createButton built the button.
        if (radioButton != null) {
            ((ProfileRadioButton) radioButton).setDrawProfileTip(draw);
        }
    }
}
