package com.yy.velrilor.widget.richtext;

import android.content.Context;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Binds a text view to an {@link EmoticonSpanBuilder}: whenever the view's text changes (set by
 * code or typed), the builder's filters format it in place. It also carries the item the text
 * belongs to, for filters and spans that need it.
 */
public class MessageTextBinder implements TextWatcher {

    private final TextView textView;
    private EmoticonSpanBuilder spanBuilder;
    private Object item;
    private long selfUid;
    private boolean applying = false;

    public MessageTextBinder(TextView textView) {
        this.textView = textView;
        textView.addTextChangedListener(this);
    }

    public void setSpanBuilder(EmoticonSpanBuilder spanBuilder) {
        this.spanBuilder = spanBuilder;
    }

    public void addTextWatcher(TextWatcher watcher) {
        textView.addTextChangedListener(watcher);
    }

    /**
     * The item (message) the text shows; filters and spans read it back with {@link #getItem()}.
     */
    public void setMessage(Object item) {
        this.item = item;
    }

    public Object getItem() {
        return item;
    }

    public void setSelfUid(long selfUid) {
        this.selfUid = selfUid;
    }

    public TextView getTextView() {
        return textView;
    }

    /**
     * @throws ClassCastException when the bound view is not an EditText.
     */
    public EditText getEditText() {
        return (EditText) textView;
    }

    public Context getContext() {
        return textView.getContext();
    }

    /**
     * The view's text as a Spannable; plain text is put back into the view as a Spannable first,
     * so spans set on the result show.
     */
    public Spannable getText() {
        CharSequence text = textView.getText();
        if (text instanceof Spannable) {
            return (Spannable) text;
        }
        Spannable spannable = new SpannableString(text);
        applying = true;
        try {
            textView.setText(spannable, TextView.BufferType.SPANNABLE);
        } finally {
            applying = false;
        }
        CharSequence current = textView.getText();
        return current instanceof Spannable ? (Spannable) current : spannable;
    }

    public void setText(CharSequence text) {
        textView.setText(text);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Filters may rewrite the text, which calls back here; those nested calls are skipped.
        if (applying || spanBuilder == null) {
            return;
        }
        applying = true;
        try {
            spanBuilder.apply(this, s);
        } finally {
            applying = false;
        }
    }
}
