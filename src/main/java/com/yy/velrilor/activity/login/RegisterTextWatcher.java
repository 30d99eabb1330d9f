package com.yy.velrilor.activity.login;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * The register screen's fields: a clear button follows each change of text.
 */
class RegisterTextWatcher implements TextWatcher {

    final RegisterActivity activity;

    RegisterTextWatcher(final RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.updateClearButtons();
    }
}
