/*
 * Builds an update prompt with a content text, a confirm button and a close icon, driven by an
 * UpdateParams builder. createContentView reads the text and the UpdateListener from the builder
 * through getUpdateParams and routes the confirm and close clicks to onConfirm and onClose;
 * neither click dismisses the dialog here. UpdateParams overrides the base builder's cancel
 * setters so that each one goes through an apply method that calls the base version and returns
 * the UpdateParams, keeping chained calls typed as UpdateParams.
 */
package com.yy.a.widget.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.yy.appmodel.AppResources;

public class UpdateDialog extends CustomDialog{

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup content, Bundle savedInstanceState) {
        View mainView = inflater.inflate(AppResources.layout.dialog_update, content, false);
        TextView contentView = (TextView) mainView.findViewById(AppResources.id.update_dialog_content);
        TextView confirmView = (TextView) mainView.findViewById(AppResources.id.update_dialog_confirm);
        ImageView closeView = (ImageView) mainView.findViewById(AppResources.id.update_dialog_close);
        // When the builder is not an UpdateParams, the content keeps the layout's own text.
        if (getUpdateParams() != null) {
            contentView.setText(getUpdateParams().content);
        }
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getUpdateParams() != null) {
                    getUpdateParams().listener.onConfirm();
                }
            }
        });
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getUpdateParams() != null) {
                    getUpdateParams().listener.onClose();
                }
            }
        });
        return mainView;
    }

    /**
     * 对话框事件监听器
     */
    public static interface UpdateListener {
        public void onConfirm();
        public void onClose();
    }

    /**
     * Returns the base builder as UpdateParams, or null after printing the failed cast when the
     * builder is another type.
     */
    public UpdateParams getUpdateParams() {
        UpdateParams params = null;
        try {
            params = (UpdateParams) builder;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        return params;
    }

    /**
     * 对话框参数
     */
    public static class UpdateParams extends BaseDialog.Builder {
        /**
         * 更新内容
         */
        public String content;
        /**
         * 按钮事件监听器
         */
        public UpdateListener listener;

        public UpdateParams setContent(String content) {
            this.content = content;
            return this;
        }

        public UpdateParams setListener(UpdateListener listener) {
            this.listener = listener;
            return this;
        }


        /**
         * Because this override delegates to applyCancelable, a call through a BaseDialog.Builder
         * reference takes the same path as the typed call.
         */
        @Override
        public BaseDialog.Builder setCancelable3(boolean result) {
            return applyCancelable(result);
        }

        @Override
        public BaseDialog.Builder setCanceledOnTouchOutside2(boolean result) {
            return applyCanceledOnTouchOutside(result);
        }

        @Override
        public BaseDialog.Builder setCancelListener(DialogInterface.OnCancelListener onCancelListener) {
            return applyOnCancelListener(onCancelListener);
        }

        /**
         * Calls the base setter directly via super, so it does not bounce back into the override
         * and recurse.
         */
        public UpdateParams applyCancelable(boolean result) {
            super.setCancelable3(result);
            return this;
        }

        public UpdateParams applyCanceledOnTouchOutside(boolean result) {
            super.setCanceledOnTouchOutside2(result);
            return this;
        }


        public UpdateParams applyOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
            super.setCancelListener(onCancelListener);
            return this;
        }
    }
}
