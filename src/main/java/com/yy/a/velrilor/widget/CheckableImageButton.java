/*
 * ImageButton that keeps a checked flag, flips it on every click and exposes it as the android
 * state_checked drawable state, so state-list drawables can style it. A listener hears only real
 * changes of the flag.
 */
package com.yy.a.velrilor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.ImageButton;

public class CheckableImageButton extends ImageButton implements Checkable {

    public interface OnCheckedChangeListener {
        public void onCheckedChanged(CheckableImageButton button, boolean isChecked);
    }

    private boolean checked = false;
    private OnCheckedChangeListener listener;

    /**
     * The single state merged into the drawable state when checked.
     */
    private final static int[] CHECKED_STATE_SET = {
            android.R.attr.state_checked
    };

    public CheckableImageButton(Context context) {
        this(context, null);
    }

    public CheckableImageButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckableImageButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean performClick() {
        // Toggling before super.performClick means any click listener already sees the new checked
        // state.
        toggle();
        return super.performClick();
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is reserved so there is room to merge state_checked into the returned
        // array.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }

    @Override
    public void setChecked(boolean checked) {
        // Setting the current value again is a no-op, so the listener fires only on an actual
        // change. The drawable state is refreshed before the listener is called.
        if (this.checked != checked) {
            this.checked = checked;
            refreshDrawableState();
            if (listener != null) {
                listener.onCheckedChanged(this, this.checked);
            }
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }


}
