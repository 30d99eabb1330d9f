/*
 * Inflates a progress layout whose message text comes from the builder's getTag2 value when one is
 * set; otherwise the layout's own text stays.
 */
package com.yy.a.widget.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yy.appmodel.AppResources;

/**
 * 过度加载弹窗
 */
public class ProgressDialog extends BaseDialog {

    public ProgressDialog() {
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup content,
                                  Bundle savedInstanceState) {
        View mainView = inflater.inflate(AppResources.layout.layout_progress_dialog, null);
        TextView messageView = (TextView) mainView.findViewById(AppResources.id.tv_message);
        if (builder != null) {
            if (builder.getTag2() != null) {
                messageView.setText(builder.getTag2());
            }
        }
        return mainView;
    }

    /**
     * Builder preset so that touches outside the dialog do not cancel it.
     */
    public static class ProgressParams extends BaseDialog.Builder {
        public ProgressParams() {
            setCanceledOnTouchOutside2(false);
        }
    }
}
