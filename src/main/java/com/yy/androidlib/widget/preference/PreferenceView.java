/*
 * An abstract preference row: a RelativeLayout holding a title TextView built from XML attributes,
 * plus a typed value and an optional change listener. Subclasses can override createTitleView and
 * add their own value views after the base constructor returns. setValue only stores a value that
 * differs from the current one and never notifies. notifyChange must be called separately to pass
 * the stored value to the listener.
 */
package com.yy.androidlib.widget.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.androidlib.widget.R;

/**
 * 预设偏好控件
 */
public abstract class PreferenceView<T> extends RelativeLayout {

    /** 默认标题大小 */
    private static final int DEFAULT_TITLE_SIZE = 16;

    /** 标题控件的ID */
    protected static final int TITLE_VIEW_ID = 0x1;

    private T value;

    private TextView titleView;

    private OnPreferenceChangeListener<T> onPreferenceChangeListener;

    public PreferenceView(Context context) {
        this(context, null);
    }

    public PreferenceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    /**
     * Runs inside the constructor, so an overriding createTitleView executes before the subclass's
     * field initializers and constructor body.
     */
    private void initViews(Context context, AttributeSet attrs) {
        titleView = createTitleView(context, attrs);
        addView(titleView);
    }

    /**
     * 创建标题控件
     * 
     * @param context
     * @param attrs
     * @return
     */
    protected TextView createTitleView(Context context, AttributeSet attrs) {
        TextView titleView = new TextView(context);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.PreferenceView);
        titleView.setText(ta.getText(R.styleable.PreferenceView_preferenceTitle));
        // Uses the attribute's pixel size if it is set, otherwise 16sp converted to pixels with
        // the display metrics. The result is applied in px units so it is not scaled a second
        // time.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ta.getDimensionPixelSize(R.styleable.PreferenceView_preferenceTitleTextSize,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, DEFAULT_TITLE_SIZE,
                        context.getResources().getDisplayMetrics())));
        // The title colour defaults to the library's black colour resource.
        titleView.setTextColor(ta.getColor(R.styleable.PreferenceView_preferenceTitleTextColor,
                context.getResources().getColor(com.yy.androidlib.widget.R.color.black)));
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.CENTER_VERTICAL);
        titleView.setLayoutParams(titleParams);
        // Gives the title a fixed id.
        titleView.setId(TITLE_VIEW_ID);
        ta.recycle();
        return titleView;
    }

    /**
     * 设置标题
     * 
     * @param resId
     *            标题id
     */
    public void setTitle(int resId) {
        titleView.setText(resId);
    }

    /**
     * 设置标题
     * 
     * @param title
     *            标题
     */
    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    /**
     * 设置标题的字体大小
     * 
     * @param titleSize
     *            字体大小
     */
    public void setTitleSize(float titleSize) {
        // TextView.setTextSize(float) interprets the value in sp units, unlike the px units used
        // at construction.
        titleView.setTextSize(titleSize);
    }

    /**
     * 设置标题的字体颜色
     * 
     * @param titleColor
     *            字体颜色
     */
    public void setTitleColor(int titleColor) {
        titleView.setTextColor(titleColor);
    }

    /**
     * 值
     */
    public T getValue() {
        return value;
    }

    /**
     * 设置当前偏好值
     * 
     * @param value
     *            偏好值
     */
    public void setValue(T value) {
        // An equal value, including null replacing null, leaves the field untouched.
        if (!isEqual(this.value, value)) {
            this.value = value;
        }
    }

    /**
     * A null-safe comparison: two nulls are equal, and otherwise the first value's equals decides.
     */
    private boolean isEqual(T one, T another) {
        return one == null ? another == null : one.equals(another);
    }

    /**
     * 获取标题控件内容
     * 
     * @return 标题文本内容
     */
    protected CharSequence getTitle() {
        return titleView.getText();
    }

    /**
     * 当值发生改变时，通过回调机制，通知调用方
     */
    protected void notifyChange() {
        // The listener receives this view and the stored value. Nothing happens when no listener
        // is set.
        if (onPreferenceChangeListener != null) {
            onPreferenceChangeListener.onPreferenceChange(this, value);
        }
    }

    /**
     * 设置值改变监听
     * 
     * @param onPreferenceChangeListener
     *            改变监听器
     */
    public void setOnPreferenceChangeListener(OnPreferenceChangeListener<T> onPreferenceChangeListener) {
        this.onPreferenceChangeListener = onPreferenceChangeListener;
    }

    protected TextView getTitleView() {
        return titleView;
    }

    /**
     * 当前偏好值的改变回调监听
     */
    public interface OnPreferenceChangeListener<T> {

        /**
         * 当设置值改变时，通过该回调通知操作方
         * 
         * @param view
         *            当前控件
         * @param value
         *            当前值
         */
        void onPreferenceChange(PreferenceView view, T value);
    }
}
