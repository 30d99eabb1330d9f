/*
 * Login screen: saved account history from AppLoginManager fills the passport and password fields,
 * and a submit sends login through the same manager. A saved password is never put into the field;
 * a fixed mask is shown instead and swapped back at submit. When an anti-plug code or dynamic key
 * check is requested, a verification screen opens and resultHandled keeps a later error toast
 * silent until the next resume. Listener objects built in onCreate take this activity and call its
 * package-private methods.
 */
package com.yy.velrilor.activity.login;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.yy.appmodel.AppLoginManager;
import com.yy.appmodel.AppManager;
import com.yy.a.appmodel.notification.callback.LoginCallback;
import com.yy.appmodel.sdk.util.CollectionUtils;
import com.yy.appmodel.sdk.util.StringUtils2;
import com.yy.a.velrilor.R;
import com.yy.app.velrilor.activity.BaseFragmentActivity;
import com.yy.app.velrilor.activity.NavigationUtil;
import com.yy.velrilor.util.ImageLoader;
import com.yy.a.velrilor.widget.dialog.DefaultConfirmDialog;
import com.yy.a.widget.ToastUtil;
import com.yy.androidlib.di.InjectBean;
import com.yy.sdk.TypeInfo;

import java.util.Collection;
import java.util.List;

/**
 * 登录界面
 */
