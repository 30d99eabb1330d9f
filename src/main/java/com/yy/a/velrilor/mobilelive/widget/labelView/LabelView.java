package com.yy.a.velrilor.mobilelive.widget.labelView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The live room's row of hot-word labels under the chat input, laid out side by side.
 */
public class LabelView extends LinearLayout {

    public LabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /** Told which label was tapped, and its place in the row. */
    public interface LabelClickListener {
        void onLabelClick(LabelItem item, int number);
    }
}
