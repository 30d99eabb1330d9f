/*
 * Shows a second-step verification page where the user types a hardware token. setNextVerify must
 * run before the fragment is created: onCreate reads the step back from the arguments, and
 * onCreateView uses its promptTitle, promptContent and selectTitle. On confirm, the trimmed token
 * and the step's strategy are handed to the parent fragment's submitVerify, but only if the parent
 * is a VerifySubmitter. onVerifyFailed, the VerifyStrategyFragment.VerifyCallback hook, only shows
 * an error toast.
 */
package com.yy.udbauth.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.yy.android.udbauth_ui.R;
import com.yy.udbauth.AuthEvent;
import com.yy.udbauth.ui.MessageListViewModel;
import com.yy.udbauth.ui.tools.VerifySubmitter;
import com.yy.udbauth.ui.widget.UdbEditText;

public class HardwareVerifyFragment extends BaseFragment implements VerifyStrategyFragment.VerifyCallback {
    /**
     * Filled in onCreate from the arguments and null before that; its strategy is sent with every
     * submitted token.
     */
    AuthEvent.NextVerify nextVerify;
    UdbEditText tokenInput;
    Button confirmButton;

    TextView titleView;
    View rootView;
    OnClickListener confirmClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            // Trimming makes a token of only spaces count as empty, so it is rejected with a toast
            // before anything is submitted.
            String token = tokenInput.getText().toString().trim();
            if (TextUtils.isEmpty(token)) {
                showToast(R.string.ua_empty_hardware_token);
                return;
            }
            // Submission happens only when getParentFragment() returns a VerifySubmitter; otherwise
            // the click does nothing.
            if (getParentFragment() instanceof VerifySubmitter) {
                ((VerifySubmitter) getParentFragment()).submitVerify(token, nextVerify.strategy);
            }
        }
    };

    /**
     * The step is stored under "nextVerify", the same key onCreate() reads back, so it must be
     * Serializable.
     */
    public void setNextVerify(AuthEvent.NextVerify nextVerify) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("nextVerify", nextVerify);
        setArguments(bundle);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            nextVerify = (AuthEvent.NextVerify) bundle.getSerializable("nextVerify");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout comes from the layouts held by MessageListViewModel, so whichever layout is
        // set there must contain the three ids looked up below.
        rootView = inflater.inflate(MessageListViewModel.getInstance().getLayouts().ua_fragment_hardware_verify, container, false);
        confirmButton = (Button) rootView.findViewById(R.id.ua_fragment_verify_btn_ok);
        tokenInput = (UdbEditText) rootView.findViewById(R.id.ua_fragment_verify_et_token);
        titleView = (TextView) rootView.findViewById(R.id.ua_fragment_verify_txt_title);

        // Title and content are joined with no separator, so promptTitle "A" and promptContent "B"
        // show as "AB".
        titleView.setText(nextVerify.promptTitle + nextVerify.promptContent);
        confirmButton.setOnClickListener(confirmClickListener);
        tokenInput.setClearButton(R.id.ua_fragment_verify_btn_clear_token);
        tokenInput.setHint(nextVerify.selectTitle);

        setTitleText(R.string.ua_title_second_verify);
        styleViews();
        return rootView;
    }

    private void styleViews() {
        applyPrimaryStyle(confirmButton);
        applyPrimaryStyle(titleView);
    }

    @Override
    public void onVerifyFailed() {
        // Only tells the user; the typed token stays in the field for another try.
        showToast(R.string.ua_login_failed_with_err_hcode);
    }


}
