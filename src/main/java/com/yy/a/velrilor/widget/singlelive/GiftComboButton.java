/*
 * A vertical LinearLayout that inflates a title and subtitle TextView and sets their text, pixel
 * sizes and a shared color list from XML attributes. It forwards its enabled state to both texts
 * so state-based colors follow it.
 */
package com.yy.a.velrilor.widget.singlelive;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yy.a.velrilor.R;

/**
 * 连赠按钮控件。
 */
public class GiftComboButton extends LinearLayout {

    /**
     * Looked up once in init. Subclasses read titleView directly.
     */
    protected TextView titleView, subtitleView;

    public GiftComboButton(Context context) {
        super(context);
        init(context, null);
    }

    public GiftComboButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public GiftComboButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public GiftComboButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        setOrientation(LinearLayout.VERTICAL);

        inflate(context, R.layout.gift_combo_button, this);

        titleView = (TextView) findViewById(R.id.gift_title_tv);
        subtitleView = (TextView) findViewById(R.id.gift_subtitle_tv);

        // When built from code with no attributes, the inflated layout's defaults stay as they
        // are.
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.GiftComboButton);

            // Only attributes actually set in XML are visited. The raw numbers are positions in
            // the GiftComboButton styleable array.
            int len = a.getIndexCount();
            for (int i = 0; i < len; i++) {
                int attr = a.getIndex(i);
                if (attr == 1) { // title
                    titleView.setText(a.getText(attr));
                } else if (attr == 3) { // title size
                    // getDimensionPixelSize already returns pixels, so the size is set in PX units
                    // to avoid scaling it twice.
                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimensionPixelSize(attr, 0));
                } else if (attr == 2) { // subtitle
                    subtitleView.setText(a.getText(attr));
                } else if (attr == 4) { // subtitle size
                    subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimensionPixelSize(attr, 0));
                } else if (attr == 0) { // text color
                    // The same ColorStateList goes to both texts, so their enabled and disabled
                    // colors change together in setEnabled.
                    ColorStateList colors = a.getColorStateList(attr);
                    titleView.setTextColor(colors);
                    subtitleView.setTextColor(colors);
                }
            }
            // The TypedArray must be recycled once all attributes are read.
            a.recycle();
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Guards calls made before init has found the two text views.
        if (titleView != null && subtitleView != null) {
            titleView.setEnabled(enabled);
            subtitleView.setEnabled(enabled);
        }

        super.setEnabled(enabled);
    }
}
