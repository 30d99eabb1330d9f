/*
 * A boolean preference row built on the image row. Each click flips the checked state, redraws the
 * image through updateView, and then tells the callback the new state. The toggleOn and toggleOff
 * drawables come from XML attributes; a value of 0 means the attribute was not set.
 */
package com.yy.androidlib.widget.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import com.yy.androidlib.widget.R;

/**
 * boolean类型的预设偏好控件
 */
public class CheckedPreferenceView extends ImagePreferenceView {
	private boolean checked;
	private OnCheckedChangeListener callback;
	private int toggleOn;
	private int toggleOff;

	public CheckedPreferenceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CheckedPreferenceView);
		toggleOn = ta.getResourceId(R.styleable.CheckedPreferenceView_preferenceToggleOn, 0);
		toggleOff = ta.getResourceId(R.styleable.CheckedPreferenceView_preferenceToggleOff, 0);
		ta.recycle();
		// The callback runs after setChecked, so it sees the new state. Calling setChecked
		// directly does not fire the callback.
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (checked) {
					setChecked(false);
				} else {
					setChecked(true);
				}
				if (callback != null) {
					callback.onCheckedChange(CheckedPreferenceView.this, checked);
				}
			}
		});
	}

	/**
	 * 设置状态改变监听
	 * 
	 * @param callback
	 *            监听器
	 */
	public void setOnCheckedChangeListener(OnCheckedChangeListener callback) {
		this.callback = callback;
	}

	/**
	 * When checked, the image shows the on drawable if one is set and is made visible. When
	 * unchecked, it shows the off drawable if one is set, and otherwise the image is hidden.
	 */
	private void updateView() {
		if (checked) {
			if (toggleOn != 0) {
				getValueView().setImageResource(toggleOn);
			}
			getValueView().setVisibility(View.VISIBLE);
		} else {
			if (toggleOff != 0) {
				getValueView().setImageResource(toggleOff);
			} else {
				getValueView().setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 设置当前状态
	 * 
	 * @param checked
	 *            该控件状态
	 */
	public void setChecked(boolean checked) {
		this.checked = checked;
		updateView();
	}

	public boolean isChecked() {
		return checked;
	}

	/**
	 * 状态改变监听
	 */
	public interface OnCheckedChangeListener {

		/**
		 * 状态改变时的回调方法
		 * 
		 * @param checkedPreferenceView
		 *            当前控件
		 * @param checked
		 *            控件当前状态
		 */
		void onCheckedChange(CheckedPreferenceView checkedPreferenceView, boolean checked);
	}
}
