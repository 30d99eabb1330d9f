/*
 * A tab whose button shows an unread message count: createButton builds a MessageRadioButton laid
 * out like the base button, and setMessageUnReadCount forwards the count to it.
 */
package com.yy.a.velrilor.widget.apptheme;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.yy.velrilor.util.IdGenerator;
import com.yy.a.velrilor.widget.MessageRadioButton;

public class CustomThemeMessageRadioButton extends CustomThemeRadioButton {

    public CustomThemeMessageRadioButton(Context context) {
        this(context, null);
    }

    public CustomThemeMessageRadioButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomThemeMessageRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Called from the base constructor before this class's constructor body runs. The base casts
     * the result to CustomRadioButton, so this button has to be one.
     */
    @Override
    public View createButton(Context context) {
        MessageRadioButton button = new MessageRadioButton(context, null);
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

    public void setMessageUnReadCount(int countUnRead) {
        // radioButton stays null when the view was built without attributes, which makes this a
        // no-op; the cast holds because createButton built the button.
        if (radioButton != null) {
            ((MessageRadioButton) radioButton).setMessageUnReadCount(countUnRead);
        }
    }
}
