package com.yy.a.velrilor.widget.apptheme;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yy.appmodel.util.DisplayUtils;
import com.yy.a.velrilor.AppResources;
import com.yy.velrilor.util.IdGenerator;
import com.yy.a.velrilor.widget.CheckableImageButton;

/**
 * A radio button made of a checkable image button above a text label.
 */
public class CustomThemeRadioButton extends LinearLayout implements CheckableImageButton.OnCheckedChangeListener {

    public CustomThemeRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Without attributes no child views exist, which is why the public methods check for null.
        if (null != attrs) {
            TypedArray a = context.obtainStyledAttributes(attrs, AppResources.StyleableIds.CustomThemeRadioButton);
            buttonDrawable = a.getDrawable(0);
            text = (String) a.getText(1);
            initialChecked = a.getBoolean(2, false);
            // The drawable, text and checked flag are read first because initViews and
            // createButton use them.
            initViews(context);
            a.recycle();
        }
    }

    public CustomThemeRadioButton(Context context) {
        this(context, null);
    }

    public CustomThemeRadioButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    TextView label;

    CustomRadioButton radioButton;

    CheckedChangeListener checkedListener;

    boolean initialChecked = false;

    Drawable buttonDrawable;

    String text;

    private void initViews(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        radioButton = (CustomRadioButton) createButton(context);
        // The initial state is set before this layout becomes the listener, so it raises no
        // callback.
        radioButton.setChecked(initialChecked);
        radioButton.setOnCheckedChangeListener(this);
        addView(radioButton);

        label = new TextView(context);
        final LayoutParams param = new LayoutParams(
                LayoutParams.MATCH_PARENT, DisplayUtils.dipToPx(context, 20F));
        label.setMaxLines(1);
        label.setIncludeFontPadding(false);
        label.setGravity(Gravity.CENTER);
        label.setLayoutParams(param);
        if (!TextUtils.isEmpty(text)) {
            label.setText(text);
        }
        addView(label);
    }

    /**
     * An overridable factory called from the constructor, so an override runs before its own
     * class's field initializers. The result is cast to CustomRadioButton.
     */
    public View createButton(Context context) {
        CustomRadioButton button = new CustomRadioButton(context, null);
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

    @Override
    public void onCheckedChanged(CheckableImageButton btn, boolean isChecked) {
        // The margin update and the callback both require a listener; with none set, check changes
        // leave the margins unchanged.
        if (null != checkedListener) {
            updateButtonMargin(btn);
            checkedListener.onCheckedChanged(getId(), isChecked);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            clickChildren();
            // Consuming ACTION_DOWN keeps the whole gesture from the children, so they respond
            // only to the clicks sent by clickChildren.
            return true;
        }

        return super.onInterceptTouchEvent(ev);
    }


    public boolean isButtonChecked() {
        if (radioButton != null) {
            return radioButton.isChecked();
        } else {
            return false;
        }
    }

    /**
     * Unchecked buttons are pushed down by the group's background margin, or by 12 dp outside such
     * a group.
     */
    private int getTopMargin() {
        ViewParent p = getParent();
        if (p != null && p instanceof CustomThemeRadioGroup) {
            return ((CustomThemeRadioGroup) p).getBackgroundMargin();
        } else {
            return DisplayUtils.dipToPx(getContext(), 12);
        }

    }

    private boolean shouldShowTheme() {
        ViewParent p = getParent();
        if (p != null && p instanceof CustomThemeRadioGroup) {
            return ((CustomThemeRadioGroup) p).getShowTheme();
        } else {
            return false;
        }
    }

    private void clickChildren() {
        if (radioButton != null) {
            radioButton.performClick();
        }
        if (label != null) {
            label.performClick();
        }
    }

    private void updateButtonMargin(CheckableImageButton view) {
        // Acts only under a CustomThemeRadioGroup showing its theme. A checked button gets top
        // margin 0 and an unchecked one the group's margin, so with a 12 px margin the checked
        // icon sits 12 px higher than the rest. The params are set again so the new margin
        // triggers a layout.
        if (shouldShowTheme()) {
            boolean isChecked = view.isChecked();
            LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) view.getLayoutParams();
            if (param == null) {
                param = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, 0);
                param.weight = 1;
            }
            if (isChecked) {
                param.topMargin = 0;
            } else {
                param.topMargin = getTopMargin();
            }
            view.setLayoutParams(param);
        }
    }

    public void setOnCheckedChangeListener(CheckedChangeListener listener) {
        this.checkedListener = listener;
    }

    public void setChecked(boolean check) {
        if (radioButton != null) {
            radioButton.setChecked(check);
        }
    }

    public void setTextColor(ColorStateList color) {
        if (label != null) {
            label.setTextColor(color);
        }
    }

    public void setRadioButtonDrawable(Drawable d) {
        if (this.radioButton != null) {
            radioButton.setImageDrawable(d);
        }
    }

    public void refreshMargins() {
        // Lets callers such as CustomThemeLayout re-align the margin with the current checked
        // state after a theme change, without waiting for a check change.
        if (radioButton != null) {
            updateButtonMargin(radioButton);
        }
    }

    /**
     * viewId is the id of the tab layout, not of its inner button.
     */
    public interface CheckedChangeListener {
        void onCheckedChanged(int viewId, boolean isChecked);
    }
}
