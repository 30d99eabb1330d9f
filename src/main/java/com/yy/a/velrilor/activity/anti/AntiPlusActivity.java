/*
 * Shows an image verification code handed over by the launching activity, sends the user's typed
 * answer through the login manager, and reports the outcome back with setResult. onCreate reads
 * the pid, request context and image bytes from the intent extras before initViews decodes the
 * image, so the extras must be present by then. Tapping the image sends an empty answer to fetch a
 * new image. Every ack that carries an image is handled as a failed attempt: the stored pid,
 * context and image are replaced, the input is cleared and failCount rises. The activity closes
 * with ACTION_VERIFY on success, ACTION_REFRESH after maxFailures such acks, or ACTION_CANCEL from
 * the home button.
 */
package com.yy.a.velrilor.activity.anti;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.yy.appmodel.AppModel;
import com.yy.appmodel.AppLoginManager;
import com.yy.a.appmodel.notification.callback.LoginCallback;
import com.bratevik.utils.StringUtils2;
import com.yy.appmodel.util.Logger2;
import com.yy.a.velrilor.R;
import com.yy.a.velrilor.base.BaseFragmentActivity;
import com.yy.yylivekit.utils.NetworkUtils;
import com.yy.a.widget.ToastUtil;
import com.yy.androidlib.di.InjectBean;

public class AntiPlusActivity extends BaseFragmentActivity implements
        LoginCallback.AntiPlugCode {

    public static final int REQUEST_CODE = 11;
    public static final String EXTRA_PID = "reqpid";
    public static final String EXTRA_CONTEXT = "reqcontext";
    public static final String EXTRA_IMAGE_CODE = "reqimagecode";
    /**
     * Key of the result extra; its value is one of ACTION_VERIFY, ACTION_REFRESH or ACTION_CANCEL.
     */
    public static final String EXTRA_RESULT_ACTION = "resultaction";
    public static final int ACTION_VERIFY = 1;
    public static final int ACTION_REFRESH = 2;
    public static final int ACTION_CANCEL = 3;
    @InjectBean
    AppLoginManager verifyService = AppModel.INSTANCE.getLoginModel();
    String pid;
    String requestContext;
    private byte[] imageCode;
    private ImageView codeImage;
    private EditText codeInput;
    private TextView errorText;
    private final int initialState = ACTION_VERIFY;
    /**
     * Limit on image-bearing acks: the 10th one makes failCount 10, and 10 >= 10 closes the screen
     * with ACTION_REFRESH.
     */
    private int maxFailures = 10;
    private int failCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.anti_plus);
        Intent intent = getIntent();
        pid = intent.getStringExtra(EXTRA_PID);
        requestContext = intent.getStringExtra(EXTRA_CONTEXT);
        imageCode = intent.getByteArrayExtra(EXTRA_IMAGE_CODE);
        // The count restarts whenever the activity is created again.
        failCount = 0;
        initViews();
    }

    private void initViews() {
        codeImage = (ImageView) findViewById(R.id.code_image);
        codeInput = (EditText) findViewById(R.id.code_input);
        errorText = (TextView) findViewById(R.id.error_text);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.anti_plug_image_verify_title);
        }

        // Without the image extra the view keeps its layout default, and the guard avoids reading
        // length on null.
        if (imageCode != null) {
            codeImage.setImageBitmap(BitmapFactory.decodeByteArray(imageCode, 0,
                    imageCode.length));
        }
        codeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppModel.INSTANCE.dialogModel().showProgressDialog(AntiPlusActivity.this, R.string.anti_plug_image_verify_retrieving);
                // Sends an empty answer with the current pid and context; the reply with a new
                // image arrives through onAntiPlugCodeAck.
                verifyService.verifyAntiPlugCode(pid, "", requestContext);
            }
        });
        codeInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The error clears as soon as at least one character is typed; deleting back to
                // empty does not restore it.
                if (s.toString().length() >= 1) {
                    errorText.setText("");
                }
            }
        });
    }

    @Override
    public void onAntiPlugCodeAck(String pid, byte[] imageCode, String requestContext,
                                  String antiPlugExceptionMsg) {
        // Dismissed first because both the verify and the image-tap paths show a progress dialog
        // before their request.
        AppModel.INSTANCE.dialogModel().dismissProgressDialog();
        // A null image only dismisses the dialog; pid, context, input and failCount stay as they
        // were.
        if (imageCode != null) {
            this.pid = pid;
            this.requestContext = requestContext;
            this.imageCode = imageCode;
            codeImage.setImageBitmap(BitmapFactory.decodeByteArray(this.imageCode, 0,
                    this.imageCode.length));
            if (this.requestContext != null) {
                Logger2.info("anti_plug",
                        "antiplugActivity requestContext=%s", this.requestContext);
            }
            // The fresh image, cleared input and error text together prompt for a new attempt
            // against the replaced pid and context.
            errorText.setText(R.string.anti_plug_image_verify_fail);
            codeInput.setText("");
            failCount++;
            if (failCount >= maxFailures) {
                finishWithResult(ACTION_REFRESH);
            }
        }
    }

    @Override
    public void onAntiVerifySuccess() {
        AppModel.INSTANCE.dialogModel().dismissProgressDialog();
        finishWithResult(ACTION_VERIFY);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The item id reuses ACTION_VERIFY (1), which is what onOptionsItemSelected matches on.
        menu.add(Menu.NONE, ACTION_VERIFY, Menu.NONE, R.string.confirm)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == ACTION_VERIFY) {
            // Only an empty string is blocked; the text is not trimmed here, so spaces alone are
            // sent as an answer.
            if (StringUtils2.isEmpty(codeInput.getText().toString())) {
                errorText.setText(R.string.anti_plug_image_verify_null);
                return true;
            }
            if (!NetworkUtils.isNetworkAvailable(this)) {
                ToastUtil.showResource(this, R.string.network_prompt);
                return true;
            }
            // Sends the untrimmed text; the outcome arrives through onAntiVerifySuccess or
            // onAntiPlugCodeAck.
            verifyService.verifyAntiPlugCode(pid, codeInput.getText().toString(), requestContext);
            AppModel.INSTANCE.dialogModel().showProgressDialog(this, R.string.anti_plug_image_verifying);
        } else if (item.getItemId() == android.R.id.home) {
            finishWithResult(ACTION_CANCEL);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Every outcome uses RESULT_OK, so the caller has to read EXTRA_RESULT_ACTION to tell success,
     * refresh and cancel apart.
     */
    private void finishWithResult(int resultAction) {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_RESULT_ACTION, resultAction);
        setResult(RESULT_OK, intent);
        finish();
    }

}
