/*
 * A preference row with the title vertically centred on the left and an ImageView aligned to the
 * right. The title is built first by the base constructor; the image view is created and added
 * afterwards. The image size and drawable come from XML attributes, and the size defaults to 30 by
 * 30.
 */
package com.yy.androidlib.widget.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.androidlib.widget.R;

/**
 * 带图片的预设偏好控件
 */
public class ImagePreferenceView extends PreferenceView<String> {
    /**
     * These defaults are passed to getLayoutDimension, so they are pixel sizes.
     */
    private static final int DEFAULT_IMAGE_WIDTH = 30;
    private static final int DEFAULT_IMAGE_HEIGHT = 30;
    private final ImageView valueView;

    public ImagePreferenceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        valueView = createValueView(context, attrs);
        addView(valueView);
    }

    /**
     * Called from PreferenceView's constructor before this class's fields are assigned. That works
     * because it uses only its arguments and super.
     */
    @Override
    protected TextView createTitleView(Context context, AttributeSet attrs) {
        TextView tv = super.createTitleView(context, attrs);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        tv.setLayoutParams(titleParams);
        return tv;
    }

    protected ImageView createValueView(Context context, AttributeSet attrs) {
        ImageView valueView = new ImageView(context);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ImagePreferenceView);
        int valueWidth = ta.getLayoutDimension(R.styleable.ImagePreferenceView_preferenceImageWidth,
                DEFAULT_IMAGE_WIDTH);
        int valueHeight = ta.getLayoutDimension(R.styleable.ImagePreferenceView_preferenceImageHeight,
                DEFAULT_IMAGE_HEIGHT);
        // A value of 0 means no drawable attribute, so the image starts empty.
        int drawableId = ta.getResourceId(R.styleable.ImagePreferenceView_preferenceSrc, 0);
        ta.recycle();
        if (drawableId != 0) {
            valueView.setImageResource(drawableId);
        }
        // LayoutParams resolves to RelativeLayout.LayoutParams, inherited through PreferenceView.
        LayoutParams params = new LayoutParams(valueWidth, valueHeight);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        valueView.setLayoutParams(params);
        return valueView;
    }

    public void setImageResource(int resId) {
        valueView.setImageResource(resId);
    }

    /**
     * Sets both width and height, replacing the layout params but keeping the right alignment.
     */
    public void setImageHeight(int width, int height) {
        LayoutParams params = new LayoutParams(width, height);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        valueView.setLayoutParams(params);
    }

    public ImageView getValueView() {
        return valueView;
    }

    public void setOnImageClickListener(View.OnClickListener listener) {
        valueView.setOnClickListener(listener);
    }
}
