/*
 * A RelativeLayout that inflates pk_text_button into itself and exposes the inner ImageView and
 * Button both as public fields and through getters. The fields are only assigned in the
 * two-argument constructor, which is the one used when the widget is inflated from XML.
 * applyStateBackground gives the inner button one drawable for focused or pressed states and
 * another for every other state.
 */
package com.yy.a.velrilor.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.yy.a.velrilor.R;

/**
 * Custom widget, contain buttons and pictures
 */
public class PKImageButton extends RelativeLayout {


    public ImageView imageView;
    public Button button;


    public PKImageButton(Context context) {
        super(context);
    }

    public PKImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Attaching to this makes the inflated views children of this layout, so the findViewById
        // calls below find them.
        LayoutInflater.from(context).inflate(R.layout.pk_text_button, this, true);

        imageView = (ImageView) findViewById(R.id.pk_button_image);
        button = (Button) findViewById(R.id.pk_button_button);
        // The container itself does not take clicks; the inner button handles them.
        setClickable(false);
    }

    public void setButtonText(String text) {
        button.setText(text);
    }

    public ImageView getImageView() {
        return imageView;
    }

    public String getButtonText() {
        // getText returns a CharSequence; the cast holds for text that was set as a plain String,
        // as setButtonText does.
        return (String) button.getText();
    }

    /**
     * Using different background for button state
     *
     * @param enableId  focused or pressed background resource id
     * @param disableId default background resource id
     * @param context   context
     */
    public void applyStateBackground(int enableId, int disableId, Context context) {
        StateListDrawable drawable = new StateListDrawable();
        Drawable enable = context.getResources().getDrawable(enableId);
        Drawable disable = context.getResources().getDrawable(disableId);

        // StateListDrawable uses the first entry that matches, so focused and pressed are checked
        // first and the empty state set, which matches any state, has to be added last.
        drawable.addState(new int[]{android.R.attr.state_focused}, enable);
        drawable.addState(new int[]{android.R.attr.state_pressed}, enable);
        drawable.addState(new int[]{}, disable);

        button.setBackgroundDrawable(drawable);
    }

    public Button getButton() {
        return button;
    }
}
