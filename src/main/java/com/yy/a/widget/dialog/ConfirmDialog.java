/*
 * Confirmation dialog with an optional title, message and up to two buttons, configured by a
 * ConfirmDialogBuilder. createContentView resolves each text with a resource id preferred over a
 * plain string, and hides any view whose text is missing. Each button reports the builder's
 * request code to the ButtonClickListener found by getCallback, marks the dialog as closed by a
 * button, then dismisses it. isButtonClicked lets a caller tell a button press apart from a
 * cancel.
 */
package com.yy.a.widget.dialog;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yy.appmodel.AppResources;
import com.yy.a.widget.dialog.DialogListeners.ButtonClickListener;

public class ConfirmDialog extends BaseDialog {
    /**
     * Set right before either button dismisses the dialog; stays false when the dialog is closed
     * by back or an outside touch.
     */
    private boolean dismissedByButton;

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View dialog = inflater.inflate(AppResources.layout.layout_confirm_dialog_fragment, container, false);
        TextView tvNegative = (TextView) dialog.findViewById(AppResources.id.tv_negative);
        TextView tvPositive = (TextView) dialog.findViewById(AppResources.id.tv_positive);
        TextView tvTitle = (TextView) dialog.findViewById(AppResources.id.tv_title);
        View okSeparator = dialog.findViewById(AppResources.id.ok_separator); // 按钮分割符
        View messageSeparator = dialog.findViewById(AppResources.id.message_separator);

        // A null or empty builder tag hides the title; with no usable builder the layout's title
        // view is left as inflated.
        if ((getBuilder() != null) && TextUtils.isEmpty(getBuilder().getTag())) {
            tvTitle.setVisibility(View.GONE);
        } else if (getBuilder() != null) {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(getBuilder().getTag());
        }

        // A resource id above 0 wins over the plain string. Example: negativeTextRes set together
        // with negativeText "No" shows the resource's text.
        String negativeString = (getBuilder() != null && getBuilder().negativeTextRes > 0) ?
                getString(getBuilder().negativeTextRes) : (getBuilder() != null ? getBuilder().negativeText : null);
        // A null or whitespace-only negative text hides the negative button together with the
        // separator between the two buttons.
        if (negativeString == null || "".equals(negativeString.trim())) {
            tvNegative.setVisibility(View.GONE);
            okSeparator.setVisibility(View.GONE);
        }
        else {
            tvNegative.setText(negativeString);
            tvNegative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getCallback() != null) {
                        // Reads requestCode from the builder field, which the base Builder sets to
                        // 0 by default.
                        getCallback().onNegativeButtonClicked(builder.requestCode);
                    }
                    dismissedByButton = true;
                    dismiss();
                }
            });
        }

        String positiveString = (getBuilder() != null && getBuilder().positiveTextRes > 0) ?
                getString(getBuilder().positiveTextRes) : (getBuilder() != null ? getBuilder().positiveText : null);
        // Only null hides the positive button; an empty string still shows it, with no text.
        if (positiveString == null) {
            tvPositive.setVisibility(View.GONE);
        }
        else {
            tvPositive.setText(positiveString);
            tvPositive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getCallback() != null) {
                        getCallback().onPositiveButtonClicked(builder.requestCode);
                    }
                    dismissedByButton = true;
                    dismiss();
                }
            });
        }
        // Priority is spanned message, then resource, then plain string. The literal only makes
        // message non-null so that the spanned branch below runs.
        String message = (getBuilder() != null && getBuilder().spannedMessage != null) ?
                "spand" : ((getBuilder() != null && getBuilder().messageRes > 0) ?
                getString(getBuilder().messageRes) : (getBuilder() != null ? getBuilder().message : null));
        TextView messageText = (TextView) dialog.findViewById(AppResources.id.tv_message);
        // Lets links inside a spanned message respond to taps.
        messageText.setMovementMethod(LinkMovementMethod.getInstance());
        if (message == null) {
            messageText.setVisibility(View.GONE);
        } else if (getBuilder() != null && getBuilder().spannedMessage != null) {
            messageText.setText(getBuilder().spannedMessage);
        } else if (getBuilder() != null) {
            messageText.setText(message);
        }

        // The message separator is hidden only when both button texts are null; a whitespace-only
        // negative text still counts as present here.
        if ((positiveString == null) && (negativeString == null)) {
            messageSeparator.setVisibility(View.GONE);
        }
        return dialog;
    }

    public boolean isButtonClicked() {
        return dismissedByButton;
    }

    /**
     * The callback comes from the builder first, then the target fragment, then the activity,
     * which is only tried when there is no target fragment. This method needs a non-null builder.
     */
    protected ButtonClickListener getCallback() {
        ButtonClickListener callback = null;
        if (getBuilder().getCallback() != null) {
            callback = getBuilder().getCallback();
        } else {
            Fragment f = getTargetFragment();
            if (f != null) {
                if (f instanceof ButtonClickListener) {
                    callback = (ButtonClickListener) f;
                }
            } else {
                if (getActivity() instanceof ButtonClickListener) {
                    callback = (ButtonClickListener) getActivity();
                }
            }
        }
        return callback;
    }

    /**
     * Returns null when the builder is null; when it is another Builder type, the
     * ClassCastException is printed and null is returned.
     */
    public ConfirmDialogBuilder getBuilder() {
        ConfirmDialogBuilder mBuilder = null;
        try {
            mBuilder = (ConfirmDialogBuilder) builder;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        return mBuilder;
    }

    /**
     * Resource ids of 0 count as unset, so the matching plain string is used instead.
     */
    public static class ConfirmDialogBuilder extends Builder {
        protected String positiveText;
        protected String negativeText;
        protected String message;
        protected Spanned spannedMessage;
        protected int positiveTextRes;
        protected int negativeTextRes;
        protected int messageRes;
        protected ButtonClickListener callback;

        public ConfirmDialogBuilder setPositiveText(String positiveText) {
            this.positiveText = positiveText;
            return this;
        }

        public ConfirmDialogBuilder setPositiveTextRes(int positiveTextRes) {
            this.positiveTextRes = positiveTextRes;
            return this;
        }

        public ConfirmDialogBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        public ConfirmDialogBuilder setMessageRes(int messageRes) {
            this.messageRes = messageRes;
            return this;
        }

        public ConfirmDialogBuilder setSpannedMessage(Spanned spannedMessage) {
            this.spannedMessage = spannedMessage;
            return this;
        }
        
        public ConfirmDialogBuilder setNegativeText(String negativeText) {
            this.negativeText = negativeText;
            return this;
        }

        public ConfirmDialogBuilder setNegativeTextRes(int negativeTextRes) {
            this.negativeTextRes = negativeTextRes;
            return this;
        }

        public ConfirmDialogBuilder setCallback(ButtonClickListener callback) {
            this.callback = callback;
            return this;
        }

        public ButtonClickListener getCallback() {
            return callback;
        }

    }
}
