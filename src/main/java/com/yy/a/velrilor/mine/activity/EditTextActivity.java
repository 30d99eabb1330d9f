/*
 * Edits a single text value for a caller that started it for a result. start passes the title, the
 * initial content, a maximum length for the label and whether empty input may be confirmed.
 * onCreateOptionsMenu adds an Enter item and attaches InputWatcher, which keeps that item and the
 * clear icon in step with the trimmed text. Choosing Enter returns the text under the "input"
 * extra with RESULT_OK.
 */
package com.yy.a.velrilor.mine.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.yy.velrilor.R;
import com.yy.a.velrilor.base.BaseFragmentActivity;
import com.yy.velrilor.utils.ResourceUtil;

public class EditTextActivity extends BaseFragmentActivity {
    private ImageView clearIcon;
    private EditText contentEdit;
    private boolean allowEmpty;

    /**
     * context must be an Activity, because the cast is needed for startActivityForResult; the
     * result comes back to the caller tagged with requestCode.
     */
    public static void start(Context context, String title, String content, int maxlength, int requestCode, boolean allowEmpty) {
        Intent intent = new Intent(context, EditTextActivity.class);
        intent.putExtra("maxLength", maxlength);
        intent.putExtra("title", title);
        intent.putExtra("content", content);
        intent.putExtra("allow_empty", allowEmpty);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nick_name);

        getSupportActionBar().setTitle(getIntent().getStringExtra("title"));

        contentEdit = (EditText) findViewById(R.id.et_input);
        contentEdit.setText(getIntent().getStringExtra("content"));

        clearIcon = (ImageView) findViewById(R.id.iv_remove_input);
        clearIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                contentEdit.setText("");
            }
        });

        TextView tvMaxLength = (TextView) findViewById(R.id.tv_max_length);
        // The maximum length, 20 by default, is read here only to fill in the label.
        int maxLength = getIntent().getIntExtra("maxLength", 20);

        tvMaxLength.setText(ResourceUtil.getFormattedString(R.string.max_length_character_edit_text, maxLength));
        allowEmpty =  getIntent().getBooleanExtra("allow_empty", false);
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // start never sets "minLength", so when the screen is launched through it the default of 1
        // applies.
        int minLength = getIntent().getIntExtra("minLength", 1);
        menu.add(Menu.NONE, 1, 0, R.string.enter)
                .setTitle(R.string.enter)
                .setEnabled(false)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);

        // The watcher's constructor sets the initial state, so the item disabled above becomes
        // enabled when the starting text already meets minLength.
        contentEdit.addTextChangedListener(new InputWatcher(menu, minLength));
        final int length = contentEdit.length();
        // Moves the cursor to the end of the initial text.
        Selection.setSelection(contentEdit.getText(), length);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        final int i = item.getItemId();
        if (i == 1) {
            final String input = contentEdit.getText().toString();
            Intent intent = getIntent();
            // The launching intent is reused as the result, so it also carries the original extras
            // alongside "input".
            intent.putExtra("input", input);
            setResult(RESULT_OK, intent);
            finish();
            return true;
        } else {
            // Any other item marks the result as cancelled before the default handling runs.
            setResult(RESULT_CANCELED);
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        int kc = event.getKeyCode();
        // Enter and the D-pad center key are consumed on both press and release, so they never
        // reach the EditText.
        if (kc == KeyEvent.KEYCODE_ENTER || kc == KeyEvent.KEYCODE_DPAD_CENTER) {
            return true;
        }

        return super.dispatchKeyEvent(event);
    }

    public class InputWatcher implements TextWatcher {

        private int minLength;
        private Menu menu;

        public InputWatcher(Menu menu, int minLength) {
            this.menu = menu;
            this.minLength = minLength;
            updateState();
        }

        @Override
        public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
            // beforeTextChanged sees the text before the edit; afterTextChanged runs again
            // afterwards with the new text, so its result is the one that stays.
            updateState();
        }

        /**
         * Length is measured after trimming: "  ab " counts as 2, and spaces alone count as 0,
         * which hides the clear icon. Below minLength the item is disabled unless allowEmpty is
         * set, in which case it stays enabled for any text.
         */
        private void updateState() {
            int length = contentEdit.getText().toString().trim().length();
            if (length > 0) {
                clearIcon.setVisibility(View.VISIBLE);
            } else {
                clearIcon.setVisibility(View.GONE);
            }
            if (length >= minLength) {
                menu.getItem(0).setEnabled(true);
            } else {
                if (!allowEmpty) {
                    menu.getItem(0).setEnabled(false);
                }else{
                    menu.getItem(0).setEnabled(true);
                }
            }
        }

        @Override
        public void afterTextChanged(final Editable s) {
            updateState();
        }

        @Override
        public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {

        }
    }
}
