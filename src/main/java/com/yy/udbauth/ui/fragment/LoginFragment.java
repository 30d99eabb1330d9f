/*
 * Runs the password login page. doLogin checks the fields, hashes the password with AuthSDK.sha1,
 * tags the request with a timestamp held in pendingContext and sends a LoginReq. onLoginEvent and
 * onTimeoutEvent act only on events whose context matches pendingContext, and cancelling the
 * progress dialog clears it. A result that needs a second step opens VerifyStrategyFragment with
 * request code 1110, and onActivityResult completes the login from that page's result. Both
 * success paths save the account, notify AuthCallbackProxy, set loginSuccess and close every page
 * through FragmentTracker; onDestroy reports a cancel when loginSuccess was never set.
 */
package com.yy.udbauth.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.yy.android.udbauth_ui.R;
import com.yy.udbauth.AuthEvent;
import com.yy.udbauth.AuthRequest;
import com.yy.udbauth.AuthSDK;
import com.yy.udbauth.ui.AuthCallbackProxy;
import com.yy.udbauth.ui.MessageListViewModel;
import com.yy.udbauth.ui.adapter.AccountListAdapter;
import com.yy.udbauth.ui.info.ButtonsInfo;
import com.yy.udbauth.ui.tools.AccountStore;
import com.yy.udbauth.ui.tools.FragmentTracker;
import com.yy.udbauth.ui.tools.LoginTracker;
import com.yy.udbauth.ui.tools.OpreateType;
import com.yy.udbauth.ui.tools.PhoneValidator;
import com.yy.udbauth.ui.widget.UdbEditText;

import java.util.List;

public class LoginFragment extends BaseFragment implements OnClickListener {
	private Button registerButton;
	private Button loginButton;
	private TextView smsLoginButton;
	private TextView findPasswordButton;
	private ImageButton showAccountsButton;

	private CheckBox showPasswordCheck;
	private UdbEditText usernameInput;
	private UdbEditText passwordInput;
	
	private ImageButton clearUsernameButton;
	/**
	 * Reloaded from AccountStore by fillLastAccount and showAccountsPopup; the popup's item
	 * positions index into it, so it must be the same list the adapter was built from.
	 */
	private List<String> accounts;
	private AccountListAdapter accountsAdapter;
	private PopupWindow accountsPopup;

	private View rootView;
	private LinearLayout usernameLayout;
	private ListView accountListView;
	
	/**
	 * The trimmed name from the last doLogin; it is kept across recreation by onSaveInstanceState
	 * and is the name saved and reported when a login succeeds.
	 */
	private String username;
	/**
	 * Plain text from the last doLogin; openVerifyFragment hashes it again to pass along to the
	 * verify page.
	 */
	private String password;
	/**
	 * Context of the request now awaited; null means no request is awaited, and every login or
	 * timeout event is then ignored.
	 */
	String pendingContext = null;
	/**
	 * Set once a login result has been reported; onDestroy() only reports a cancel while this is still
	 * false.
	 */
	boolean loginSuccess = false ;
	
