/*
 * Preference row whose value is edited in EditTextActivity. A click opens the editor through
 * ViewActivityResultHelper, passing title, current value and length limits. That helper reports
 * back to onActivityResult. An OK result stores the returned "input" text and calls notifyChange.
 */
package com.yy.app.velrilor.widget.preference;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import androidx.fragment.app.FragmentActivity;
import android.util.AttributeSet;

import com.yy.a.velrilor.mine.activity.EditTextActivity;
import com.yy.a.velrilor.widget.ViewActivityResultHelper;
import com.yy.androidlib.widget.R;
import com.yy.androidlib.widget.preference.TextPreferenceView;

public class EditTextPreferenceView extends TextPreferenceView implements
		ViewActivityResultHelper.ActivityResultReceiver {

	/**
	 * Used when the layout gives no max length attribute.
	 */
	private static final int DEFAULT_MAX_LENGTH = 20;
	protected int maxLength;
	protected int minLength;
	protected int editTextLines;

	public EditTextPreferenceView(Context context) {
		this(context, null);
	}

	public EditTextPreferenceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Attributes are read by index 0, 1 and 2 of the EditTextPreferenceView styleable, so
		// those indices must keep this order. Defaults are 20, 0 and 1.
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.EditTextPreferenceView);
		maxLength = a.getInt(0,
				DEFAULT_MAX_LENGTH);
		minLength = a.getInt(1,
				0);
		editTextLines = a.getInt(2,
				1);
		// The TypedArray must be recycled after the reads and not used later.
		a.recycle();
		setOnClickListener(new EditTextClickListener(this));
	}

	final void launchEditor() {
		// The view's context must be a FragmentActivity, or this cast throws ClassCastException.
		ViewActivityResultHelper.startForResult(
				(FragmentActivity) getContext(), getIntent(), this);
	}

	protected Intent getIntent() {
		Intent intent = new Intent(getContext(), EditTextActivity.class);
		// A max length of 0 or below leaves out the "maxLength" extra entirely; minLength is
		// always sent.
		if (maxLength > 0) {
			intent.putExtra("maxLength", maxLength);
		}
		intent.putExtra("title", getTitle());
		intent.putExtra("content", getValue());
		intent.putExtra("minLength", minLength);
		return intent;
	}

	public void setMinLength(int minLength) {
		this.minLength = minLength;
	}

	/**
	 * Takes effect at the next click, since the intent is built then.
	 */
	public void setMaxLength(int maxLength) {
		this.maxLength = maxLength;
	}
	
	public void setEditTextLines(int editTextLines) {
		this.editTextLines = editTextLines;
	}

	@Override
	public void onActivityResult(int resultCode, Intent data) {
		// A cancelled edit leaves the stored value and listeners untouched.
		if (resultCode == Activity.RESULT_OK) {
			setValue(data.getStringExtra("input"));
			notifyChange();
		}
	}
}
