/*
 * Builds a bottom-anchored action sheet dialog in code: a dimming mask fills the window, and a
 * vertical panel at its bottom holds a title, the option rows separated by dividers, and a cancel
 * button. The constructor hides the soft keyboard, reads a SheetStyle from the activity theme and
 * creates the empty frame. setItems fills the panel, and showSheet attaches it to the dialog
 * window and plays a 300 ms fade and slide-in. Taps on rows, the cancel button or the mask all go
 * through onClick, which dismisses the sheet and reports only option rows, as zero-based
 * positions, to the OnItemClickListener. Title and cancel text are read when the rows are built,
 * so they must be set before setItems.
 */
package com.yy.a.velrilor.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources.Theme;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yy.velrilor.R;
import com.yy.core.velrilor.frameworks.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 底部弹窗
 * 点背景和按钮都消失, 消失是动画
 * 外观的话在attr文件中可以修改/替换
 */

public class ActionSheetDialog2 extends Dialog implements View.OnClickListener {

    /**
     * Full-window frame holding the mask and the panel; showSheet installs it as the window
     * content.
     */
    private View rootView;
    /**
     * Vertical panel at the bottom of the frame; buildItems appends every row to it, so each
     * successful setItems call adds another complete title, row and cancel set.
     */
    private LinearLayout contentLayout;
    /**
     * Semi-transparent layer under the panel; its id 10 lets onClick tell a mask tap apart from
     * the buttons.
     */
    private View maskView;
    private List<String> items;
    private String title;
    /**
     * Shown on the cancel button; stays empty unless setCancelText or setCancelTextRes runs before
     * setItems.
     */
    private String cancelText = "";
    private OnItemClickListener listener;
    private SheetStyle style;
    /**
     * When false, taps on the mask are ignored; it starts false, so the mask does nothing until
     * setCancelableOnMaskClick(true).
     */
    private boolean cancelable;
    /**
     * Guard flag that is true while showSheet has not displayed the sheet: showSheet runs only
     * when it is true and clears it, dismissSheet runs only when it is false and sets it, so
     * repeated calls of either are ignored.
     */
    private boolean isShowing = true;
    private boolean dismissedByItem = true;
    private Context context;

    /**
     * Uses a no-title theme, pins the window to the bottom and gives it a fully transparent
     * background, so the only dimming comes from maskView. prepare casts the context to Activity
     * when the input method is active, so a non-activity context can fail there with
     * ClassCastException.
     */
    public ActionSheetDialog2(Context context) {
        // heads up: context must be activity
        super(context, android.R.style.Theme_Light_NoTitleBar);
        this.context = context;
        prepare();

        getWindow().setGravity(Gravity.BOTTOM);

        ColorDrawable cd = new ColorDrawable();
        cd.setAlpha(0);
        getWindow().setBackgroundDrawable(cd);
    }

    /**
     * Runs from the constructor: hides an open soft keyboard, loads the style and builds the empty
     * frame; calling it again replaces style, rootView, maskView and contentLayout with new
     * instances.
     */
    public void prepare() {

        // Hide the keyboard if showing.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            View view = ((Activity) context).getCurrentFocus();
            if (view != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }

        // The style has to exist before any rows are built, because buildItems reads every size,
        // color and drawable from it.
        style = loadStyle();
        rootView = createContentView();

        maskView.startAnimation(createFadeInAnimation());
        contentLayout.startAnimation(createSlideInAnimation());
    }

