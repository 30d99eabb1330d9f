package com.yy.app.velrilor.activity.message;

import android.view.View;

import com.yy.a.velrilor.R;
import com.yy.a.widget.ToastUtil;
import com.yy.androidlib.util.apache.StringUtils;

class AddContactSearchClickListener implements View.OnClickListener {
    final AddContactActivity activity;

    AddContactSearchClickListener(AddContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Trimming makes whitespace-only input count as empty. searchBuddy reads the field itself.
        String inputId = activity.buddyIdInput.getText().toString().trim();
        if (!StringUtils.isEmpty(inputId)) {
            activity.searchBuddy();
        } else {
            ToastUtil.showResource(activity, R.string.search_empty);
        }
    }
}
