/*
 * Shows a progress layout whose message text is the builder's title; its builder turns off
 * cancelling on outside touch.
 */
package com.yy.androidlib.widget.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yy.androidlib.widget.R;

/** 进度对话框. */
public class ProgressDialog extends BaseDialog {

    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_progress_dialog, null);
        TextView tvMessage = (TextView) view.findViewById(R.id.tv_message);
        // A null title leaves the layout's own message text in place.
        if (null != builder.getTitle()) {
            tvMessage.setText(builder.getTitle());
        }
        return view;
    }

    public static class Builder extends BaseDialog.Builder {
        public Builder() {
            setCanceledOnTouchOutside(false);
        }
    }
}
