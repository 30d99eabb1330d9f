/*
 * A RelativeLayout that acts as a radio group for CustomThemeRadioButton children, records the id
 * of the checked button and reports it to an OnCheckedChangeListener. With the two-argument
 * constructor, the buttons share the screen width equally, based on a styled attribute. Each
 * button is handled at two points: addView takes over a check state it already has, and
 * onChildViewAdded attaches the shared CheckedChangeHandler, which unchecks the previous button
 * when another one becomes checked. The ignoreCheckChange flag wraps the group's own setChecked
 * calls so the handler does not react to them. A full-size ImageView placed behind the buttons
 * stays hidden until setThemeDrawable gives it a drawable.
 */
package com.yy.a.velrilor.widget.apptheme;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.yy.appmodel.util.DisplayUtils;
import com.yy.a.velrilor.AppResources;
import com.yy.a.velrilor.util.IdGenerator;

public class CustomThemeRadioGroup extends RelativeLayout implements ViewGroup.OnHierarchyChangeListener {

    /**
     * Id of the currently checked button, or -1 when none is recorded.
     */
    private int checkedId = -1;

    private ImageView themeView;

    /**
     * True while the group itself changes a child's check state, so CheckedChangeHandler ignores
     * the callbacks that result and does not re-enter.
     */
    private boolean ignoreCheckChange = false;

    /**
     * Width forced onto every button in addView; it stays 0 when the count attribute is missing or
     * not positive. For example, a 1080 px screen with a count of 4 gives 270 px, and integer
     * division drops any remainder (1000 / 3 gives 333).
     */
    private int buttonWidth = 0;

    private boolean showTheme = false;

    private OnCheckedChangeListener checkedChangeListener;
    private CustomThemeRadioButton.CheckedChangeListener buttonCheckHandler;

    public CustomThemeRadioGroup(Context context) {
        super(context);
    }

    public CustomThemeRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Index 1 of the styleable array is read as the number of buttons, defaulting to 0.
        TypedArray a = context.obtainStyledAttributes(attrs, AppResources.StyleableIds.CustomThemeRadioGroup);
        int buttonNum = a.getInt(1, 0);
        if(buttonNum > 0){
            buttonWidth = DisplayUtils.getScreenWidth(getContext()) / buttonNum;
        }
        a.recycle();

