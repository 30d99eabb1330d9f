package com.yy.app.velrilor.widget.input;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Shows the send button while the IM chat input holds text, and the option button while it is
 * empty (the send animator's children 2 and 0).
 */
class ImChatInputTextWatcher implements TextWatcher {
    final ImChatInputFragment fragment;

    ImChatInputTextWatcher(ImChatInputFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        fragment.sendAnimator.setDisplayedChild(s.length() == 0 ? 0 : 2);
    }
}
