/*
 * Blocks emoji typed or pasted into an editable field by pairing TextWatcher callbacks with a
 * span-filter hook. beforeTextChanged saves a copy of the text. onTextChanged flags an insert of
 * two or more characters that holds a character from the listed ranges. apply, when it later runs,
 * puts the saved text back and can show a toast. The emojiDetected flag carries state between
 * these steps, so apply has an effect only after a flagged change.
 */
package com.yy.velrilor.widget.richtext;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.yy.velrilor.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Listens on text input by user, and filter emoji out from input.
 */
public class EmojiInputWatcher extends EmoticonSpanBuilder.SpanFilter implements TextWatcher {

    private Context context;
    /**
     * A toast appears only when this is true and a context was given; the no-argument constructor
     * leaves both off.
     */
    private boolean showToast;
    /**
     * Set by onTextChanged and cleared by apply; while it is set, beforeTextChanged stops
     * overwriting previousText, so the text from before the emoji survives later edits.
     */
    private boolean emojiDetected;
    private String previousText;

    public EmojiInputWatcher() {
        this(false, null);
    }

    public EmojiInputWatcher(boolean showToast, Context context) {
        super();

        this.context = context;
        this.showToast = showToast;
    }

    @Override
    public void apply(@NonNull MessageTextBinder holder, @NonNull Spannable spannable) {
        if(emojiDetected) {
            emojiDetected = false;
            holder.setText(previousText);

            showEmojiToast();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if(!emojiDetected) {
            previousText = s.toString();
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only inserts of two or more chars are scanned; a one-char change leaves the flag as it
        // was. For example, pasting "ab" plus a two-char character gives count 4, and that whole
        // slice is searched.
        if(count >= 2) {//判断表情
            try {
                if (containsEmoji(s.subSequence(start, start+count).toString())) {
                    emojiDetected = true;
                } else {
                    emojiDetected = false;
                }
            } catch (IndexOutOfBoundsException e) {
                emojiDetected = false;
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Moves the cursor to the end after every change.
        Selection.setSelection(s, s.length());
    }

    private boolean containsEmoji(String source) {
        String unicodeRegex = "[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]";

        Pattern pattern = Pattern.compile(unicodeRegex, Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(source);

        // find() is true as soon as any single character of source falls in one of the ranges.
        return matcher.find();
    }

    private void showEmojiToast() {
        if(showToast && context != null) {
            String msg = context.getResources().getString(R.string.input_error_not_support_emoji);
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }
}
