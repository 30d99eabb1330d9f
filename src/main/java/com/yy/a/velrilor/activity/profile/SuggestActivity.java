/*
 * Lets the user write feedback and checks its length against MIN_LENGTH and MAX_LENGTH when the
 * submit menu item is tapped. Valid text goes to the suggestion manager while a cancelable spinner
 * dialog is shown. onSuggestionCallback ends the flow: success shows a thanks toast and closes the
 * page, while failure shows a toast and keeps the text so the user can try again. Either way the
 * spinner is dismissed, and cancelling the spinner closes the page.
 */
package com.yy.a.velrilor.activity.profile;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.yy.appmodel.AppModel;
import com.yy.a.appmodel.notification.callback.SuggestionCallback;
import com.yy.appmodel.sdk.util.ChannelUtil;
import com.yy.appmodel.util.Logger2;
import com.yy.androidlib.widget.R;
import com.yy.a.velrilor.activity.BaseFragmentActivity;

/**
 * 意见反馈界面
 */
public class SuggestActivity extends BaseFragmentActivity implements SuggestionCallback {
    private static final int MENU_SUBMIT = 0;
    /**
     * Both bounds are inclusive on the character count from String.length: 5 and 500 pass, 4 and
     * 501 are rejected.
     */
    private static final int MIN_LENGTH = 5;
    private static final int MAX_LENGTH = 500;
    private EditText contentInput;
    private CheckBox anonymousCheckBox;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(getString(R.string.str_send_suggestion));

        setContentView(R.layout.layout_suggestion);

        finishIfPaused();
    }

    private void finishIfPaused() {
        contentInput = (EditText) findViewById(R.id.content_input);
        anonymousCheckBox = (CheckBox) findViewById(R.id.anonymous_checkbox);
        // The checkbox starts from ChannelUtil's current anonymous state.
        anonymousCheckBox.setChecked(ChannelUtil.isAnonymous());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Only one menu item is added, with id MENU_SUBMIT, shown in the action bar when there is
        // room.
        menu.add(0, MENU_SUBMIT, 0, R.string.str_action_submit).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == MENU_SUBMIT) {
            Logger2.debug(this, "-- submit --");
            String content = contentInput.getText().toString();
            int length = content.length();
            // Text that is too short or too long shows a toast naming the limit, then falls
            // through to the superclass without submitting.
            if (length < MIN_LENGTH) {
                // 意见建议的的长度至少要有MIN_LENGTH
                Toast.makeText(getApplicationContext(), getString(R.string.str_must_length_suggestion, MIN_LENGTH), Toast.LENGTH_SHORT)
                        .show();
                return super.onOptionsItemSelected(item);
            } else if (length > MAX_LENGTH) {
                Toast.makeText(getApplicationContext(), getString(R.string.str_longer_than_length, MAX_LENGTH), Toast.LENGTH_SHORT)
                        .show();
                return super.onOptionsItemSelected(item);
            }

            // The outcome is reported through onSuggestionCallback, which dismisses the spinner
            // shown next.
            AppModel.INSTANCE.getSuggestionManager().submitSuggestion(content);
            showProgress();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void showProgress() {
        // The dialog is built once and kept, so a retry after a failure shows the same spinner
        // again.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getPageActivity());
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(getString(R.string.str_sending_suggestion));
            progressDialog.setCanceledOnTouchOutside(false);
            // Back can cancel the spinner but an outside touch cannot, and cancelling closes the
            // whole page rather than only the wait.
            progressDialog.setCancelable(true);
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    finish();
                }
            });
        }
        progressDialog.show();
    }

    @Override
    public void onSuggestionCallback(boolean success) {
        if (success) {
            Toast.makeText(getApplicationContext(), getString(R.string.str_submit_success_thanks), Toast.LENGTH_SHORT)
                    .show();
            finish();
        } else {
            Toast.makeText(getApplicationContext(), getString(R.string.str_submit_failed), Toast.LENGTH_SHORT).show();
        }

        // Dismissed after both outcomes; on success this runs after finish has been called.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

}
