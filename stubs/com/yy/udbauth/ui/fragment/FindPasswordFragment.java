// Stand-in for the sign-in SDK's password reset page (com.yy.udbauth.ui.fragment.FindPasswordFragment):
// it opens the app's own forgotten-password web page and steps back to the page that opened it.
package com.yy.udbauth.ui.fragment;

import android.os.Bundle;

import com.yy.velrilor.utils.ActivityNavigator;

public class FindPasswordFragment extends BaseFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityNavigator.openForgotPassword(requireActivity());
        goBack();
    }
}