        // Only this constructor creates the theme view and registers the hierarchy listener;
        // setThemeDrawable checks for a null themeView.
        initThemeView(context);
    }

    public CustomThemeRadioGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void initThemeView(Context context) {
        themeView = (ImageView)createThemeView(context);
        buttonCheckHandler = new CheckedChangeHandler();
        // The listener is registered before the theme view is added; onChildViewAdded ignores the
        // view anyway because it is not a CustomThemeRadioButton. Adding the view first puts it
        // beneath later children in drawing order.
        setOnHierarchyChangeListener(this);
        addView(themeView);
    }

    /**
     * Re-applies the check state of a child that was already checked when it was added.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        if (checkedId != -1) {
            // The child is checked with the flag set so the handler doesn't treat it as a new user
            // choice; setCheckedId then notifies the listener once.
            ignoreCheckChange = true;
            setChildChecked(checkedId, true);
            ignoreCheckChange = false;

            setCheckedId(checkedId);
        }
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if(child instanceof CustomThemeRadioButton) {
            // Overwrites any width from XML, including setting 0 when no button count was given.
            params.width = buttonWidth;

            CustomThemeRadioButton button = (CustomThemeRadioButton) child;
            // A button that arrives already checked replaces the previous selection. The old
            // button is unchecked silently, and this button's id is recorded with a notification.
            if (button.isChecked2()) {
                ignoreCheckChange = true;
                if (checkedId != -1) {
                    setChildChecked(checkedId, false);
                }
                ignoreCheckChange = false;
                setCheckedId(button.getId());
            }
        }
        super.addView(child, index, params);
    }


    @Override
    public void onChildViewAdded(View parent, View child) {
        if (parent == this && child instanceof CustomThemeRadioButton) {
            int id = child.getId();
            // Buttons without an id get a generated one so findViewById can find them later in
            // setChildChecked.
            if (id == -1) {
                id = IdGenerator.generateViewId();
                child.setId(id);
            }
            CustomThemeRadioButton button = (CustomThemeRadioButton) child;
            button.setOnCheckedChangeListener(buttonCheckHandler);
        }
    }

    @Override
    public void onChildViewRemoved(View parent, View child) {
        if (parent == this && child instanceof CustomThemeRadioButton) {
            CustomThemeRadioButton button = (CustomThemeRadioButton) child;
            // Detaching the handler stops a removed button from changing the group's selection.
            button.setOnCheckedChangeListener(null);
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        checkedChangeListener = listener;
    }

    private void setChildChecked(int id, boolean checked) {
        View child = findViewById(id);
        // Ids that resolve to anything other than a CustomThemeRadioButton are ignored.
        if(child != null && child instanceof CustomThemeRadioButton){
            ((CustomThemeRadioButton)child).setChecked(checked);
        }
    }

    private void updateChildChecked(int id, boolean checked) {
        //stub
    }

    public void checkById(int id) {
        // Passing -1 clears the recorded id and notifies, without unchecking any child; passing
        // the current id does nothing. In other cases the flag is not set, so if the button
        // reports the change, CheckedChangeHandler unchecks the old button and records the new id
        // before the next line records it again.
        if (id == -1 || id != checkedId) {
            if (id != -1) {
                setChildChecked(id, true);
            }
            setCheckedId(id);
        }
    }

    private void setCheckedId(int id){
        // The listener is notified on every call, even when the id is unchanged.
        checkedId = id;
        if (checkedChangeListener != null) {
            checkedChangeListener.onCheckedChanged(this, checkedId);
        }
    }

    public int getCheckedRadioButtonId() {
        return checkedId;
    }

    private View createThemeView(Context context) {
        ImageView iv = new ImageView(context);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The 12 dp top margin from getBackgroundMargin leaves a strip above the image.
        layoutParams.topMargin = getBackgroundMargin();
        iv.setLayoutParams(layoutParams);
        iv.setScaleType(ImageView.ScaleType.FIT_XY);
        iv.setVisibility(GONE);
        return iv;
    }

    public void setThemeDrawable(boolean showTheme, Drawable drawable) {
        // A null drawable, or a missing theme view, leaves everything unchanged, including
        // showTheme. The image becomes visible whatever showTheme says; the flag is only stored
        // for getShowTheme.
        if(drawable != null && themeView != null){
            themeView.setBackgroundDrawable(drawable);
            themeView.setVisibility(VISIBLE);
            this.showTheme = showTheme;
        }
    }

    public boolean getShowTheme() {
        return showTheme;
    }

    public int getBackgroundMargin() {
        // 12 dp converted to pixels, for example 36 px at density 3.
        return DisplayUtils.dipToPx(getContext(), 12.0f);
    }

    public int getBottomTextHeight() {
        int height = 0;
        int lastMargin = 0;
        // Only the last child is measured. With no children, getChildAt(-1) returns null and the
        // result is 0. Otherwise, for example, a bottom margin of 10 px plus a text size of 36 px
        // gives 46.
        View v = getChildAt(getChildCount() - 1);
        if(v instanceof RadioButton) {
           RadioButton child = (RadioButton) v;
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            lastMargin = lp.bottomMargin;
            height = (int) child.getTextSize();
        }
        return lastMargin + height;
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(CustomThemeRadioGroup group, int checkedId);
    }

    private class CheckedChangeHandler implements CustomThemeRadioButton.CheckedChangeListener {

        @Override
        public void onCheckedChanged(int id, boolean isChecked) {
            // Only a newly checked button that the group did not check itself triggers this. The
            // previous button is unchecked under the flag, and then the new id is recorded and
            // reported.
            if (!ignoreCheckChange && isChecked) {
                ignoreCheckChange = true;
                if (checkedId != -1) {
                    updateChildChecked(checkedId, false);
                    setChildChecked(checkedId, false);
                }
                ignoreCheckChange = false;
                updateChildChecked(id, true);
                setCheckedId(id);
            }
        }

    }
}
