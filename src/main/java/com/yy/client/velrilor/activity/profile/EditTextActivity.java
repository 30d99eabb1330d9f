/*
 * Lets the user edit one text value passed in the launching intent and hands it back to the
 * caller. onCreate fills the title and text from extras and shows a max-length hint.
 * onCreateOptionsMenu adds a disabled Done item and attaches a MinLengthWatcher. The watcher shows
 * the clear button only while the trimmed text is non-empty, and enables Done only once the
 * trimmed text reaches the minimum length. Done returns the raw text with RESULT_OK. Enter and
 * D-pad center keys are swallowed.
 */
package com.yy.client.velrilor.activity.profile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.yy.androidlib.widget.R;
import com.yy.app.velrilor.activity.BaseFragmentActivity;

public class EditTextActivity extends BaseFragmentActivity {

    /**
     * Intent extra keys. The caller supplies the title, content and the two lengths, and the
     * result intent carries the edited text under EXTRA_INPUT.
     */
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_CONTENT = "content";
    public static final String EXTRA_MIN_LENGTH = "minLength";
    public static final String EXTRA_MAX_LENGTH = "maxLength";
    public static final String EXTRA_INPUT = "input";
    /**
     * Id of the single Done item, which onOptionsItemSelected compares against.
     */
    private static final int MENU_DONE_ID = 1;

    EditText inputText;

    private ImageView clearButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_edittext);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(getIntent().getStringExtra(EXTRA_TITLE));
        inputText = (EditText) findViewById(R.id.input_text);
        inputText.setText(getIntent().getStringExtra(EXTRA_CONTENT));
        clearButton = (ImageView) findViewById(R.id.clear_button);
        clearButton.setOnClickListener(new ClearTextListener(this));
        TextView hintView = (TextView) findViewById(R.id.hint_value_max_length);
        // Max length defaults to 20 when the extra is absent, and here it only fills the hint
        // text.
        hintView.setText(getString(R.string.hint_edit_text_max_length, getIntent().getIntExtra
                (EXTRA_MAX_LENGTH, 20)));

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Defaults to 1, so empty or whitespace-only text keeps Done disabled unless the caller
        // passes 0.
        final int minLength = getIntent().getIntExtra(EXTRA_MIN_LENGTH, 1);
        // The item starts disabled, but the watcher constructor calls updateState at once, so
        // prefilled content that already meets the minimum enables Done immediately.
        menu.add(Menu.NONE, MENU_DONE_ID, 0, R.string.title_menu_item_done).setTitle(R.string
                .title_menu_item_done).setEnabled(false).setShowAsAction(1);
        // The watcher is attached here rather than in onCreate because it needs the menu to toggle
        // Done.
        inputText.addTextChangedListener(new MinLengthWatcher(menu, minLength));
        int position = inputText.length();
        Editable editText = inputText.getText();
        // Places the cursor after the prefilled text.
        Selection.setSelection(editText, position);
        return true;
    }

    public class MinLengthWatcher implements TextWatcher {

        private Menu menu;
        private int minLength;

        public MinLengthWatcher(Menu menu, int minLength) {
            this.menu = menu;
            this.minLength = minLength;
            updateState();
        }

        @Override
        public void afterTextChanged(Editable s) {
            updateState();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Runs before the edit is applied, so it sees the old text; afterTextChanged then
            // recomputes from the new text.
            updateState();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        /**
         * Works on the trimmed length. For example, "  a " trims to "a" (length 1), which shows
         * the clear button and enables Done when minLength is 1, while "   " gives 0 and hides or
         * disables both. getItem(0) relies on Done being the first menu item.
         */
        private void updateState() {
            String inputContent = inputText.getText().toString().trim();
            int length = inputContent.length();
            if (length > 0) {
                clearButton.setVisibility(View.VISIBLE);
            } else {
                clearButton.setVisibility(View.GONE);
            }
            if (length >= minLength) {
                menu.getItem(0).setEnabled(true);
            } else {
                menu.getItem(0).setEnabled(false);
            }
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        int id = item.getItemId();
        if (id == MENU_DONE_ID) {
            // The untrimmed text is returned, even though the length check used the trimmed text.
            String input = inputText.getText().toString();
            // Reuses the launching intent, so the caller gets back its own extras plus
            // EXTRA_INPUT.
            Intent data = getIntent();
            data.putExtra(EXTRA_INPUT, input);
            setResult(Activity.RESULT_OK, data);
            finish();
        } else {
            // Any other item, such as the home button, marks the result canceled before the base
            // class handles it.
            setResult(Activity.RESULT_CANCELED);
            result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Returning true consumes the key, so neither the EditText nor the activity reacts to
        // these two keys.
        boolean result = false;
        switch (event.getKeyCode()) {
            // 拦截确认键和回车键
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                result = true;
                break;
            default:
                result = super.dispatchKeyEvent(event);
                break;
        }
        return result;
    }

}
