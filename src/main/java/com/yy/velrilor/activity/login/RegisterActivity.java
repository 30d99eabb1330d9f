/*
 * Registration screen: onCreate lays out the form and requests a picture captcha, and
 * submitRegistration validates input, sends a bundle to the live manager and arms a 15-second
 * timeout. RegisterCallback delivers the captcha and the registration outcome. A successful
 * registration logs in with the same passport and password, and the LoginCallback result finishes
 * the screen, opening the login screen on failure. The timeout task is removed on pause and in
 * each registration and login result callback.
 */
package com.yy.velrilor.activity.login;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.duowan.mobile.utils.LogUtil;
import com.yy.appmodel.AppLoginManager;
import com.yy.appmodel.AppManager;
import com.yy.a.appmodel.notification.callback.LoginCallback;
import com.yy.a.appmodel.notification.callback.RegisterCallback;
import com.bratevik.utils.StringUtils2;
import com.yy.a.velrilor.R;
import com.yy.a.velrilor.base.BaseFragmentActivity;
import com.yy.app.velrilor.activity.NavigationUtil;
import com.yy.a.velrilor.widget.spans.TextLinkSpan;
import com.yy.a.widget.ToastUtil;
import com.yy.androidlib.di.InjectBean;
import com.yy.sdk.TypeInfo;
import com.yy.yylivekit.utils.NetworkUtils;

import java.util.regex.Pattern;

/**
 * 注册界面
 */
