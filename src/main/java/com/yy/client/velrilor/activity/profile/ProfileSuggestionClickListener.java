package com.yy.client.velrilor.activity.profile;

import android.view.View;

import com.yy.velrilor.utils.ActivityNavigator;

/**
 * The feedback page.
 */
class ProfileSuggestionClickListener implements View.OnClickListener {

    final ProfileFragment fragment;

    ProfileSuggestionClickListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ActivityNavigator.openSuggest(fragment.getActivity());
    }
}
