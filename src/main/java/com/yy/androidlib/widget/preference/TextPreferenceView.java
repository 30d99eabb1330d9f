package com.yy.androidlib.widget.preference;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * A preference row whose value is text: the title on the left, the value shown at the right end.
 */
public class TextPreferenceView extends PreferenceView<String> {
    private final TextView valueView;

    public TextPreferenceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        valueView = new TextView(context);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        valueView.setLayoutParams(params);
        addView(valueView);
    }

    @Override
    public void setValue(String value) {
        super.setValue(value);
        valueView.setText(value);
    }
}
