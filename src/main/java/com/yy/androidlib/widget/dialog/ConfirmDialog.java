/*
 * Shows a confirmation dialog whose title, message and up to two buttons come from a
 * ConfirmDialog.Builder held in the inherited builder field. onCreateView reads each text from the
 * builder, preferring a string resource id over a plain string, and hides any view whose text is
 * missing. A button click looks up the listener through getDialogListener at that moment and
 * reports the click with the builder's requestCode. It then sets isDismiss and dismisses the
 * dialog. DatePickerDialog reuses this layout and overrides getBuilder with its own builder type.
 */
package com.yy.androidlib.widget.dialog;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yy.androidlib.widget.R;

/** 确认对话框. */
public class ConfirmDialog extends BaseDialog {

    /**
     * Set to true only by the two button handlers below, so it stays false when the dialog is
     * closed any other way.
     */
    private boolean isDismiss;

    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_confirm_dialog_fragment, container, false);
        TextView tvNegative = (TextView) view.findViewById(R.id.tv_negative);
        TextView tvPositive = (TextView) view.findViewById(R.id.tv_positive);
        TextView title = (TextView) view.findViewById(R.id.tv_title);
        View ok_separator = view.findViewById(R.id.ok_separator);

        View message_separator = view.findViewById(R.id.message_separator);
        // TextUtils.isEmpty treats both null and "" as no title, so either one hides the title
        // view.
        if (TextUtils.isEmpty(getBuilder().getTitle())) {
            title.setVisibility(View.GONE);
        } else {
            title.setVisibility(View.VISIBLE);
            title.setText(getBuilder().getTitle());
        }
        String negativeText;
        // A resource id above 0 wins over the plain string; 0, the field default, means no id was
        // set. Example: setNegativeText("No") plus setNegativeText(R.string.cancel) shows the
        // resource text.
        if (getBuilder().negativeTextId > 0) {
            negativeText = getString(getBuilder().negativeTextId);
        } else {
            negativeText = getBuilder().negativeText;
        }
        // Blank text such as "  " also hides the negative button, together with the separator
        // between the two buttons.
        if (negativeText != null && !"".equals(negativeText.trim())) {
            tvNegative.setText(negativeText);
            tvNegative.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // The listener is resolved on every click rather than when the view is built,
                    // so a target fragment or activity set later is still found.
                    if (getDialogListener() != null) {
                        getDialogListener().onNegativeButtonClicked(builder.requestCode);
                    }
                    isDismiss = true;
                    dismiss();
                }
            });
        } else {
            tvNegative.setVisibility(View.GONE);
            ok_separator.setVisibility(View.GONE);
        }
        String positiveText;
        if (getBuilder().positiveTextId > 0) {
            positiveText = getString(getBuilder().positiveTextId);
        } else {
            positiveText = getBuilder().positiveText;
        }
        // Unlike the negative button, only null hides the positive button; an empty string still
        // shows it.
        if (positiveText == null) {
            tvPositive.setVisibility(View.GONE);
        } else {
            tvPositive.setText(positiveText);
            tvPositive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getDialogListener() != null) {
                        getDialogListener().onPositiveButtonClicked(builder.requestCode);
                    }
                    isDismiss = true;
                    dismiss();
                }
            });
        }
        String message;
        if (getBuilder().messageId > 0) {
            message = getString(getBuilder().messageId);
        } else {
            message = getBuilder().message;
        }
        TextView tvMessage = (TextView) view.findViewById(R.id.tv_message);
        // Only null hides the message; an empty string keeps the view visible.
        if (message == null) {
            tvMessage.setVisibility(View.GONE);
        } else {
            tvMessage.setText(message);
        }
        // The separator above the buttons is hidden only when both texts are null; a blank
        // negative text counts as present here.
        if (positiveText == null && negativeText == null) {
            message_separator.setVisibility(View.GONE);
        }
        return view;
    }

    public boolean isDismiss() {
        return isDismiss;
    }

    /**
     * Picks the listener in this order: the builder's listener, then the target fragment, then the
     * host activity. If a target fragment is set but does not implement ConfirmDialogListener, the
     * result is null and the activity is not consulted.
     */
    protected DialogInterface.ConfirmDialogListener getDialogListener() {
        DialogInterface.ConfirmDialogListener listener;
        if (getBuilder().getDialogListener() != null) {
            listener = getBuilder().getDialogListener();
        } else {
            Fragment target = getTargetFragment();
            if (target != null) {
                if (target instanceof DialogInterface.ConfirmDialogListener) {
                    listener = (DialogInterface.ConfirmDialogListener) target;
                } else {
                    listener = null;
                }
            } else {
                if (getActivity() instanceof DialogInterface.ConfirmDialogListener) {
                    listener = (DialogInterface.ConfirmDialogListener) getActivity();
                } else {
                    listener = null;
                }
            }
        }
        return listener;
    }

    /**
     * Casts the inherited builder, so this dialog must be given a ConfirmDialog.Builder or a
     * subclass of it, or the cast throws ClassCastException.
     */
    public Builder getBuilder() {
        return (Builder) builder;
    }

    /**
     * Each text has a resource-id setter and a string setter; both can be set, and onCreateView
     * uses the id when it is above 0.
     */
    public static class Builder extends BaseDialog.Builder {

        protected int positiveTextId;
        protected int negativeTextId;
        protected String positiveText;
        protected String negativeText;
        protected int messageId;
        protected String message;

        protected DialogInterface.ConfirmDialogListener dialogListener;

        public Builder setPositiveText(String positiveText) {
            this.positiveText = positiveText;
            return this;
        }

        public Builder setPositiveText(int positiveTextId) {
            this.positiveTextId = positiveTextId;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setMessage(int messageId) {
            this.messageId = messageId;
            return this;
        }

        public Builder setNegativeText(String negativeText) {
            this.negativeText = negativeText;
            return this;
        }

        public Builder setNegativeText(int negativeTextId) {
            this.negativeTextId = negativeTextId;
            return this;
        }

        public Builder setDialogListener(DialogInterface.ConfirmDialogListener dialogListener) {
            this.dialogListener = dialogListener;
            return this;
        }

        public DialogInterface.ConfirmDialogListener getDialogListener() {
            return dialogListener;
        }

    }
}