	/**
	 * Each branch moves the cursor back to the end of the text after the input type changes, so
	 * the user keeps typing after the last character.
	 */
	CompoundButton.OnCheckedChangeListener showPasswordListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			if (isChecked) {
				passwordInput.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				passwordInput.setSelection(passwordInput.getText().length());
			} else {
				passwordInput.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_PASSWORD);
				passwordInput.setSelection(passwordInput.getText().length());
			}
		}
	};
	
	@Override
	public void onDestroy() {
		// Report a password login that is left without success
		if ( !loginSuccess  && d() && AuthCallbackProxy.getOpreateType() == OpreateType.PWD_LOGIN ) {
			AuthCallbackProxy.notifyCancel( OpreateType.PWD_LOGIN );
		}
		super.onDestroy();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(MessageListViewModel.getInstance().getLayouts().ua_fragment_login, container, false);
		usernameLayout = (LinearLayout) rootView.findViewById(R.id.ua_login_ll_username);
		usernameInput = (UdbEditText) rootView.findViewById(R.id.ua_login_et_username);
		passwordInput = (UdbEditText) rootView.findViewById(R.id.ua_login_et_password);

		showPasswordCheck = (CheckBox) rootView.findViewById(R.id.ua_login_cb_show_password);
		showAccountsButton = (ImageButton) rootView.findViewById(R.id.ua_login_btn_show_accounts_list);
		clearUsernameButton = (ImageButton) rootView.findViewById(R.id.ua_login_btn_clear_username);
		
		smsLoginButton = (TextView) rootView.findViewById(R.id.ua_login_btn_sms_login);
		findPasswordButton = (TextView) rootView.findViewById(R.id.ua_login_btn_find_my_password);
		registerButton = (Button) rootView.findViewById(R.id.ua_login_btn_register);
		loginButton = (Button) rootView.findViewById(R.id.ua_login_btn_login);
		// Inflated apart from rootView because it is the popup's content, not part of the page
		// layout.
		accountListView = (ListView) inflater.inflate(R.layout.ua_popun_window_account, container, false);
		
		showAccountsButton.setOnClickListener(this);
		registerButton.setOnClickListener(this);
		smsLoginButton.setOnClickListener(this);
		findPasswordButton.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		
		showPasswordCheck.setOnCheckedChangeListener(showPasswordListener);
		showPasswordCheck.setChecked(false);
		// One popup is created per view and reused; showAccountsPopup refills its list and size
		// each time it opens.
		accountsPopup = new PopupWindow(accountListView);
		accountsPopup.setFocusable(true);
		accountsPopup.setOutsideTouchable(false);
		accountsPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		
		usernameInput.setClearButton(R.id.ua_login_btn_clear_username);
        passwordInput.setClearButton(R.id.ua_login_btn_clear_password);

        // Clearing the username also empties the password, so a password is never left paired with
        // a different name.
        clearUsernameButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                usernameInput.setText("");
				passwordInput.setText("");
            }
        });

		setTitleText(R.string.ua_title_login);

		// Only the username field is restored here; fillLastAccount just below still resets the
		// visible input from the stored accounts.
		if (savedInstanceState != null && savedInstanceState.containsKey("username")) {
			username = savedInstanceState.getString("username");
		}

		fillLastAccount();
		setupButtons();

		// Bundle.getInt returns 0 for a missing key, so absent "extra_left" or "extra_right"
		// values arrive as 0.
		applyExtras(getArguments().getInt("extra_left"), getArguments().getInt("extra_right"));

		return rootView;
	}
	

	/**
	 * Login, find-password and SMS buttons get the primary style and register the secondary one;
	 * the ButtonsInfo entries are then applied to three of them by view id.
	 */
	private void setupButtons() {

		applyPrimaryStyle(loginButton);
		applyPrimaryStyle(findPasswordButton);
		applyPrimaryStyle(smsLoginButton);
		applySecondaryStyle(registerButton);

		ButtonsInfo buttonInfo = MessageListViewModel.getInstance().getButtonsInfo();

		applyButtonInfo( rootView, R.id.ua_login_btn_find_my_password, buttonInfo.findPassword );
		applyButtonInfo( rootView, R.id.ua_login_btn_register, buttonInfo.register );
		applyButtonInfo( rootView, R.id.ua_login_btn_sms_login, buttonInfo.smsLogin );
	}


	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putString("username", username);
		super.onSaveInstanceState(outState);
	}

	/**
	 * With stored accounts, the first one (index 0) is put in the username field and the dropdown
	 * button is shown; with none, the button is hidden and the field is blanked. The password
	 * field is always cleared.
	 */
	private void fillLastAccount() {
		accounts = AccountStore.getAccounts(getContext());
		if (accounts.size() <= 0) {
			showAccountsButton.setVisibility(View.GONE);
			usernameInput.setText("");
			passwordInput.setText("");
		} else {
			showAccountsButton.setVisibility(View.VISIBLE);
			usernameInput.setText(accounts.get(0));
			passwordInput.setText("");
			showAccountsButton.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.ua_login_btn_show_accounts_list) {
			showAccountsPopup(view);
		} else if (id == R.id.ua_login_btn_register) {
			startFragment(RegisterFragment.class);
		} else if (id == R.id.ua_login_btn_sms_login) {
			// Go back instead when the SMS login page is already open
			if( FragmentTracker.findFragment( SmsLoginFragment.class ) == null ) {
				startFragment( SmsLoginFragment.class );
			}
			else {
				goBack();
			}
		} else if (id == R.id.ua_login_btn_find_my_password) {
			startFragment(FindPasswordFragment.class);
		} else if (id == R.id.ua_login_btn_login) {
			doLogin(view);
		}
	}

	/**
	 * Works as a toggle: a click while the popup is showing only dismisses it. Otherwise the
	 * accounts are reloaded, the popup is sized to the username row and dropped below it, and the
	 * arrow icon switches to shrink until dismissal switches it back.
	 */
	public void showAccountsPopup(View anchor) {
		if ( accountsPopup.isShowing() ) {
			accountsPopup.dismiss();
			return;
		}
		accounts = AccountStore.getAccounts(getContext());
		accountsAdapter = new AccountListAdapter(getContext(), accounts, accountRemoveListener);
		accountListView.setAdapter(accountsAdapter);
		accountListView.setOnItemClickListener(accountItemClickListener);
		accountsPopup.setWidth(usernameLayout.getWidth());
		accountsPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// An empty list gets a fixed 40dp height instead of wrap-content; at a density of 3.0 that
		// is 120 pixels.
		if (accountsAdapter.getCount() <= 0) {
			accountsPopup.setHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources()
					.getDisplayMetrics()));
		}
		accountsPopup.showAsDropDown(usernameLayout);
		showAccountsButton.setImageResource(R.drawable.ua_ic_shrink);

		accountsPopup.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				showAccountsButton.setImageResource(R.drawable.ua_ic_stretch);
			}
		});
	}

	/**
	 * The position indexes accounts, the same list handed to the adapter in showAccountsPopup.
	 */
	OnItemClickListener accountItemClickListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			usernameInput.setText(accounts.get(position));
			passwordInput.setText("");
			accountsPopup.dismiss();
		}
	};

	AccountListAdapter.OnAccountRemoveListener accountRemoveListener = new AccountListAdapter.OnAccountRemoveListener() {

		@Override
		public void onRemove(String username) {
			AccountStore.removeAccount(getContext(), username);
			accountsPopup.dismiss();

			fillLastAccount();
		}
	};

	/**
	 * Checks run in order and stop at the first failure: empty username, a "00"-prefixed name that
	 * PhoneValidator rejects, then an empty password. A name such as "0086…" goes through the
	 * mobile check, while "alice" skips it. The password is not trimmed, so spaces count as
	 * content.
	 */
	public void doLogin(View anchor) {

		username = usernameInput.getText().toString().trim();
		password = passwordInput.getText().toString();

		// 检查
		if (TextUtils.isEmpty(username)) {
			usernameInput.requestFocus();
			showToast(R.string.ua_empty_username);
			return;
		}

		if (username.startsWith("00") && !PhoneValidator.isValidMobile(username)) {
			usernameInput.requestFocus();
			showToast(R.string.ua_invalid_mobile);
			return;
		}
		if (TextUtils.isEmpty(password)) {
			passwordInput.requestFocus();
			showToast(R.string.ua_empty_password);
			return;
		}

		// Only this hash of the password goes into the request.
		String passwordSha1 = AuthSDK.sha1(password);

		// The current time in milliseconds becomes the request's context; events for this request
		// carry it back in their context field.
		pendingContext = Long.toString(System.currentTimeMillis());

		// The progress dialog appears only when sendRequest returns true; cancelling it clears
		// pendingContext, so a late reply to this request is ignored.
		if (sendRequest(new AuthRequest.LoginReq(username, passwordSha1, 0, null, pendingContext))) {
			showProgress(R.string.ua_logining, new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					pendingContext = null;
				}
			});
		}


	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 1110 is the request code openVerifyFragment uses to start the verify page.
		if (requestCode == 1110) {
			// The verify page finished the login
			if (resultCode == 345271) {
				// If no LoginEvent comes back under "extra_account_info", nothing is saved or
				// reported and the page stays open.
				AuthEvent.LoginEvent result = (AuthEvent.LoginEvent) data.getSerializableExtra("extra_account_info");
				if (result != null) {
					AccountStore.saveAccount(getContext(), username);
					result.user = username;
					AuthCallbackProxy.notifyLoginSuccess(result, OpreateType.PWD_LOGIN);

					// Set before closeAll so that onDestroy() does not also report a cancel.
					loginSuccess = true ;
					FragmentTracker.closeAll();
				}
			} else {
				// Any result code other than the success one counts as a cancelled verification.
				MessageListViewModel.getInstance().onVerifyCanceled();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onLoginEvent(AuthEvent.LoginEvent event) {
		// Drops events from other requests, and those that arrive after the dialog was cancelled
		// or when nothing was sent.
		if (pendingContext == null || !pendingContext.equals(event.context)) {
			return;
		}
		// Passing null hides the progress dialog before the result is handled.
		showProgress((String) null, null);
		// uiAction 0 is success, 2 needs a second-step verification, 3 shows the
		// credit-unavailable toast and clears the password, and any other value shows the event's
		// own description.
		if (event.uiAction == 0) {
			LoginTracker.onLoginSuccess();

			showToast(R.string.ua_login_success);
			AccountStore.saveAccount(getContext(), username);
			event.user = username;
			AuthCallbackProxy.notifyLoginSuccess(event, OpreateType.PWD_LOGIN );

			loginSuccess = true ;
			FragmentTracker.closeAll();



		} else if (event.uiAction == 2) {
			openVerifyFragment(event);
		} else if (event.uiAction == 3) {
			showToast(R.string.ua_credit_is_unavailable);
			passwordInput.setText("");
			passwordInput.requestFocus();
		} else {
			showToast(event.description);
		}
	}

	/**
	 * A null or empty step list ends with a message instead of a verify page. Otherwise the steps,
	 * username and hashed password are passed under the extras keys, and the result returns to
	 * onActivityResult with request code 1110.
	 */
	private void openVerifyFragment(AuthEvent.LoginEvent event) {
		if (event.nextVerifies == null || event.nextVerifies.size() <= 0) {
			showMessage(R.string.ua_login_failed_with_empty_verify);
		} else {
			Bundle bundle = new Bundle();
			bundle.putSerializable("extra_strategies", event.nextVerifies);
			bundle.putString("extra_username", username);
			bundle.putString("extra_password_sha1", AuthSDK.sha1(password));
			startFragmentForResult(VerifyStrategyFragment.class, 1110, bundle);
		}
	}

	@Override
	protected void onTimeoutEvent(AuthEvent.TimeoutEvent event) {
		// The same context match as onLoginEvent keeps timeouts of stale or cancelled requests
		// silent.
		if ( pendingContext == null || !pendingContext.equals(event.context ) ) {
			return;
		}
		showProgress( (String) null, null );
		showToast( R.string.ua_timeout_login );
	}
}
