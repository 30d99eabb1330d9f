package com.yy.app.velrilor.activity.message;

import android.view.View;

import com.yy.a.velrilor.R;
import com.yy.a.widget.ToastUtil;
import com.bratevik.utils.StringUtils2;
import com.yy.a.velrilor.im.addfriendgroup.AddFriendFragment;

/**
 * Search-button handler for the friend fragment: it starts a buddy search, or shows the
 * search_empty toast when the trimmed query is blank.
 */
class AddContactSearchClickListener implements View.OnClickListener {
    final AddFriendFragment fragment;

    AddContactSearchClickListener(AddFriendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // For example, " 123 " trims to "123" and searches, while "   " trims to "" and falls
        // through to the toast.
        String inputId = fragment.searchView.getQuery().trim();
        if (!StringUtils2.isEmpty(inputId)) {
            fragment.searchBuddy();
        } else {
            ToastUtil.showResource(fragment.getActivity(), R.string.search_empty);
        }
    }
}