    private Animation createSlideInAnimation() {
        // Moves the panel from one panel-height below its place (a y delta of 1.0 relative to
        // itself) up to its laid-out position over 300 ms.
        TranslateAnimation a = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF,
                0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1,
                Animation.RELATIVE_TO_SELF, 0);
        a.setDuration(300);
        return a;
    }

    private Animation createFadeInAnimation() {
        AlphaAnimation a = new AlphaAnimation(0, 1);
        a.setDuration(300);
        return a;
    }

    private Animation createSlideOutAnimation() {
        // Reverse of the slide-in: it ends one panel-height lower, and setFillAfter keeps the
        // panel there after the animation instead of snapping back.
        TranslateAnimation a = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF,
                0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1);
        a.setDuration(300);
        a.setFillAfter(true);
        return a;
    }

    private Animation createFadeOutAnimation() {
        AlphaAnimation a = new AlphaAnimation(1, 0);
        a.setDuration(300);
        // setFillAfter leaves the mask fully transparent once the fade ends.
        a.setFillAfter(true);
        return a;
    }

    /**
     * Both children fill the frame width, the mask also its height, and the panel is added last so
     * it draws over the mask at the bottom while the mask catches taps everywhere else.
     */
    private View createContentView() {
        FrameLayout frameLayout = new FrameLayout(context);
        FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        frameParams.gravity = Gravity.BOTTOM;
        frameLayout.setLayoutParams(frameParams);
        // mask view
        maskView = new View(context);
        maskView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Alpha 0x88 black dims the content behind the dialog.
        maskView.setBackgroundColor(Color.argb(0x88, 0, 0, 0));
        // Id 10 is the mask marker checked by onClick; it must not clash with the cancel id 100 or
        // the row ids from 101 up.
        maskView.setId(10);
        maskView.setOnClickListener(this);

        contentLayout = new LinearLayout(context);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM;
        contentLayout.setLayoutParams(layoutParams);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        frameLayout.addView(maskView);
        frameLayout.addView(contentLayout);
        return frameLayout;
    }



    /**
     * 选项布局
     */
    private void buildItems() {
        //Title
        TextView titleView = new TextView(context);
        // The title row is added even when title is null, giving an empty row; text sizes are raw
        // pixels because SheetStyle already converted them from dp.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, style.titleTextSize);
        titleView.setBackgroundDrawable(style.titleBackground);
        titleView.setGravity(Gravity.CENTER);
        titleView.setText(title);
        titleView.setTextColor(style.titleTextColor);
        LinearLayout.LayoutParams titleParam = createWrapParams();
        contentLayout.addView(titleView, titleParam);

        //Items
        if (items != null
                && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                final View divider = new View(context);
                // Every row, including the first, gets a divider above it, so the title is also
                // separated from the first option.
                divider.setBackgroundColor(context.getResources().getColor(R.color.report_item_divider));
                LinearLayout.LayoutParams dividerParam = createDividerParams();
                contentLayout.addView(divider, dividerParam);

                TextView item = new TextView(context);
                // Ids start at 101 so onClick can recover the position as id - 101 while 100 stays
                // free for cancel; e.g. the third row gets 103 and reports position 2.
                item.setId(100 + i + 1);
                item.setGravity(Gravity.CENTER);
                item.setOnClickListener(this);
                // The list is copied to an array on each pass only so getItemBackground can read
                // its length together with the index.
                item.setBackgroundDrawable(getItemBackground(items.toArray(new String[items.size()]), i));
                item.setText(items.get(i));
                item.setTextColor(style.itemTextColor);
                item.setTextSize(TypedValue.COMPLEX_UNIT_PX, style.itemTextSize);
                // Rows after the first get a top margin of itemMargin; the first row uses the
                // LinearLayout's default params, full width and wrapped height.
                if (i > 0) {
                    LinearLayout.LayoutParams param = createWrapParams();
                    param.topMargin = style.itemMargin;
                    contentLayout.addView(item, param);
                } else {
                    contentLayout.addView(item);
                }
            }
        }

        //Cancel
        Button cancel = new Button(context);
        // The cancel button reuses the title text size and title background but has its own text
        // color and a larger top margin.
        cancel.setTextSize(TypedValue.COMPLEX_UNIT_PX, style.titleTextSize);
        cancel.setId(100);
        cancel.setBackgroundDrawable(style.titleBackground);
        cancel.setText(cancelText);
        cancel.setTextColor(style.cancelTextColor);
        cancel.setOnClickListener(this);

        LinearLayout.LayoutParams cancelParam = createWrapParams();
        cancelParam.topMargin = style.cancelMargin;
        contentLayout.addView(cancel, cancelParam);

        contentLayout.setBackgroundDrawable(style.background);
        int padding = style.padding;
        contentLayout.setPadding(padding, padding, padding, padding);
    }

    public LinearLayout.LayoutParams createWrapParams() {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public LinearLayout.LayoutParams createDividerParams() {
        // Divider height is half a dp, converted to pixels by ScreenUtils.dpToPx.
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ScreenUtils.dpToPx(context, 0.5f));
    }

    /**
     * Chooses a row background from the item count: one item gets the single background; two get
     * first and last; three or more get first, last and, for each middle row, the drawable from
     * getCancelBackground. An empty array, or an index past 1 with two items, yields null.
     */
    private Drawable getItemBackground(String[] items, int index) {
        if (items.length == 1) {
            return style.singleItemBackground;
        } else if (items.length == 2) {
            switch (index) {
                case 0:
                    return style.firstItemBackground;
                case 1:
                    return style.lastItemBackground;
            }
        } else if (items.length > 2) {
            if (index == 0) {
                return style.firstItemBackground;
            } else if (index == items.length - 1) {
                return style.lastItemBackground;
            } else {
                return style.getCancelBackground();
            }
        }

        return null;
    }

    /**
     * Does nothing unless the flag is true; otherwise shows the dialog, sets rootView as the
     * window content, replays the fade and slide-in, and clears the flag so a second call returns
     * early.
     */
    public void showSheet() {
        if (!isShowing) {
            return;
        }

        show();
        getWindow().setContentView(rootView);
        maskView.startAnimation(createFadeInAnimation());
        contentLayout.startAnimation(createSlideInAnimation());
        isShowing = false;
    }

    /**
     * Acts only after showSheet has cleared the flag; it dismisses the dialog, starts the
     * slide-out and fade-out on panel and mask, and sets the flag so showSheet can run again.
     */
    public void dismissSheet() {
        if (isShowing) {
            return;
        }

        dismiss();
        startHideAnimation();
        isShowing = true;
    }

    private void startHideAnimation() {
        contentLayout.startAnimation(createSlideOutAnimation());
        maskView.startAnimation(createFadeOutAnimation());
    }

    /**
     * Returns this for chaining; the text reaches the button only if set before setItems builds
     * it.
     */
    public ActionSheetDialog2 setCancelText(String cancelText) {
        this.cancelText = cancelText;
        return this;
    }

    public ActionSheetDialog2 setCancelTextRes(int id) {
        return setCancelText(context.getString(id));
    }

    /**
     * Governs only mask taps; the cancel button and option rows dismiss the sheet regardless of
     * this setting.
     */
    public ActionSheetDialog2 setCancelableOnMaskClick(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    /**
     * Stored for buildItems; a title set after setItems leaves the already built title row
     * unchanged.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Null or empty input returns without building anything, so no title or cancel button is
     * created either; Arrays.asList wraps the caller's array rather than copying it.
     */
    public ActionSheetDialog2 setItems(String... items) {
        if (items == null || items.length == 0) {
            return this;
        }

        this.items = Arrays.asList(items);
        buildItems();
        return this;
    }

    /**
     * Keeps the caller's list itself; null or empty input is handled as in the varargs form.
     */
    public ActionSheetDialog2 setItems(ArrayList<String> items) {
        if (items == null || items.size() == 0) {
            return this;
        }

        this.items = items;
        buildItems();
        return this;
    }

    public ActionSheetDialog2 setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
        return this;
    }


    /**
     * Reads theme attributes with R.attr.newActionSheetStyle as the default style attribute; the
     * numbers are positions in R.styleable.ActionSheetWithTitle and must follow that array's
     * order. Drawables replace the defaults only when present, and colors and sizes fall back to
     * the SheetStyle defaults.
     */
    private SheetStyle loadStyle() {
        SheetStyle style = new SheetStyle(context);
        Theme theme = context.getTheme();
        TypedArray typedArray =
                theme.obtainStyledAttributes(null, R.styleable.ActionSheetWithTitle, R.attr.newActionSheetStyle, 0);
        Drawable background = typedArray.getDrawable(0);
        if (background != null) {
            style.background = background;
        }

        Drawable titleBg = typedArray.getDrawable(6);
        if (titleBg != null) {
            style.titleBackground = titleBg;
        }

        Drawable firstItemDrawable = typedArray.getDrawable(14);

        if (firstItemDrawable != null) {
            style.firstItemBackground = firstItemDrawable;
        }

        Drawable cancelDrawable = typedArray.getDrawable(10);
        if (cancelDrawable != null) {
            style.cancelBackground = cancelDrawable;
        }


        Drawable lastItemDrawable = typedArray.getDrawable(9);
        if (lastItemDrawable != null) {
            style.lastItemBackground = lastItemDrawable;
        }

        Drawable singleItemDrawable = typedArray.getDrawable(11);
        if (singleItemDrawable != null) {
            style.singleItemBackground = singleItemDrawable;
        }

        style.cancelTextColor = typedArray.getColor(8,
                style.cancelTextColor);
        style.itemTextColor = typedArray.getColor(13,
                style.itemTextColor);
        // getDimension returns a float that the cast truncates; e.g. 20.6 px becomes 20.
        style.padding = (int) typedArray.getDimension(1,
                style.padding);
        style.itemMargin = (int) typedArray.getDimension(12,
                style.itemMargin);
        style.cancelMargin = (int) typedArray.getDimension(7,
                style.cancelMargin);
        style.titleTextSize = typedArray.getDimensionPixelSize(3,
                (int) style.titleTextSize);
        style.itemTextSize = typedArray.getDimensionPixelSize(5,
                (int) style.itemTextSize);
        style.titleTextColor = typedArray.getColor(4, style.titleTextColor);

        // The TypedArray is recycled once every value has been read; nothing uses it afterwards.
        typedArray.recycle();
        return style;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == 10) {
            if (!cancelable) {
                return;
            }
        }

        dismissSheet();
        if (view.getId() == 100
                || view.getId() == 10) {
            return;
        }

        if (listener != null) {
            listener.onItemClick(view.getId() - 100 - 1);
        }
        dismissedByItem = false;
    }

    /**
     * Resolved look of the sheet: the constructor sets built-in defaults, and loadStyle overrides
     * them from the theme; sizes and margins are held in pixels.
     */
    private class SheetStyle {
        private Context context;
        private Drawable background;
        private Drawable titleBackground;
        private Drawable firstItemBackground;
        private Drawable cancelBackground;
        private Drawable lastItemBackground;
        private Drawable singleItemBackground;

        private int cancelTextColor;
        private int itemTextColor;

        private int padding;

        private int itemMargin;
        private int cancelMargin;

        private float titleTextSize;
        private float itemTextSize;
        private int titleTextColor;

        SheetStyle(Context c) {
            this.context = c;

            this.background = new ColorDrawable(0x00000000);
            this.titleBackground = new ColorDrawable(0xFF000000);
            // One ColorDrawable instance is shared by all four item backgrounds until the theme
            // supplies its own.
            ColorDrawable darkGray = new ColorDrawable(0xFF888888);
            this.firstItemBackground = darkGray;
            this.cancelBackground = darkGray;
            this.lastItemBackground = darkGray;
            this.singleItemBackground = darkGray;

            this.cancelTextColor = 0xFFFFFFFF;
            this.itemTextColor = 0xFF000000;

            this.padding = dpToPx(20);

            this.itemMargin = dpToPx(2);
            this.cancelMargin = dpToPx(10);

            this.titleTextSize = dpToPx(16);
            this.itemTextSize = dpToPx(12);

            this.titleTextColor = 0xFF000000;
        }

        //convert dp to pixels
        private int dpToPx(final int dp) {
            // Converts with the display density and truncates; e.g. 2 dp at density 1.75 is 3.5 px
            // and becomes 3.
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                    this.context.getResources().getDisplayMetrics());
        }

        /**
         * While the stored background is a StateListDrawable, each call replaces it with the
         * drawable read again from theme index 10, so each middle row receives the drawable
         * obtained on its own call.
         */
        public Drawable getCancelBackground() {
            if (cancelBackground instanceof StateListDrawable) {
                Theme theme = this.context.getTheme();
                TypedArray typedArray = theme.obtainStyledAttributes(null, R.styleable.ActionSheetWithTitle,
                        R.attr.newActionSheetStyle, 0);
                this.cancelBackground = typedArray.getDrawable(10);
                typedArray.recycle();
            }
            return this.cancelBackground;
        }
    }

    /**
     * Positions are zero-based indexes into the list given to setItems.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
