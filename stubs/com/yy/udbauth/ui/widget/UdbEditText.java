// Stand-in for the sign-in SDK's input field (com.yy.udbauth.ui.widget.UdbEditText): an EditText
// whose clear button, looked up in the same page, shows while there is text and empties it.
package com.yy.udbauth.ui.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

public class UdbEditText extends EditText {

    public UdbEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setClearButton(int id) {
        final View button = getRootView().findViewById(id);
        if (button == null) {
            return;
        }
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setText("");
            }
        });
        button.setVisibility(length() > 0 ? VISIBLE : GONE);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                button.setVisibility(s.length() > 0 ? VISIBLE : GONE);
            }
        });
    }
}
