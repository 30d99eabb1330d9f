// Stand-in for the sign-in SDK's second-check page (com.yy.udbauth.ui.fragment.VerifyStrategyFragment).
// It shows the page for the first check the server asks for (a hardware token for strategy 2,
// else a mobile token; the stand-in server asks for none), sends the code typed there as a sign-in
// with the token (type 2, as the app's LoginService.loginWithVerifyToken does), and answers its
// opener with 345271 and the LoginEvent under "extra_account_info" when signed in; closed before
// that it answers 0. A refused code goes back to the check page's onVerifyFailed.
package com.yy.udbauth.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.yy.android.udbauth_ui.R;
import com.yy.udbauth.AuthEvent;
import com.yy.udbauth.AuthRequest;
import com.yy.udbauth.AuthSDK;
import com.yy.udbauth.ui.tools.VerifySubmitter;

import java.util.List;

public class VerifyStrategyFragment extends BaseFragment implements VerifySubmitter {
    static final int HARDWARE_TOKEN = 2;

    public interface VerifyCallback {
        void onVerifyFailed();
    }

    private String pendingContext;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout frame = new FrameLayout(inflater.getContext());
        frame.setId(View.generateViewId());
        if (savedInstanceState == null) {
            @SuppressWarnings("unchecked")
            List<AuthEvent.NextVerify> strategies = (List<AuthEvent.NextVerify>) requireArguments().getSerializable("extra_strategies");
            AuthEvent.NextVerify first = strategies.get(0);
            Fragment page;
            if (first.strategy == HARDWARE_TOKEN) {
                HardwareVerifyFragment hardware = new HardwareVerifyFragment();
                hardware.setNextVerify(first);
                page = hardware;
            } else {
                MobileVerifyFragment mobile = new MobileVerifyFragment();
                mobile.setNextVerify(first);
                page = mobile;
            }
            getChildFragmentManager().beginTransaction().add(frame.getId(), page).commit();
        }
        return frame;
    }

    @Override
    public void submitVerify(String token, int strategy) {
        pendingContext = AuthSDK.newContext();
        Bundle args = requireArguments();
        if (sendRequest(new AuthRequest.LoginReq(args.getString("extra_username"),
                args.getString("extra_password_sha1"), 2, token, pendingContext))) {
            showProgress(R.string.ua_logining, null);
        }
    }

    @Override
    protected void onLoginEvent(AuthEvent.LoginEvent event) {
        if (pendingContext == null || !pendingContext.equals(event.context)) {
            return;
        }
        pendingContext = null;
        showProgress((String) null, null);
        if (event.uiAction == 0) {
            finishWithResult(345271, new Intent().putExtra("extra_account_info", event));
            return;
        }
        for (Fragment page : getChildFragmentManager().getFragments()) {
            if (page instanceof VerifyCallback) {
                ((VerifyCallback) page).onVerifyFailed();
            }
        }
    }

    @Override
    protected void onTimeoutEvent(AuthEvent.TimeoutEvent event) {
        if (pendingContext != null && pendingContext.equals(event.context)) {
            pendingContext = null;
            showProgress((String) null, null);
            showToast(R.string.ua_timeout_login);
        }
    }

    @Override
    public void onDestroy() {
        sendResult(0, null);
        super.onDestroy();
    }
}
