/*
 * Feedback screen where the user types a suggestion and submits it from the options menu, with or
 * without their name. Submitting checks the text length, sends the text through the suggestion
 * model and shows a spinner. The model's callback toasts the outcome, closes the screen on success
 * and dismisses the spinner.
 */
package com.yy.client.velrilor.activity.profile;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.yy.appmodel.AppManager;
import com.yy.a.appmodel.notification.callback.SuggestionCallback;
import com.yy.appmodel.sdk.util.NetworkUtil;
import com.yy.appmodel.util.LogUtil;
import com.yy.a.velrilor.R;
import com.yy.app.velrilor.activity.BaseFragmentActivity;

public class SuggestActivity extends BaseFragmentActivity implements SuggestionCallback {
    private static final int MENU_SUBMIT_ID = 0;
    /**
     * Accepted lengths are 5 through 500 characters inclusive.
     */
    private static final int MIN_LENGTH = 5;
    private static final int MAX_LENGTH = 500;
    private EditText contentEdit;
    private CheckBox anonymousBox;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.setting_feedback));
        setContentView(R.layout.suggest_activity);
        finishIfPaused();
    }

    /**
     * Binds the text box and the anonymous checkbox. The checkbox starts checked only when isWifi
     * returns true.
     */
    private void finishIfPaused() {
        contentEdit = (EditText) findViewById(R.id.suggest_edit);
        anonymousBox = (CheckBox) findViewById(R.id.anonymous_check);
        anonymousBox.setChecked(NetworkUtil.isWifi());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, MENU_SUBMIT_ID, Menu.NONE, R.string.submit)
            .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == MENU_SUBMIT_ID) {
            LogUtil.debug(this, "-- submit --");
            String content = contentEdit.getText().toString();
            int length = content.length();
            // Example: 4 characters give the too-short toast, 5 characters submit, and 501
            // characters give the too-long toast. Rejected text returns the superclass result
            // instead of true.
            if (length < MIN_LENGTH) {
                Toast.makeText(getApplicationContext(),
                    getString(R.string.suggest_content_short, MIN_LENGTH), Toast.LENGTH_SHORT).show();
                return super.onOptionsItemSelected(item);
            } else if (length > MAX_LENGTH) {
                Toast.makeText(getApplicationContext(),
			    getString(R.string.suggest_content_long, MAX_LENGTH), Toast.LENGTH_SHORT).show();
                return super.onOptionsItemSelected(item);
            } else {
                // The checkbox state at submit time decides between anonymous and named
                // submission.
                if (anonymousBox.isChecked()) {
                    AppManager.INSTANCE.getSuggestionModel().submitAnonymous(content);
                } else {
                    AppManager.INSTANCE.getSuggestionModel().submit(content);
                }
                showProgress();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void showProgress() {
        // The dialog is built once and reused. It ignores touches outside it, but back can cancel
        // it, which hands off to the cancel listener.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getPageActivity());
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(getString(R.string.common_processing));
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(true);
            progressDialog.setOnCancelListener(new SuggestCancelListener(this));
        }
        progressDialog.show();
    }

    @Override
    public void onSuggestionCallback(boolean isSuccess) {
        if (isSuccess) {
            Toast.makeText(getApplicationContext(), getString(R.string.suggest_submit_success), Toast.LENGTH_SHORT).show();
            finish();
        } else {
            Toast.makeText(getApplicationContext(), getString(R.string.suggest_submit_failure), Toast.LENGTH_SHORT).show();
        }
        // Dismissed after both outcomes, including after finish on success.
        if (progressDialog != null)
            progressDialog.dismiss();
    }

}
