// Stand-in for the sign-in SDK's register page (com.yy.udbauth.ui.fragment.RegisterFragment):
// it opens the app's own register web page and steps back to the page that opened it.
package com.yy.udbauth.ui.fragment;

import android.os.Bundle;

import com.yy.velrilor.utils.ActivityNavigator;

public class RegisterFragment extends BaseFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityNavigator.openRegister(requireActivity(), "");
        goBack();
    }
}