public class LoginActivity extends BaseFragmentActivity implements TextView.OnEditorActionListener, 
                                                                   LoginCallback.AntiPlugCode, LoginCallback.DKeyVerify, LoginCallback.Result{
	public static final String PASSPORT_KEY = "passport";

	/**
	 * Shown in the password field in place of a saved password. Example: a history entry alice
	 * with a stored password fills the field with this mask; submitting with passport alice sends
	 * the stored password, but after the passport is edited to bob the mask itself is sent.
	 */
	private static final String PASSWORD_MASK = "##########";

	private ImageView avatarView;
	EditText passportInput;
    EditText passwordInput;
    ImageView accountDropdownButton;

	private View dropdownAnchor;
	private View clearPassportButton;
	private View clearPasswordButton;

	@InjectBean
	AppLoginManager accountManager;

 // The account list
	BaseAdapter accountAdapter;
	PopupWindow accountPopup;

	private ImageView stateIcon;

	/**
	 * Set by fillAccount; savedPassport holds the displayed, possibly masked, name so it compares
	 * equal to the passport field text at submit.
	 */
	private String savedPassword = "";
	private String savedPassport = "";

	/**
	 * True once onAntiPlugCodeAck or onDKeyVerify has opened a verification screen, so onError
	 * shows no toast; onResume sets it back to false.
	 */
	private boolean resultHandled = false;
	List<TypeInfo.AccountInfo> accountList;
	/**
	 * Field initializers run before onCreate, so both listeners exist when onCreate attaches them;
	 * each is shared by the passport and password inputs.
	 */
	private View.OnFocusChangeListener focusListener = new FocusListener(this);
	private TextWatcher textWatcher = new InputTextWatcher(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);

		findViewById(R.id.login_bar_help).setOnClickListener(new HelpClickListener(this));

		dropdownAnchor = findViewById(R.id.top_anchor);

		clearPassportButton = findViewById(R.id.clear_passport);
		clearPassportButton.setOnClickListener(new ClearClickListener(this));

		clearPasswordButton = findViewById(R.id.clear_password);
		clearPasswordButton.setOnClickListener(new ClearPasswordListener(this));

		passportInput = (EditText) findViewById(R.id.passport);
		passportInput.setOnFocusChangeListener(focusListener);
		passportInput.addTextChangedListener(textWatcher);

		passwordInput = (EditText) findViewById(R.id.password);
		passwordInput.setOnFocusChangeListener(focusListener);
		passwordInput.addTextChangedListener(textWatcher);
		passwordInput.setOnEditorActionListener(this);

		avatarView = (ImageView) findViewById(R.id.avatar);

		accountDropdownButton = (ImageView) findViewById(R.id.dropdown_button);
		accountDropdownButton.setOnClickListener(new DropdownClickListener(this));

		findViewById(R.id.btn_login).setOnClickListener(new LoginClickListener(this));
		findViewById(R.id.btn_anonymous).setOnClickListener(new OpenLinkListener(this));
		findViewById(R.id.btn_settings).setOnClickListener(new OpenSettingsListener(this));

		stateIcon = (ImageView) findViewById(R.id.yymall_logo);
		findViewById(R.id.regist_account).setOnClickListener(new SubmitClickListener(this));

		// History must be loaded before restoreLastAccount, which reads accountList.
		accountList = accountManager.getAccountsHistory();
		restoreLastAccount();

		Intent intent = getIntent();
		if (null != intent) {
			int startTab = intent.getIntExtra("start_tab", -1);
			if (startTab != -1) {
				setResult(startTab);
			}
		}
	}

	/**
	 * Submits the login. The password is the field text, unless it is the mask and the passport is
	 * unchanged, in which case the saved password is used. Loading is shown first; checkAccount's
	 * result is passed to login as the third argument, and when it is true login_with_state_hide
	 * is reported first.
	 */
	final void finishIfPaused() {
		String passport = passportInput.getText().toString();
		String password = passwordInput.getText().toString();
		if (PASSWORD_MASK.equals(password) && passport.equals(savedPassport)) {
			password = savedPassword;
		}
		AppManager.INSTANCE.getAudioManager().showLoading(this, R.string.doing_and_wait);
		boolean needReport = checkAccount(passportInput.getText().toString().trim());
		if (needReport) {
			AppManager.INSTANCE.getMessageManager().report("login_with_state_hide");
		}
		accountManager.login(passport, password, needReport);
	}

	/**
	 * A clear button shows only while its field has focus and holds text, so this has to run again
	 * on each focus or text change.
	 */
	final void updateClearButtons() {
		if (passportInput.hasFocus() && (passportInput.getText().length() > 0)) {
			clearPassportButton.setVisibility(View.VISIBLE);
		} else {
			clearPassportButton.setVisibility(View.GONE);
		}

		if (passwordInput.hasFocus() && (passwordInput.getText().length() > 0)) {
			clearPasswordButton.setVisibility(View.VISIBLE);
		} else {
			clearPasswordButton.setVisibility(View.GONE);
		}
	}

	/**
	 * The state icon shows the invisible image when checkAccount says the typed account logs in
	 * hidden, and the warning image otherwise.
	 */
	final void refreshLoginIcon() {
		String name = passportInput.getText().toString().trim();
		boolean isHidden = checkAccount(name);
		if (isHidden) {
			showValidIcon();
		} else {
			showInvalidIcon();
		}
	}

	/**
	 * Restore the last logged account: the entry whose uid matches the current uid, else the first
	 * saved entry. If no account is saved, hide the dropdown and fill an empty entry.
	 */
	final void restoreLastAccount() {
		if (!CollectionUtils.isEmpty((Collection) accountList)) {
			for (TypeInfo.AccountInfo info : accountList) {
				if (info.uid == accountManager.getUid()) {
					fillAccount(info);
					return;
				}
			}
			// Only this fallback path refreshes the icon here; onResume also calls
			// refreshLoginIcon, so the uid match above still gets it once the activity resumes.
			fillAccount(accountList.get(0));
			refreshLoginIcon();
		} else {
			accountDropdownButton.setVisibility(View.GONE);
			fillAccount(new TypeInfo.AccountInfo());
		}

	}

	/**
	 * Returns the uid of the first history entry whose name equals name, or 0. The history is
	 * searched only when CollectionUtils.toLong(name) is nonzero; otherwise 0 comes back straight
	 * away.
	 */
	private long findUidByName(String name) {
		long uid = 0L;
		if (CollectionUtils.toLong(name) != 0) {
			for (TypeInfo.AccountInfo info : accountList) {
				if (info.name.equals(name)) {
					uid = info.uid;
					break;
				}
			}
		}
		return uid;
	}

	/**
	 * Asks isLoginHidden about the history uid when one is found, else about the name as typed.
	 * Example: if findUidByName returns 987 the check uses the string 987; if it returns 0 the
	 * name itself is used.
	 */
	final boolean checkAccount(String name) {
		long uid = findUidByName(name);
		return (uid == 0) ? accountManager.isLoginHidden(name) : accountManager
			.isLoginHidden(String.valueOf(uid));
	}

	// Should be invisible
	final void showValidIcon() {
		stateIcon.setImageResource(R.drawable.alert_icon_invisible2);
	}

	// Should be visible
	final void showInvalidIcon() {
		stateIcon.setImageResource(R.drawable.alert_icon_warn);
	}

	/**
	 * Loads the avatar and shows the display name. When the entry carries a password the mask goes
	 * into the password field, otherwise the field is emptied. The cursor is moved to the end of a
	 * non-empty name.
	 */
	private void fillAccount(TypeInfo.AccountInfo info) {
		ImageLoader.loadImage(this.avatarView,
			AppManager.INSTANCE.getSettingsManager().getAvatarUrl(info));
		String name = displayName(info.name);
		this.passportInput.setText(name);
		if (!CollectionUtils.isEmpty((CharSequence) info.password)) {
			this.passwordInput.setText(PASSWORD_MASK);
			this.savedPassword = info.password;
			this.savedPassport = name;
		} else {
			this.savedPassword = "";
			this.passwordInput.setText("");
		}
		if (!CollectionUtils.isEmpty((CharSequence) name)) {
			this.passportInput.setSelection(name.length());
		}
	}

	final void updateAvatar(String name) {
		// Matches the exact text against history names; with no match the default header image is
		// shown.
		for (TypeInfo.AccountInfo info : accountList) {
			if (info.name.equals(name)) {
				ImageLoader.loadImage(this.avatarView,
					AppManager.INSTANCE.getSettingsManager().getAvatarUrl(info));
				return;
			}
		}
		this.avatarView.setImageResource(R.drawable.default_header);
	}

	/** Show account dropdown list. */
	final void showAccountDropdown() {
		// The popup and its list are built once on first use and reused afterwards. The width is
		// read from dropdownAnchor at that moment, so the anchor must already be laid out or the
		// width is 0.
		if (accountPopup == null) {
			accountAdapter = new AccountAdapter(this);
			ListView view = new ListView(getPageActivity());
			view.setAdapter(accountAdapter);
			view.setOnItemClickListener(new AccountItemClickListener(this));

			accountPopup = new PopupWindow(getPageActivity());
			accountPopup.setContentView(view);
			Drawable drawable = getResources().getDrawable(R.drawable.shadow_bottom_big);
			accountPopup.setBackgroundDrawable(drawable);
			accountPopup.setWidth(this.dropdownAnchor.getWidth());
			accountPopup.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
			accountPopup.setOutsideTouchable(true);
			accountPopup.setFocusable(true);
			accountPopup.setOnDismissListener(new PopupDismissListener(this));
		}

		accountPopup.showAsDropDown(passportInput);
		accountPopup.getContentView().requestFocus();
	}

	private void confirmRemoveAccount(final int position) {
		accountPopup.dismiss();
		DefaultConfirmDialog.DefaultBuilder builder = new DefaultConfirmDialog.DefaultBuilder();
		builder.setMessage(getString(R.string.clear_account, accountList.get(position).name));
		builder.setConfirmListener(new DeleteConfirmListener(this, position));
		AppManager.INSTANCE.getAudioManager().showDialog(this, builder.build(DefaultConfirmDialog.class));
	}

	final String displayName(String name) {
		return StringUtils2.isPhoneNumber(name) ? StringUtils2.maskPhoneNumber(name) : name;
	}

	/**
	 * Closes the progress; only a success served from cache finishes the screen here, and other
	 * successes leave it open.
	 */
	@Override
	public void onSuccess(boolean fromCache) {
		hideProgress();
		if (fromCache) {
			finish();
		}
	}

	/**
	 * Suppressed after a verification screen has taken over; otherwise shows the message and
	 * focuses the password for another try.
	 */
	@Override
	public void onError(TypeInfo.LoginResult status, String msg) {
		if (!resultHandled) {
			showError(msg);
			passwordInput.requestFocus();
		}
	}

	/**
	 * Ignored while paused. Otherwise marks the result handled, closes the progress and opens the
	 * anti-plug screen with the phone, token and uri.
	 */
	@Override
	public void onAntiPlugCodeAck(String phone, byte[] token, String uri, String key) {
		if (!isPaused()) {
			resultHandled = true;
			AppManager.INSTANCE.getAudioManager().dismissProgress();
			NavigationUtil.openAntiPlus(this, phone, token, uri);
		}
	}

	@Override
	public void onAntiVerifySuccess() {

	}

	/**
	 * Logs out first, then shows the up arrow in guest mode, or the header logo otherwise.
	 */
	private void updateActionBar() {
		accountManager.logout();
		ActionBar bar = getSupportActionBar();
		if (null != bar) {
			if (hasUpNavigation()) {
				bar.setDisplayHomeAsUpEnabled(true);
			} else {
				bar.setDisplayHomeAsUpEnabled(false);
				bar.setLogo(R.drawable.logo_header);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request codes 11 and 12 read the same resultaction extra: 1 finishes if already online,
		// 2 shows the verify error, and 3 logs out and resets the action bar. A missing extra
		// reads as 0 and does nothing.
		if (requestCode == 11) {
			if (data != null) {
				Bundle bundle = data.getExtras();
				int ret = bundle.getInt("resultaction");
				if (ret == 1) {
					if (accountManager.isOnline()) {
						finish();
					}
				} else if (ret == 2) {
					showError(getString(R.string.anti_verify_error));
				} else if (ret == 3) {
					updateActionBar();
				}
			}
		} else if (requestCode == 12) {
			if (data != null) {
				Bundle bundle = data.getExtras();
				int ret = bundle.getInt("resultaction");
				if (ret == 1) {
					if (accountManager.isOnline()) {
						finish();
					}
				} else if (ret == 2) {
					showError(getString(R.string.anti_verify_error));
				} else if (ret == 3) {
					updateActionBar();
				}
			}
		} else if (requestCode == 3) {
			// A passport handed back with RESULT_OK replaces the field text, clears the password
			// and focuses that field for entry.
			if (resultCode == RESULT_OK && data != null) {
				String passport = data.getStringExtra("passport");
				if (!StringUtils2.isEmpty(passport)) {
					passportInput.setText(passport);
					passwordInput.setText("");
					passwordInput.requestFocus();
				}
			}
		}
	}

	private void showError(String msg) {
		hideProgress();
		ToastUtil.show(this, msg);
	}

	private void hideProgress() {
		AppManager.INSTANCE.getAudioManager().hideProgress();
	}

	/**
	 * Clears resultHandled so errors show again, finishes at once when already online, and
	 * refreshes the hidden-login icon.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		this.resultHandled = false;
		if (accountManager.isOnline()) {
			finish();
		}
		refreshLoginIcon();
	}

	/**
	 * IME Go on the password field submits; returning false leaves the event to default handling.
	 */
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_GO) {
			finishIfPaused();
		}
		return false;
	}

	@Override
	public boolean hasUpNavigation() {
		return accountManager.isGuestMode();
	}

	@Override
	public void onDKeyVerify(String token) {
		if (!isPaused()) {
			resultHandled = true;
			AppManager.INSTANCE.getAudioManager().dismissProgress();
			NavigationUtil.openDKeyVerify(this, token);
		}
	}

	static class AccountViewHolder {
		ImageView avatar;
		TextView name;
	}

}
