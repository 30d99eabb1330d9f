/*
 * Builds a titled message dialog with up to two buttons from a ConfirmDialog.Builder, and leaves a
 * FrameLayout that subclasses fill through addCustomView. createContentView reads every text
 * through getBuilder(). For each text, a resource id above zero is preferred over a plain string.
 * Each part that ends up without text is hidden. A click on either button looks up an
 * OnTimeChangeListener through getDialogListener2, passes it the builder's request code and then
 * dismisses the dialog.
 */
package com.yy.a.velrilor.widget.dialog;

import android.os.Bundle;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.yy.velrilor.R;
import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.a.velrilor.widget.dialog.TimePickerListeners.OnTimeChangeListener;

public class ConfirmDialog extends BaseDialog {

    private boolean clickedButton ;

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_confirm_dialog_fragment, container, false);
        TextView cancel = (TextView) view.findViewById(R.id.tv_negative);
        TextView okBtn = (TextView) view.findViewById(R.id.tv_positive);
        TextView title = (TextView) view.findViewById(R.id.tv_title);
        FrameLayout customViewLayout = (FrameLayout) view.findViewById(R.id.fl_custom_view);
        View separator = view.findViewById(R.id.ok_separator);
        View bottomSeparator = view.findViewById(R.id.message_separator);
        // addCustomView runs before any text is set, so a subclass view is already in the
        // container when the inflated layout is returned.
        addCustomView(inflater,customViewLayout);
        // With a builder, a null or empty title hides the title view. Without a builder, the title
        // view keeps whatever visibility the layout gives it.
        if (getBuilder() != null && TextUtils.isEmpty(getBuilder().getTitle())) {
            title.setVisibility(View.GONE);
        } else {
            if(getBuilder() != null) {
                title.setVisibility(View.VISIBLE);
                title.setText(getBuilder().getTitle());
            }
        }
        String negativeText;
        // A negativeTextId above zero wins over negativeText, so when both are set the resource
        // string is shown.
        if (getBuilder() != null && getBuilder().negativeTextId > 0) {
            negativeText = getString(getBuilder().negativeTextId);
        } else if (getBuilder() != null) {
            negativeText = getBuilder().negativeText;
        } else {
            negativeText = null;
        }
        // Null or whitespace-only text, for example "  ", hides the negative button and its
        // separator. The positive button below is hidden only for null, so an empty positive text
        // still shows an empty button.
        if (negativeText == null || "".equals(negativeText.trim())) {
            cancel.setVisibility(View.GONE);
            separator.setVisibility(View.GONE);
        } else {

            cancel.setText(negativeText);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Negative reports onMinuteSelected with the request code, positive reports
                    // onHourSelected; both then call dismiss().
                    if(getDialogListener2() != null) {
                        // builder is read when the click happens, so the request code is its value
                        // at that moment: 0 unless setRequestCode was called.
                        getDialogListener2().onMinuteSelected(builder.requestCode);
                    }
                    clickedButton = true;
                    dismiss();
                }
            });
        }

        final String positiveText;
        if (getBuilder() != null && getBuilder().positiveTextId > 0) {
            positiveText = getString(getBuilder().positiveTextId);
        } else if (getBuilder() != null) {
            positiveText = getBuilder().positiveText;
        } else {
            positiveText = null;
        }
        if (positiveText == null) {
            okBtn.setVisibility(View.GONE);
        } else {
            okBtn.setText(positiveText);
            okBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(getDialogListener2() != null) {
                        getDialogListener2().onHourSelected(builder.requestCode);
                    }
                    clickedButton = true;
                    dismiss();
                }
            });
        }

        String message = null;
        // A Spanned message takes precedence over a message id, which takes precedence over a
        // plain string. In the Spanned case, message only needs to be non-null so the view stays
        // visible; the text set further down is spandMsg itself.
        if(getBuilder() != null && getBuilder().spandMsg != null){
            message = "spand";
        }else if (getBuilder() != null && getBuilder().messageId > 0) {
            message = getString(getBuilder().messageId);
        } else if (getBuilder() != null) {
            message = getBuilder().message;
        }
        TextView messageText = (TextView) view.findViewById(R.id.tv_message);
        // enable link clicking
        messageText.setMovementMethod(LinkMovementMethod.getInstance());
        if (message == null) {
            // hide message text
            messageText.setVisibility(View.GONE);
        } else {
            if(getBuilder() != null && getBuilder().spandMsg != null) {
                messageText.setText(getBuilder().spandMsg);
            }else if(getBuilder() != null){
                messageText.setText(message);
            }
        }

        // bottomSeparator is hidden only when both texts are null. A whitespace-only negative text
        // hides its button but leaves this separator.
        if (positiveText == null && negativeText == null) {
            bottomSeparator.setVisibility(View.GONE);
        }

        return view;
    }

    // hook for subclasses to fill the custom view container
    protected void addCustomView(LayoutInflater inflater, FrameLayout customViewLayout){

    }


    /**
     * Same lookup as getOnCancelListener2: builder listener, then getTargetFragment() if it
     * implements
     * OnTimeChangeListener, else getActivity(). Returns null when none applies.
     */
    protected OnTimeChangeListener getDialogListener2() {

        // Calls getBuilder() without a null check, so a ConfirmDialog.Builder must be set before
        // any button is clicked.
        if(getBuilder().getDialogListener() != null){
            return getBuilder().getDialogListener();
        }

        OnTimeChangeListener okBtn;
        Fragment fragment = getTargetFragment();
        if (fragment != null) {
            if (fragment instanceof OnTimeChangeListener) {
                okBtn = (OnTimeChangeListener) fragment;
            }else {
                okBtn = null;
            }
        } else {
            okBtn = getActivity() instanceof OnTimeChangeListener ? (OnTimeChangeListener) getActivity() : null;
        }
        return okBtn;

    }

    /**
     * Casts the builder field shared with BaseDialog. A builder of another type is logged and
     * gives null. Every check in createContentView treats null as no builder, which hides both
     * buttons and the message.
     */
    public ConfirmDialog.Builder getBuilder() {
        try {
            return (ConfirmDialog.Builder) super.builder;
        } catch (ClassCastException e) {
            Logger.error(this, e);
            return null;
        }
    }

    public static class Builder extends BaseDialog.Builder {

        protected String message, positiveText, negativeText;
        protected Spanned spandMsg;
        /**
         * Ids default to 0, and createContentView treats any id that is not above zero as unset.
         */
        protected int messageId, positiveTextId, negativeTextId;
        /**
         * Consulted before the target fragment and the activity when either button is clicked.
         */
        protected OnTimeChangeListener dialogListener;

        public ConfirmDialog.Builder setPositiveText(String positiveText) {
            this.positiveText = positiveText;
            return this;
        }

        public ConfirmDialog.Builder setPositiveText(int positiveTextId) {
            this.positiveTextId = positiveTextId;
            return this;
        }

        public ConfirmDialog.Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public ConfirmDialog.Builder setMessage(int messageId) {
            this.messageId = messageId;
            return this;
        }

        public ConfirmDialog.Builder setMessage(Spanned message) {
            this.spandMsg = message;
            return this;
        }

        public ConfirmDialog.Builder setNegativeText(String negativeText) {
            this.negativeText = negativeText;
            return this;
        }

        public ConfirmDialog.Builder setNegativeText(int negativeTextId) {
            this.negativeTextId = negativeTextId;
            return this;
        }

        public ConfirmDialog.Builder setDialogListener(OnTimeChangeListener dialogListener) {
            this.dialogListener = dialogListener;
            return this;
        }

        public OnTimeChangeListener getDialogListener() {
            return dialogListener;
        }
    }
}
