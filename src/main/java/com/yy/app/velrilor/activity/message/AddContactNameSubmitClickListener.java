/*
 * Search-button handler for the group fragment: it starts a forum search unless the query is blank
 * after trimming, in which case a toast is shown.
 */
package com.yy.app.velrilor.activity.message;

import android.view.View;

import com.yy.a.velrilor.R;
import com.yy.a.widget.ToastUtil;
import com.bratevik.utils.StringUtils2;
import com.yy.a.velrilor.im.addfriendgroup.AddGroupFragment;

class AddContactNameSubmitClickListener implements View.OnClickListener {
    final AddGroupFragment fragment;

    AddContactNameSubmitClickListener(AddGroupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Trimming makes whitespace-only input count as empty, e.g. "  " becomes "" and shows
        // settings_search_empty instead of searching.
        String inputId = fragment.searchView.getQuery().trim();
        if (StringUtils2.isEmpty(inputId)) {
            ToastUtil.showResource(fragment.getActivity(), R.string.settings_search_empty);
        } else {
            fragment.searchForum();
        }
    }
}
