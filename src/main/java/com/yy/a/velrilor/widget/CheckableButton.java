/*
 * Button that keeps its own checked flag and reports it as the state_checked drawable state, so
 * state-list backgrounds and text colours can style the checked look.
 */
package com.yy.a.velrilor.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.Checkable;

/**
 * Checkable Button， 具备selector属性
 */
@SuppressLint("AppCompatCustomView")
public class CheckableButton extends Button implements Checkable {

    private static final int[] CHECKED_STATE = new int[] {
            android.R.attr.state_checked
    };

    private boolean checked = false;

    public CheckableButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckableButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // Asks for one extra slot so CHECKED_STATE fits when merged in.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if(isChecked()) {
            mergeDrawableStates(drawableState, CHECKED_STATE);
        }
        return drawableState;
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
        // Refreshing makes the view call onCreateDrawableState again, so the drawable picks up the
        // new state. toggle does the same.
        this.refreshDrawableState();
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        checked = !checked;
        this.refreshDrawableState();
    }
}