public class RegisterActivity extends BaseFragmentActivity implements TextView.OnEditorActionListener,
                                                                     LoginCallback.Result, RegisterCallback.GetPicCode, RegisterCallback.Register {

	/**
	 * Used for the automatic login after registration; the captcha and submit calls go through
	 * AppManager.INSTANCE.getLiveManager() directly.
	 */
	@InjectBean
	AppLoginManager accountService3 = AppManager.INSTANCE.getLiveManager();

	/**
	 * A lowercase letter followed by 5 to 19 lowercase letters or digits, 6 to 20 characters in
	 * all: abc123 passes, while 1abc23 and Abc123 fail.
	 */
	private static final String USERNAME_PATTERN = "[a-z][a-z0-9]{5,19}";
	/**
	 * 8 to 20 characters, each in the range 0x00-0xff, so any character above that, such as CJK
	 * text, fails.
	 */
	private static final String PASSWORD_PATTERN = "[\\x00-\\xff]{8,20}";
	/**
	 * A password that matches this in full is all digits and is rejected.
	 */
	private static final String DIGITS_PATTERN = "[0-9]+";
	private static final String NON_SPACE_PATTERN = "\\S+";
	/**
	 * Every non-digit is stripped from an error message to get its code.
	 */
	private static final String NON_DIGIT_PATTERN = "[^0-9]";
	private static final String PERMISSION_URL = "http://permission.example/static/permission.htm";

	/**
	 * Child indices of viewAnimator: STATE_SHOWN while a captcha request is pending, STATE_HIDDEN
	 * once a result arrives.
	 */
	private static final int STATE_HIDDEN = 0;
	private static final int STATE_SHOWN = 1;
	private static final int STATE_DEFAULT = 0;

	/**
	 * Delay before timeoutTask runs after a submit, unless a result callback removes it first.
	 */
	private static final long TIMEOUT_MS = 15 * 1000; // 15
                                                      // seconds
                                                      // timeout

	private ImageView picCodeView;
	EditText passportInput;
    EditText passwordInput;
	EditText confirmInput;
	private View clearPassportButton;
	private View clearPasswordButton;
	private View clearConfirmButton;
	private ViewAnimator viewAnimator;

	/**
	 * Captured at submit and reused by onRegisterDone for the automatic login.
	 */
	private String passport;
	private String password;
	private String picId;

	private Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();

		// Fetches the first captcha; handler is not needed yet, since only submitRegistration
		// posts to it.
		finishIfPaused();
		handler = new Handler();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, 0, 0, getString(R.string.suggest)).setShowAsAction(
			MenuItem.SHOW_AS_ACTION_ALWAYS);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled;
		if (item.getItemId() == 0) {
			NavigationUtil.openSuggest(this);
			handled = true;
		} else {
			handled = super.onOptionsItemSelected(item);
		}
		return handled;
	}

	/**
	 * Stops a pending timeout so it cannot fire while the screen is paused.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		handler.removeCallbacks(timeoutTask);
	}

	/**
	 * A null bitmap shows the placeholder captcha image. The image is enabled again after
	 * finishIfPaused disabled it, and the id is kept for the next submit.
	 */
	@Override
	public void onGetPicCodeResult(Bitmap pic, String id) {
		viewAnimator.setDisplayedChild(STATE_HIDDEN);
		if (pic == null) {
			picCodeView.setImageResource(R.drawable.captcha);
		} else {
			picCodeView.setImageBitmap(pic);
		}
		picCodeView.setEnabled(true);
		picId = id;
	}

	/**
	 * The progress is always hidden, but the automatic login runs only when the screen is not
	 * paused.
	 */
	@Override
	public void onRegisterDone() {
		AppManager.INSTANCE.getAudioManager().hideProgress();
		// 注册成功后直接登录
		if (!isPaused()) {
			handler.removeCallbacks(timeoutTask);
			AppManager.INSTANCE.getAudioManager().showLoading(this, R.string.login_after_reg);
			accountService3.login(passport, password, false);
		}
	}

	/**
	 * The digits of the message, joined together, choose the text. For example, error 2 gives code
	 * 2, which clears and focuses the captcha field, while err 1 code 3 gives 13 and falls to the
	 * generic failure, as does a message with no digits. Digits beyond int range make
	 * Integer.parseInt throw NumberFormatException.
	 */
	@Override
	public void onRegisterError(String msg) {
		LogUtil.debug(this, "onRegisterError: %s", msg);
		AppManager.INSTANCE.getAudioManager().hideProgress();
		handler.removeCallbacks(timeoutTask);
		String text = getString(R.string.reg_failed);
		msg = msg == null ? "" : Pattern.compile(NON_DIGIT_PATTERN).matcher(msg).replaceAll("").trim();

		switch (msg.length() == 0 ? 0 : Integer.parseInt(msg)) {
			case 1:
				text = getString(R.string.user_name_empty);
				break;
			case 2:
				text = getString(R.string.verify_code_error);
				confirmInput.requestFocus();
				confirmInput.setText(null);
				break;
			case 3:
				text = getString(R.string.user_name_uesd);
				break;
		}
		ToastUtil.show(this, text);
	}

	/**
	 * Login after registration succeeded: stops the timeout, closes loading and finishes.
	 */
	@Override
	public void onSuccess(boolean fromCache) {
		handler.removeCallbacks(timeoutTask);
		hideLoading();
		onRegisterComplete(passport);
		finish();
	}

	/**
	 * A failed login after registration toasts the message, opens the login screen and finishes
	 * this one.
	 */
	@Override
	public void onError(TypeInfo.LoginResult status, String msg) {
		handler.removeCallbacks(timeoutTask);
		showError(msg);
		NavigationUtil.openLogin((Context) this);
		finish();
	}

	/**
	 * Asks for a new captcha, disabling the image and showing the loading child until
	 * onGetPicCodeResult restores both.
	 */
	final void finishIfPaused() {
		this.picCodeView.setEnabled(false);
		viewAnimator.setDisplayedChild(STATE_SHOWN);
		AppManager.INSTANCE.getLiveManager().requestPicCode();
	}

	/**
	 * IME Go from the captcha field submits; returning false leaves default handling in place.
	 */
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_GO) {
			submitRegistration();
		}
		return false;
	}

	/**
	 * focusListener and textWatcher are declared below, but field initializers run before
	 * onCreate, so they are already set when attached here.
	 */
	private void initViews() {
		setContentView(R.layout.activity_register);

		viewAnimator = (ViewAnimator) findViewById(R.id.loading);

		passportInput = (EditText) findViewById(R.id.passport);
		passportInput.setOnFocusChangeListener(focusListener);
		passportInput.addTextChangedListener(textWatcher);

		passwordInput = (EditText) findViewById(R.id.password);
		passwordInput.setOnFocusChangeListener(focusListener);
		passwordInput.addTextChangedListener(textWatcher);

		confirmInput = (EditText) findViewById(R.id.password_confirm);
		confirmInput.setOnFocusChangeListener(focusListener);
		confirmInput.addTextChangedListener(textWatcher);
		confirmInput.setOnEditorActionListener(this);

		clearPassportButton = findViewById(R.id.clear_passport);
		clearPassportButton.setOnClickListener(new ClearFirstFieldListener(this));

		clearPasswordButton = findViewById(R.id.clear_password);
		clearPasswordButton.setOnClickListener(new ClearSecondFieldListener(this));

		clearConfirmButton = findViewById(R.id.clear_password_confirm);
		clearConfirmButton.setOnClickListener(new ClearThirdFieldListener(this));

		picCodeView = (ImageView) findViewById(R.id.pic_code);
		picCodeView.setOnClickListener(new RegisterClickListener(this));

		Button submitButton = (Button) findViewById(R.id.btn_register_submit);
		TextView permissionNote = (TextView) findViewById(R.id.permission_note);

		submitButton.setOnClickListener(new SubmitRegisterListener(this));

		SpannableString spannableString = new SpannableString(
			getString(R.string.permission_statement));
		// Both spans cover characters 20 to 35 of permission_statement; a string shorter than 35
		// characters makes setSpan throw IndexOutOfBoundsException.
		spannableString.setSpan(new TextLinkSpan(this, PERMISSION_URL), 20, 35,
			Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableString.setSpan(new ForegroundColorSpan(Color.BLUE), 20, 35,
			Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

		permissionNote.setText(spannableString);
		permissionNote.setMovementMethod(LinkMovementMethod.getInstance());
	}

	private TextWatcher textWatcher = new RegisterTextWatcher(this);
	private View.OnFocusChangeListener focusListener = new RegisterFocusListener(this);

	/**
	 * Checks run in order: empty captcha, no network, then the username and password rules. Any
	 * failure returns before the progress, submit and timeout, but passport and password are
	 * stored even when a check fails. The confirmInput text is what is sent as pic_code.
	 */
	final void submitRegistration() {
		this.passport = passportInput.getText().toString();
		this.password = passwordInput.getText().toString();
		String verifyCode = confirmInput.getText().toString().trim();

		if (StringUtils2.isEmpty(verifyCode)) {
			ToastUtil.show(this, getString(R.string.verify_code_empty));
			return;
		}
		if (!NetworkUtils.isNetworkAvailable(getPageActivity().getApplicationContext())) {
			ToastUtil.show(this, getString(R.string.network_not_connected));
			return;
		}

		if (!validateInputs(passport, password)) {
			return;
		}

		Bundle bundle = new Bundle();
		bundle.putString("pic_id", picId);
		bundle.putString("pic_code", verifyCode);
		bundle.putString("passport", passport);
		bundle.putString("password", password);

		AppManager.INSTANCE.getAudioManager().showProgress(this, R.string.reging);
		AppManager.INSTANCE.getLiveManager().submitRegister(bundle);
		handler.postDelayed(timeoutTask, TIMEOUT_MS);
	}

	/**
	 * The first failing rule wins, focusing its field and toasting its message. Example: abcdef
	 * with 12345678 passes the username and length rules but is rejected as all digits, and pass
	 * word1 fails the no-space rule.
	 */
	private boolean validateInputs(String user, String password) {
		boolean result;
		if (!Pattern.compile(USERNAME_PATTERN).matcher(user).matches()) {
			passportInput.requestFocus();
			ToastUtil.show(this, getString(R.string.user_name_rule));
			result = false;
		} else if (!Pattern.compile(PASSWORD_PATTERN).matcher(password).matches()) {
			passwordInput.requestFocus();
			ToastUtil.show(this, getString(R.string.passwd_rule));
			result = false;
		} else if (Pattern.compile(DIGITS_PATTERN).matcher(password).matches()) {
			passwordInput.requestFocus();
			ToastUtil.showResource(this, R.string.passwd_num_error);
			result = false;
		} else if (!Pattern.compile(NON_SPACE_PATTERN).matcher(password).matches()) {
			passwordInput.requestFocus();
			ToastUtil.showResource(this, R.string.passwd_space_error);
			result = false;
		} else {
			result = true;
		}
		return result;
	}

	private Runnable timeoutTask = new RegisterFailedRunnable(this);

	final void hideLoading() {
		AppManager.INSTANCE.getAudioManager().dismissProgress();
	}

	private void showError(String msg) {
		hideLoading();
		ToastUtil.show(this, msg);
	}

	private void onRegisterComplete(final String passport) {

	}

	/**
	 * Same rule as the login screen, applied to three fields: a clear button shows only while its
	 * field is focused and non-empty.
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

		if (confirmInput.hasFocus() && (confirmInput.getText().length() > 0)) {
			clearConfirmButton.setVisibility(View.VISIBLE);
		} else {
			clearConfirmButton.setVisibility(View.GONE);
		}
	}

}
