/*
 * A preference row that opens EditTextActivity to edit its text value when clicked. Length and
 * line limits come from XML attributes or the setters, and getIntent reads them only at click
 * time. The edit screen is started through ViewActivityResultHelper with this view as receiver, so
 * a successful result comes back to onActivityResult, which stores the returned text and notifies
 * listeners.
 */
package com.yy.a.velrilor.widget.preference;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.View;

import com.yy.a.velrilor.activity.profile.EditTextActivity;
import com.yy.a.velrilor.widget.ViewActivityResultHelper;
import com.yy.androidlib.widget.R;
import com.yy.androidlib.widget.preference.TextPreferenceView;

/**
 * 设置项，点击后打开编辑页修改文本
 */
public class EditTextPreferenceView extends TextPreferenceView implements ViewActivityResultHelper.ActivityResultReceiver {

    /**
     * Used only when the layout gives no max length attribute.
     */
    private final static int DEFAULT_MAX_LENGTH = 20;

    protected int maxLength;
    protected int minLength;
    protected int editLines;


    public EditTextPreferenceView(Context context) {
        this(context, null);
    }


    public EditTextPreferenceView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Attributes are read by index 0, 1 and 2 of the styleable, with defaults 20, 0 and 1.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.EditTextPreferenceView);
        maxLength = ta.getInt(0, DEFAULT_MAX_LENGTH);
        minLength = ta.getInt(1, 0);
        editLines = ta.getInt(2, 1);
        ta.recycle();
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startEditActivity();
            }
        });
    }

    private void startEditActivity() {
        // The context must be a FragmentActivity or this cast throws; the result is delivered back
        // to this view's onActivityResult.
        ViewActivityResultHelper.startForResult((FragmentActivity) getContext(), getIntent(), EditTextPreferenceView.this);
    }

    protected Intent getIntent() {
        Intent intent = new Intent(getContext(), EditTextActivity.class);
        // A max length of zero or below adds no maxLength extra at all; for example 20 is sent, 0
        // is left out.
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

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    public void setEditTextLines(int lines) {
        this.editLines = lines;
    }

    @Override
    public void onActivityResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // Only RESULT_OK replaces the value, taken from the "input" extra, and then notifies
            // change listeners; any other result leaves the value untouched.
            setValue(data.getStringExtra("input"));
            notifyChange();
        }
    }
}
