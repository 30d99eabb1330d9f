/*
 * Sub menu item that shows one line of text with an optional left icon; the label comes from
 * either a string resource or a plain string, and subclasses still supply the click handling.
 */
package com.yy.androidlib.widget.actionbar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.yy.androidlib.widget.R;

public abstract class SimpleSubMenuItem extends SubMenu.Item {

    private int textResId = 0;
    private String text;
    private int icon = 0;

    public SimpleSubMenuItem() {
    }

    public SimpleSubMenuItem(int textResId) {
        this.textResId = textResId;
    }

    public SimpleSubMenuItem(int textResId, int icon) {
        this.textResId = textResId;
        this.icon = icon;
    }

    public SimpleSubMenuItem(String text, int icon) {
        this.text = text;
        this.icon = icon;
    }

    @Override
    public View createView(Context context) {
        // The inflated root is cast straight to TextView, so item_simple_sub_menu must have a
        // TextView as its root.
        View cv = LayoutInflater.from(context).inflate(R.layout.item_simple_sub_menu, null);
        TextView tv = (TextView) cv;
        tv.setText(getText(context));
        // An icon of 0 means no icon; otherwise the drawable goes on the left edge.
        if (getIcon() != 0) {
            tv.setCompoundDrawablesWithIntrinsicBounds(getIcon(), 0, 0, 0);
        }
        return cv;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    protected int getIcon() {
        return icon;
    }

    public void setText(int textResId) {
        this.textResId = textResId;
    }

    public void setText(String text) {
        this.textResId = 0;
        this.text = text;
    }

    protected String getText(Context context) {
        // A nonzero resource id wins over the string; setText(String) clears the id so the string
        // shows, while setText(int) keeps the old string as the fallback for id 0.
        return textResId != 0 ? context.getString(textResId) : text;
    }
}
