/*
 * Drives an account sign-up screen. It loads a picture check code, checks the name and password
 * locally, then sends them with the typed code to the register model and logs the new account in
 * once registration succeeds. attemptRegister packs the four fields into a Bundle, shows a
 * progress dialog and arms a 15-second timeout; the register and login callbacks cancel that
 * timeout and hide the dialog. passport and password are kept after submission so onRegisterDone
 * can reuse them for login. finishIfPaused requests a fresh check code, both at creation and when
 * the image is tapped, and picId keeps the id that came with the latest image so it can be sent
 * back with the typed code.
 */
package com.yy.a.velrilor.activity.login;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.SpannableString;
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
import com.duowan.mobile.media.utils.NetworkUtils;
import com.yy.appmodel.AppModel;
import com.yy.appmodel.UserSession;
import com.yy.a.appmodel.notification.callback.LoginCallback;
import com.yy.a.appmodel.notification.callback.RegisterCallback;
import com.yy.appmodel.sdk.util.StringUtil;
import com.yy.appmodel.util.Logger2;
import com.yy.a.velrilor.R;
import com.yy.a.velrilor.activity.BaseFragmentActivity;
import com.yy.a.velrilor.activity.ActivityNavigator;
import com.yy.a.velrilor.widget.span.LinkSpan;
import com.yy.a.widget.ToastUtil;
import com.yy.androidlib.di.InjectBean;
import com.yy.sdk.TypeInfo;

import java.util.regex.Pattern;

/**
 * 注册Activity
 */
