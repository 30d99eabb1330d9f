// Stand-in for the sign-in SDK's SMS sign-in page (com.yy.udbauth.ui.fragment.SmsLoginFragment).
// The stand-in sign-in server sends no SMS codes: the page says so.
package com.yy.udbauth.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class SmsLoginFragment extends BaseFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView text = new TextView(inflater.getContext());
        text.setText("SMS sign-in is not served here; sign in with a password.");
        return text;
    }
}
