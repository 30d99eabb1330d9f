/*
 * Shows an update prompt built on CancelableDialog. The content view takes its text from an
 * UpdateBuilder and passes confirm and close taps to the builder's UpdateDialogListener. Confirm
 * also relabels its button as downloading and disables it. The builder's setters return
 * UpdateBuilder, so chained calls keep the subclass type.
 */
package com.yy.a.velrilor.update;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.yy.velrilor.R;
import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.velrilor.utils.ResourceUtil;
import com.yy.a.velrilor.widget.dialog.BaseDialog;
import com.yy.a.velrilor.widget.dialog.CancelableDialog;

public class UpdateDialog extends CancelableDialog {
    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.layout_dialog_update, container, false);
        TextView content = (TextView) root.findViewById(R.id.update_dialog_content);
        TextView confirm =  (TextView) root.findViewById(R.id.update_dialog_confirm);
        ImageView close = (ImageView) root.findViewById(R.id.update_dialog_close);

        // getUpdateBuilder returns null when builder is null or is not an UpdateBuilder, and then
        // the content text is left as the layout defines it.
        if (getUpdateBuilder() != null) {
            content.setText(getUpdateBuilder().updateContent);
        }

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getUpdateBuilder() != null) {
                    // The listener itself is not null-checked, so a builder used here needs
                    // setUpdateConfirmListener called before the user taps.
                    getUpdateBuilder().updateDialogListener.onConfirm();
                }
                // The button is relabelled and disabled after the listener runs, so a second tap
                // cannot call onConfirm again.
                confirm.setText(ResourceUtil.getString3(R.string.force_update_downloading));
                confirm.setClickable(false);
            }
        });

        // A non-cancelable dialog hides its close button, which leaves confirm as the only action.
        if (!isCancelable()) {
            close.setVisibility(View.GONE);
        }

        // This handler only calls onClose and does not dismiss the dialog itself.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getUpdateBuilder() != null) {
                    getUpdateBuilder().updateDialogListener.onClose();
                }
            }
        });

        return root;
    }

    public UpdateBuilder getUpdateBuilder() {
        try {
            // Casting null gives null without an exception; a builder of another type throws
            // ClassCastException, which is logged and turned into null.
            return (UpdateBuilder) builder;
        } catch(ClassCastException e) {
            Logger.info(this, e);
            return null;
        }
    }

    public interface UpdateDialogListener {
        void onConfirm();
        void onClose();
    }

    /**
     * Adds the update text and listener to the base builder; the overrides only change the return
     * type so chaining keeps UpdateBuilder.
     */
    public static class UpdateBuilder extends BaseDialog.Builder {
        public String updateContent;
        public UpdateDialogListener updateDialogListener;

        public UpdateBuilder setUpdateContent(String updateContent) {
            this.updateContent = updateContent;
            return this;
        }

        public UpdateBuilder setUpdateConfirmListener(UpdateDialogListener updateConfirmListener) {
            this.updateDialogListener = updateConfirmListener;
            return this;
        }

        @Override
        public UpdateBuilder setCancelable(boolean cancelable) {
            super.setCancelable(cancelable);
            return this;
        }

        @Override
        public UpdateBuilder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            super.setCanceledOnTouchOutside(canceledOnTouchOutside);
            return this;
        }

        @Override
        public UpdateBuilder setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
            super.setOnCancelListener(onCancelListener);
            return this;
        }

    }
}
