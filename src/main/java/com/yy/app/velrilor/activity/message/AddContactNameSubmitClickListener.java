package com.yy.app.velrilor.activity.message;

import android.view.View;

import com.yy.a.velrilor.R;
import com.yy.a.widget.ToastUtil;
import com.yy.androidlib.util.apache.StringUtils;

class AddContactNameSubmitClickListener implements View.OnClickListener {
    final AddContactActivity activity;

    AddContactNameSubmitClickListener(AddContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Trimmed empty input shows the settings_search_empty toast. Anything else runs
        // searchForum.
        String inputId = activity.forumIdInput.getText().toString().trim();
        if (StringUtils.isEmpty(inputId)) {
            ToastUtil.showResource(activity, R.string.settings_search_empty);
        } else {
            activity.searchForum();
        }
    }
}