public class RegisterActivity extends BaseFragmentActivity implements TextView.OnEditorActionListener,
        LoginCallback.Result, RegisterCallback.GetPicCode, RegisterCallback.Register {

    /**
     * A name must start with a lowercase letter followed by 5 to 19 lowercase letters or digits,
     * so 6 to 20 characters in all: "a12345" passes, while "1abcde" and "Abcdef" fail.
     */
    private static final String USERNAME_PATTERN = "[a-z][a-z0-9]{5,19}";

    /**
     * Allows 8 to 20 characters, each in the range 0x00 to 0xff, so a password containing any
     * character above that range, such as a CJK character, fails.
     */
    private static final String PASSWORD_PATTERN = "[\\x00-\\xff]{8,20}";

    /**
     * Used to reject passwords made only of digits.
     */
    private static final String DIGITS_PATTERN = "[0-9]+";

    /**
     * Matches only when the whole password has no whitespace, so any space anywhere in it is
     * rejected.
     */
    private static final String NON_SPACE_PATTERN = "\\S+";

    /**
     * Every non-digit is stripped from an error code, leaving only digits to parse.
     */
    private static final String NON_DIGIT_PATTERN = "[^0-9]";

    private static final String PERMISSION_URL = "http://legal.example/static/permission.htm";

    /**
     * Delay after a register request is sent before timeoutTask reports a timeout.
     */
    private static final long TIMEOUT_MS = 15000;

    /**
     * Also serves as the id of the single options menu item.
     */
    private static final int CODE_OK = 0;

    /**
     * Error code shown to the user as account_exist.
     */
    private static final int CODE_ERROR = 1;

    private static final int CODE_UNKNOWN = 0;

    /**
     * Set by onGetPicCodeResult and sent back with the typed code; it is null until the first
     * result arrives.
     */
    private String picId;
    /**
     * Saved by attemptRegister so onRegisterDone can log in with the same credentials.
     */
    private String passport;
    private String password;

    private ViewAnimator animator;
    private EditText passportInput;
    private EditText passwordInput;
    private EditText picCodeInput;
    private ImageView picCodeImage;
    private View clearPassportButton;
    private View clearPasswordButton;
    private View clearPicCodeButton;

    private Handler handler;

    @InjectBean
    UserSession accountService;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        initViews();
        // Requests the first check code; initViews must run before this because it uses animator
        // and picCodeImage.
        finishIfPaused();
        handler = new Handler();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(0, CODE_OK, 0, getString(R.string.comfirm_modify)).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == CODE_OK) {
            ActivityNavigator.toLogin(this);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Drops a pending timeout so its toast does not appear after the screen is paused.
        handler.removeCallbacks(timeoutTask);
    }

    @Override
    public void onGetPicCodeResult(Bitmap bitmap, String picId) {
        // Child 0 shows the image; finishIfPaused switches to child 1 while a request is in
        // flight.
        animator.setDisplayedChild(0);
        // A null bitmap shows a fallback drawable, but the image is still re-enabled so a tap can
        // request a new code.
        if (bitmap == null) {
            picCodeImage.setImageResource(R.drawable.ic_password_renewal);
        } else {
            picCodeImage.setImageBitmap(bitmap);
        }
        picCodeImage.setEnabled(true);
        this.picId = picId;
    }

    @Override
    public void onRegisterDone() {
        AppModel.INSTANCE.getDialogModel().dismissProgress();
        // If the screen is paused, only the progress dialog is dismissed; otherwise the login runs
        // and its result comes back through onSuccess or onError.
        if (!isPaused()) {
            handler.removeCallbacks(timeoutTask);
            AppModel.INSTANCE.getDialogModel().updateProgress(this, R.string.login_text);
            accountService.login(passport, password, false);
        }
    }

    @Override
    public void onRegisterError(String errorCode) {
        Logger2.info(this, "onRegisterError: %s", errorCode);
        AppModel.INSTANCE.getDialogModel().dismissProgress();
        handler.removeCallbacks(timeoutTask);
        String errorMessage = getString(R.string.register_failed_unknown);
        // Worked example: "E002" becomes "002", then 2, which maps to picture_code_error. A null
        // code, or one with no digits, becomes "", then 0, and keeps the unknown-failure message.
        errorCode = errorCode == null ? "" : Pattern.compile(NON_DIGIT_PATTERN).matcher(errorCode).replaceAll("").trim();
        int code = errorCode.length() == 0 ? 0 : Integer.parseInt(errorCode);
        switch (code) {
            case CODE_ERROR:
                errorMessage = getString(R.string.account_exist);
                break;
            // A wrong picture code clears the code field and focuses it; no new image is requested
            // here.
            case 2:
                errorMessage = getString(R.string.picture_code_error);
                picCodeInput.requestFocus();
                picCodeInput.setText(null);
                break;
            case 3:
                errorMessage = getString(R.string.param_error);
                break;

        }
        ToastUtil.show(this, errorMessage);
    }

    private void finishIfPaused() {
        // The image stays disabled and child 1 stays shown until onGetPicCodeResult restores them.
        picCodeImage.setEnabled(false);
        animator.setDisplayedChild(1);
        AppModel.INSTANCE.getRegisterModel().requestPicCode();
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // Only IME_ACTION_GO submits. Returning false lets the default editor handling go on.
        switch (actionId) {
            case EditorInfo.IME_ACTION_GO:
                attemptRegister();
                break;
        }
        return false;
    }

    private void initViews() {
        setContentView(R.layout.act_register);
        animator = (ViewAnimator) findViewById(R.id.pic_code_animator);

        // pwd container.
        passportInput = (EditText) findViewById(R.id.input_uname);
        passportInput.setOnFocusChangeListener(focusListener);
        passportInput.addTextChangedListener(textWatcher);

        passwordInput = (EditText) findViewById(R.id.register_passord);
        passwordInput.setOnFocusChangeListener(focusListener);
        passwordInput.addTextChangedListener(textWatcher);

        picCodeInput = (EditText) findViewById(R.id.register_pwd_check_code);
        picCodeInput.setOnFocusChangeListener(focusListener);
        picCodeInput.addTextChangedListener(textWatcher);
        // Only the check-code field gets this listener, so the keyboard GO action submits from
        // that field alone.
        picCodeInput.setOnEditorActionListener(this);

        clearPassportButton = findViewById(R.id.username_clear);
        clearPassportButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                passportInput.setText(null);
            }
        });

        clearPasswordButton = findViewById(R.id.password_clear);
        clearPasswordButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                passwordInput.setText(null);
            }
        });

        clearPicCodeButton = findViewById(R.id.check_clear);
        clearPicCodeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                picCodeInput.setText("");
            }
        });

        // pic check code.
        picCodeImage = (ImageView) findViewById(R.id.pic_check_code);
        picCodeImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finishIfPaused();
            }
        });

        Button submitButton = (Button) findViewById(R.id.register_bt_submit);
        TextView permissionView = (TextView) findViewById(R.id.permission);
        submitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                attemptRegister();
            }
        });

        SpannableString span = new SpannableString(getString(R.string.permission));
        // Characters 20 to 35 of the permission string become a clickable link coloured blue; the
        // string must be at least 35 characters long, or setSpan throws.
        span.setSpan(new LinkSpan(this, PERMISSION_URL), 20, 35,
                SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new ForegroundColorSpan(Color.BLUE), 20, 35, SpannableString.SPAN_EXCLUSIVE_INCLUSIVE);
        permissionView.setText(span);
        // LinkMovementMethod is what lets taps reach the LinkSpan.
        permissionView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void attemptRegister() {
        passport = passportInput.getText().toString();
        password = passwordInput.getText().toString();
        // Only the code is trimmed; the passport and password are used exactly as typed, so
        // surrounding spaces make validation fail.
        String codeInput = picCodeInput.getText().toString().trim();

        // The checks run in order: an empty code, then the network type, then local validation.
        // The first failure shows one toast and nothing is sent.
        if (StringUtil.isEmpty(codeInput)) {
            ToastUtil.show(this, getString(R.string.input_recognize));
        } else if (NetworkUtils.getMyNetworkType(getPageActivity().getApplicationContext()) == 5) {
            ToastUtil.show(this, getString(R.string.network_error));
        } else if (validateInput(passport, password)) {
            Bundle bundle = new Bundle();
            bundle.putString("pic_id", picId);
            bundle.putString("pic_code", codeInput);
            bundle.putString("passport", passport);
            bundle.putString("password", password);
            // The progress dialog is shown before the request and the timeout is armed after it.
            // onRegisterDone, onRegisterError, onSuccess, onError or onPause cancel the timeout.
            AppModel.INSTANCE.getDialogModel().showProgress(this, R.string.toast_on_creating_account);
            AppModel.INSTANCE.getRegisterModel().register(bundle);
            handler.postDelayed(timeoutTask, TIMEOUT_MS);
        }
    }

    private boolean validateInput(String username, String password) {
        boolean valid = false;
        // Only the first rule that fails is reported. The matching field gets focus and a toast
        // explains the rule.
        if (!Pattern.compile(USERNAME_PATTERN).matcher(username).matches()) {
            passportInput.requestFocus();
            ToastUtil.show(this, getString(R.string.yyid_rule));
        } else if (!Pattern.compile(PASSWORD_PATTERN).matcher(password).matches()) {
            passwordInput.requestFocus();
            ToastUtil.show(this, getString(R.string.pwd_short));
        } else if (Pattern.compile(DIGITS_PATTERN).matcher(password).matches()) {
            passwordInput.requestFocus();
            ToastUtil.show(this, R.string.pwd_only_number);
        } else if (!Pattern.compile(NON_SPACE_PATTERN).matcher(password).matches()) {
            passwordInput.requestFocus();
            ToastUtil.show(this, R.string.pwd_has_only_space);
        } else {
            valid = true;
        }

        return valid;
    }

    private void hideLoading() {
        AppModel.INSTANCE.getDialogModel().hideProgress();
    }

    private void showError(String error) {
        hideLoading();
        ToastUtil.show(this, error);
    }

    private void onAccountCreated(String accountId) {
    }

    // /////////////////////////////////////
    // Listeners
    // /////////////////////////////////////
    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            // Do nothing.
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            // Do nothing.
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Both text edits and focus changes refresh all three clear buttons.
            updateClearButtons();
        }
    };

    private View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {

        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            updateClearButtons();
        }
    };

    private Runnable timeoutTask = new Runnable() {

        @Override
        public void run() {
            // Hides the progress dialog and tells the user the request timed out.
            hideLoading();
            ToastUtil.show(RegisterActivity.this, getString(R.string.toast_on_request_timeout));
        }
    };

    private void updateClearButtons() {
        // Each clear button is visible only while its own field has focus and holds text.
        if (passportInput.hasFocus() && passportInput.getText().length() > 0) {
            clearPassportButton.setVisibility(View.VISIBLE);
        } else {
            clearPassportButton.setVisibility(View.GONE);
        }

        if (passwordInput.hasFocus() && passwordInput.getText().length() > 0) {
            clearPasswordButton.setVisibility(View.VISIBLE);
        } else {
            clearPasswordButton.setVisibility(View.GONE);
        }

        if (picCodeInput.hasFocus() && picCodeInput.getText().length() > 0) {
            clearPicCodeButton.setVisibility(View.VISIBLE);
        } else {
            clearPicCodeButton.setVisibility(View.GONE);
        }
    }

    // ===========================
    // Login Callback
    // ===========================

    @Override
    public void onSuccess(boolean isRegister) {
        // The login after registration succeeded, so the timeout is cancelled and the screen
        // closes.
        handler.removeCallbacks(timeoutTask);
        hideLoading();
        onAccountCreated(passport);
        finish();
    }

    @Override
    public void onError(TypeInfo.LoginResult result, String errorMessage) {
        handler.removeCallbacks(timeoutTask);
        showError(errorMessage);
        // When the login fails, the error is shown, then the app goes to the home screen and this
        // screen closes.
        ActivityNavigator.toHome((Context) this);
        finish();
    }
}
