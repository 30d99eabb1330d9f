/*
 * Lets the user edit one line of text and returns it to the caller. The caller supplies a title,
 * starting content and length limits as intent extras. Done puts the text under EXTRA_INPUT in the
 * same intent and finishes with RESULT_OK, while any other menu item sets RESULT_CANCELED.
 * InputWatcher keeps the clear button and the Done item in step with the trimmed text length.
 */
package com.yy.a.velrilor.activity.profile;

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

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.yy.a.velrilor.R;
import com.yy.a.velrilor.activity.BaseFragmentActivity;

public class EditTextActivity extends BaseFragmentActivity {
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_INPUT = "input";
    public static final String EXTRA_CONTENT = "content";
    public static final String EXTRA_MIN_LENGTH = "minLength";
    public static final String EXTRA_MAX_LENGTH = "maxLength";

    private static final int MENU_DONE = Menu.FIRST;

    private EditText contentEdit;
    private ImageView clearButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_setting_nick);

        String title = getIntent().getStringExtra(EXTRA_TITLE);
        getSupportActionBar().setTitle(title);

        contentEdit = (EditText) findViewById(R.id.et_nick);
        String content = getIntent().getStringExtra(EXTRA_CONTENT);
        contentEdit.setText(content);

        clearButton = (ImageView) findViewById(R.id.iv_clear);
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contentEdit.setText("");
            }
        });

        TextView hintText = (TextView) findViewById(R.id.tv_hint);
        // The maximum length, 20 by default, is used only for the hint text.
        int maxLength = getIntent().getIntExtra(EXTRA_MAX_LENGTH, 20);
        hintText.setText(getString(R.string.hint_nick, maxLength));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // With the default minimum of 1, Done stays disabled for blank or whitespace-only text.
        int minLength = getIntent().getIntExtra(EXTRA_MIN_LENGTH, 1);
        MenuItem item = menu.add(Menu.NONE, MENU_DONE, 0, R.string.done);
        item.setTitle(R.string.done).setEnabled(false);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        // The watcher is attached only once the menu exists, because it toggles the menu's first
        // item. Its constructor sets the starting state from the preset content.
        contentEdit.addTextChangedListener(new InputWatcher(menu, minLength));

        int length = contentEdit.length();
        // Moves the cursor to the end of the preset content.
        Selection.setSelection(contentEdit.getText(), length);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == MENU_DONE) {
            String nick = contentEdit.getText().toString();
            Intent intent = getIntent();
            // Reuses the starting intent, so the result carries the caller's extras plus the
            // input.
            intent.putExtra(EXTRA_INPUT, nick);
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else {
            setResult(Activity.RESULT_CANCELED);
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        switch (keyCode) {
            // Center and Enter key events are consumed here, so they never reach the edit field or
            // the menu.
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER: {
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    public class InputWatcher implements TextWatcher {
        private Menu menu;
        private int minLength;

        public InputWatcher(Menu menu, int minLength) {
            this.menu = menu;
            this.minLength = minLength;
            updateState();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Updates before each change as well; afterTextChanged then sets the final state.
            updateState();
        }

        private void updateState() {
            // Length is counted after trimming, so spaces alone count as empty. For example, "  a
            // " has length 1, and with minLength 1 that enables Done.
            int length = contentEdit.getText().toString().trim().length();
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

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            updateState();
        }
    }
}
