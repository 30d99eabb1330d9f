/*
 * Shows a progress layout whose message text comes from the builder's title; the Builder stops
 * touches outside from closing it.
 */
package com.yy.a.velrilor.widget.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yy.velrilor.R;

public class ProgressDialog extends BaseDialog {

    public static class Builder extends BaseDialog.Builder {

        public Builder() {
            setCanceledOnTouchOutside(false);
        }
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so layout params declared on the layout's root are not
        // applied. Without a title, the layout's own message text stays.
        View root = inflater.inflate(R.layout.layout_progress_dialog, null);
        TextView tvMessage = root.findViewById(R.id.tv_message);

        if (builder != null && builder.getTitle() != null) {
            tvMessage.setText(builder.getTitle());
        }

        return root;
    }
}
