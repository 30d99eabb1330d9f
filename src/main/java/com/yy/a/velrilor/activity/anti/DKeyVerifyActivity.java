/*
 * Collects a code typed by the user, sends it with a request context to the login manager's
 * verifyDKey, and reports the outcome to the launching activity. The context comes from the
 * intent, and each failure ack replaces it, so the next attempt always uses the latest one.
 * Success closes the screen with RESULT_SUCCESS and the home button with RESULT_CANCEL, both under
 * RESULT_OK with the code in EXTRA_RESULT_ACTION.
 */
package com.yy.a.velrilor.activity.anti;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.yy.appmodel.AppModel;
import com.yy.appmodel.AppLoginManager;
import com.yy.a.appmodel.notification.callback.LoginCallback;
import com.bratevik.utils.StringUtils2;
import com.yy.a.velrilor.R;
import com.yy.a.velrilor.base.BaseFragmentActivity;
import com.yy.yylivekit.utils.NetworkUtils;
import com.yy.a.widget.ToastUtil;
import com.yy.androidlib.di.InjectBean;

public class DKeyVerifyActivity extends BaseFragmentActivity implements LoginCallback.DKeyVerifyAck {

    public static final String EXTRA_RESULT_ACTION = "resultaction";
    public static final int REQUEST_CODE = 12;
    public static final int RESULT_SUCCESS = 1;
    public static final int RESULT_RETRY = 2;
    public static final int RESULT_CANCEL = 3;
    public static final String EXTRA_CONTEXT = "reqcontext";
    /**
     * Menu item id of the confirm button, matched in onOptionsItemSelected.
     */
    private static final int DEFAULT_ACTION = 1;
    @InjectBean
    AppLoginManager verifyService = AppModel.INSTANCE.getLoginModel();
    private EditText codeInput;
    private TextView errorText;
    private String requestContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dkey_verify);
        Intent intent = getIntent();
        // May be null if the caller left the extra out; it is passed to verifyDKey unchanged.
        requestContext = intent.getStringExtra(EXTRA_CONTEXT);
        codeInput = (EditText) findViewById(R.id.code_input);
        errorText = (TextView) findViewById(R.id.error_text);
        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clears the error once at least one character is present, so it disappears while
                // the user corrects the code.
                if (s.toString().length() >= 1) {
                    errorText.setText("");
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, DEFAULT_ACTION, Menu.NONE, R.string.confirm)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDKeyVerifyFail(String requestContext) {
        AppModel.INSTANCE.dialogModel().dismissProgressDialog();
        // The failure ack carries a new context, and the next verifyDKey call must use it rather
        // than the one from the intent.
        this.requestContext = requestContext;
        codeInput.setText("");
        errorText.setText(R.string.dkey_auth_dkey_code_error);
    }

    @Override
    public void onDKeyVerifySuccess() {
        AppModel.INSTANCE.dialogModel().dismissProgressDialog();
        finishWithResult(RESULT_SUCCESS);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == DEFAULT_ACTION) {
            // Trimming makes whitespace-only input count as empty; the same trimmed text is sent,
            // so " 123456 " goes out as "123456".
            if (StringUtils2.isEmpty(codeInput.getText().toString().trim())) {
                errorText.setText(R.string.dkey_auth_dkey_null);
                return true;
            }
            if (!NetworkUtils.isNetworkAvailable(this)) {
                ToastUtil.showResource(this, R.string.network_prompt);
                return true;
            }
            verifyService.verifyDKey(requestContext, codeInput.getText().toString().trim());
            // Shown after the request is sent; onDKeyVerifyFail or onDKeyVerifySuccess dismisses
            // it.
            AppModel.INSTANCE.dialogModel().showProgressDialog(this, R.string.anti_plug_image_verifying);
        } else if (item.getItemId() == android.R.id.home) {
            finishWithResult(RESULT_CANCEL);
        }
        return super.onOptionsItemSelected(item);

    }

    /**
     * Both outcomes set RESULT_OK, and the caller reads the action from EXTRA_RESULT_ACTION.
     */
    private void finishWithResult(int resultAction) {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_RESULT_ACTION, resultAction);
        setResult(RESULT_OK, intent);
        finish();
    }
}
